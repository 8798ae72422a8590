/*
 * Binds CategoryEntity items to grid cells. getView inflates or recycles a cell, keeps its
 * TextView in a ViewHolder tag, sets the name, then picks background and text colour from the
 * entity's selected flag. The adapter keeps no selection of its own and reads the flag anew on
 * each bind, so setting the flag on an entity in the held list and calling notifyDataSetChanged
 * changes the cell's look.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.CategoryEntity;

import java.util.List;

/**
 * Cells of the "more categories" grid. A selected category is drawn blue with white text, an
 * unselected one white with dark text; the selected flag lives on the entity.
 */
public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Kept only to look up the two text colours on each bind.
	 */
	private Context context;
	private List<CategoryEntity> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public CategoryAdapter(List<CategoryEntity> list, Context context) {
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
		// The position is the id, so ids shift whenever the held list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A cell is inflated once. Every later bind finds its TextView through the holder tag
		// instead of searching the view tree.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category_grid_item_adapt, null);
			viewHolder.catName = (TextView) convertView.findViewById(R.id.cat_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CategoryEntity entity = mList.get(position);
		viewHolder.catName.setText(entity.getCat_name());
		// Both states are set on every bind, because a recycled cell keeps the last one.
		if (entity.isSelected()) {
			viewHolder.catName.setBackgroundResource(R.drawable.cat_item_bg_selected_adapt);
			viewHolder.catName.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			viewHolder.catName.setBackgroundResource(R.drawable.cat_item_bg_normal_adapt);
			viewHolder.catName.setTextColor(context.getResources().getColor(R.color.black_53));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView catName;
	}
}
