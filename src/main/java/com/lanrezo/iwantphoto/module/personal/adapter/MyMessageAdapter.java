/*
 * Binds each GetMearchantMessageEntity of the caller's list to one row of my_message_item_adapt,
 * one merchant per row. getView inflates only when no row is given to recycle, and it caches the
 * five views in a ViewHolder tag. Every bind sets each text and the unread dot's visibility again,
 * so a recycled row keeps none of these from its earlier merchant.
 */
package com.lanrezo.iwantphoto.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Rows of the merchant chats: one row per merchant with its logo, name, a message of the chat and
 * its day, and a dot when that message is unread.
 */
public class MyMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<GetMearchantMessageEntity> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public MyMessageAdapter(Context context, List<GetMearchantMessageEntity> list) {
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_message_item_adapt, null);
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.mess_merchant_logo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.mess_merchant_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.mess_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.mess_time);
			viewHolder.unread = convertView.findViewById(R.id.mess_unread);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetMearchantMessageEntity mess = mList.get(position);
		// The logo goes through InitVolly on every bind, with the row's logo address and
		// Constants.image_default_logo.
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.logo, mess.getMerchant_logo(), Constants.image_default_logo);
		viewHolder.name.setText(mess.getMerchant_name());
		// HTML entities in the text are unescaped, so "&amp;" shows as "&".
		viewHolder.content.setText(StringEscapeUtils.unescapeHtml(mess.getContent()));
		// Only the day of "DATE TIME" is shown.
		String time = mess.getCreate_time();
		// A time without a space is shown whole; null or empty shows nothing.
		viewHolder.time.setText(TextUtils.isEmpty(time) ? "" : time.split(" ")[0]);
		// read_flag "2" marks an unread message, as the message store counts them.
		viewHolder.unread.setVisibility("2".equals(mess.getRead_flag()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		ImageView logo;
		TextView name, content, time;
		View unread;
	}
}
