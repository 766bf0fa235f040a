package com.valvolor.app.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvolor.app.AppTest;
import com.valvolor.app.ConnData;
import com.valvolor.app.MainActivity;
import com.valvolor.app.Mine;
import com.valvolor.app.R;
import com.valvolor.app.core.memorry.ActArea;
import com.valvolor.app.personal.integrated.ptr.PullToRefreshInnerListView;
import com.valvolor.app.utils.LocalRememberCtrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the personal-center tests: the 我 tab, its pages, popups and a look at the server. */
public abstract class PersonalTest extends AppTest {

	/** A view of the popup window shown last. */
	static View popup(int id) {
		// Only the last popup shown is reachable; with no popup shown this throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static Dialog dialog() {
		// Null when no dialog has been shown, so the callers' casts expect one to be open.
		return ShadowDialog.getLatestDialog();
	}

	/** The views of a type under root, in layout order. */
	static <T extends View> List<T> all(View root, Class<T> type) {
		// Depth-first, with a parent before its children.
		List<T> l = new ArrayList<T>();
		if (type.isInstance(root)) l.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(all(((ViewGroup) root).getChildAt(i), type));
		}
		return l;
	}

	/** A server path read as the logged-in account (path already has a query). */
	static String get(String path) throws Exception {
		return as(ConnData.token, path);
	}

	/** A server path called with the given token, as another account's app would. */
	static String as(String token, String path) throws Exception {
		// The token is joined with "&", so the path must already carry a "?".
		try (InputStream in = new URL(ConnData.url + path + "&token=" + token).openStream()) {
			// Read as UTF-8 so that Chinese nicknames can be matched in the JSON.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The main screen on the 我 tab, once the header shows the nickname. */
	static MainActivity openMine(String nickname) throws Exception {
		// 不是第一次进广场：不出引导蒙层
		LocalRememberCtrl.saveFirstSquare(RuntimeEnvironment.getApplication(), "true");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wo_layout);
		// getMine is null until the tab is tapped, and its view until the fragment is created; the
		// nickname shows only after the profile reply.
		waitFor(() -> main.getMine() != null && main.getMine().getView() != null
				&& nickname.equals(text(main.getMine().getView(), R.id.mine_name)));
		return main;
	}

	/** PersonalCenter as the lists open it: the account and its type ("0" user, "1" coach) in ActArea. */
	static ActivityController<PersonalCenter> personalCenter(int id, String type) {
		// PersonalCenter reads these keys as it is created, so they are set before the activity is
		// built.
		ActArea.addVal("PersonalCenter", "" + id);
		ActArea.addVal("PersonalCenterType", type);
		return Robolectric.buildActivity(PersonalCenter.class).setup();
	}

	/** The header pager turned to its first page (主页); returns that page once its view is built. */
	static <T extends Fragment> T homePage(View root, FragmentManager fm, Class<T> type) throws Exception {
		((ViewPager) root.findViewById(0x00fe0001)).setCurrentItem(0);
		// Both the fragment and its view must exist before the page is returned.
		waitFor(() -> page(fm.getFragments(), type) != null && page(fm.getFragments(), type).getView() != null);
		return page(fm.getFragments(), type);
	}

	/** The list of a pull-to-refresh list page. */
	static ListView list(Fragment page) {
		return ((PullToRefreshInnerListView) page.getView().findViewById(R.id.pull_refresh_inner_listview)).getRefreshableView();
	}

	/** The adapter of a list with headers. */
	static ListAdapter rows(ListView list) {
		// The cast only holds while the list has a header or footer; a bare adapter throws
		// ClassCastException.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A page of the header pager. */
	static <T extends Fragment> T page(List<Fragment> fragments, Class<T> type) {
		for (Fragment f : fragments) {
			if (type.isInstance(f)) return type.cast(f);
		}
		// Null while no fragment of that type has been added yet.
		return null;
	}

	static <T extends Fragment> T page(Mine mine, Class<T> type) {
		return page(mine.getChildFragmentManager().getFragments(), type);
	}
}
