/*
 * Shows a fixed five-row list of notice categories. Each row is a HashMap holding an icon URI, a
 * title from names and a createTime text. updateCount fills that text from pairs of latest and
 * remembered counts in ConnData whenever the page resumes or is shown again. A tap while logged
 * out goes to Login. Otherwise the row's remembered count is set to the latest and saved through
 * NoticeRememberCtrl, and then the class at the same index in lists is launched, so the next
 * update shows no unread count for that row.
 */
package com.valvolor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvolor.app.adapter.xiaoxi.XiaoXiAdapter;
import com.valvolor.app.login.Login;
import com.valvolor.app.notice.NoticeCommentList;
import com.valvolor.app.notice.NoticeEncourageList;
import com.valvolor.app.notice.NoticeFansList;
import com.valvolor.app.notice.NoticeJoinsList;
import com.valvolor.app.notice.NoticeRecommandList;
import com.valvolor.app.utils.NoticeRememberCtrl;
import com.valvolor.mytools.Act;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息页：五类通知，显示 MainActivity 取到的未读数，点击进入对应列表
 */
public class Xiaoxi extends Fragment {

	private View view;
	private ListView xiaoxi_list;
	private XiaoXiAdapter xiaoXiAdapter;
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * names, lists, the unread array in updateCount and the cases in setRead all use the same
	 * positions, so they must keep five entries in one order.
	 */
	private String[] names = { "推荐", "粉丝", "鼓励", "评论/@", "访客" };
	private Class<?>[] lists = { NoticeRecommandList.class, NoticeFansList.class,
			NoticeEncourageList.class, NoticeJoinsList.class, NoticeCommentList.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.xiaoxi, container, false);
		view.findViewById(R.id.xiaoxi_title).setBackgroundColor(getResources().getColor(
				ConnData.userSex ? R.color.appmain : R.color.appNmain));
		xiaoxi_list = (ListView) view.findViewById(R.id.xiaoxi_list);
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageUrl", "android.resource://" + getActivity().getPackageName() + "/"
					+ R.drawable.tab_btn_xiaoxi);
			map.put("text", names[i]);
			// Starts empty; updateCount writes the unread text into this key.
			map.put("createTime", "");
			dataList.add(map);
		}
		xiaoXiAdapter = new XiaoXiAdapter(getActivity(), dataList);
		xiaoxi_list.setAdapter(xiaoXiAdapter);
		xiaoxi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (!ConnData.loginState) {
					Act.lauchIntent(getActivity(), Login.class);
					return;
				}
				setRead(position);
				Act.lauchIntent(getActivity(), lists[position]);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateCount();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateCount();
		}
	}

	// 未读数 = 服务器数 - 已读记录
	private void updateCount() {
		// Each entry is the latest count minus the remembered one. For example, 7 from the server
		// with 4 remembered gives 3, shown as "3条新消息".
		int[] unread = { ConnData.NewNoticeRecommand - ConnData.NoticeRecommand,
				ConnData.NewNoticeFans - ConnData.NoticeFans,
				ConnData.NewNoticeEncourage - ConnData.NoticeEncourage,
				ConnData.NewNoticeCommentAt - ConnData.NoticeCommentAt,
				ConnData.NewNoticeVisitor - ConnData.NoticeVisitor };
		for (int i = 0; i < unread.length; i++) {
			// A zero or negative difference, or any count while logged out, is shown as an empty
			// string.
			dataList.get(i).put("createTime",
					ConnData.loginState && unread[i] > 0 ? unread[i] + "条新消息" : "");
		}
		xiaoXiAdapter.notifyDataSetChanged();
	}

	// 进入列表时记为已读，红点随之消失
	private void setRead(int position) {
		// Copies the latest count over the remembered one in memory and persists it, which makes
		// the matching difference in updateCount zero.
		switch (position) {
		case 0:
			ConnData.NoticeRecommand = ConnData.NewNoticeRecommand;
			NoticeRememberCtrl.saveNoticeRecommand(getActivity(), ConnData.NoticeRecommand);
			break;
		case 1:
			ConnData.NoticeFans = ConnData.NewNoticeFans;
			NoticeRememberCtrl.saveNoticeFans(getActivity(), ConnData.NoticeFans);
			break;
		case 2:
			ConnData.NoticeEncourage = ConnData.NewNoticeEncourage;
			NoticeRememberCtrl.saveNoticeEncourage(getActivity(), ConnData.NoticeEncourage);
			break;
		case 3:
			// 评论/@ 列表含 @、评论两类
			ConnData.NoticeJoins = ConnData.NewNoticeJoins;
			ConnData.NoticeComment = ConnData.NewNoticeComment;
			ConnData.NoticeCommentAt = ConnData.NewNoticeCommentAt;
			NoticeRememberCtrl.saveNoticeJoins(getActivity(), ConnData.NoticeJoins);
			NoticeRememberCtrl.saveNoticeComment(getActivity(), ConnData.NoticeComment);
			NoticeRememberCtrl.saveNoticeCommentAt(getActivity(), ConnData.NoticeCommentAt);
			break;
		default:
			// Position 4 and any other index end up here.
			ConnData.NoticeVisitor = ConnData.NewNoticeVisitor;
			NoticeRememberCtrl.saveNoticeVisitor(getActivity(), ConnData.NoticeVisitor);
			break;
		}
	}
}
