/*
 * Walks through registration from Login through RegisterPhone, RegisterInfo, RegisterGoal and
 * RegisterDaRen to MainActivity. Each activity is driven with Robolectric shadows: started intents
 * are taken with getNextStartedActivityForResult and answered with receiveResult, and popups,
 * dialogs and toasts are read through the latest-shadow accessors. After each step, the test
 * checks the stored account map on the test server rather than only the screen. swipe moves the
 * picker wheels by whole rows, and coach finds the demo coach's row in the recommended list.
 */
package com.valvolor.app.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvolor.app.AppTest;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.adapter.registe.DaRenAdapter;
import com.valvolor.app.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Registering: phone and SMS code, then the basic info, the goals and the recommended coaches. */
public class RegisterTest extends AppTest {

	/** Drags a picker wheel by that many rows, lets it settle. */
	private static void swipe(View wheel, int rows) {
		// Assumes rows 40 dp high and converts to pixels with the screen density; at density 1, 5
		// rows give y = -200, an upward drag.
		float y = -rows * 40 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		// Advances the main looper by 300 ms so the wheel's scroll can finish before its value is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The demo coach's row in the recommended list. */
	private static HashMap<String, Object> coach(ListView list) {
		// The list has a header, so its adapter wraps DaRenAdapter and must be unwrapped to reach
		// mList.
		for (HashMap<String, Object> c : ((DaRenAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).mList) {
			if ("教练阿杰".equals(c.get("nickname"))) return c;
		}
		// Returns null when the demo coach is not in the list.
		return null;
	}

	@Test
	public void registerWithPhoneSmsCodeAndPassword() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.registe);
		RegisterPhone reg = next(login, RegisterPhone.class);
		click(reg, R.id.xieyi_body);
		Agreement agreement = next(reg, Agreement.class);
		assertEquals("约汗用户协议", text(agreement, R.id.titleTv));
		WebView page = agreement.findViewById(R.id.webview_about);
		// The agreement page loads a bundled asset rather than a remote page.
		assertEquals("file:///android_asset/url/yonghuxieyi.htm", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(agreement.getAssets().open("url/yonghuxieyi.htm").readAllBytes(), "UTF-8").contains("协议"));

		String phone = newPhone();
		type(reg, R.id.et_input_mobile, phone);
		click(reg, R.id.tv_input_code);
		waitFor(() -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.et_input_password, "abc123");
		// Picks a code that cannot match: 000001 if the server's code is 000000, otherwise 000000.
		type(reg, R.id.et_input_code, server.code(phone).equals("000000") ? "000001" : "000000");
		click(reg, R.id.btn_registe);
		settle();
		// A wrong code leaves the user logged out and the page open.
		assertTrue(!ConnData.loginState && !reg.isFinishing());
		type(reg, R.id.et_input_code, server.code(phone));
		click(reg, R.id.btn_registe);
		waitFor(() -> reg.isFinishing());
		assertTrue(ConnData.loginState);
		// The id that registration left in ConnData has to name an account with the typed phone.
		assertEquals(phone, server.account(Integer.parseInt(ConnData.getId())).get("phone"));
		next(reg, RegisterInfo.class);
	}

