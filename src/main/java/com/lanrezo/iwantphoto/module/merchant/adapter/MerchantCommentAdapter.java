/*
 * List adapter over a caller-owned list of comments, binding each row through a ViewHolder.
 * getView cuts the time down to its day part, turns the star text into a rating with toStar, and
 * unescapes HTML entities in the comment text before showing it.
 */
package com.lanrezo.iwantphoto.module.merchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MerchantCommentBean;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Rows of a merchant's or product's comments: the member's nick, the day, the stars and the text.
 */
public class MerchantCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MerchantCommentBean> mList = null;

	/**
	 * Reads the caller's list directly. Changes to it show after notifyDataSetChanged.
	 */
	public MerchantCommentAdapter(List<MerchantCommentBean> list, Context context) {
		inflater = LayoutInflater.from(context);
		mList = list;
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
			convertView = inflater.inflate(R.layout.merchant_comment_item_adapt, null);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.comment_nick);
			viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
			viewHolder.star = (RatingBar) convertView.findViewById(R.id.comment_star);
			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
			// The holder is stored on the view so recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MerchantCommentBean comment = mList.get(position);
		viewHolder.nick.setText(comment.getNick());
		// Only the day of "DATE TIME" is shown.
		String time = comment.getCreate_time();
		// Shows the text before the first space; a value without a space is shown whole, and an
		// empty one as "".
		viewHolder.time.setText(TextUtils.isEmpty(time) ? "" : time.split(" ")[0]);
		viewHolder.star.setRating(toStar(comment.getStar()));
		// unescapeHtml turns entities such as &amp; back into plain characters.
		viewHolder.content.setText(StringEscapeUtils.unescapeHtml(comment.getContent()));
		return convertView;
	}

	/**
	 * A missing or unreadable star counts as 0.
	 */
	private float toStar(String star) {
		if (TextUtils.isEmpty(star)) {
			return 0f;
		}
		try {
			// Example: "4.5" gives 4.5, while "abc" throws and falls back to 0.
			return Float.parseFloat(star);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	private class ViewHolder {
		TextView nick, time, content;
		RatingBar star;
	}
}
