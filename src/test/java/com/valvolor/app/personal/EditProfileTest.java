/*
 * Exercises UpdateMineInfo and its sub-editors for a logged-in account, opened from the avatar on
 * my page or built directly. Each editor is opened with a click, driven through its dialog, picker
 * or child activity, and then confirmed. The test checks the label on the form, the saved fields
 * in the server's home-page JSON after 完成, and finally my page after a pull-to-refresh. Child
 * activities such as UpdateNickAndSign and UpdateGoal write back to the form only when it resumes,
 * so the tests pause and resume its controller before reading it.
 */
package com.valvolor.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.valvolor.app.MainActivity;
import com.valvolor.app.Mine;
import com.valvolor.app.R;
import com.valvolor.app.function.WheelView;
import com.valvolor.app.personal.fragment.MineBasePullToRefreshScrollFragment;
import com.valvolor.app.personal.fragment.MineDynamicPullToRefreshListFragment;
import com.valvolor.app.tools.HPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/** Editing my profile (UpdateMineInfo and its editors) from the avatar on my page. */
public class EditProfileTest extends PersonalTest {

	/** UpdateMineInfo as my page's avatar opens it. */
	static ActivityController<UpdateMineInfo> editor(MainActivity main) {
		// The avatar on my page starts UpdateMineInfo; open then builds the activity from that
		// started intent.
		main.getMine().getView().findViewById(R.id.image_mine_head).performClick();
		return open(main, UpdateMineInfo.class);
	}

