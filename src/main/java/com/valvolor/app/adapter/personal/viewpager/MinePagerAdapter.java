/*
 * Feeds a ViewPager three fixed tabs titled by mTitles, with getItem building one fragment per
 * tab, caching it in a field and returning that instance afterwards. instantiateItem lets
 * FragmentPagerAdapter create or restore each page, then links it to the shared OuterScroller with
 * its index once setOuterScroller has been called. Tab 0 picks the Mine or Coach page from the
 * "type" entry of ConnData.getPernol(), and tab 2 receives the PeriscopeLayout given to the
 * constructor.
 */
package com.valvolor.app.adapter.personal.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.valvolor.app.ConnData;
import com.valvolor.app.function.like.PeriscopeLayout;
import com.valvolor.app.personal.core.InnerScrollerContainer;
import com.valvolor.app.personal.core.OuterPagerAdapter;
import com.valvolor.app.personal.core.OuterScroller;
import com.valvolor.app.personal.fragment.AbsDemoFragment;
import com.valvolor.app.personal.fragment.CoachBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.DemoGridFragment;
import com.valvolor.app.personal.fragment.DemoListFragment;
import com.valvolor.app.personal.fragment.DemoScrollFragment;
import com.valvolor.app.personal.fragment.MineBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineDynamicPullToRefreshListFragment;
import com.valvolor.app.personal.fragment.MinePullToRefreshGridFragment;

import java.util.ArrayList;

/**
 * ViewPager使用FragmentPagerAdapter与FragmentStatePagerAdapter时的区别：
 * FragmentPagerAdapter适用于固定的，少量的的页面
 * FragmentStatePagerAdapter在页面被滑出屏幕后适当地会销毁它的状态
 *
 */
public class MinePagerAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {




    /**
     * fm is kept because setFragments opens transactions on it; the periscope layout is stored for
     * the tab 2 fragment.
     */
    public MinePagerAdapter(FragmentManager fm, PeriscopeLayout mine_all_periscope) {
        super(fm);
        this.fm = fm;
        this.mine_all_periscope = mine_all_periscope;
    }

    /**
     * Stays null until setOuterScroller is called; pages instantiated before that are not linked
     * to it.
     */
    private OuterScroller mOuterScroller;
    private FragmentManager fm;
    //存放fragment的List
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        mOuterScroller = outerScroller;
    }
    /**
     * Every fragment returned by getItem has to implement InnerScrollerContainer, or the cast
     * below throws ClassCastException; the position passed on is the page index.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //总是调用父类的instantiateItem来实例化item
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        if(mOuterScroller != null) {
            fragment.setOuterScroller(mOuterScroller, position);
        }
        return fragment;
    }

    //tab标题
    protected CharSequence[] mTitles = {"主页","相册","动态"};
    private MineBasePullToRefreshScrollFragment mineBasePullToRefreshScrollFragment;
    private CoachBasePullToRefreshScrollFragment coachBasePullToRefreshScrollFragment;
    private MinePullToRefreshGridFragment minePullToRefreshGridFragment;
    private MineDynamicPullToRefreshListFragment mineDynamicPullToRefreshListFragment;
    private PeriscopeLayout mine_all_periscope;

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    //数据刷新时重建页面
    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as changed makes the ViewPager drop and re-instantiate each page on
        // notifyDataSetChanged, which also reruns the outer-scroller link in instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int position) {

        // Pads the list with nulls so set does not throw: on an empty list, position 2 adds three
        // nulls and then fills index 2.
        while (position >= fragments.size()) {
            fragments.add(null);
        }
        Fragment fragment = getMixedPullableFragment(position);
        fragments.set(position, fragment);
        return fragment;
    }
    /**
     * Removes each fragment held in fragments from fm in one transaction committed at the end; the
     * list and the cached tab fields keep their references.
     */
    public void setFragments(ArrayList fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
        }
    }

    private Fragment getMixedFragment(int position) {
        AbsDemoFragment fragment;
        // Rotates list, grid and scroll demo fragments by position modulo 3, making a new instance
        // each call: position 4 gives 4 % 3 = 1, a grid. A negative position such as -1 leaves
        // remainder -1 and falls to the default grid.
        switch (position % 3) {
            case 0:
                fragment = new DemoListFragment();
                break;
            case 1:
                fragment = new DemoGridFragment();
                break;
            case 2:
                fragment = new DemoScrollFragment();
                break;
            default:
                fragment = new DemoGridFragment();
                break;
        }
        return fragment;
    }
    //itemview展示的view
    private Fragment getMixedPullableFragment(int position) {
        AbsDemoFragment fragment;
        // Each tab case builds its fragment once, stores it in a field and returns that instance
        // afterwards; the default case, reached only for negative positions, returns a new
        // uncached grid fragment.
        switch (position % 3) {

            case 0:

                // type stays "0" when ConnData.JudgeNull reports the "type" entry empty; "0"
                // selects the Mine page, "1" the Coach page, and any other value falls back to the
                // Mine page.
                String type = "0";
                // 判断type这个属性是否为空，空则0
                if (!ConnData.JudgeNull(ConnData.getPernol().get("type"))) {
                    type = ConnData.getPernol().get("type").toString();
                }
                if ("0".equals(type)) {
                    if (mineBasePullToRefreshScrollFragment != null) {
                        fragment = mineBasePullToRefreshScrollFragment;
                    } else {

                        //展示个人信息
                        mineBasePullToRefreshScrollFragment = new MineBasePullToRefreshScrollFragment();
                        fragment = mineBasePullToRefreshScrollFragment;
                    }
                } else if ("1".equals(type)) {
                    // The Mine and Coach fields are cached separately, so if type changes between
                    // calls the matching one is returned and the other stays in its field.
                    if (coachBasePullToRefreshScrollFragment != null) {
                        fragment = coachBasePullToRefreshScrollFragment;
                    } else {
                        //展示教练个人信息
                        coachBasePullToRefreshScrollFragment = new CoachBasePullToRefreshScrollFragment();
                        fragment = coachBasePullToRefreshScrollFragment;
                    }
                } else {
                    // Any other type shows the user page, building it if it does not exist yet.
                    if (mineBasePullToRefreshScrollFragment == null) {
                        mineBasePullToRefreshScrollFragment = new MineBasePullToRefreshScrollFragment();
                    }
                    fragment = mineBasePullToRefreshScrollFragment;
                }


                break;
            case 1:
                if (minePullToRefreshGridFragment!=null){
                    fragment = minePullToRefreshGridFragment;
                }else {
                    //展示我的相册
                    minePullToRefreshGridFragment = new MinePullToRefreshGridFragment();
                    fragment = minePullToRefreshGridFragment;
                }
                break;
            case 2:
                if (mineDynamicPullToRefreshListFragment!=null){
                    // The periscope layout is applied on every call, to a cached instance as well
                    // as a new one.
                    mineDynamicPullToRefreshListFragment.setPeriscopLayout(mine_all_periscope);
                    fragment = mineDynamicPullToRefreshListFragment;
                }else {
                    //展示我的动态
                    mineDynamicPullToRefreshListFragment = new MineDynamicPullToRefreshListFragment();
                    mineDynamicPullToRefreshListFragment.setPeriscopLayout(mine_all_periscope);
                    fragment = mineDynamicPullToRefreshListFragment;
                }
                break;
            default:
                fragment = new MinePullToRefreshGridFragment();
                break;
        }
        return fragment;
    }

}
