/*
 * Drives the detail page of a single dynamic against the test server. It covers liking, commenting
 * and replying, deleting a comment, and sharing, reporting or deleting the dynamic. It also covers
 * the paged list of likers with follow and unfollow, and @-mentions picked from a follow list or a
 * search. Pages are opened through controller, which stores the dynamic id in ActArea as the feeds
 * do and waits for the poster's name. comments reads a dynamic's comments from the server,
 * latestPopup returns the most recent popup menu, and row, wrapped, likers and friends come from
 * FeedTest.
 */
package com.valvolor.app.feed;

import static com.valvolor.app.feed.FeedTest.friends;
import static com.valvolor.app.feed.FeedTest.likers;
import static com.valvolor.app.feed.FeedTest.row;
import static com.valvolor.app.feed.FeedTest.wrapped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvolor.app.AppTest;
import com.valvolor.app.MainActivity;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.details.DynamicDetails;
import com.valvolor.app.details.PraiseList;
import com.valvolor.app.inviteothers.InviteOthersList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A dynamic's detail page: like, comment and reply, delete, share or report; who liked it; @-mentions. */
public class DynamicDetailsTest extends AppTest {

	@Test
	public void likeCommentReplyAndDeleteMyComment() throws Exception {
		int me = login("评论者");
		int poster = server.addAccount(newPhone(), "123456", "楼主", "0");
		int dyn = server.addDynamic(poster, "详情页", 2);
		// opened from the latest feed
		MainActivity main = FeedTest.main();
		CustomListView found = (CustomListView) main.findViewById(R.id.found_list);
		// The newest dynamic heads the latest feed, so row 0 shows it once its text appears.
		waitFor(() -> text(row(found, 0), R.id.new_sign).equals("详情页"));
		assertTrue(row(found, 0).findViewById(R.id.decition_new).performClick());
		DynamicDetails d = next(main, DynamicDetails.class);
		waitFor(() -> text(d, R.id.details_name).equals("楼主"));

		tap(d.findViewById(R.id.dynamic_zan));
		waitFor(() -> text(d, R.id.dynamic_tv_zan).equals("10"));
		// The liker list holds ids between commas, so matching ",id," cannot hit part of a longer
		// id.
		assertTrue(likers(dyn).contains("," + me + ","));

		// an empty comment is refused
		click(d, R.id.dynamic_comment_bottom);
		assertEquals(View.VISIBLE, d.findViewById(R.id.dynamic_comment_rl).getVisibility());
		// Sending with an empty box only shows a toast; the list stays empty until text is typed.
		click(d, R.id.dynamic_send_tv);
		assertEquals("请输入", ShadowToast.getTextOfLatestToast());
		type(d, R.id.dynamic_comment_et, "加油");
		click(d, R.id.dynamic_send_tv);
		CustomListView list = (CustomListView) d.findViewById(R.id.dynamic_details_list);
		waitFor(() -> wrapped(list).getCount() == 1);

		// tapping a comment replies to its writer
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals("回复", text(d, R.id.dynamic_send_tv));
		type(d, R.id.dynamic_comment_et, "谢谢");
		click(d, R.id.dynamic_send_tv);
		waitFor(() -> wrapped(list).getCount() == 2);
		List<?> comments = comments(dyn);
		// The two stored comments must differ in type: the first one listed is type 3 and the
		// second is type 0.
		assertEquals("3", ((Map<?, ?>) comments.get(0)).get("type").toString());
		assertEquals("0", ((Map<?, ?>) comments.get(1)).get("type").toString());

		// a long press on my own comment deletes it
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), list.getHeaderViewsCount(), 0);
		latestPopup().getContentView().findViewById(R.id.btn_delete).performClick();
		waitFor(() -> comments(dyn).size() == 1);
		assertEquals(1, wrapped(list).getCount());
	}

	@Test
	public void shareReportOrDeleteTheDynamic() throws Exception {
		int me = login("看详情的人");
		int other = server.addAccount(newPhone(), "123456", "别人", "0");
		int theirs = server.addDynamic(other, "别人的", 1), mine = server.addDynamic(me, "我的", 1);

		// On someone else's dynamic, the menu's last item reads as report, and sharing by QQ ends
		// in a success toast.
		DynamicDetails d = open(theirs);
		PopupWindow share = openShare(d);
		assertEquals("举报", text(share.getContentView(), R.id.share_jubao_text));
		share.getContentView().findViewById(R.id.rl_share_qq).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The menu is opened again for the report, and the newest popup is taken each time.
		openShare(d).getContentView().findViewById(R.id.rl_share_jubao).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		// On one's own dynamic the same item reads as delete; confirming it closes the page, and
		// the server then drops the dynamic.
		DynamicDetails own = open(mine);
		share = openShare(own);
		assertEquals("删除", text(share.getContentView(), R.id.share_jubao_text));
		share.getContentView().findViewById(R.id.rl_share_jubao).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(own.isFinishing());
		waitFor(() -> ask("dynamic/detailForIOS.htm?dynamicId=" + mine) == null);
	}

	@Test
	public void everyoneWhoLikedItAndFollowThem() throws Exception {
		int me = login("看赞的人");
		int dyn = server.addDynamic(server.addAccount(newPhone(), "123456", "人气王", "0"), "很多赞", 1);
		for (int i = 0; i < 12; i++) {
			int a = server.addAccount(newPhone(), "123456", "点赞" + i, "0");
			// Each of the twelve accounts sends a type 1 reply with its own token, which adds it
			// to the dynamic's likers.
			ask("dynamic/replyVF.htm?type=1&dynamicId=" + dyn + "&token=" + server.token(a));
		}
		DynamicDetails d = open(dyn);
		// more than six: the "more" link opens the whole list
		click(d, R.id.details_more);
		PraiseList praise = next(d, PraiseList.class);
		CustomListView list = (CustomListView) praise.findViewById(R.id.praise_list);
		// The likers list loads ten at a time, so ten rows show before the end scroll.
		waitFor(() -> wrapped(list).getCount() == 10);
		// ten a page: the end of the list loads the last two
		FeedTest.toEnd(list);
		waitFor(() -> wrapped(list).getCount() == 12);
		// The newest likers come first, so row 0 belongs to the last account added, index 11.
		String liker = ((Map<?, ?>) wrapped(list).getItem(0)).get("id").toString();
		assertEquals("点赞11", text(row(list, 0), R.id.praise_adapter_name));

		// The first click follows that liker. The second click asks to unfollow behind a confirm
		// dialog, and the server's friend list is checked after each click.
		row(list, 0).findViewById(R.id.praise_adapter_guanzhu).performClick();
		waitFor(() -> friends(me).contains("," + liker + ","));
		row(list, 0).findViewById(R.id.praise_adapter_guanzhu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !friends(me).contains("," + liker + ","));
	}

	@Test
	public void theDynamicAboveTheCommentsIsNoComment() throws Exception {
		login("只看不评");
		int dyn = server.addDynamic(server.addAccount(newPhone(), "123456", "楼主", "0"), "没人评论", 1);
		DynamicDetails d = open(dyn);
		CustomListView list = (CustomListView) d.findViewById(R.id.dynamic_details_list);
		// row 1 is the dynamic itself (row 0 the list's refresh header): a long press or a tap there does nothing
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
		// A tap on the same row leaves the comment box hidden.
		list.performItemClick(null, 1, 0);
		assertEquals(View.GONE, d.findViewById(R.id.dynamic_comment_rl).getVisibility());
	}

	@Test
	public void mentionSomeoneInAComment() throws Exception {
		int me = login("提及者");
		int friend = server.addAccount(newPhone(), "123456", "艾特好友", "0");
		server.addAccount(newPhone(), "123456", "艾特路人", "0");
		ask("account/update/accountFriend.htm?friendId=" + friend + "&token=" + server.token(me));
		int dyn = server.addDynamic(friend, "来艾特", 0);
		// The controller is kept so the page can be paused and resumed after the mention list
		// closes.
		ActivityController<DynamicDetails> c = controller(dyn);
		DynamicDetails d = c.get();
		click(d, R.id.dynamic_comment_bottom);
		// typing @ opens the list of whom I follow; the @ itself is not kept
		type(d, R.id.dynamic_comment_et, "@");
		assertEquals("", text(d, R.id.dynamic_comment_et));
		InviteOthersList invite = next(d, InviteOthersList.class);
		CustomListView list = (CustomListView) invite.findViewById(R.id.invite_others_list);
		waitFor(() -> wrapped(list).getCount() == 1);
		assertEquals("艾特好友", text(row(list, 0), R.id.praise_adapter_name));

		// or search everyone, and pick one
		type(invite, R.id.et_search, "艾特");
		invite.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> wrapped(list).getCount() == 2);
		// The two search results may come back in either order, so the index of the not-followed
		// account is worked out before clicking it.
		int i = "艾特路人".equals(((Map<?, ?>) wrapped(list).getItem(0)).get("nickname")) ? 0 : 1;
		list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, i);
		assertTrue(invite.isFinishing());

		// Pausing and resuming lets the page write the picked name into the box, with a space on
		// each side of the mention.
		c.pause().resume();
		assertEquals(" @艾特路人 ", text(d, R.id.dynamic_comment_et));
		click(d, R.id.dynamic_send_tv);
		waitFor(() -> comments(dyn).size() == 1);
		// The stored comment's joinsM field must carry the mentioned name.
		assertTrue(((Map<?, ?>) comments(dyn).get(0)).get("joinsM").toString().contains("艾特路人"));
	}

	// ---------------------------------------------------------------- helpers

	/** The detail page of a dynamic, as the feeds open it (its id in ActArea), once its three answers are in. */
	static ActivityController<DynamicDetails> controller(int dynamic) throws Exception {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// The id is stored as text under the key the page reads when it is created, so it must be
		// set before setup.
		ActArea.addVal("DynamicDetailsDynamicID", "" + dynamic);
		ActivityController<DynamicDetails> c = Robolectric.buildActivity(DynamicDetails.class).setup();
		// The poster's name fills in once the page's requests are answered, so callers never get a
		// page that is still empty.
		waitFor(() -> !text(c.get(), R.id.details_name).isEmpty());
		return c;
	}

	static DynamicDetails open(int dynamic) throws Exception {
		return controller(dynamic).get();
	}

	static List<?> comments(int dynamic) throws Exception {
		// The server's answer holds the comments under its list key.
		return (List<?>) ((Map<?, ?>) ask("dynamic/replylistForIOS.htm?dynamicId=" + dynamic)).get("list");
	}

	static PopupWindow openShare(DynamicDetails d) {
		click(d, R.id.dynamic_tv_report);
		// Clicking the report button opens the menu as a popup, which is then taken as the newest
		// one.
		return latestPopup();
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
