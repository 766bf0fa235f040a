package com.valvolor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valvolor.app.core.Connet;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.login.Login;
import com.valvolor.app.utils.JsonToMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
		// Static fields live per sandbox, so the server starts once per sandbox. Port 0 lets the
		// system pick a free port.
		if (server == null) {
			server = StubServer.start(0);
			server.seedDemo();
			// ConnData loads at its first use just below, so the property has to be set before it.
			System.setProperty("valvolor.server", server.address());
		}
		ConnData.array.clear();
		ConnData.loginState = false;
		ConnData.setToken("");
		ConnData.setId("");
		ConnData.getFocusList().clear();
		ActArea.clear();
		// A fresh queue for each test, bound to this test's application.
		Connet.setRequestQueue(RuntimeEnvironment.getApplication());
	}

	/** Drops the replies still on their way and closes the windows, so that nothing reaches a screen in the next test. */
	@After
	public void dropReplies() throws Exception {
		Field queue = Connet.class.getDeclaredField("mQueue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(null)).cancelAll(request -> true);
		// About 200 ms of idling lets deliveries already posted to the main looper run and finish
		// here.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 关掉这次的窗口：之后到的图片不再排版到下一个测试里
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	/** A new phone number, unique in this sandbox. */
	protected static String newPhone() {
		// Example: phones 1 and nanoTime % 1000 = 237 give 2370001, so "13902370001". The time
		// part keeps sandboxes apart.
		return "139" + String.format("%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
	}

	/** Runs the main looper until the condition holds, waiting for the server's replies (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Checks before idling, so a condition that already holds returns at once. The sleep lets
		// network threads progress.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Idles the main looper for a while: long enough for the server stand-in to have answered. */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The activity that the given one started last, with its controller (to pause and resume it). */
	protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Consumes the intent, so a second call does not see it again.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
		// setup() runs create, start, post-create, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The activity that the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return open(from, type).get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when the view has no click listener.
		assertTrue("cannot click " + a.getResources().getResourceEntryName(id), v.performClick());
	}

	/** A short tap (press and release at one spot), for the views that listen to touches. */
	protected static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at one spot, well under the long-press delay.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The text of the TextView with that id under an Activity or a View; "" while it is not there. */
	protected static String text(Object from, int id) {
		if (from == null) return "";
		// The cast fails if the id is not a TextView; EditText and Button are TextViews.
		View v = from instanceof View ? ((View) from).findViewById(id) : ((Activity) from).findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** The texts the view shows (list rows laid out first). */
	protected static String shown(View v) {
		// Without populateItems the ListView has no row views yet.
		if (v instanceof ListView) shadowOf((ListView) v).populateItems();
		// Each text ends with |, so two rows give "Alice|Bob|".
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** The server's data for a path, asked directly (to check what the app changed). */
	protected static Object ask(String path) throws Exception {
		try (InputStream in = new URL(server.address() + "/valvolor/" + path).openStream()) {
			// Returns only the "data" field of the reply; a non-object reply throws
			// IllegalArgumentException.
			return JsonToMap.toMap(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
		}
	}

	/** Logs in with an existing account (password 123456) through the Login screen. */
	protected static void loginAs(String phone) throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.et_input_mobile, phone);
		type(login, R.id.et_input_mima, "123456");
		click(login, R.id.btn_login);
		// Fails after 10 s if the login reply never sets loginState.
		waitFor(() -> ConnData.loginState);
	}

	/** Adds an account to the server and logs in with it through the Login screen; returns its id. */
	protected static int login(String nickname) throws Exception {
		String phone = newPhone();
		int id = server.addAccount(phone, "123456", nickname, "0");
		loginAs(phone);
		return id;
	}
}
