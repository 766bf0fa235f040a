/*
 * Builds an image carousel that seems to scroll without end. getCount reports Integer.MAX_VALUE,
 * and instantiateItem maps each pager position onto the image list by modulo, so pages wrap
 * around. Pages are added to and removed from the ViewPager directly. notifyDataSetChanged and
 * getItemPosition share mChildCount so that pages are rebuilt after a refresh. A tap stores the
 * matching listData entry's title and id in shared stores, then opens the details screen.
 */
package com.valvolor.app.adapter.faxian;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvolor.app.ConnData;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.faxian.FaxianDetails;
import com.valvolor.mytools.Act;

import java.util.HashMap;
import java.util.List;

public class FaXianViewPageAdapter extends PagerAdapter {
    private List<ImageView> imageViewList;
    private List<HashMap<String, Object>> listData;
    private Context context;
    private int mChildCount=0;
    private ViewPager viewpager;
    public FaXianViewPageAdapter(Context context,ViewPager viewpager, List<ImageView> imageViewList,List<HashMap<String, Object>> listData) {
        this.viewpager=viewpager;
        this.imageViewList = imageViewList;
        this.listData=listData;
        this.context=context;
    }
    @Override
    public int getCount() {
        // Effectively unbounded so the user can keep swiping; instantiateItem folds the position
        // back onto the real images.
        return Integer.MAX_VALUE;
    }
    /**
     * 刷新ViewPage
     * */
    @Override
    public void notifyDataSetChanged() {
        // Loads the counter with Integer.MAX_VALUE, which is far more than the pages the pager
        // holds.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    /**
     * 刷新ViewPage
     * */
    @Override
    public int getItemPosition(Object object)   {
        // While the counter is positive, each page the pager asks about is reported as gone and is
        // recreated.
        if ( mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        viewpager.removeView((View) object);

    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With 3 images, position 7 gives 7 % 3 = 1. An empty image list makes this throw
        // ArithmeticException, and listData needs an entry at every index used here.
        final int newPosition = position % imageViewList.size();
        ImageView page = imageViewList.get(newPosition);
        // With one or two images the same image is needed on two live pages at once (the pager
        // keeps a page on each side); a view can have one parent, so that page gets a copy.
        if (page.getParent() != null) {
            ImageView copy = new ImageView(context);
            copy.setScaleType(page.getScaleType());
            Drawable picture = page.getDrawable();
            // Some drawables have no constant state; then the copy is left without an image.
            if (picture != null && picture.getConstantState() != null) {
                copy.setImageDrawable(picture.getConstantState().newDrawable());
            }
            page = copy;
        }
        viewpager.addView(page);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When JudgeNull flags the tag text, a fixed title is used and the whole entry is
                // cached for the details screen.
                if(ConnData.JudgeNull(listData.get(newPosition).get("tagText"))){
                    ActArea.addVal("FaxianDetailsText", "发现详情");
                    ActCache.addDataMap("FaxianDetails", listData.get(newPosition));
                }else{
                    ActArea.addVal("FaxianDetailsText", listData.get(newPosition).get("tagText").toString());
                }
                // A missing tagId throws NullPointerException here.
                ActArea.addVal("FaxianDetailsID", listData.get(newPosition).get("tagId").toString());
                Act.lauchIntent(context, FaxianDetails.class);
            }
        });
        return page;
    }
}
