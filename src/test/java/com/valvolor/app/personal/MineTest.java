/*
 * Covers the logged-in user's own page in the Mine fragment. Each test logs in a fresh named
 * account, seeds dynamics on the test server, and opens Mine through openMine. It then works rows,
 * popups and dialogs, and checks both the widgets and the server's JSON replies fetched with get.
 * Clicks hand data on through the static stores ActArea and ActList, which the picture test reads
 * straight after a tap.
 */
package com.valvolor.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvolor.app.MainActivity;
import com.valvolor.app.Mine;
import com.valvolor.app.R;
import com.valvolor.app.adapter.personal.CenterAdapter;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.core.memorry.ActList;
import com.valvolor.app.personal.fragment.MineBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineDynamicPullToRefreshListFragment;
import com.valvolor.app.personal.fragment.MinePullToRefreshGridFragment;
import com.valvolor.app.setting.Setting;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** My page on the 我 tab: header, 主页 / 相册 / 动态, like, share and delete; its menu. */
public class MineTest extends PersonalTest {

	@Test
	public void myProfileAlbumAndDynamicsWithLikeShareAndDelete() throws Exception {
		int me = login("我自己");
		server.addDynamic(me, "第一条", 2);
		server.addDynamic(me, "第二条", 1);
		get("account/updateAccounts.htm?stature=181");
		// The first page of this account's list, read from the server to confirm likes and counts
		// apart from what the screen shows.
		String mine0 = "account/perCenterDownForIOS.htm?page=1&pageSize=10&accountId=" + me;
		Mine mine = openMine("我自己").getMine();
		MineDynamicPullToRefreshListFragment dyn = page(mine, MineDynamicPullToRefreshListFragment.class);
		MinePullToRefreshGridFragment album = page(mine, MinePullToRefreshGridFragment.class);
		// The two dynamics hold 2 + 1 pictures, hence 3张照片.
		waitFor(() -> text(album.getView(), R.id.tv_dynamic_number).equals("3张照片"));
		assertEquals("已发布2条动态", text(dyn.getView(), R.id.tv_dynamic_number));
		// the header has no count of its own that stays 0
		assertFalse(shown(mine.getView()).contains("动态|0|"));
		ListView list = list(dyn);
		CenterAdapter adapter = (CenterAdapter) rows(list);
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		// 第二条 was added last and is in row 0, so the list is newest first.
		assertEquals("第二条", text(row, R.id.personal_sign));

		// 点赞：本地加 10，服务器记下
		tap(row.findViewById(R.id.personal_zan));
		assertEquals("10", text(row, R.id.personal_tv_zan));
		// The match includes neighbouring fields, which ties the like count of 10 to this
		// dynamic's entry rather than to any entry.
		waitFor(() -> get(mine0).contains("\"text\":\"第二条\",\"tagId\":0,\"joins\":\"\",\"joinsM\":[],\"encourageNum\":10,"));

		// 分享
		row.findViewById(R.id.dynamic_tv_report).performClick();
		popup(R.id.rl_share_weixin).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		// 删除：更多 -> 删除 -> 确定，列表重新取过
		row.findViewById(R.id.dynamic_tv_report).performClick();
		assertEquals("删除", text(popup(R.id.rl_share_jubao), R.id.share_jubao_text));
		popup(R.id.rl_share_jubao).performClick();
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// adapter is the same instance the fragment refills, so its count drops to 1 in place once
		// the list is fetched again.
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("第一条", adapter.mList.get(0).get("text"));
		assertTrue(get(mine0).contains("\"dynamicsNum\":1}"));

		// 主页：资料页
		View home = homePage(mine.getView(), mine.getChildFragmentManager(), MineBasePullToRefreshScrollFragment.class).getView();
		waitFor(() -> text(home, R.id.base_info_picture_number).equals("2张照片"));
		assertEquals("181cm", text(home, R.id.info_text_height));
		// One's own page shows no views, whereas another coach's page in CoachTest shows one.
		assertEquals("0人看过", text(home, R.id.number_look));
	}

