/*
 * Exercises the settings screens against the stub server. It covers binding and unbinding the
 * three third-party sign-ins, binding and then changing a phone after a Weibo sign-in, and the
 * phone form's checks before any request. It also covers the push switch deciding the notice dot,
 * feedback, cache clearing, the agreement and About pages, and log out. setting() waits for the
 * binding status to land in ActCache, so each test starts from a freshly loaded Setting. confirm()
 * taps the positive button of the alert dialog shown last.
 */
package com.valvolor.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.valvolor.app.AppTest;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActCache;
import com.valvolor.app.login.Login;
import com.valvolor.app.login.LoginTransition;
import com.valvolor.app.register.Agreement;
import com.valvolor.app.utils.AccountRememberCtrl;
import com.valvolor.app.utils.LocalRememberCtrl;
import com.valvolor.app.utils.PushRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings: bindings, the phone, push switches, feedback, cache, agreement, About, log out. */
public class SettingTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The settings screen, once the binding status has come. */
	private Setting setting() throws Exception {
		// Clearing first keeps an entry left by an earlier Setting from passing the wait below at
		// once.
		ActCache.clear();
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		waitFor(() -> ActCache.getDataMap("SettingToBinding") != null);
		return s;
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void bindAndUnbindQqWeChatWeibo() throws Exception {
		int me = login("设置绑定");
		Setting s = setting();
		click(s, R.id.rl_setting_safe);
		Binding b = next(s, Binding.class);
		assertEquals(View.GONE, b.findViewById(R.id.binding_phone_tv).getVisibility()); // signed in with the phone
		int[] rows = { R.id.binding_qq_text, R.id.binding_weixin_text, R.id.binding_sina_text };
		// Keys pair with the rows by index; they are the profile fields the stub's
		// bindingAccount.htm writes for thirdType 1, 2 and 3.
		String[] keys = { "qqId", "openId", "weiboId" };
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			assertEquals("绑定", text(b, row));
			click(b, row);
			waitFor(() -> "解绑".equals(text(b, row)));
			// Binding stores the sent identify under the key; unbinding sends it empty, and the
			// stub then sets the key to an empty string, as checked below.
			assertFalse(server.account(me).get(keys[i]).toString().isEmpty());
			click(b, row);
			waitFor(() -> "绑定".equals(text(b, row)));
			assertEquals("", server.account(me).get(keys[i]));
		}
	}

	@Test
	public void bindThenChangeThePhone() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// The Weibo login runs through the UMSocialService stub, which authorizes SINA with the
		// local uid sina_local_user; the assertion below expects the phone row to be offered to
		// such an account.
		click(login, R.id.login_weibo);
		waitFor(() -> ConnData.loginState);
		Setting s = setting();
		click(s, R.id.rl_setting_safe);
		// Binding is built from the intent Setting started and its controller is kept, so pause
		// and resume can make it redisplay after each phone change.
		ActivityController<Binding> c = Robolectric.buildActivity(Binding.class, shadowOf(s).getNextStartedActivity()).setup();
		Binding b = c.get();
		assertEquals(View.VISIBLE, b.findViewById(R.id.binding_phone_tv).getVisibility()); // signed in with Weibo
		// Two rounds: the first binds a phone, the second replaces it, and after each the row must
		// read 修改.
		for (int k = 0; k < 2; k++) {
			String phone = newPhone();
			click(b, R.id.binding_phone_tv);
			BindingPhone p = next(b, BindingPhone.class);
			type(p, R.id.et_input_mobile, phone);
			click(p, R.id.tv_input_code);
			waitFor(() -> server.code(phone) != null);
			// The stub prints the SMS code instead of sending it, so the test reads it from
			// server.code.
			type(p, R.id.et_input_code, server.code(phone));
			type(p, R.id.et_input_password, "654321");
			click(p, R.id.btn_registe);
			waitFor(p::isFinishing);
			c.pause().resume();
			// Masks the middle digits: 13812345678 gives 已绑定   138****5678, the first three
			// digits, four stars, then the rest from index 7.
			assertEquals("已绑定   " + phone.substring(0, 3) + "****" + phone.substring(7), text(b, R.id.binding_phone_number_text));
			assertEquals("修改", text(b, R.id.binding_phone_tv));
			// The stub's bindingAccount.htm stores the identify as the phone of the signed-in
			// account.
			assertEquals(phone, server.account(Integer.parseInt(ConnData.getId())).get("phone"));
		}
	}

	@Test
	public void phoneFormRefusesMissingFields() throws Exception {
		login("设置手机");
		BindingPhone p = Robolectric.buildActivity(BindingPhone.class).setup().get();
		// Both request paths are summed before and after, so any request the refused form sent
		// would show up in the difference.
		int sent = server.calls("account/bindingAccount.htm") + server.calls("account/ajax/getCode.htm");
		click(p, R.id.btn_registe);
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		// Seven digits: the register button refuses them as malformed; the code button below uses
		// its own message, with 号码 and two exclamation marks.
		type(p, R.id.et_input_mobile, "1380000");
		click(p, R.id.btn_registe);
		assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
		click(p, R.id.tv_input_code);
		assertEquals("手机号码格式不正确！！", ShadowToast.getTextOfLatestToast());
		type(p, R.id.et_input_mobile, newPhone());
		click(p, R.id.btn_registe);
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		type(p, R.id.et_input_code, "123456");
		click(p, R.id.btn_registe);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Idle first so that a request queued on the main looper would be counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, server.calls("account/bindingAccount.htm") + server.calls("account/ajax/getCode.htm"));
	}

	@Test
	public void pushSwitchKeptOnTheDeviceDecidesTheDot() throws Exception {
		int me = login("设置推送");
		LocalRememberCtrl.saveFirstSquare(app, "true");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View dot = main.get().findViewById(R.id.notice_dot);
		// Each toggle uses a new Push activity; the state lives in PushRememberCtrl, as the
		// asserts show.
		click(Robolectric.buildActivity(Push.class).setup().get(), R.id.push_fouces_toggle);
		assertFalse(PushRememberCtrl.getPushFouces(app));
		// switched off: a new follower is taken as read
		server.follow(server.addAccount(newPhone(), "123456", "粉丝", "0"), me);
		main.pause().resume();
		// The fan count reaches 1, yet the dot stays invisible while the switch is off.
		waitFor(() -> ConnData.NoticeFans == 1);
		assertEquals(View.INVISIBLE, dot.getVisibility());

		click(Robolectric.buildActivity(Push.class).setup().get(), R.id.push_fouces_toggle);
		assertTrue(PushRememberCtrl.getPushFouces(app));
		server.follow(server.addAccount(newPhone(), "123456", "粉丝", "0"), me);
		main.pause().resume();
		// With the switch back on, the second new follower makes the dot visible.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		int me = login("设置反馈");
		Setting s = setting();
		click(s, R.id.rl_setting_opinion);
		Feedback f = next(s, Feedback.class);
		type(f, R.id.tv_feedback, "希望增加跑步记录");
		type(f, R.id.tv_contact, "qq 12345");
		click(f, R.id.text_right);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		// The stub keeps accountId as an Integer, so equals(me) compares boxed ints.
		waitFor(() -> server.feedback().stream().anyMatch(m -> m.get("text").equals("希望增加跑步记录")
				&& m.get("contact").equals("qq 12345") && m.get("accountId").equals(me)));
	}

	@Test
	public void clearCacheAgreementAndAbout() throws Exception {
		login("设置缓存");
		Setting s = setting();
		// A file under the images folder of the cache dir; clearing the cache must delete it.
		File cached = new File(new File(app.getCacheDir(), "images"), "1234");
		assertTrue(cached.createNewFile());
		click(s, R.id.rl_setting_clear);
		confirm();
		assertFalse(cached.exists());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

		click(s, R.id.rl_setting_protocol);
		Agreement agreement = next(s, Agreement.class);
		String page = shadowOf((WebView) agreement.findViewById(R.id.webview_about)).getLastLoadedUrl();
		assertTrue(new String(app.getAssets().open(page.replace("file:///android_asset/", "")).readAllBytes(),
				"UTF-8").contains("约汗用户协议"));
		click(s, R.id.rl_setting_about);
		About about = next(s, About.class);
		// About loads HTML as data with a base URL, so its text is read from that call rather than
		// from a loaded URL.
		assertTrue(shadowOf((WebView) about.findViewById(R.id.webview_about)).getLastLoadDataWithBaseURL().data.contains("版本 "));
	}

	@Test
	public void logOutClearsTheStoredAccount() throws Exception {
		login("设置退出");
		assertFalse(AccountRememberCtrl.getToken(app).isEmpty());
		LocalRememberCtrl.saveFirstSquare(app, "true");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Setting s = setting();
		click(s, R.id.setting_loginout);
		confirm();
		assertFalse(ConnData.loginState);
		assertTrue(s.isFinishing());
		assertEquals("", AccountRememberCtrl.getToken(app));
		// Resuming MainActivity after log out must show a visible LoginTransition fragment.
		c.pause().resume();
		waitFor(() -> c.get().getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof LoginTransition && f.isVisible()));
	}
}
