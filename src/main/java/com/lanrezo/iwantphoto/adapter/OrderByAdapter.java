/*
 * Binds OrderByEntity items to popup rows. getView inflates a row once, keeps its TextView in a
 * ViewHolder tag and writes the entity's order_by text on every bind. The held list is read by
 * position for count, item and view.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.OrderByEntity;

import java.util.List;

/**
 * Rows of the order-by popup, one sort order per row.
 */
public class OrderByAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Not copied; a null list makes getCount fail on the first layout pass.
	 */
	private List<OrderByEntity> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public OrderByAdapter(List<OrderByEntity> mList, Context context) {
		inflater = LayoutInflater.from(context);
		this.mList = mList;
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
		// The position is the id, and BaseAdapter's hasStableIds default of false matches that.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reached only for a fresh row; a recycled one keeps its holder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_by_list_item_adapt, null);
			viewHolder.orderByName = (TextView) convertView.findViewById(R.id.order_by_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.orderByName.setText(mList.get(position).getOrder_by());
		return convertView;
	}

	private class ViewHolder {
		TextView orderByName;
	}
}
