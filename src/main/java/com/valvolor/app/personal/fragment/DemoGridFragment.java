package com.valvolor.app.personal.fragment;

/**
 * 网格页：只有 MinePagerAdapter 里没用到的 getMixedFragment 建它；真正的相册页是 Mine*PullToRefreshGridFragment。
 */
public class DemoGridFragment extends DemoListFragment {
}
