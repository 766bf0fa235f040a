package com.valvolor.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvolor.app.AppTest;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.square.SquareAdapter;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.function.ViewPagerActivity;
import com.valvolor.app.login.Login;
import com.valvolor.app.personal.PersonalCenter;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The home tab's feeds: the Square, the latest dynamics (Found), the followed ones (Focues), and what a feed row does. */
public class FeedTest extends AppTest {

	@Test
	public void browseSquareFoundAndFocues() throws Exception {
		MainActivity main = main();
		// Square: a pull fetches the hot grid, the daily picks and the two stars
		CustomListView square = (CustomListView) main.findViewById(R.id.square_list);
		refreshSquare(square);
		// The name on screen is checked against the server's own type 1 star, so the test does not
		// depend on which account holds that place.
		Map<?, ?> coach = (Map<?, ?>) ask("index/square/starUser.htm?type=1");
		assertEquals(coach.get("nickname"), text(main, R.id.coach_name));
		assertFalse(text(main, R.id.master_name).isEmpty());
		assertFalse(text(main, R.id.text_selected).isEmpty());
		// a picture of the hot grid opens its dynamic
		assertTrue(row(square, 0).findViewById(R.id.dynamic1).performClick());
		// Tapping a grid picture leaves the dynamic's id in ActArea under DynamicDetailsDynamicID
		// before DynamicDetails starts. It must be the id of the adapter's first entry.
		assertEquals(((SquareAdapter) wrapped(square)).mList.get(0).get("dynamicId").toString(),
				ActArea.getVal("DynamicDetailsDynamicID"));
		next(main, DynamicDetails.class);

		// Found: the latest first; a pull shows what was posted since, the end of the list loads page 2
		CustomListView found = (CustomListView) main.findViewById(R.id.found_list);
		// Found loads by itself when the screen opens. Waiting for that first load keeps it from
		// landing after the pull and hiding the new posts.
		waitFor(() -> wrapped(found).getCount() > 0);
		int poster = server.addAccount(newPhone(), "123456", "新帖子", "0");
		for (int i = 0; i < 10; i++) server.addDynamic(poster, "第" + i + "条", 1);
		pull(found);
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("第9条"));
		// A pull keeps only the first page, so the ten new posts fill it exactly, newest on top.
		assertEquals(10, wrapped(found).getCount());
		toEnd(found);
		waitFor(() -> wrapped(found).getCount() > 10);
		// past the last page: the bottom notice
		waitFor(() -> {
			toEnd(found);
			return main.getString(R.string.bottom_text).equals(ShadowToast.getTextOfLatestToast());
		});

