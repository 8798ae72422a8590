/*
 * Grid adapter over a caller-owned list of join-order members. getView inflates a cell only when
 * none is recycled, keeps its views in a ViewHolder tag, and binds each member's head picture
 * through InitVolly with a default image and the nick beneath it.
 */
package com.lanrezo.iwantphoto.module.joinorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.joinorder.bean.JoinOrderMemberBean;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

/**
 * Cells of the join order's member grid: each member's head picture and nick.
 */
public class MembersAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Kept for the InitVolly image loading done on every bind.
	 */
	private Context context;
	private List<JoinOrderMemberBean> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public MembersAdapter(List<JoinOrderMemberBean> list, Context context) {
		inflater = LayoutInflater.from(context);
		mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.join_member_grid_item_adapt, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.member_head);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.member_nick);
			// The holder is stored on the view so recycled cells skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JoinOrderMemberBean member = mList.get(position);
		// Runs on every bind, recycled cells included, so the image view is pointed at this
		// member's picture each time.
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.head, member.getHead(), Constants.image_default_head);
		viewHolder.nick.setText(member.getNick());
		return convertView;
	}

	private class ViewHolder {
		ImageView head;
		TextView nick;
	}
}
