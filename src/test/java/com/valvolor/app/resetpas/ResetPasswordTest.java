package com.valvolor.app.resetpas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valvolor.app.AppTest;
import com.valvolor.app.ConnData;
import com.valvolor.app.R;
import com.valvolor.app.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: SMS code to the phone, a new password; the new one logs in, the old one no longer. */
public class ResetPasswordTest extends AppTest {

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		// The known old password is kept so it can be tried after the reset.
		String phone = newPhone();
		server.addAccount(phone, "123456", "忘了密码", "0");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.forget);
		ResetPhone reset = next(login, ResetPhone.class);
		type(reset, R.id.et_input_mobile, phone);
		click(reset, R.id.btn_registe);
		waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		ResetPassword password = next(reset, ResetPassword.class);
		// a wrong code is refused, the right one replaces the password and leads back to Login
		type(password, R.id.et_input_code, server.code(phone).equals("000000") ? "000001" : "000000");
		type(password, R.id.et_input_password, "654321");
		click(password, R.id.btn_registe);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// a resent code only restarts the countdown; the new code is the one that counts
		int sent = server.calls("account/ajax/getCode.htm");
		click(password, R.id.tv_input_code);
		waitFor(() -> server.calls("account/ajax/getCode.htm") > sent);
		settle();
		// Resending does not submit the form, so the screen stays open.
		assertFalse(password.isFinishing());
		type(password, R.id.et_input_code, server.code(phone));
		click(password, R.id.btn_registe);
		waitFor(() -> password.isFinishing());
		assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
		// The reset screens close and Login stays under them.
		assertTrue(reset.isFinishing() && !login.isFinishing());

		type(login, R.id.et_input_mobile, phone);
		type(login, R.id.et_input_mima, "123456");
		click(login, R.id.btn_login);
		settle();
		// The old password is refused.
		assertFalse(ConnData.loginState);
		type(login, R.id.et_input_mima, "654321");
		click(login, R.id.btn_login);
		waitFor(() -> ConnData.loginState);
	}
}
