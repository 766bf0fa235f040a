/*
 * Exercises the discovery tab and the pages it opens against the test server. The covered parts
 * are the banner, the category strip and news list, a category's paged list, the article and video
 * players, and topic pages with like, share, delete, report and paging. Small helpers read the
 * data rows behind a header-wrapped CustomListView, pull one key from each row, read a news item's
 * view count from the server, and fake a scroll to the end of a list. discoveryTab saves both
 * first-run flags so the splash goes straight to the main screen, then waits until news and
 * categories have loaded.
 */
package com.valvolor.app.faxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.valvolor.app.AppTest;
import com.valvolor.app.IndexYuHan;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActListData;
import com.valvolor.app.function.HorizontalListView;
import com.valvolor.app.login.Login;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The discovery tab: banner, news categories and news, a category's list, articles and videos, topic pages. */
public class DiscoveryTest extends AppTest {

	/** The rows' data of a list with headers. */
	@SuppressWarnings("unchecked")
	private static List<HashMap<String, Object>> rows(CustomListView list) {
		// Rows are read from the wrapped adapter, so header rows are not counted and index 0 is
		// the first data row.
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			l.add((HashMap<String, Object>) a.getWrappedAdapter().getItem(i));
		}
		return l;
	}

	/**
	 * A row without the key adds null, so the result always has one entry per row and its indexes
	 * line up with the rows.
	 */
	private static List<Object> field(List<HashMap<String, Object>> rows, String key) {
		List<Object> l = new ArrayList<Object>();
		for (HashMap<String, Object> r : rows) {
			l.add(r.get(key));
		}
		return l;
	}

	/** How often the server counted a news as read. */
	@SuppressWarnings("unchecked")
	private static int views(Object newsId) throws Exception {
		// The news list is fetched again on every call, so repeated calls inside waitFor see the
		// count change. An unknown id fails with an AssertionError instead of returning zero.
		for (Map<String, Object> n : (List<Map<String, Object>>) ask("news/getNewsRe.htm")) {
			if (n.get("newsId").equals(newsId)) {
				return (Integer) n.get("viewNum");
			}
		}
		throw new AssertionError("no news " + newsId);
	}

	private static MainActivity discoveryTab() throws Exception {
		// Both flags skip first-run screens: the guide after the splash, and the Square's guide
		// mask on the main screen.
		LocalRememberCtrl.saveFirstLogin(RuntimeEnvironment.getApplication(), "true");
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		IndexYuHan index = Robolectric.buildActivity(IndexYuHan.class).setup().get();
		waitFor(() -> index.isFinishing());
		MainActivity main = next(index, MainActivity.class);
		click(main, R.id.found_layout);
		// Idling runs what the tab click posted before the tab's views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		CustomListView news = main.findViewById(R.id.goodnews_list);
		HorizontalListView categories = main.findViewById(R.id.category_hlistview);
		// The news and the categories are filled separately, so the wait covers both before any
		// test reads them.
		waitFor(() -> rows(news).size() > 0 && categories.getAdapter().getCount() > 0);
		return main;
	}

	@Test
	public void discoveryTabShowsBannerCategoriesAndNewsAndCountsARead() throws Exception {
		MainActivity main = discoveryTab();
		assertEquals("发现", ((TextView) main.findViewById(R.id.titleTv)).getText().toString());
		// 轮播：启动时缓存的三个活动，一张图一个点
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_point_group)).getChildCount());
		HorizontalListView categories = main.findViewById(R.id.category_hlistview);
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			names.add(((TextView) categories.getAdapter().getView(i, null, categories).findViewById(R.id.faxian_topics_text)).getText().toString());
		}
		// The names are read from the views the strip's adapter builds, so this checks both their
		// text and their order.
		assertEquals(List.of("健身", "饮食", "视频"), names);
		CustomListView news = main.findViewById(R.id.goodnews_list);
		// Only the first four titles are checked: the videos, newest first, and then the newest
		// diet item.
		assertEquals(List.of("视频资讯 3", "视频资讯 2", "视频资讯 1", "饮食资讯 3"), field(rows(news), "title").subList(0, 4));

		// 点第一条（视频）：计一次浏览，打开播放页
		HashMap<String, Object> first = rows(news).get(0);
		int before = views(first.get("newsId"));
		// Position 2 is the first news row: position 0 is the list's refresh header and position 1
		// is the banner row, as the banner test below relies on.
		news.performItemClick(null, 2, 2);
		next(main, FaxianVideoView.class);
		// The view count changes on the server only after the click, so it is polled until it
		// rises by one rather than read once.
		waitFor(() -> views(first.get("newsId")) == before + 1);
		// The player takes its URL from ActArea under this key, so the clicked row's contextUrl
		// must be stored there.
		assertEquals(first.get("contextUrl"), ActArea.getVal("VideoNewsToFaxianVideoView"));

		// 点轮播图当前的一张：打开它的活动页（轮播每 5 秒换一张）
		ViewPager banner = main.findViewById(R.id.viewpager);
		View page = banner.getChildAt(0);
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The pager keeps several page views as children; the one whose left edge is nearest
			// the current scroll offset is the page on screen.
			if (Math.abs(banner.getChildAt(i).getLeft() - banner.getScrollX()) < Math.abs(page.getLeft() - banner.getScrollX())) {
				page = banner.getChildAt(i);
			}
		}
		// The current item modulo 3 maps the pager's position onto the three cached activities;
		// for example, item 7 gives activity 1.
		HashMap<String, Object> activity = ActListData.getDataMap("Faxian").get(banner.getCurrentItem() % 3);
		assertTrue(page.performClick());
		FaxianDetails details = next(main, FaxianDetails.class);
		assertEquals(activity.get("tagText"), ((TextView) details.findViewById(R.id.titleTv)).getText().toString());
		// The details page gets the topic id through ActArea, stored as text, so the int tagId is
		// compared as a string.
		assertEquals(activity.get("tagId").toString(), ActArea.getVal("FaxianDetailsID"));
	}

	@Test
	public void aBannerOfTwoTurnsAndTheBannerRowIsNoNews() throws Exception {
		// 启动时只缓存了两个活动
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> activities = (List<HashMap<String, Object>>) ask("index/getActivity.htm");
		// Only the first two activities are cached under the Faxian key before MainActivity is
		// built, so the banner has two entries.
		ActListData.addDataMap("Faxian", new ArrayList<HashMap<String, Object>>(activities.subList(0, 2)));
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		// The main screen is built directly rather than through the splash, so the banner uses the
		// two-entry cache set above.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.found_layout);
		shadowOf(Looper.getMainLooper()).idle();
		// 轮播换到下一张：那一页有图
		ViewPager banner = main.findViewById(R.id.viewpager);
		// The pager jumps one item ahead without animation, so the page after the first must
		// already have been laid out.
		banner.setCurrentItem(banner.getCurrentItem() + 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		View page = null;
		for (int i = 0; i < banner.getChildCount(); i++) {
			// An exact match of left edge and scroll offset picks the page that settled on screen
			// after the jump.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				page = banner.getChildAt(i);
			}
		}
		assertTrue(page != null && page.getWidth() > 0);

		// 点列表里轮播那一行（位置 1）：不是哪条资讯，什么也不打开
		CustomListView news = main.findViewById(R.id.goodnews_list);
		news.performItemClick(null, 1, 1);
		// getNextStartedActivity returns null when no activity was started since the last read.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void categoryListsItsNewsTenAtATimeAndEachRowOpensItsArticle() throws Exception {
		MainActivity main = discoveryTab();
		HorizontalListView categories = main.findViewById(R.id.category_hlistview);
		// Position 0 of the strip is the first category.
		categories.performItemClick(null, 0, 0);
		HorizontalFaxianDetails category = next(main, HorizontalFaxianDetails.class);
		assertEquals("健身", ((TextView) category.findViewById(R.id.titleTv)).getText().toString());
		CustomListView list = category.findViewById(R.id.topic_faxian_details_list);
		waitFor(() -> rows(list).size() > 0);
		// The first page holds ten rows. The end-of-list scroll asks for the next page, bringing
		// the total to twelve, and the last row is the oldest item.
		assertEquals(10, rows(list).size());
		bottom(list);
		waitFor(() -> rows(list).size() == 12);
		assertEquals("健身资讯 1", rows(list).get(11).get("title"));

		// after paging, a row still opens its own article
		HashMap<String, Object> second = rows(list).get(1);
		int before = views(second.get("newsId"));
		// The click uses position 2 because one header row comes before the data, so it hits data
		// row 1, the row saved as second.
		list.performItemClick(null, 2, 2);
		FaxianWebView article = next(category, FaxianWebView.class);
		assertEquals("健身资讯 11", ((TextView) article.findViewById(R.id.titleTv)).getText().toString());
		// The shadow WebView records the last URL passed to loadUrl, which must be the row's
		// contextUrl.
		assertEquals(second.get("contextUrl"), shadowOf((WebView) article.findViewById(R.id.webview_about)).getLastLoadedUrl());
		waitFor(() -> views(second.get("newsId")) == before + 1);
	}

	@Test
	public void articleAndVideoComeFromTheStandIn() throws Exception {
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> news = (List<HashMap<String, Object>>) ask("news/getNewsRe.htm");
		// Index 0 of the news list is a video and index 3 an article, in the same order the tab
		// test checks.
		String video = news.get(0).get("contextUrl").toString(), page = news.get(3).get("contextUrl").toString();

		// The article page reads its URL and title from ActArea, so both keys are set before the
		// activity is built.
		ActArea.addVal("VideoNewsToFaxianWebView", page);
		ActArea.addVal("VideoNewsToFaxianWebViewTitle", "饮食资讯 3");
		FaxianWebView article = Robolectric.buildActivity(FaxianWebView.class).setup().get();
		assertEquals(page, shadowOf((WebView) article.findViewById(R.id.webview_about)).getLastLoadedUrl());
		// The URL is also fetched directly to check that the server serves a page with that title.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>饮食资讯 3</h1>"));
		}

		ActArea.addVal("VideoNewsToFaxianVideoView", video);
		FaxianVideoView player = Robolectric.buildActivity(FaxianVideoView.class).setup().get();
		// The VideoView is not looked up by id; it is reached as the first child of the content
		// frame's first child.
		VideoView view = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(video, shadowOf(view).getVideoURIString());
		// START means start was called on the view after its URI was set.
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
		try (InputStream in = new URL(video).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	/** The row the list shows for a data position. */
	private static View row(CustomListView list, int position) {
		// Header views come first in the list's own adapter, so their count is added to turn a
		// data position into a list position; with one header, data row 0 is list row 1.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Clicks the row's report button, which opens a popup menu, then clicks the chosen item in the
	 * most recent popup.
	 */
	private static void share(FaxianDetails topic, CustomListView list, int position, int item) {
		assertTrue(row(list, position).findViewById(R.id.dynamic_tv_report).performClick());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.getContentView().findViewById(item).performClick());
	}

	@Test
	public void topicPageListsNewestAndHottestWithLikeShareAndDelete() throws Exception {
		// The nickname uses the fresh phone number's characters from index 7 on, so each run gets
		// a new name.
		int me = login("增肌者" + newPhone().substring(7));
		int other = server.addAccount(newPhone(), "123456", "健友", "0");
		int older = server.addDynamic(other, "增肌第一周", 1, 2);
		// The last argument lines up with the topic id given to the page below, so both dynamics
		// are listed under it.
		int mine = server.addDynamic(me, "增肌第二周", 0, 2);
		// 轮播图点开活动时交给页面的
		ActArea.addVal("FaxianDetailsID", "2");
		ActArea.addVal("FaxianDetailsText", "增肌日记");
		FaxianDetails topic = Robolectric.buildActivity(FaxianDetails.class).setup().get();
		CustomListView list = topic.findViewById(R.id.faxian_details_list);
		waitFor(() -> rows(list).size() >= 2);
		// The newest list puts the later dynamic, mine, above the older one.
		assertEquals(List.of(mine, older), field(rows(list), "dynamicId").subList(0, 2));

		// 赞别人的那条：显示加 10，服务器记下，最热排到前面
		View zan = row(list, 1);
		tap(zan.findViewById(R.id.new_zan));
		assertEquals("10", ((TextView) zan.findViewById(R.id.new_tv_zan)).getText().toString());
		// the like is stored before the hottest list is asked (both requests run at once)
		waitFor(() -> Integer.valueOf(10).equals(((Map<?, ?>) ask("dynamic/detailForIOS.htm?dynamicId=" + older)).get("encourageNum")));
		// Switching to the hottest list reloads the rows. The liked dynamic must come first, with
		// its like count and with isAgree set to 1.
		click(topic, R.id.faxian_details_hot);
		waitFor(() -> field(rows(list), "dynamicId").indexOf(older) == 0);
		assertEquals(10, rows(list).get(0).get("encourageNum"));
		assertEquals(1, rows(list).get(0).get("isAgree"));

		// 分享自己的那条到微信，再从同一个菜单删掉它
		int at = field(rows(list), "dynamicId").indexOf(mine);
		share(topic, list, at, R.id.rl_share_weixin);
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// On one's own dynamic, the menu item that reports other users' posts deletes instead,
		// behind a confirm dialog.
		share(topic, list, at, R.id.rl_share_jubao);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		waitFor(() -> !field(rows(list), "dynamicId").contains(mine));
		assertTrue(field(rows(list), "dynamicId").contains(older));
		// Once the dynamic is deleted, the detail request answers null.
		assertNull(ask("dynamic/detailForIOS.htm?dynamicId=" + mine));
	}

	@Test
	public void visitorsLikeAsksForLoginAndTheirMenuReportsInsteadOfDeleting() throws Exception {
		// No one is logged in here, so the page is seen as a visitor.
		int author = server.addAccount(newPhone(), "123456", "瑜伽达人", "0");
		int post = server.addDynamic(author, "瑜伽第一课", 1, 4);
		ActArea.addVal("FaxianDetailsID", "4");
		ActArea.addVal("FaxianDetailsText", "瑜伽");
		FaxianDetails topic = Robolectric.buildActivity(FaxianDetails.class).setup().get();
		CustomListView list = topic.findViewById(R.id.faxian_details_list);
		waitFor(() -> rows(list).size() > 0);
		assertEquals(post, rows(list).get(0).get("dynamicId"));

		View row = row(list, 0);
		tap(row.findViewById(R.id.new_zan));
		// Liking without a session starts the Login activity and leaves the shown count at 0.
		assertEquals(Login.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", ((TextView) row.findViewById(R.id.new_tv_zan)).getText().toString());

		share(topic, list, 0, R.id.rl_share_jubao);
		// Item 1 of the report dialog is picked; reporting leaves the post in place, so the server
		// still returns it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ask("dynamic/detailForIOS.htm?dynamicId=" + post) != null);
	}

	@Test
	public void topicPageLoadsTenAtATimeUntilTheEnd() throws Exception {
		int author = server.addAccount(newPhone(), "123456", "减脂者", "0");
		for (int i = 1; i <= 12; i++) {
			server.addDynamic(author, "减脂第" + i + "天", 0, 1);
		}
		@SuppressWarnings("unchecked")
		int all = (Integer) ((Map<String, Object>) ((Map<String, Object>) ask("dynamic/getDymByTagIdForIOS.htm?tagId=1&page=1&pageSize=10")).get("pages")).get("rowCount");
		ActArea.addVal("FaxianDetailsID", "1");
		ActArea.addVal("FaxianDetailsText", "减脂打卡");
		FaxianDetails topic = Robolectric.buildActivity(FaxianDetails.class).setup().get();
		CustomListView list = topic.findViewById(R.id.faxian_details_list);
		waitFor(() -> rows(list).size() > 0);
		assertEquals(10, rows(list).size());
		// Newest first: the last dynamic added heads the list.
		assertEquals("减脂第12天", rows(list).get(0).get("text"));

		// 滑到底：下一页接在后面；不满一页就到底了
		bottom(list);
		waitFor(() -> rows(list).size() == all);
		assertEquals("减脂第1天", rows(list).get(all - 1).get("text"));
		bottom(list);
		// With every row loaded, a further end scroll shows the end toast right away, with no
		// wait.
		assertEquals("到底了哦~", ShadowToast.getTextOfLatestToast());
	}

	private static void bottom(CustomListView list) {
		// Reports the whole list as visible (first item 0, visible count equal to total count),
		// then an idle scroll state; this pair is what makes the list ask for its next page.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
