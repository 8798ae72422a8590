/*
 * Binds each AddressBean of the caller's list to one row of address_list_item_adapt. getView
 * inflates a row only when the list view has none to recycle, and it keeps the three TextViews in
 * a ViewHolder tag so recycled rows skip findViewById.
 */
package com.lanrezo.iwantphoto.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.module.personal.bean.AddressBean;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Rows of the address list: consignee, phone and the whole address.
 */
public class AddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<AddressBean> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public AddressAdapter(List<AddressBean> list, Context context) {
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
		// The row position doubles as the id, so ids follow list order, not the addresses
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the root's layout attributes from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.address_list_item_adapt, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.address_item_name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.address_item_phone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address_item_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressBean bean = mList.get(position);
		// The consignee label string is put before the name.
		viewHolder.name.setText(context.getString(R.string.consignee) + bean.name);
		viewHolder.phone.setText(bean.phone);
		// Shown the way the confirm-order page shows a chosen address: province, city and street
		// run together, HTML-unescaped.
		viewHolder.address.setText(StringEscapeUtils.unescapeHtml(bean.province + bean.city + bean.local));
		return convertView;
	}

	/**
	 * Held in each row's tag from its first inflation on.
	 */
	private class ViewHolder {
		TextView name, phone, address;
	}
}
