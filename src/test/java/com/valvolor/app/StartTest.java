/*
 * Checks the launch flow end to end. On a first run the splash leads to the guide. Once the
 * first-login flag is saved, it leads to the main screen, whose Square list must hold exactly the
 * hot dynamics the server returns, in the same order. A second test recreates the main screen
 * while the Square's guide mask is up, and checks that the new instance shows the mask too.
 */
package com.valvolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.adapter.square.SquareAdapter;
import com.valvolor.app.ui.welcomeui.HelpGuideActivity;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start: splash, the guide on a first run, the main tabs with the Square's dynamics after it. */
public class StartTest extends AppTest {

	/** Waits until the splash has its answers and moves on. */
	private static IndexYuHan splash() throws Exception {
		// setup runs the splash through create, start and resume; the wait below ends once the
		// splash is finishing, and callers then read which activity it started.
		IndexYuHan index = Robolectric.buildActivity(IndexYuHan.class).setup().get();
		waitFor(() -> index.isFinishing());
		return index;
	}

	@Test
	public void firstRunShowsTheGuideThenTheSquareListsTheHotDynamics() throws Exception {
		// No first-login flag is saved yet, so the splash leads to the guide.
		next(splash(), HelpGuideActivity.class);

		// Saving the flag as the text true makes the next splash open the main screen instead of
		// the guide.
		LocalRememberCtrl.saveFirstLogin(RuntimeEnvironment.getApplication(), "true");
		MainActivity main = next(splash(), MainActivity.class);
		CustomListView square = main.findViewById(R.id.square_list);
		// The list carries header views, so its adapter is a HeaderViewListAdapter and the
		// Square's own adapter is the one it wraps.
		SquareAdapter adapter = (SquareAdapter) ((HeaderViewListAdapter) square.getAdapter()).getWrappedAdapter();

		List<String> ids = new ArrayList<String>();
		for (HashMap<String, Object> d : adapter.mList) {
			ids.add(d.get("dynamicId").toString());
		}
		List<String> hot = new ArrayList<String>();
		// The same first page of nine hot dynamics is fetched straight from the server and its ids
		// are pulled out with a regex, so the expected order is the server's own.
		try (InputStream in = new URL(ConnData.url + "index/square/hotDynamic.htm?page=1&pageSize=9").openStream()) {
			Matcher m = Pattern.compile("\"dynamicId\":(\\d+)").matcher(new String(in.readAllBytes(), "UTF-8"));
			while (m.find()) {
				hot.add(m.group(1));
			}
		}
		// Checking for a non-empty list first keeps the equality from passing when both sides are
		// empty.
		assertTrue(hot.size() > 0);
		assertEquals(hot, ids);
	}

	@Test
	public void theMainScreenIsRecreatedWhileTheSquareGuideIsShown() throws Exception {
		// first run: the Square's guide mask is up when the main screen is recreated
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// idleFor advances the looper's clock by one second, so delayed posts run and the guide
		// mask is on screen before it is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(c.get().findViewById(R.id.know) != null);
		// recreate replaces the activity with a new instance, so c.get() returns a different
		// object and the mask must be found again in it.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(c.get().findViewById(R.id.know) != null);
	}
}
