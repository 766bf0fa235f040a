/*
 * Tests my following and fans lists, reached from the two counts on my page, and the per-row
 * follow button. The logged-in account and two others are linked over HTTP first, so each count
 * starts at 1. Rows are built straight from the list adapter to tap its button. The last test
 * points both lists at an id the server refuses and checks that a pull-to-refresh still returns
 * the header to its idle text.
 */
package com.valvolor.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.valvolor.app.MainActivity;
import com.valvolor.app.Mine;
import com.valvolor.app.R;
import com.valvolor.app.RefreshLoad.CustomListView;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.feed.FeedTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My following and fans lists, from the counts on my page, with follow and unfollow. */
public class FriendsTest extends PersonalTest {

	@Test
	public void myFollowingAndFansListsFollowAndUnfollow() throws Exception {
		int me = login("有朋友");
		int idol = server.addAccount(newPhone(), "123456", "偶像", "1");
		int fan = server.addAccount(newPhone(), "123456", "小粉丝", "0");
		get("account/update/accountFriend.htm?friendId=" + idol);
		// This call passes the fan's token, so the follow is made as the fan rather than as the
		// logged-in account.
		as(server.token(fan), "account/update/accountFriend.htm?friendId=" + me);
		// The following list as the server returns it; the checks below search its JSON.
		String following = "account/findFriends.htm?page=1&pageSize=10&accountId=" + me;

		MainActivity main = openMine("有朋友");
		Mine mine = main.getMine();
		assertEquals("1", text(mine.getView(), R.id.tv_fouces_number));
		assertEquals("1", text(mine.getView(), R.id.tv_funs_number));

		// 关注列表：取消关注要确认，再点一次重新关注
		mine.getView().findViewById(R.id.tv_fouces_number).performClick();
		FoucesList fouces = open(main, FoucesList.class).get();
		ListView list = fouces.findViewById(R.id.fans_list);
		waitFor(() -> rows(list).getCount() == 1);
		// The row comes from the adapter itself, so its follow button works without the list being
		// laid out.
		View row = rows(list).getView(0, null, list);
		assertEquals("偶像", text(row, R.id.praise_adapter_name));
		// Unfollowing asks first; only the positive button sends it.
		row.findViewById(R.id.praise_adapter_guanzhu).performClick();
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> get(following).contains("\"list\":[]"));
		// The same row now acts as follow again, with no dialog, so one tap re-follows.
		row.findViewById(R.id.praise_adapter_guanzhu).performClick();
		waitFor(() -> get(following).contains("\"nickname\":\"偶像\""));

		// 粉丝列表：回关
		mine.getView().findViewById(R.id.tv_funs_number).performClick();
		FansList fans = open(main, FansList.class).get();
		ListView fansList = fans.findViewById(R.id.fans_list);
		waitFor(() -> rows(fansList).getCount() == 1);
		View fanRow = rows(fansList).getView(0, null, fansList);
		assertEquals("小粉丝", text(fanRow, R.id.praise_adapter_name));
		// Following a fan back adds that account to my following list.
		fanRow.findViewById(R.id.praise_adapter_guanzhu).performClick();
		waitFor(() -> get(following).contains("\"nickname\":\"小粉丝\""));
	}

	@Test
	public void listsOfAnAccountTheServerRefusesStopTheirSpinners() throws Exception {
		// 服务器不认的号：列表不崩，下拉后转圈停下
		ActArea.addVal("FansAccount", "987654");
		// The two lists read their account id from these keys when they start, so both are set
		// before they are built.
		ActArea.addVal("FoucesListID", "987654");
		Activity fans = Robolectric.buildActivity(FansList.class).setup().get();
		Activity fouces = Robolectric.buildActivity(FoucesList.class).setup().get();
		for (Activity a : new Activity[] { fans, fouces }) {
			CustomListView list = a.findViewById(R.id.fans_list);
			FeedTest.pull(list);
			// While the request is pending the header shows 正在刷新...; the failed answer must still
			// reset it to 下拉刷新.
			assertTrue(shown(list).contains("正在刷新..."));
			waitFor(() -> shown(list).contains("下拉刷新"));
		}
	}
}