	@Test
	public void anAvatarFromAPickerWithNoFilePathIsCroppedAndARefusedUploadKeepsTheForm() throws Exception {
		int id = login("换头像");
		String avatar = server.account(id).get("avatar").toString();
		RegisterInfo info = Robolectric.buildActivity(RegisterInfo.class).setup().get();
		// Clears intents started during setup, so the next lookup returns the gallery request.
		shadowOf(info).clearNextStartedActivities();
		// 相册应用只给内容，不给文件路径
		Uri picked = Uri.parse("content://com.example.picker/images/3");
		// The content resolver answers a query for picked with this one-row cursor, which has only
		// a DISPLAY_NAME column.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		row.setResults(new Object[][] { { "3.png" } });
		shadowOf(info.getContentResolver()).setCursor(picked, row);
		// Storage must read as mounted for the avatar popup's choices to go on to a picker.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(info, R.id.image_touxiang);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		// The crop request still follows, though the picker gave no file path.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());

		// 登录已失效：上传被拒，头像不变，页面还在
		File cropped = new File(Environment.getExternalStorageDirectory() + "/ValvoLorHead/", "valvolor_registe_crop_photo.png");
		cropped.getParentFile().mkdirs();
		Files.write(cropped.toPath(), new URL(avatar).openStream().readAllBytes());
		ConnData.setToken("expired");
		// Takes the upload count first, so the wait below can spot this one upload.
		int uploads = server.calls("account/upload/image.htm");
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> server.calls("account/upload/image.htm") > uploads);
		settle();
		// The refused upload leaves the stored avatar unchanged.
		assertEquals(avatar, server.account(id).get("avatar"));
		assertTrue(!info.isFinishing());
	}

	@Test
	public void basicInfoGoalsAndRecommendedCoaches() throws Exception {
		int id = login("新来的");
		String avatar = server.account(id).get("avatar").toString();
		// Empties the shared goal set, so choices from earlier tests are not already ticked.
		ConnData.getGoal().clear();
		RegisterInfo info = Robolectric.buildActivity(RegisterInfo.class).setup().get();

		// avatar: take a photo, crop it, upload it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(info, R.id.image_touxiang);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		// The camera returns no data intent, and a crop request follows anyway.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		File cropped = new File(Environment.getExternalStorageDirectory() + "/ValvoLorHead/", "valvolor_registe_crop_photo.png");
		cropped.getParentFile().mkdirs();
		byte[] png = new URL(avatar).openStream().readAllBytes();
		Files.write(cropped.toPath(), png);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> !avatar.equals(server.account(id).get("avatar")));
		// The stored avatar must be byte for byte the file written as the crop result.
		assertArrayEquals(png, new URL(server.account(id).get("avatar").toString()).openStream().readAllBytes());
		shadowOf(info).clearNextStartedActivities();

		// gender, height and weight, birthday; the city comes from the location
		type(info, R.id.et_input_nickname, "新汗友");
		// The btn_nv choice is stored as gender 0, as the check after the goals shows.
		info.findViewById(R.id.btn_nv).performClick();
		click(info, R.id.et_input_high);
		Dialog hw = ShadowDialog.getLatestDialog();
		// Five rows on the height wheel and minus five on the weight wheel lead to the 175 and 55
		// saved later.
		swipe(hw.findViewById(R.id.high), 5);
		swipe(hw.findViewById(R.id.weight), -5);
		hw.findViewById(R.id.btn_choose).performClick();
		assertEquals("175  CM", text(info, R.id.et_input_high));
		click(info, R.id.et_input_birthday);
		// The date dialog's views have no ids, so they are reached by position: the first child
		// holds the wheel and the second child confirms.
		ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		swipe(((ViewGroup) root.getChildAt(0)).getChildAt(0), 5);
		root.getChildAt(1).performClick();
		assertEquals("1995-1-1", text(info, R.id.et_input_birthday));
		// The city is filled in later from the location, so it is awaited before saving.
		waitFor(() -> !text(info, R.id.tv_input_address).isEmpty());
		click(info, R.id.text_right);
		// A started activity shows the save went through; only then is the stored nickname
		// checked.
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals("新汗友", server.account(id).get("nickname"));

		// goals: at least one
		RegisterGoal goal = next(info, RegisterGoal.class);
		click(goal, R.id.text_right);
		// The toast appears at once, with no request sent.
		assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
		goal.findViewById(R.id.jianzhi).performClick();
		goal.findViewById(R.id.zengji).performClick();
		click(goal, R.id.text_right);
		// cause holds the goals in tap order, separated by a space.
		waitFor(() -> shadowOf(goal).peekNextStartedActivity() != null && "减脂 增肌".equals(server.account(id).get("cause")));
		Map<String, Object> saved = server.account(id);
		// Comparing one joined string shows every stored field in a single failure message.
		assertEquals("0|175|55|1995-1-1|" + text(info, R.id.tv_input_address), saved.get("gender") + "|" + saved.get("stature")
				+ "|" + saved.get("weight") + "|" + saved.get("birthday") + "|" + saved.get("addr"));

		// recommended coaches: the guide mask, then follow the demo coach
		RegisterDaRen daren = next(goal, RegisterDaRen.class);
		// Gives the guide mask a second to appear before know dismisses it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(daren, R.id.know);
		ListView list = daren.findViewById(R.id.registe_daren_list);
		DaRenAdapter coaches = (DaRenAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		coaches.getView(coaches.mList.indexOf(coach(list)), null, list).findViewById(R.id.image_guanzhu).performClick();
		// the coaches tab, loaded again, shows the follow
		waitFor(() -> {
			click(daren, R.id.jiaolian);
			shadowOf(Looper.getMainLooper()).idle();
			return "1".equals(coach(list).get("isFocus").toString());
		});
		click(daren, R.id.text_right);
		// text_right leaves the flow for MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(daren).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGoalTickedOnAnEarlierVisitCanBeTickedAgain() throws Exception {
		// an earlier visit ticked 减脂 and left with Back; the next visit ticks it again
		RegisterGoal before = Robolectric.buildActivity(RegisterGoal.class).setup().get();
		before.findViewById(R.id.jianzhi).performClick();
		before.onBackPressed();
		// A new RegisterGoal is built after the first one closed with Back; the goal text shown
		// after the tap proves the tick took effect on this visit.
		RegisterGoal goal = Robolectric.buildActivity(RegisterGoal.class).setup().get();
		goal.findViewById(R.id.jianzhi).performClick();
		assertEquals("同样是健身，你的脂肪为何总甩不掉。", text(goal, R.id.text_goal));
	}
}
