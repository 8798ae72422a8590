/*
 * Binds MyPointsBean records to rows of three texts whose TextViews are cached in a ViewHolder
 * tag. Memo and time are shown as given. The integral string is formatted by its sign: empty stays
 * blank, a leading minus is shown as is in gray, and anything else is shown in blue with a plus
 * added unless one is already there.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MyPointsBean;

import java.util.List;

/**
 * Rows of the points record: what the points were for, when, and how many were gained or spent.
 */
public class MyPointsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Used for the gray and blue colours of the integral.
	 */
	private Context context;
	private List<MyPointsBean> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public MyPointsAdapter(List<MyPointsBean> list, Context context) {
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
		// The id is the position, so it is not stable once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_points_item_adapt, null);
			viewHolder.memo = (TextView) convertView.findViewById(R.id.points_memo);
			viewHolder.time = (TextView) convertView.findViewById(R.id.points_time);
			viewHolder.integral = (TextView) convertView.findViewById(R.id.points_integral);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyPointsBean bean = mList.get(position);
		viewHolder.memo.setText(bean.getMemo());
		viewHolder.time.setText(bean.getCreate_time());
		String integral = bean.getIntegral();
		// Points spent come with their minus sign and show gray; points gained get a plus and show
		// blue, so "5" shows "+5" and "-20" shows "-20".
		if (TextUtils.isEmpty(integral)) {
			// Only the text is cleared; a colour left over from this row's last bind stays but has
			// nothing to show.
			viewHolder.integral.setText("");
		} else if (integral.startsWith("-")) {
			viewHolder.integral.setText(integral);
			viewHolder.integral.setTextColor(context.getResources().getColor(R.color.gray_9));
		} else {
			// A value already starting with "+" is kept, so "+5" does not become "++5". The text
			// is not checked to be a number, so "abc" would show "+abc".
			viewHolder.integral.setText(integral.startsWith("+") ? integral : "+" + integral);
			viewHolder.integral.setTextColor(context.getResources().getColor(R.color.blue_c));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView memo, time, integral;
	}
}
