package com.valvolor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.login.Login;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the app's tests: one server stand-in on a free loopback port per sandbox, its address set
 * before ConnData loads and the demo community seeded; the activity stack and login state cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;
	private static int phones = 0;

	@Before
	public void setUpServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			server.seedDemo();
			System.setProperty("valvolor.server", server.address());
		}
		ConnData.array.clear();
		ConnData.loginState = false;
		ConnData.setToken("");
		ConnData.setId("");
		ConnData.getFocusList().clear();
		ActArea.clear();
		Connet.setRequestQueue(RuntimeEnvironment.getApplication());
	}

	/** A new phone number, unique in this sandbox. */
	protected static String newPhone() {
		return "139" + String.format("%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
	}

	/** Runs the main looper until the condition holds, waiting for the server's replies (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The activity that the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("cannot click " + a.getResources().getResourceEntryName(id), v.performClick());
	}

	/** Adds an account to the server and logs in with it through the Login screen; returns its id. */
	protected static int login(String nickname) throws Exception {
		String phone = newPhone();
		int id = server.addAccount(phone, "123456", nickname, "0");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.et_input_mobile, phone);
		type(login, R.id.et_input_mima, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> ConnData.loginState);
		return id;
	}
}
