/*
 * Drives the publish page PublishedActivity end to end under Robolectric. Each test opens it from
 * the camera tab or a topic page, fills it through AppTest's helpers, then checks the result in
 * the app's lists or straight from the server. Robolectric records started activities instead of
 * running them. The camera SDK screens are therefore built by hand from the recorded intent, and
 * returnResult hands their result back. ActArea is cleared around every test because the pages
 * read their inputs from it. The private helpers at the end replace touches, scrolling and
 * pictures that a real device would provide.
 */
package com.valvolor.app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;
import com.valvolor.app.AppTest;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.faxian.FaxianDetails;
import com.valvolor.app.feed.FeedTest;
import com.valvolor.app.function.dypic.PublishedActivity;
import com.valvolor.app.inviteothers.InviteOthersList;
import com.valvolor.app.login.Login;
import com.valvolor.app.reldynamic.camerasdk.CropperImageActivity;
import com.valvolor.app.reldynamic.camerasdk.PreviewActivity;
import com.valvolor.app.reldynamic.camerasdk.model.ImageInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/** Publishing a dynamic: from the camera tab or a topic page, with pictures, tag, location, @ and sharing. */
public class PublishTest extends AppTest {

	private static final String ADDRESS = "北京市海淀区中关村大街27号";// the location stand-in's fix

	@Before
	@After
	public void clearFlags() {
		// Runs both before and after each test, so values put in ActArea, such as a topic id,
		// never reach the next test.
		ActArea.clear();
	}

	@Test
	public void postDynamicShowsAtTopOfLatest() throws Exception {
		// The digits of the phone from index 7 on keep each test's nickname distinct from other
		// runs.
		login("发布者" + newPhone().substring(7));
		// 手指在屏幕上：触摸模式（否则列表选中第一行，下拉不起作用）
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// The widths 30, 40 and 50 tell the pictures apart: after b is deleted, image 1 must be 30
		// wide and image 3 50 wide.
		File a = picture("a", 30, 20), b = picture("b", 40, 20), c = picture("c", 50, 20);
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<PublishedActivity> pc = camera(mc);
		PublishedActivity pub = pc.get();
		AdapterView<?> grid = pub.findViewById(R.id.noScrollgridview);

		// 相册选三张，在预览里删掉第二张
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
		// 200 is the picker's request code; the preview below uses 300.
		assertEquals(200, pick.requestCode);
		CropperImageActivity picker = Robolectric.buildActivity(CropperImageActivity.class, pick.intent).setup().get();
		// The picker's grid is the first AdapterView found under its decor view.
		AdapterView<?> pickGrid = (AdapterView<?>) find(picker.getWindow().getDecorView(), AdapterView.class, null);
		for (File f : new File[] { a, b, c }) {
			for (int i = 0; i < pickGrid.getCount(); i++) {
				// Matching by path picks only the three files made here, even if the folder holds
				// other images.
				if (((ImageInfo) pickGrid.getItemAtPosition(i)).path.equals(f.getPath())) {
					pickGrid.performItemClick(null, i, i);
				}
			}
		}
		// The button is found by text prefix: 完成 with 3 of at most 4 picked.
		returnResult(pub, pick, picker, "完成(3/4)");
		// Four cells for three pictures; after the deletion, three cells hold two pictures.
		assertEquals(4, grid.getCount());
		// Cell 1 is picture b; deleting it in the preview leaves a and c.
		grid.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult preview = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(300, preview.requestCode);
		returnResult(pub, preview, Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get(), "删除");
		assertEquals(3, grid.getCount());

		// 发布要先有文字；选话题、显示位置、@ 一个人
		assertFalse(pub.findViewById(R.id.text_right).isEnabled());
		// Send stays disabled until there is text.
		type(pub, R.id.send_dynamic_et, "今天跑了十公里");
		assertTrue(pub.findViewById(R.id.text_right).isEnabled());
		ViewGroup tags = pub.findViewById(R.id.ll_sign);
		// The four topic tags load asynchronously.
		waitFor(() -> tags.getChildCount() == 4);
		assertTrue(find(tags, TextView.class, "晨跑").performClick());
		// The location label is polled until the fix arrives; it is tapped once here, while the
		// topic test taps twice and gets 显示位置 back.
		waitFor(() -> ADDRESS.equals(text(pub, R.id.dy_location_text)));
		click(pub, R.id.dy_location_text);
		click(pub, R.id.dy_other);
		// The @ button starts InviteOthersList, and mention picks the first search hit there.
		mention(next(pub, InviteOthersList.class), "达人小美");
		// pause/resume lets the publish page take the mention into its text, including a trailing
		// space.
		pc.pause().resume();
		assertEquals("今天跑了十公里 @达人小美 ", text(pub, R.id.send_dynamic_et));

		click(pub, R.id.text_right);
		waitFor(pub::isFinishing);
		// The publish page is taken all the way to destroy before the main screen resumes.
		pc.pause().stop().destroy();

		// 回到首页：最新里下拉刷新，新动态在最上面，图片是上传的那两张
		mc.resume();
		click(mc.get(), R.id.home_tab_found);
		ListView list = mc.get().findViewById(R.id.found_list);
		// The drag only works as a pull-down because touch mode was set at the start.
		pull(list);
		int top = list.getHeaderViewsCount();
		// top is the first data row after the headers; the wait needs a real data row and the new
		// text in that row.
		waitFor(() -> list.getCount() > top + list.getFooterViewsCount() && ((HashMap<?, ?>) list.getItemAtPosition(top)).get("text").toString().contains("十公里"));
		// Idling the main looper lays out the rows, so getChildAt finds the new row.
		shadowOf(Looper.getMainLooper()).idle();
		// Child index is adapter position minus the first visible position, e.g. position 1 with
		// first visible 0 is child 1.
		View row = list.getChildAt(top - list.getFirstVisiblePosition());
		TextView textView = row.findViewById(R.id.new_sign);
		// The tag name leads the text, then the body, then the mention, without the trailing space
		// typed earlier.
		assertEquals("晨跑 今天跑了十公里 @达人小美", textView.getText().toString());
		// Exactly two clickable spans are expected in the row text.
		assertEquals(2, ((Spanned) textView.getText()).getSpans(0, textView.length(), ClickableSpan.class).length);
		assertEquals(ADDRESS, ((TextView) row.findViewById(R.id.tv_new_sign)).getText().toString());
		assertPicture(row.findViewById(R.id.image_new_1), 30);
		assertPicture(row.findViewById(R.id.image_new_3), 50);
	}