	@Test
	public void editMyProfileWithPickersAvatarAndPrivacyShowsOnTheProfile() throws Exception {
		int me = login("改资料");
		MainActivity main = openMine("改资料");
		Mine mine = main.getMine();
		UpdateMineInfo edit = editor(main).get();
		View form = edit.findViewById(android.R.id.content);
		// 没填生日：默认 1990-1-1，星座由服务器算
		waitFor(() -> text(form, R.id.et_input_constellation_body).equals("摩羯座"));

		// 生日 1995-8-1
		click(edit, R.id.rl_input_age);
		// The date dialog holds three wheels in year, month and day order.
		List<WheelView> wheels = all(dialog().getWindow().getDecorView(), WheelView.class);
		// Wheel positions are indexes: 1995 - 1940 = 55 on the year wheel, 7 on the month wheel
		// gives month 8 and 0 on the day wheel gives day 1, producing the 1995-8-1 checked below.
		wheels.get(0).setDefault(1995 - 1940);
		wheels.get(1).setDefault(7);
		wheels.get(2).setDefault(0);
		// The first button in the dialog confirms the date.
		all(dialog().getWindow().getDecorView(), Button.class).get(0).performClick();
		assertEquals("1995-8-1", text(form, R.id.et_input_age_body));
		// Changing the birthday asks the server for the sign again, so the new one appears
		// asynchronously.
		waitFor(() -> text(form, R.id.et_input_constellation_body).equals("狮子座"));

		// 身高 180；资料不公开
		click(edit, R.id.rl_input_high);
		((HPicker) dialog().findViewById(R.id.hpicker)).setDefaultLocation("180");
		dialog().findViewById(R.id.btn_choose).performClick();
		// The picker value is shown with a cm suffix on the form.
		assertEquals("180cm", text(form, R.id.et_input_high_body));
		click(edit, R.id.push_secret_toggle);
		assertEquals("不公开", text(form, R.id.et_input_secret_body));

		// 头像：相册选图 -> 裁剪 -> 上传
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The crop output is read from this fixed file, so it is written beforehand with a few
		// bytes for the upload to send.
		File out = new File(Environment.getExternalStorageDirectory() + "/ValvoLorHead/", "valvolor_crop_photo_head.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		Uri picked = Uri.parse("content://com.example.gallery/images/7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { out.getPath() } });
		// The resolver answers a query on the picked gallery Uri with one row whose DATA column
		// points at the file above.
		shadowOf(edit.getContentResolver()).setCursor(picked, row);
		click(edit, R.id.image_touxiang);
		// Choosing 相册 in the avatar popup starts the gallery pick, which is answered on the next
		// line with the picked Uri.
		popup(R.id.item_popupwindows_Photo).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		// Handling the picked image starts the system crop action before any upload.
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
		// The upload has landed once the account's avatar path holds the upload/head folder and
		// this account's id.
		waitFor(() -> get("account/accountHomePage.htm?accountId=" + me).contains("/upload/head/" + me + "_"));

		click(edit, R.id.text_right);
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		String saved = get("account/accountHomePage.htm?accountId=" + me);
		// Turning privacy off is stored as isopenInfor "0"; birthday and height are saved as the
		// form showed them.
		assertTrue(saved, saved.contains("\"stature\":\"180\"") && saved.contains("\"birthdayStr\":\"1995-8-1\"")
				&& saved.contains("\"isopenInfor\":\"0\""));

		// 回到我的主页，下拉刷新资料页
		MineBasePullToRefreshScrollFragment home = homePage(mine.getView(), mine.getChildFragmentManager(),
				MineBasePullToRefreshScrollFragment.class);
		// A null argument is enough here; the refresh reloads the profile page from the server.
		home.onPullDownToRefresh(null);
		waitFor(() -> text(home.getView(), R.id.info_text_constellation).equals("狮子座"));
		// With the profile not public, the height shows 保密 instead of 180.
		assertEquals("保密", text(home.getView(), R.id.info_text_height));
	}

	@Test
	public void nicknameSignatureAndGoalsAreSavedAndShown() throws Exception {
		int me = login("旧昵称");
		MainActivity main = openMine("旧昵称");
		Mine mine = main.getMine();
		ActivityController<UpdateMineInfo> c = editor(main);
		UpdateMineInfo edit = c.get();
		View form = edit.findViewById(android.R.id.content);

		click(edit, R.id.rl_input_nickname);
		UpdateNickAndSign nick = open(edit, UpdateNickAndSign.class).get();
		type(nick, R.id.update_nick, "新昵称");
		// Tapping the title bar saves the text and closes the editor, as the check below confirms.
		click(nick, R.id.linear_title);
		assertTrue(nick.isFinishing());
		// The form reads back the edited nickname on resume, so the controller is cycled before
		// the label is checked.
		c.pause().resume();
		assertEquals("新昵称", text(form, R.id.tv_input_nickname_body));

		click(edit, R.id.rl_input_sign);
		UpdateNickAndSign sign = open(edit, UpdateNickAndSign.class).get();
		assertEquals("个性签名", text(sign.findViewById(android.R.id.content), R.id.titleTv));
		type(sign, R.id.update_nick, "每天练一练");
		click(sign, R.id.linear_title);
		c.pause().resume();

		// 目标：最多三个，第四个勾不上
		click(edit, R.id.rl_input_goal);
		UpdateGoal goal = open(edit, UpdateGoal.class).get();
		// Four goals are tapped in order; the limit is three, so the last tap leaves 体能 unchecked.
		for (int id : new int[] { R.id.zengji, R.id.suxing, R.id.kangfu, R.id.tineng }) {
			goal.findViewById(id).performClick();
		}
		assertTrue(!((CheckBox) goal.findViewById(R.id.tineng)).isChecked());
		click(goal, R.id.backBtn);
		c.pause().resume();
		// Chosen goals are joined with spaces in the order they were checked.
		assertEquals("增肌 塑形 康复", text(form, R.id.et_input_goal_body));

		click(edit, R.id.text_right);
		waitFor(() -> edit.isFinishing());
		String saved = get("account/accountHomePage.htm?accountId=" + me);
		assertTrue(saved, saved.contains("\"nickname\":\"新昵称\"") && saved.contains("\"cause\":\"增肌 塑形 康复\""));

		// 我的主页下拉刷新后头部是新的昵称和签名
		page(mine, MineDynamicPullToRefreshListFragment.class).onPullDownToRefresh(null);
		waitFor(() -> text(mine.getView(), R.id.mine_name).equals("新昵称"));
		assertEquals("每天练一练", text(mine.getView(), R.id.tv_mine_sign));
	}

	@Test
	public void theCityPickerConfirmedUntouchedGivesTheFirstProvinceAndCity() throws Exception {
		// 注册时定位来的地址（不是“省，市”）：选择器停在第一个省
		String phone = newPhone();
		int me = server.addAccount(phone, "123456", "选城市", "0");
		// The address is set straight on the server in a form that is not 省，市, so the picker
		// cannot position itself on it.
		ask("account/updateAccounts.htm?accountId=" + me + "&addr=" + URLEncoder.encode("北京市海淀区中关村大街27号", "UTF-8"));
		loginAs(phone);
		UpdateMineInfo edit = Robolectric.buildActivity(UpdateMineInfo.class).setup().get();
		click(edit, R.id.rl_input_location);
		// Confirming without moving the wheels takes the first province and its first city.
		dialog().findViewById(R.id.btn_choose).performClick();
		assertEquals("北京市，东城区", text(edit, R.id.et_input_location_body));
		click(edit, R.id.text_right);
		waitFor(() -> edit.isFinishing());
		// Saving sends that default, so the server's address is replaced by it.
		assertEquals("北京市，东城区", server.account(me).get("addr"));
	}
}
