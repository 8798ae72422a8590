/*
 * Binds CategoryEntity items to interest-picker cells, each with a name and a check image cached
 * in a ViewHolder kept as the cell's tag. On every bind the entity's selected flag decides three
 * things together: the check image, the name colour and the background of the whole cell. The flag
 * is read fresh each time, so flipping it in the held list and calling notifyDataSetChanged
 * redraws the cell.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.CategoryEntity;

import java.util.List;

/**
 * Cells of the interest picker shown after registering: each category name with a check mark
 * that follows the entity's selected flag.
 */
public class FavouriteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Used only to read resource colours during getView.
	 */
	private Context context;
	private List<CategoryEntity> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public FavouriteAdapter(List<CategoryEntity> list, Context context) {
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
		// The position doubles as the id, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.favourite_grid_item_adapt, null);
			viewHolder.favName = (TextView) convertView.findViewById(R.id.favourite_name);
			viewHolder.favCheck = (ImageView) convertView.findViewById(R.id.favourite_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CategoryEntity entity = mList.get(position);
		viewHolder.favName.setText(entity.getCat_name());
		// Both states are set on every bind, because a recycled cell keeps the last one.
		if (entity.isSelected()) {
			viewHolder.favCheck.setImageResource(R.drawable.checked_selected);
			viewHolder.favName.setTextColor(context.getResources().getColor(R.color.blue_c));
			// The background goes on the root cell rather than on the name, so it lies behind the
			// check image too.
			convertView.setBackgroundResource(R.drawable.cat_item_bg_checked_adapt);
		} else {
			viewHolder.favCheck.setImageResource(R.drawable.checked_normal);
			viewHolder.favName.setTextColor(context.getResources().getColor(R.color.black_53));
			convertView.setBackgroundResource(R.drawable.cat_item_bg_normal_adapt);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView favName;
		ImageView favCheck;
	}
}