	@Test
	public void postIntoTopicShowsOnTopicPage() throws Exception {
		login("话题者" + newPhone().substring(7));
		// The topic id and name are put in ActArea before the topic page is created, since it
		// reads them on creation.
		ActArea.addVal("FaxianDetailsID", "4");
		ActArea.addVal("FaxianDetailsText", "瑜伽");
		ActivityController<FaxianDetails> fc = Robolectric.buildActivity(FaxianDetails.class).setup();
		FaxianDetails topic = fc.get();
		click(topic, R.id.fabu_faxian);
		// The publish button on the topic page starts PublishedActivity; the topic page is paused
		// as it would be behind a new screen.
		ActivityController<PublishedActivity> pc = open(topic, PublishedActivity.class);
		PublishedActivity pub = pc.get();
		fc.pause();

		// 话题已选好，别的标签点不动；位置点两下就不显示了
		ViewGroup tags = pub.findViewById(R.id.ll_sign);
		waitFor(() -> tags.getChildCount() == 4);
		// The topic's own tag comes preselected, and tapping another tag does not select it.
		assertTrue(find(tags, TextView.class, "瑜伽").isSelected());
		find(tags, TextView.class, "晨跑").performClick();
		assertFalse(find(tags, TextView.class, "晨跑").isSelected());
		waitFor(() -> ADDRESS.equals(text(pub, R.id.dy_location_text)));
		click(pub, R.id.dy_location_text);
		// A second tap turns the location off, so the dynamic is stored with an empty address, as
		// checked below.
		click(pub, R.id.dy_location_text);
		assertEquals("显示位置", text(pub, R.id.dy_location_text));
		// Ticking the WeChat box leads to exactly one share toast after returning.
		click(pub, R.id.weixin_cogradient_cb);
		type(pub, R.id.send_dynamic_et, "拉伸二十分钟");
		click(pub, R.id.text_right);
		waitFor(pub::isFinishing);
		pc.pause().stop().destroy();

		// 回到话题页：刷新出新动态，并分享到勾选的朋友圈
		ShadowToast.reset();
		fc.resume();
		ListView list = topic.findViewById(R.id.faxian_details_list);
		int top = list.getHeaderViewsCount();
		waitFor(() -> list.getCount() > top + list.getFooterViewsCount() && "瑜伽 拉伸二十分钟".equals(((HashMap<?, ?>) list.getItemAtPosition(top)).get("text")));
		assertEquals("", ((HashMap<?, ?>) list.getItemAtPosition(top)).get("address"));
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareTheNewDynamicOnTickedPlatforms() throws Exception {
		login("分享者" + newPhone().substring(7));
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<PublishedActivity> pc = camera(mc);
		PublishedActivity pub = pc.get();
		// Two platforms are ticked, so two share toasts are expected later.
		click(pub, R.id.qq_cogradient_cb);
		click(pub, R.id.sina_cogradient_cb);
		type(pub, R.id.send_dynamic_et, "一起来练");
		click(pub, R.id.text_right);
		// 新浪先授权，授权完才关掉发布页
		waitFor(pub::isFinishing);
		// Sina must have been authorised while publishing, before the page finished.
		assertTrue(OauthHelper.isAuthenticated(pub, SHARE_MEDIA.SINA));
		pc.pause().stop().destroy();

		ShadowToast.reset();
		mc.resume();
		// One success toast per ticked platform, so the count must reach 2.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// 勾选记住了，下次发布还勾着
		PublishedActivity again = camera(mc).get();
		assertTrue(((CheckBox) again.findViewById(R.id.qq_cogradient_cb)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.sina_cogradient_cb)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.weixin_cogradient_cb)).isChecked());
	}

	@Test
	public void loggedOutCameraTabAsksForLoginFirst() throws Exception {
		String phone = newPhone();
		// The account exists but nobody is logged in, so the camera tab must ask for login.
		server.addAccount(phone, "123456", "新来的" + phone.substring(7), "0");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		click(mc.get(), R.id.xiangji_layout);
		Login login = next(mc.get(), Login.class);
		mc.pause();
		type(login, R.id.et_input_mobile, phone);
		type(login, R.id.et_input_mima, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		mc.resume();
		// After login finishes and the main screen resumes, next must find the publish page
		// started.
		next(mc.get(), PublishedActivity.class);
	}

	@Test
	public void aTagTappedOffAgainFilesUnderNoTag() throws Exception {
		login("不带话题" + newPhone().substring(7));
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		PublishedActivity pub = camera(mc).get();
		// 晨跑点上又点掉：不归到任何话题下
		ViewGroup tags = pub.findViewById(R.id.ll_sign);
		waitFor(() -> tags.getChildCount() == 4);
		TextView tag = find(tags, TextView.class, "晨跑");
		tag.performClick();
		// The second tap turns the tag off again.
		tag.performClick();
		assertFalse(tag.isSelected());
		type(pub, R.id.send_dynamic_et, "随便走走");
		click(pub, R.id.text_right);
		waitFor(pub::isFinishing);
		// The first item of page 1, size 1, of the latest list is the newest dynamic, read
		// straight from the server.
		HashMap<?, ?> top = (HashMap<?, ?>) ((List<?>) ((HashMap<?, ?>) ask("index/latestForIOS.htm?page=1&pageSize=1")).get("list")).get(0);
		// With no tag the text still starts with the separating space, like 瑜伽 拉伸二十分钟 with an
		// empty tag part.
		assertEquals(" 随便走走", top.get("text"));
		// tagId 0 means the dynamic is filed under no topic.
		assertEquals("0", top.get("tagId").toString());
	}

	@Test
	public void mentionSearchPagesOnLoadMore() throws Exception {
		String name = "翻页" + newPhone().substring(7);
		// 45 accounts share one prefix, so a search for it yields pages of 20, 20 and 5.
		for (int i = 0; i < 45; i++) server.addAccount(newPhone(), "123456", name + "号" + i, "0");
		InviteOthersList invite = Robolectric.buildActivity(InviteOthersList.class).setup().get();
		settle();// 先等开头的关注列表回来，免得盖掉搜索结果
		type(invite, R.id.et_search, name);
		// An Enter key-down on the search field starts the search.
		invite.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// 一页 20 个；滑到底接上下一页，前面的还在
		CustomListView list = invite.findViewById(R.id.invite_others_list);
		waitFor(() -> FeedTest.wrapped(list).getCount() == 20);
		toEnd(list);
		waitFor(() -> FeedTest.wrapped(list).getCount() == 40);
		toEnd(list);
		waitFor(() -> FeedTest.wrapped(list).getCount() == 45);
		// Results keep the order the accounts were created in: 号0 first, 号44 last.
		assertEquals(name + "号0", ((HashMap<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount())).get("nickname"));
		assertEquals(name + "号44", ((HashMap<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount() + 44)).get("nickname"));
	}

	// ---------------------------------------------------------------- helpers

	/** Taps the camera tab; the publish page it opened, created and resumed (the main screen paused). */
	private static ActivityController<PublishedActivity> camera(ActivityController<MainActivity> mc) {
		click(mc.get(), R.id.xiangji_layout);
		ActivityController<PublishedActivity> pc = open(mc.get(), PublishedActivity.class);
		// The main screen is paused only after the publish page is opened, as it would be behind a
		// new screen.
		mc.pause();
		return pc;
	}

	/** Taps the button with that text on the camera SDK screen and hands its result back. */
	private static void returnResult(Activity to, ShadowActivity.IntentForResult started, Activity from, String button) {
		assertTrue(find(from.getWindow().getDecorView(), TextView.class, button).performClick());
		assertTrue(from.isFinishing());
		// The original request intent is passed so that the shadow can match the result to its
		// request code.
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Scrolls the invite list to its end and lets it rest there (load more); it is never laid out here. */
	private static void toEnd(CustomListView list) {
		// First visible 0 and a visible count equal to the total tell the list its last row is
		// shown; the idle state then triggers the load.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Searches the invite list for the nickname and picks the first result. */
	private static void mention(InviteOthersList invite, String nickname) throws Exception {
		type(invite, R.id.et_search, nickname);
		invite.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = invite.findViewById(R.id.invite_others_list);
		int top = list.getHeaderViewsCount();
		waitFor(() -> list.getCount() > top + list.getFooterViewsCount() && list.getItemAtPosition(top) != null);
		// Position top counts the header rows, as performItemClick on the ListView expects.
		list.performItemClick(list.getAdapter().getView(top, null, list), top, top);
		assertTrue(invite.isFinishing());
	}

	/** Pulls the list down and lets go. */
	private static void pull(ListView list) {
		// A drag from y 10 down to y 1500, 1490 pixels, over 20 ms, then released.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1500, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1500, 0));
	}

	/** Waits until the image view shows the uploaded picture of that width, loaded from the server. */
	private static void assertPicture(ImageView view, int width) throws Exception {
		// The picture arrives asynchronously from the server, so this polls until it is a bitmap.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(width, bitmap.getWidth());
		// All three test pictures are 20 pixels high.
		assertEquals(20, bitmap.getHeight());
	}

	/** A PNG in the phone's storage, where the picker finds it. */
	private static File picture(String name, int width, int height) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// nanoTime in the name keeps files unique across tests, so path matching finds only this
		// one.
		File f = new File(dir, name + System.nanoTime() + ".png");
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 0xff0000);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** The first view of that type (and, for text views, starting with that text) under root. */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// A non-null text is only valid when type is a TextView type; otherwise the cast throws
		// ClassCastException.
		if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().startsWith(text))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Depth-first in child order; the first match is returned and later siblings are
				// not searched.
				T v = find(((ViewGroup) root).getChildAt(i), type, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}

