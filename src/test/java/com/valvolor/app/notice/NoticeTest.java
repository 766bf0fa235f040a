/*
 * Checks the notice screens against real server events: each test first acts as other accounts
 * over HTTP with their tokens, then opens the 消息 tab or a notice list activity and waits for the
 * rows. The first test follows the red dot from lit, through reading the fans list, to staying
 * off. The second fills the like, comment, mention, visit and recommendation lists and then
 * replies from a comment notice through DynamicDetails.
 */
package com.valvolor.app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolor.app.AppTest;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The notices: unread counts and the red dot, and the five lists showing what other accounts did. */
public class NoticeTest extends AppTest {

	/** Calls the server as that account, as its own phone would. */
	static String as(int account, String path, String params) throws Exception {
		// The path is resolved under the server's /valvolor/ root, and the token header makes the
		// server treat the call as that account's.
		HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/valvolor/" + path).openConnection();
		c.setRequestProperty("token", server.token(account));
		// Enabling output and writing the parameters as the body sends them as a POST; they must
		// already be URL-encoded by the caller.
		c.setDoOutput(true);
		c.getOutputStream().write(params.getBytes(StandardCharsets.UTF_8));
		// The whole answer is read as UTF-8 text so callers can search it for JSON fragments.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private MainActivity main() {
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void newFollowerLightsTheDotUntilRead() throws Exception {
		int me = login("通知甲");
		int fan = server.addAccount(newPhone(), "123456", "粉丝乙", "0");
		// The fan follows me before the main screen starts, so the unread count is already on the
		// server when it is first fetched.
		as(fan, "account/update/accountFriend.htm", "friendId=" + me);
		MainActivity main = main();
		View dot = main.findViewById(R.id.notice_dot);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);

		click(main, R.id.xiaoxi_layout);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, dot.getVisibility());
		ListView rows = main.findViewById(R.id.xiaoxi_list);
		// shown joins the row texts with "|"; the message itself is the first argument, so a
		// failing check prints what the list held.
		assertTrue(shown(rows), shown(rows).contains("粉丝|1条新消息|"));

		// Position 1 is the fans row; tapping it opens the fans notice list, which marks the
		// follow as read.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		NoticeFansList fans = next(main, NoticeFansList.class);
		waitFor(() -> shown(fans.findViewById(R.id.notice_list)).contains("粉丝乙"));
		// read: back on the home tab the dot stays off, the row has no count
		click(main, R.id.course_layout);
		// Returning to the home tab must not light the dot again once the fans list has been
		// opened.
		assertEquals(View.INVISIBLE, dot.getVisibility());
		click(main, R.id.xiaoxi_layout);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown(rows).contains("新消息"));
	}

	@Test
	public void listsShowWhatOthersDidAndAReplyGoesBack() throws Exception {
		int me = login("通知丙");
		int other = server.addAccount(newPhone(), "123456", "路人丁", "0");
		int dyn = server.addDynamic(me, "我的训练", 1);
		as(other, "dynamic/reply.htm", "type=1&dynamicId=" + dyn);
		as(other, "dynamic/reply.htm", "type=0&text=nice&dynamicId=" + dyn);
		as(other, "dynamic/add.htm", "text=" + URLEncoder.encode("一起练 @通知丙", "UTF-8"));
		// Opening my home page as the other account records a visit.
		as(other, "account/accountHomePage.htm", "accountId=" + me);
		// more likes: the dynamic becomes one of the daily picks
		for (int i = 0; i < 4; i++) {
			as(server.addAccount(newPhone(), "123456", "赞友", "0"), "dynamic/reply.htm", "type=1&dynamicId=" + dyn);
		}

		open(NoticeRecommandList.class, "您的动态已被小汗推荐至首页-首页精选|");
		open(NoticeEncourageList.class, "路人丁|");
		open(NoticeCommentList.class, "路人丁|");
		// One list carries both the comment and the @ mention; the checks below look for the
		// comment text, the @ label and the mentioning post.
		Activity joins = open(NoticeJoinsList.class, "评论了你|");
		ListView rows = joins.findViewById(R.id.notice_list);
		assertTrue(shown(rows), shown(rows).contains("nice|") && shown(rows).contains("@了你|")
				&& shown(rows).contains("一起练 @通知丙|"));

		// "回复" on the comment: the detail opens with the reply box to 路人丁
		for (int i = 0; i < rows.getChildCount(); i++) {
			View reply = rows.getChildAt(i).findViewById(R.id.joins_notice_jump);
			// Only the comment row's reply button is tapped, and only when it has been laid out
			// with a width, so a hidden button is skipped.
			if (shown(rows.getChildAt(i)).contains("评论了你") && reply.getWidth() > 0) reply.performClick();
		}
		DynamicDetails details = next(joins, DynamicDetails.class);
		ListView detail = details.findViewById(R.id.dynamic_details_list);
		waitFor(() -> shown(detail).contains("我的训练"));
		// The hint names the commenter, which shows the box is set to reply to that account rather
		// than to comment on the dynamic.
		assertEquals("回复：路人丁", ((TextView) details.findViewById(R.id.dynamic_comment_et)).getHint().toString());
		type(details, R.id.dynamic_comment_et, "thanks");
		click(details, R.id.dynamic_send_tv);
		// The reply is checked from the commenter's side, in that account's own comment and @
		// notices.
		waitFor(() -> as(other, "account/commentAndAt.htm", "").contains("\"text\":\"thanks\""));
		assertTrue(as(other, "account/commentAndAt.htm", "").contains("\"type\":3")); // a reply, not a comment
	}

	/** Opens the notice list and waits until it shows the text. */
	private static Activity open(Class<? extends Activity> type, String text) throws Exception {
		// Each list is built fresh and loads in the background, so the caller waits on the text
		// rather than on a fixed delay.
		Activity a = Robolectric.buildActivity(type).setup().get();
		waitFor(() -> shown(a.findViewById(R.id.notice_list)).contains(text));
		return a;
	}
}