		// Focues: logged out, the login button
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_kong_bg).getVisibility());
		click(main, R.id.fouces_tologin);
		next(main, Login.class);
	}

	@Test
	public void followTheStarCoachFromTheSquare() throws Exception {
		int me = login("关注者");
		MainActivity main = main();
		CustomListView square = (CustomListView) main.findViewById(R.id.square_list);
		refreshSquare(square);
		String coach = ActCache.getDataMap("coach").get("id").toString();
		click(main, R.id.coach_guanzhu);
		// The ids come wrapped in commas, so searching for ",id," cannot match part of a longer
		// id.
		waitFor(() -> friends(me).contains("," + coach + ","));

		// the followed coach's dynamics now show on the following page
		CustomListView fouces = (CustomListView) main.findViewById(R.id.fouces_list);
		assertEquals(View.VISIBLE, fouces.getVisibility());
		pull(fouces);
		waitFor(() -> text(row(fouces, 0), R.id.fouces_name).equals(ActCache.getDataMap("coach").get("nickname")));

		// a second tap asks first, then unfollows
		click(main, R.id.coach_guanzhu);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !friends(me).contains("," + coach + ","));
	}

	@Test
	public void loggedOutLikeAndFollowOpenLogin() throws Exception {
		// Added before the screen opens, so it is the newest dynamic on Found.
		int dyn = server.addDynamic(server.addAccount(newPhone(), "123456", "路过", "0"), "未登录看到", 1);
		MainActivity main = main();
		CustomListView found = (CustomListView) main.findViewById(R.id.found_list);
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("未登录看到"));
		tap(row(found, 0).findViewById(R.id.new_zan));
		next(main, Login.class);
		refreshSquare((CustomListView) main.findViewById(R.id.square_list));
		click(main, R.id.coach_guanzhu);
		next(main, Login.class);
		// A bare comma means nobody liked it: the logged-out tap never reached the server as a
		// like.
		assertEquals(",", likers(dyn));
	}

	@Test
	public void likeFromTheFeed() throws Exception {
		int me = login("点赞者");
		int poster = server.addAccount(newPhone(), "123456", "被赞者", "0");
		int dyn = server.addDynamic(poster, "求点赞", 1);
		MainActivity main = main();
		CustomListView found = (CustomListView) main.findViewById(R.id.found_list);
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("求点赞"));
		ViewGroup hearts = (ViewGroup) main.findViewById(R.id.found_all);
		int before = hearts.getChildCount();
		// Counted before the tap, so earlier likes on the same server do not change the expected
		// total.
		int likes = server.calls("dynamic/replyVF.htm");
		tap(row(found, 0).findViewById(R.id.new_zan));
		// The heart and the count change on the tap itself, before the server answers.
		assertEquals(before + 1, hearts.getChildCount());
		assertEquals("10", text(row(found, 0), R.id.new_tv_zan));
		waitFor(() -> likers(dyn).contains("" + me));
		// a second like of the same dynamic counts nothing more
		tap(row(found, 0).findViewById(R.id.new_zan));
		assertEquals("10", text(row(found, 0), R.id.new_tv_zan));
		// Lets any late request finish, so a second call would show up in the count below.
		settle();
		assertEquals(likes + 1, server.calls("dynamic/replyVF.htm"));
	}

	@Test
	public void squareWithNothingCachedYetTakesTaps() throws Exception {
		// before the first pull nothing is cached: no star coach or master, no daily picks; their pictures still take a tap
		ActCache.addDataMap("coach", null);
		ActCache.addDataMap("master", null);
		ActListData.addDataMap("selected", null);
		MainActivity main = main();
		// Lets the views lay out before they are clicked. With the caches empty, each click only
		// has to not throw.
		layout();
		for (int id : new int[] { R.id.big_selected, R.id.small_selected1, R.id.small_selected2, R.id.small_selected3,
				R.id.image_coach_1, R.id.image_coach_2, R.id.image_coach_3, R.id.image_master_1, R.id.image_master_2, R.id.image_master_3 }) {
			click(main, id);
		}
	}

	@Test
	public void shareDeleteAndReportFromTheFeed() throws Exception {
		int other = server.addAccount(newPhone(), "123456", "别人", "0");
		// Posted before mine, so mine is newer and comes first on Found. This one has no picture.
		server.addDynamic(other, "别人的动态", 0);
		int me = login("分享者");
		int mine = server.addDynamic(me, "我的动态", 1);
		MainActivity main = main();
		CustomListView found = (CustomListView) main.findViewById(R.id.found_list);
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("我的动态"));

		PopupWindow share = openShare(row(found, 0));
		assertEquals("删除", text(share.getContentView(), R.id.share_jubao_text));
		// the share stand-in prints what it is handed: this row's text and first picture
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush, and UTF-8 on both sides, keep the Chinese text intact for the match below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			share.getContentView().findViewById(R.id.rl_share_qq).performClick();
		} finally {
			System.setOut(out);
		}
		Map<?, ?> dynamic = (Map<?, ?>) ask("dynamic/detailForIOS.htm?dynamicId=" + mine);
		// (?s) lets .* cross line breaks from anything else printed. The image must be the first
		// url the server holds for this dynamic.
		assertTrue(printed.toString("UTF-8").matches("(?s).*share to QQ: text=我的动态, title=.*分享者.*dynamicId=" + mine
				+ ", image=" + ((List<?>) dynamic.get("urls")).get(0) + "\\s*"));
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		// my own: delete after asking; the list reloads without it
		openShare(row(found, 0)).getContentView().findViewById(R.id.rl_share_jubao).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("别人的动态"));
		// Deleted on the server too, not only from the list.
		assertEquals(null, ask("dynamic/detailForIOS.htm?dynamicId=" + mine));

		// someone else's: report, with a reason
		share = openShare(row(found, 0));
		assertEquals("举报", text(share.getContentView(), R.id.share_jubao_text));
		share.getContentView().findViewById(R.id.rl_share_jubao).performClick();
		// The first reason in the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesFullScreenAndTheAuthorsProfile() throws Exception {
		int poster = server.addAccount(newPhone(), "123456", "摄影师", "0");
		server.addDynamic(poster, "四张图", 4);
		MainActivity main = main();
		CustomListView found = (CustomListView) main.findViewById(R.id.found_list);
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("四张图"));
		assertTrue(row(found, 0).findViewById(R.id.image_new_3).performClick());
		ViewGroup content = (ViewGroup) next(main, ViewPagerActivity.class).findViewById(android.R.id.content);
		ViewPager pager = (ViewPager) content.getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		assertTrue(row(found, 0).findViewById(R.id.image_new_head).performClick());
		// The author's id goes into ActArea under PersonalCenter before the profile starts.
		assertEquals("" + poster, ActArea.getVal("PersonalCenter"));
		next(main, PersonalCenter.class);
	}

	// ---------------------------------------------------------------- helpers

	/** The main screen on its home tab, past the first-run guide mask. */
	static MainActivity main() {
		// Marks the Square guide as already seen, so no mask covers the views.
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		// a finger on the screen: touch mode, so no selected row keeps a list below its refresh header
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Pulls the Square and waits for all four of its answers (the header is redrawn after the last). */
	static void refreshSquare(CustomListView square) throws Exception {
		// References are taken before the pull. The wait compares by identity, so even an answer
		// equal to the cached one counts as arrived.
		Object coach = ActCache.getDataMap("coach"), master = ActCache.getDataMap("master");
		Object hot = ((SquareAdapter) wrapped(square)).mList, picks = ActListData.getDataMap("selected");
		pull(square);
		waitFor(() -> ActCache.getDataMap("coach") != coach && ActCache.getDataMap("master") != master
				&& ((SquareAdapter) wrapped(square)).mList != hot && ActListData.getDataMap("selected") != picks);
		// The header is filled from the caches only after the last answer, so it needs a layout
		// pass before it is read.
		layout();
	}

	/** Ids of the accounts that the account follows. */
	static String friends(int account) throws Exception {
		return ids((List<?>) ask("account/getFriendsList.htm?AacountId=" + account));
	}

	/** Ids of the accounts that liked the dynamic. */
	static String likers(int dynamic) throws Exception {
		// One page of 100 is enough for every liker of a test dynamic.
		return ids((List<?>) ((Map<?, ?>) ask("dynamic/agreelist.htm?pageSize=100&dynamicId=" + dynamic)).get("list"));
	}

	/**
	 * Joins the "id" of each map between commas: ids 3 and 12 give ",3,12,", and an empty list
	 * gives ",".
	 */
	static String ids(List<?> l) {
		StringBuilder b = new StringBuilder(",");
		for (Object o : l) b.append(((Map<?, ?>) o).get("id")).append(',');
		return b.toString();
	}

	/**
	 * With header views the list wraps its adapter in HeaderViewListAdapter. The inner one counts
	 * data rows only.
	 */
	public static ListAdapter wrapped(CustomListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Pulls the list down past its header and lets go. */
	public static void pull(CustomListView list) {
		// One gesture: all three events share the down time t, and the finger drags 890 pixels
		// down, from y 10 to y 900.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	/** Scrolls to the end of the list and lets it rest there (load more). */
	static void toEnd(CustomListView list) {
		// getCount includes header and footer views, so this is the list's very last position.
		list.setSelection(list.getCount() - 1);
		layout();
		// Loading more starts on the idle scroll state, which the jump does not report, so it is
		// sent by hand.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The row shown for an adapter position, scrolled into view. */
	static View row(CustomListView list, int position) {
		// Headers come before the data rows, so adapter position p is list position p plus the
		// header count.
		list.setSelection(list.getHeaderViewsCount() + position);
		layout();
		// getChildAt counts only the rows on screen: with one header, position 3 and first visible
		// position 2, the row is child 2.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** The share menu of a feed row. */
	static PopupWindow openShare(View row) {
		// The report view opens the share menu, which is taken as the latest popup the application
		// showed.
		assertTrue(row.findViewById(R.id.dynamic_tv_report).performClick());
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void layout() {
		// Runs everything due on the main looper within the next 50 ms, layout and posted work
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
