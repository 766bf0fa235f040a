/*
 * Exercises the tag editor UpdateSign and the interest screen MineUpdateInterest reached from the
 * 我 tab's profile page. pickAndSave is the shared way to fill and save the editor. The first test
 * opens the editor from three edit buttons, saves picks each time, then pulls the profile page
 * down and counts the rendered labels. The second test opens the editor directly and checks the
 * empty-tag toast. It then adds a tag, leaves through the negative dialog button and confirms on
 * the server that the tag was not kept.
 */
package com.valvolor.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;

import com.valvolor.app.Mine;
import com.valvolor.app.R;
import com.valvolor.app.adapter.personal.UpdateSignAdapter;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.personal.fragment.MineBasePullToRefreshScrollFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My tags, satisfied body parts and interests, edited from my profile page. */
public class TagsTest extends PersonalTest {

	/** Waits for UpdateSign's list, optionally adds a tag, picks the named entries and saves. */
	static void pickAndSave(UpdateSign edit, String add, String... picks) throws Exception {
		ListView list = edit.findViewById(R.id.update_sign_list);
		// rows unwraps the HeaderViewListAdapter, so i below is a data index without headers.
		UpdateSignAdapter adapter = (UpdateSignAdapter) rows(list);
		// Entries load asynchronously; picking before this would loop over an empty adapter and
		// save nothing.
		waitFor(() -> adapter.getCount() > 0);
		if (add != null) {
			int before = adapter.getCount();
			type(edit, R.id.update_sign_edittext, add);
			click(edit, R.id.update_sign_textview);
			// One added tag must grow the list by exactly one, for example 8 entries to 9.
			waitFor(() -> adapter.getCount() == before + 1);
		}
		for (String des : picks) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Rows are matched by their "des" value, and every row with that value is clicked,
				// so a duplicate des would be clicked twice.
				if (des.equals(adapter.mList.get(i).get("des"))) {
					// The list position passed is i + 2, which assumes two header rows before the
					// data; the id argument is the data index i.
					list.performItemClick(adapter.getView(i, null, list), i + 2, i);
				}
			}
		}
		// text_right saves, and the editor finishing itself is the sign that the save went
		// through.
		click(edit, R.id.text_right);
		waitFor(() -> edit.isFinishing());
	}

	@Test
	public void editMyTagsSatisfiedPartsAndInterests() throws Exception {
		login("爱好者");
		Mine mine = openMine("爱好者").getMine();
		MineBasePullToRefreshScrollFragment home = homePage(mine.getView(), mine.getChildFragmentManager(),
				MineBasePullToRefreshScrollFragment.class);
		View info = home.getView();
		// A fresh account starts with the empty-tags prompt, which is the baseline the edits
		// change.
		waitFor(() -> text(info, R.id.no_base_info_sign).equals("您还没有完善标签，完善后才可以看到哦~"));

		info.findViewById(R.id.base_info_sign_update).performClick();
		// The first edit adds the custom tag 爱撸铁 and also picks 健身狂.
		pickAndSave(open(home.getActivity(), UpdateSign.class).get(), "爱撸铁", "健身狂");
		info.findViewById(R.id.base_info_satisfactory_sign_update).performClick();
		pickAndSave(open(home.getActivity(), UpdateSign.class).get(), null, "腹肌");
		info.findViewById(R.id.base_info_interest_sign_update).performClick();
		// Interests go through MineUpdateInterest, whose sport row starts UpdateSign in turn.
		ActivityController<MineUpdateInterest> c = open(home.getActivity(), MineUpdateInterest.class);
		click(c.get(), R.id.rl_input_sport);
		pickAndSave(open(c.get(), UpdateSign.class).get(), null, "跑步", "游泳");
		// After the editor closes, pause/resume lets the interest screen show the pick: the count
		// in brackets, then the first sport.
		c.pause().resume();
		assertEquals("(2) 跑步", text(c.get().findViewById(android.R.id.content), R.id.et_input_sport_body));

		// 下拉刷新资料页：标签、满意部位和兴趣都在
		home.onPullDownToRefresh(null);
		// Two tag labels, matching the two tags of the first edit.
		waitFor(() -> ((ViewGroup) info.findViewById(R.id.base_info_sign_lbl)).getChildCount() == 2);
		assertEquals(1, ((ViewGroup) info.findViewById(R.id.base_info_satisfactory_lbl)).getChildCount());
		assertEquals(2, ((ViewGroup) info.findViewById(R.id.base_info_sport_image_lbl)).getChildCount());
		assertEquals(View.VISIBLE, info.findViewById(R.id.base_info_interest_group).getVisibility());
	}

	@Test
	public void anEmptyTagIsRefusedAndAnAddedTagIsDroppedWhenLeavingWithoutSaving() throws Exception {
		// login returns the account id, which is needed for the home page query at the end.
		int me = login("不保存");
		// The editor reads its kind from ActArea when created, so this must precede buildActivity;
		// kind "0" matches type=0 queried below.
		ActArea.addVal("UpdateSignType", "0");
		UpdateSign edit = Robolectric.buildActivity(UpdateSign.class).setup().get();
		UpdateSignAdapter adapter = (UpdateSignAdapter) rows((ListView) edit.findViewById(R.id.update_sign_list));
		waitFor(() -> adapter.getCount() > 0);
		int before = adapter.getCount();
		// Tapping add with empty text only toasts; no row is added.
		click(edit, R.id.update_sign_textview);
		assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.update_sign_edittext, "临时标签");
		click(edit, R.id.update_sign_textview);
		waitFor(() -> adapter.getCount() == before + 1);
		// Leaving through the title bar asks for confirmation; the negative button leaves without
		// saving.
		click(edit, R.id.linear_title);
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(edit.isFinishing());
		// Polled until the type-0 list on the server no longer holds the temporary tag.
		waitFor(() -> !get("account/getInterstsByType.htm?type=0").contains("临时标签"));
		assertTrue(!get("account/accountHomePage.htm?accountId=" + me).contains("临时标签"));
	}
}
