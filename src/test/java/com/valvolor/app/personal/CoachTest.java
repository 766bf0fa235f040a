/*
 * Checks coach pages against the test server using the helpers inherited from PersonalTest. Each
 * test logs in first, then opens either the Mine fragment inside the main activity (the demo
 * coach's own page) or a PersonalCenter activity for a freshly created coach. Pages fill in from
 * network replies, so every first read of a view is a waitFor poll, and later reads in the same
 * test rely on that wait.
 */
package com.valvolor.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.valvolor.app.ConnData;
import com.valvolor.app.Mine;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.personal.fragment.CoachActivityBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.CoachBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineActivityDynamicPullToRefreshListFragment;
import com.valvolor.app.personal.fragment.MineDynamicPullToRefreshListFragment;
import com.valvolor.app.personal.integrated.ptr.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A coach's pages: my own on the 我 tab when I am the coach, another coach's, and the coach's pictures. */
public class CoachTest extends PersonalTest {

	@Test
	public void myOwnCoachPage() throws Exception {
		loginAs("13800000001");
		Mine mine = openMine("教练阿杰").getMine();
		MineDynamicPullToRefreshListFragment dyn = page(mine, MineDynamicPullToRefreshListFragment.class);
		// 演示教练的动态数以服务器为准（别的测试也可能用这个账号发动态）
		java.util.regex.Matcher n = java.util.regex.Pattern.compile("\"rowCount\":(\\d+)")
				.matcher(get("account/coachDynamicList.htm?page=1&pageSize=10&accountId=1"));
		// find() has to succeed here, before the lambda below calls group(1); otherwise group
		// throws IllegalStateException.
		assertTrue(n.find());
		// With a rowCount of 4 in the reply, for example, the header must read 已发布4条动态.
		waitFor(() -> text(dyn.getView(), R.id.tv_dynamic_number).equals("已发布" + n.group(1) + "条动态"));
		assertTrue(rows(list(dyn)).getCount() > 0);
		// homePage finds the 主页 fragment by its class among Mine's child fragments.
		View home = homePage(mine.getView(), mine.getChildFragmentManager(), CoachBasePullToRefreshScrollFragment.class).getView();
		waitFor(() -> text(home, R.id.base_info_teached_all_time).equals("5年教龄"));
		assertEquals("增肌 减脂", text(home, R.id.base_info_sign_expert));
		assertEquals("健身房私教", text(home, R.id.base_info_experience_first_text));
		// with a certificate and a teaching entry, nothing says there is none
		assertFalse(shown(home).contains("暂无"));
	}

	@Test
	public void aPullDownOnMyCoachPageThatTheServerRefusesStopsItsSpinner() throws Exception {
		loginAs("13800000001");
		Mine mine = openMine("教练阿杰").getMine();
		View home = homePage(mine.getView(), mine.getChildFragmentManager(), CoachBasePullToRefreshScrollFragment.class).getView();
		// Waits for the first load to finish, so the pull below refreshes a loaded page instead of
		// racing the initial request.
		waitFor(() -> text(home, R.id.base_info_teached_all_time).equals("5年教龄"));
		// 账号在服务器上已不在：下拉的请求被拒
		ConnData.setId("987654");
		// Takes the first pull-to-refresh view found under the home page.
		PullToRefreshBase<?> ptr = all(home, PullToRefreshBase.class).get(0);
		// All four events share the down time t, and their event times step by 10 ms.
		long t = SystemClock.uptimeMillis();
		// The down at y 10 and the intercepted move to y 900 start the pull. The touch move to
		// 1800 and the up then release it into refreshing, as the next assertion checks.
		ptr.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		ptr.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 900, 0));
		ptr.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 1800, 0));
		ptr.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 1800, 0));
		assertTrue(shown(ptr).contains("正在刷新..."));
		// After the refused reply, the header has to return to its idle label; a spinner left
		// running would make this wait time out.
		waitFor(() -> shown(ptr).contains("下拉刷新"));
	}

	@Test
	public void anotherCoachsPageAndPictures() throws Exception {
		// A new account gets one dynamic with 3 pictures; the picture grid at the end counts those
		// same 3.
		int coach = server.addAccount(newPhone(), "123456", "新教练", "1");
		server.addDynamic(coach, "教练的动态", 3);
		login("学员");
		PersonalCenter pc = personalCenter(coach, "1").get();
		View root = pc.findViewById(android.R.id.content);
		waitFor(() -> text(root, R.id.personal_name).equals("新教练"));
		assertEquals("教练详情", text(root, R.id.titleTv));
		MineActivityDynamicPullToRefreshListFragment dyn = page(pc.getSupportFragmentManager().getFragments(),
				MineActivityDynamicPullToRefreshListFragment.class);
		waitFor(() -> rows(list(dyn)).getCount() == 1);
		assertEquals("已发布1条动态", text(dyn.getView(), R.id.tv_dynamic_number));
		View home = homePage(root, pc.getSupportFragmentManager(), CoachActivityBasePullToRefreshScrollFragment.class).getView();
		// The student's visit is the one view counted here.
		waitFor(() -> text(home, R.id.number_look).equals("1人看过"));

		// 教练相册（调用处把教练 id 放在 CoachPictureID）
		ActArea.addVal("CoachPictureID", "" + coach);
		// setup() runs create, start and resume, so the grid's request is already under way.
		CoachPictureList pictures = Robolectric.buildActivity(CoachPictureList.class).setup().get();
		GridView grid = pictures.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 3);
	}
}
