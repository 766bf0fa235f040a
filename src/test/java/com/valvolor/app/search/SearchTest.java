/*
 * Drives the Search screen under Robolectric against AppTest's server. It switches from the coach
 * list to the expert list and narrows the list with a query sent by the Enter key or by the soft
 * keyboard's search action. It then follows a found account and reads the follow list back over
 * HTTP. Request counts are taken before and after each search because StubServer.calls only grows.
 */
package com.valvolor.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valvolor.app.AppTest;
import com.valvolor.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

/** Search coaches and experts, and follow one. */
public class SearchTest extends AppTest {

	/** The search key of the keyboard. */
	private static void search(Search s, String query) {
		type(s, R.id.et_search, query);
		// Only ACTION_DOWN is dispatched, with no key-up; theSoftKeyboardsSearchKeySearches covers
		// the IME search action, which comes with no key event at all.
		s.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchAnExpertAndFollow() throws Exception {
		int me = login("搜索甲");
		Search s = Robolectric.buildActivity(Search.class).setup().get();
		ListView list = s.findViewById(R.id.search_list);
		// The names are the ones StubServer.seedDemo gives its coach and its expert; the coach
		// list is the one shown before daren_search is clicked.
		waitFor(() -> shown(list).contains("教练阿杰|"));
		click(s, R.id.daren_search);
		waitFor(() -> shown(list).contains("达人小美|"));
		assertFalse(shown(list).contains("教练阿杰"));

		search(s, "小美");
		// The stub's search keeps accounts whose nickname contains the condition, so 小美 drops
		// 汗友小张, who has type 0 like the expert and so shares her list until then.
		waitFor(() -> !shown(list).contains("汗友小张"));
		assertTrue(shown(list).contains("达人小美|每天进步一点点|"));
		list.getChildAt(1).findViewById(R.id.rl_guanzhu).performClick();
		// AacountId is spelled as the stub's getFriendsList.htm reads it; the reply has {"id":n}
		// per followed account, and 2 is the expert when seedDemo added its three accounts to an
		// empty server.
		URL friends = new URL(server.address() + "/valvolor/account/getFriendsList.htm?AacountId=" + me);
		waitFor(() -> new String(friends.openStream().readAllBytes()).contains("{\"id\":2}"));
	}

	@Test
	public void aBlankQuerySendsNothing() throws Exception {
		Search s = Robolectric.buildActivity(Search.class).setup().get();
		int before = server.calls("index/searchAccount.htm");
		search(s, "   ");
		// Idling the main looper lets any work the blank query queued run before the second query,
		// so a stray request would still be counted.
		shadowOf(Looper.getMainLooper()).idle();
		search(s, "无此人");
		waitFor(() -> s.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
		// Exactly one more call, the real query; 无此人 matches no nickname, so the stub replies 数据为空
		// and the no_result view is what appears.
		assertEquals(before + 1, server.calls("index/searchAccount.htm"));
	}

	@Test
	public void theSoftKeyboardsSearchKeySearches() throws Exception {
		Search s = Robolectric.buildActivity(Search.class).setup().get();
		int before = server.calls("index/searchAccount.htm");
		type(s, R.id.et_search, "无此人");
		// 软键盘的搜索键：没有按键事件
		((EditText) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> s.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
		// One new call, so the editor action alone, with no key event, started the search.
		assertEquals(before + 1, server.calls("index/searchAccount.htm"));
	}
}