	@Test
	public void eachPictureOfAFourPictureDynamicOpensTheViewerAtItself() throws Exception {
		int me = login("四张图");
		server.addDynamic(me, "四张", 4);
		ListView list = list(page(openMine("四张图").getMine(), MineDynamicPullToRefreshListFragment.class));
		waitFor(() -> rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list);
		// Slots 2 and 3 of a four-picture row; each pass binds its own image, which the lambda
		// needs.
		for (int slot : new int[] { R.id.image_personal_2, R.id.image_personal_3 }) {
			ImageView image = row.findViewById(slot);
			// Waits until the thumbnail has loaded; before that the drawable is not a
			// BitmapDrawable, and the cast below would fail.
			waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
			image.performClick();
			// The tap stored the opened index in ActArea under position and the full-size URLs in
			// ActList under BigUrl. Comparing the first pixel of that download with the thumbnail
			// shows the viewer opened at this picture and not at a neighbour.
			String opened = ActList.getList("BigUrl").get(Integer.parseInt(ActArea.getVal("position")));
			assertEquals(BitmapFactory.decodeStream(new URL(opened).openStream()).getPixel(0, 0),
					((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void shareMyHomePageAndOpenSettingFromTheMenu() throws Exception {
		login("分享者");
		MainActivity main = openMine("分享者");
		View menu = main.getMine().getView().findViewById(R.id.rl_image_right);
		menu.performClick();
		// In this menu, item_popupwindows_Photo leads to the 分享主页 share popup and
		// item_popupwindows_camera leads to Setting.
		popup(R.id.item_popupwindows_Photo).performClick();
		assertEquals("分享主页", text(popup(R.id.share_title), R.id.share_title));
		popup(R.id.rl_share_qq).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		menu.performClick();
		popup(R.id.item_popupwindows_camera).performClick();
		// next asserts that Setting is the next activity started from main.
		next(main, Setting.class);
	}

	@Test
	public void loadingMoreOfMyDynamicsShowsTheEleventhAndTwelfth() throws Exception {
		int me = login("发得多");
		// Twelve dynamics without pictures; a page holds 10.
		for (int i = 1; i <= 12; i++) server.addDynamic(me, "第" + i + "条", 0);
		MineDynamicPullToRefreshListFragment dyn = page(openMine("发得多").getMine(), MineDynamicPullToRefreshListFragment.class);
		CenterAdapter adapter = (CenterAdapter) rows(list(dyn));
		waitFor(() -> adapter.getCount() == 10);
		// 上拉加载：第 2 页接着第 10 条往后
		dyn.onPullUpToRefresh(null);
		waitFor(() -> adapter.getCount() > 10);
		// Newest first, page 1 holds 第12条 down to 第3条, so indexes 10 and 11 are 第2条 and 第1条.
		assertEquals("第2条|第1条", adapter.mList.get(10).get("text") + "|" + adapter.mList.get(11).get("text"));
	}

	@Test
	public void switchingTabsKeepsOneMineAndIgnoresLateRepliesToTheOldOne() throws Exception {
		login("来回切");
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 我 -> 首页 -> 我：第一个“我”的回复等服务器放开后才到
		synchronized (server) {
			// Both tab switches and both looper idles run while the server is held, so the first
			// Mine's request is still unanswered when the second Mine is created.
			click(main, R.id.wo_layout);
			shadowOf(Looper.getMainLooper()).idle();
			click(main, R.id.course_layout);
			click(main, R.id.wo_layout);
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> "来回切".equals(text(main.getMine().getView(), R.id.mine_name)));
		// settle lets the held replies, including the late one for the first Mine, be delivered
		// before the count is taken.
		settle();
		// Exactly one Mine must remain in the activity's fragment manager after the round trip.
		assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Mine).count());
	}
}
