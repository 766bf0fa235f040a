/*
 * Drives the Login activity and the main screen's 我 tab against the test server, and checks
 * ConnData, the static login state that the app's screens share. The tests seed accounts and
 * follows on the server, then type into views or click them, and poll with waitFor until the
 * asynchronous answer has landed. The phone test then clears ConnData and starts IndexYuHan to
 * show that the stored account restores the session. The third-party test loops over the three
 * platform buttons and reads UserData to see which platform was used.
 */
package com.valvolor.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.valvolor.app.AppTest;
import com.valvolor.app.ConnData;
import com.valvolor.app.IndexYuHan;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.UserData;
import com.valvolor.app.register.RegisterPhone;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Logging in: phone and password (kept for the next start), QQ / WeChat / Weibo, and the prompt on the 我 tab. */
public class LoginTest extends AppTest {

	@Test
	public void phoneLoginLoadsFollowsAndIsRestoredAtTheNextStart() throws Exception {
		String phone = newPhone();
		int id = server.addAccount(phone, "123456", "登录小李", "0");
		// Account 1 is followed here so that loading the follow list after login has something to
		// find; the wait below looks for exactly this id.
		server.follow(id, 1);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.et_input_mobile, phone);
		type(login, R.id.et_input_mima, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> ConnData.getFocusList().contains("1"));
		// A successful login sets the shared flag and also closes the Login screen, so both are
		// checked together.
		assertTrue(ConnData.loginState && login.isFinishing());
		assertEquals("" + id, ConnData.getId());
		assertEquals(server.token(id), ConnData.token);

		// next start of the program: the stored account logs in again
		ConnData.loginState = false;
		// With the id and token also blanked, only what was stored at login can bring them back
		// when IndexYuHan starts.
		ConnData.setToken("");
		ConnData.setId("");
		Robolectric.buildActivity(IndexYuHan.class).setup();
		assertTrue(ConnData.loginState);
		assertEquals("" + id, ConnData.getId());
		assertEquals(server.token(id), ConnData.token);
		// The profile map is restored as well, not just the id and token, so the nickname must
		// match the seeded account.
		assertEquals("登录小李", ConnData.getPernol().get("nickname"));
	}

	@Test
	public void loginRefusesEmptyFieldsMalformedPhoneAndWrongPassword() throws Exception {
		String phone = newPhone();
		server.addAccount(phone, "123456", "密码错", "0");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.btn_login);
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_input_mobile, "1234567890");
		click(login, R.id.btn_login);
		assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_input_mobile, phone);
		click(login, R.id.btn_login);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_input_mima, "654321");
		click(login, R.id.btn_login);
		// the server's reason shows
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Settling after the error toast gives any late success handler a chance to run before the
		// check that nothing logged in.
		settle();
		assertFalse(ConnData.loginState || login.isFinishing());
	}

	@Test
	public void qqWeChatAndWeiboLogInOverTheSignInStandIn() throws Exception {
		int[] buttons = { R.id.login_qq, R.id.login_weixin, R.id.login_weibo };
		String[] names = { "QQ用户", "微信用户", "微博用户" };
		Set<String> ids = new HashSet<String>();
		String qq = null;
		// Four passes over three buttons: i % 3 gives 0, 1, 2, 0, so the fourth pass taps QQ
		// again; the flag is cleared first so each wait sees a fresh login.
		for (int i = 0; i < 4; i++) {
			ConnData.loginState = false;
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			click(login, buttons[i % 3]);
			waitFor(() -> ConnData.loginState);
			assertEquals(names[i % 3], ConnData.getPernol().get("nickname"));
			// The stored platform type is the button index plus one: 1 for QQ, 2 for WeChat and 3
			// for Weibo.
			assertEquals(i % 3 + 1, UserData.getInstance(login).getThirdType());
			ids.add(ConnData.getId());
			// Only the first pass records its id; the later passes keep it unchanged.
			qq = i == 0 ? ConnData.getId() : qq;
		}
		// one account per platform; QQ again finds its account
		assertEquals(3, ids.size());
		// The set holds three ids from four logins because the repeated QQ login reuses the first
		// QQ account, and ConnData still holds that id after the last pass.
		assertEquals(qq, ConnData.getId());
	}

	@Test
	public void thePromptOnTheMeTabLeadsToLoginAndRegister() throws Exception {
		// Marking the first Square as seen keeps the first-run guide from covering the tabs.
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.wo_layout);
		// The tab switch runs on the main looper, so it is drained before checking the views.
		shadowOf(Looper.getMainLooper()).idle();
		// Logged out, the 我 tab builds no Mine fragment and shows the login prompt instead.
		assertTrue(main.getMine() == null && main.findViewById(R.id.transition_login).isShown());

		main.findViewById(R.id.transition_registe).performClick();
		// Taking the register intent off the started-activity queue leaves the login intent as the
		// next one when 登录 is tapped.
		Intent register = shadowOf(main).getNextStartedActivity();
		assertEquals(RegisterPhone.class.getName(), register.getComponent().getClassName());
		main.findViewById(R.id.transition_login).performClick();
		Login login = next(main, Login.class);
		String phone = newPhone();
		server.follow(server.addAccount(phone, "123456", "我的页", "0"), 1);
		type(login, R.id.et_input_mobile, phone);
		type(login, R.id.et_input_mima, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing());

		// back on the main screen, the 我 tab now shows the account's own page
		c.pause().resume();
		// After the pause and resume, the looper is drained so the tab can rebuild for the
		// logged-in account.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getMine() != null && main.getMine().isVisible());
		assertFalse(main.findViewById(R.id.transition_login).isShown());
		// and 关注 on the 首页 tab shows the dynamics of the followed coach
		click(main, R.id.course_layout);
		ListView fouces = main.findViewById(R.id.fouces_list);
		// The following list fills in asynchronously, so the wait needs both an adapter and a row
		// naming the followed account.
		waitFor(() -> fouces.getAdapter() != null && shown(fouces).contains("教练阿杰"));
	}
}
