/*
 * Binds AreaEntity items to list rows. getCount and getItem read the held list by position.
 * getView inflates a row only when there is none to recycle, caches its TextView in a ViewHolder
 * stored as the row's tag, and writes the district name on every bind.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.AreaEntity;

import java.util.List;

/**
 * Rows of the area filter popup, one district name per row.
 */
public class AreaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held, not copied; a null list makes getCount throw a NullPointerException the first time the
	 * list view lays out.
	 */
	private List<AreaEntity> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public AreaAdapter(List<AreaEntity> mList, Context context) {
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
		// The position serves as the id, so an item's id changes when the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Later binds reuse the row and the TextView cached in its tag, so findViewById runs once
		// per row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.area_list_item_adapt, null);
			viewHolder.areaName = (TextView) convertView.findViewById(R.id.area_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.areaName.setText(mList.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView areaName;
	}
}
