/*
 * Drives PersonalCenter for another account under Robolectric. It uses PersonalTest's helpers to
 * find pages, popups and dialogs and to read the server directly. The first test runs one visitor
 * session in a fixed order: header and counts, follow then unfollow, sharing the page, reporting a
 * dynamic, and last a pause/resume that must light the new-dynamics dot. The second test checks
 * that pulling up appends the second page of dynamics after the first ten rows.
 */
package com.valvolor.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.View;

import com.valvolor.app.R;
import com.valvolor.app.adapter.personal.PersonalAdapter;
import com.valvolor.app.personal.core.tabs.com.astuetz.PagerSlidingTabStrip;
import com.valvolor.app.personal.fragment.MineActivityBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineActivityDynamicPullToRefreshListFragment;
import com.valvolor.app.personal.fragment.MineActivityPullToRefreshGridFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Another user's page (PersonalCenter): header, its three pages, follow, share and report. */
public class OtherProfileTest extends PersonalTest {

	/** Whether the tab strip shows its new-dynamics dot on the dynamics tab. */
	static boolean dot(PersonalCenter pc) throws Exception {
		// Reads the private mDots field by reflection, so renaming that field makes this throw
		// NoSuchFieldException instead of returning false.
		java.lang.reflect.Field f = PagerSlidingTabStrip.class.getDeclaredField("mDots");
		f.setAccessible(true);
		// Key 2 is the dynamics tab; SparseBooleanArray.get returns false for a key never set, so
		// "no dot yet" reads as false.
		return ((SparseBooleanArray) f.get(pc.findViewById(R.id.tabs))).get(2);
	}

	@Test
	public void anotherUsersPageWithFollowShareReportAndNewDynamicsDot() throws Exception {
		// The owner is created with type "0", the same type passed to personalCenter below, and
		// gets one dynamic that the dynamics page must count.
		int other = server.addAccount(newPhone(), "123456", "别人", "0");
		server.addDynamic(other, "别人的动态", 2);
		// The logged-in visitor is a separate account from the page owner; the fan list below is
		// searched for this nickname.
		login("访客");
		ActivityController<PersonalCenter> c = personalCenter(other, "0");
		PersonalCenter pc = c.get();
		View root = pc.findViewById(android.R.id.content);
		// The header is filled asynchronously, so this wait comes before every assertion on loaded
		// data.
		waitFor(() -> text(root, R.id.personal_name).equals("别人"));
		assertEquals("汗友详情", text(root, R.id.titleTv));
		// the header leaves the tabs on the first screen
		int[] at = new int[2];
		pc.findViewById(R.id.tabs).getLocationInWindow(at);
		// The strip's top y in the window plus its height must not exceed the content height; with
		// the strip at 900 and 100 high, a content height of 1000 passes and 999 fails.
		assertTrue(at[1] + pc.findViewById(R.id.tabs).getHeight() <= root.getHeight());
		// page returns the first fragment of that class among all fragments of the activity's
		// manager, or null.
		MineActivityDynamicPullToRefreshListFragment dyn = page(pc.getSupportFragmentManager().getFragments(),
				MineActivityDynamicPullToRefreshListFragment.class);
		MineActivityPullToRefreshGridFragment album = page(pc.getSupportFragmentManager().getFragments(),
				MineActivityPullToRefreshGridFragment.class);
		assertEquals("已发布1条动态", text(dyn.getView(), R.id.tv_dynamic_number));
		// Polled, unlike the dynamics count above, since the album count may arrive later.
		waitFor(() -> text(album.getView(), R.id.tv_dynamic_number).equals("2张照片"));
		// homePage turns the header pager to item 0 and waits until that page has a view.
		View home = homePage(root, pc.getSupportFragmentManager(), MineActivityBasePullToRefreshScrollFragment.class).getView();
		// One viewer is expected, and the visitor is the only one opening this page in the test.
		waitFor(() -> text(home, R.id.number_look).equals("1人看过"));

		// 关注，再取消（要确认）
		String fans = "account/friendsFocusMe.htm?page=1&pageSize=10&accountId=" + other;
		// The first tap follows; the owner's fan list is then read from the server as the
		// logged-in visitor until the visitor's nickname appears.
		click(pc, R.id.iv_fouces);
		waitFor(() -> get(fans).contains("\"nickname\":\"访客\""));
		// The second tap unfollows only after the dialog's positive button; the empty list proves
		// the change reached the server.
		click(pc, R.id.iv_fouces);
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> get(fans).contains("\"list\":[]"));

		// 分享主页（没有举报）
		click(pc, R.id.rl_image_right);
		// popup reads the latest popup window; when the page itself is shared, the report row is
		// INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, popup(R.id.rl_share_jubao).getVisibility());
		popup(R.id.rl_share_weixin_circle).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		// 举报 TA 的动态
		View row = rows(list(dyn)).getView(0, null, list(dyn));
		row.findViewById(R.id.dynamic_tv_report).performClick();
		assertEquals("举报", text(popup(R.id.rl_share_jubao), R.id.share_jubao_text));
		popup(R.id.rl_share_jubao).performClick();
		// clickOnItem(0) picks the first entry of the reason list; the toast is asserted without
		// waiting.
		shadowOf((AlertDialog) dialog()).clickOnItem(0);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		// TA 发了新动态：回到这页时动态标签上有小红点
		assertTrue(!dot(pc));
		// The new dynamic is added on the server while the page stays open; the pause/resume pair
		// is what the test relies on for the page to look again.
		server.addDynamic(other, "又一条", 0);
		c.pause().resume();
		waitFor(() -> dot(pc));
	}

	@Test
	public void loadingMoreOfTheirDynamicsShowsTheEleventhAndTwelfth() throws Exception {
		int other = server.addAccount(newPhone(), "123456", "发得多", "0");
		// Twelve dynamics: one more page than the ten rows of page one, plus two.
		for (int i = 1; i <= 12; i++) server.addDynamic(other, "第" + i + "条", 0);
		login("访客");
		PersonalCenter pc = personalCenter(other, "0").get();
		MineActivityDynamicPullToRefreshListFragment dyn = page(pc.getSupportFragmentManager().getFragments(),
				MineActivityDynamicPullToRefreshListFragment.class);
		PersonalAdapter adapter = (PersonalAdapter) rows(list(dyn));
		waitFor(() -> adapter.getCount() == 10);
		// 上拉加载：第 2 页接着第 10 条往后
		dyn.onPullUpToRefresh(null);
		waitFor(() -> adapter.getCount() > 10);
		// The list runs newest first: page one holds 第12条 down to 第3条, so rows 10 and 11 are the
		// two oldest, 第2条 then 第1条.
		assertEquals("第2条|第1条", adapter.mList.get(10).get("text") + "|" + adapter.mList.get(11).get("text"));
	}
}
