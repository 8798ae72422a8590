/*
 * Shows order-related message entries as my_mess_order_item rows. Each row holds the sender's head
 * image, nick and message, the date the entry was created, and the order's title, time range,
 * address, unescaped content and price. getView recycles rows through a tagged ViewHolder and
 * binds the entity at the given position each time. Each row's send button opens DiscussActivity
 * for that order, passing its id, title and head image in a Bundle.
 */
package com.lanrezo.iwantphoto.module.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.personal.bean.MyMessOrderEntity;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MyMessOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyMessOrderEntity> mList = null;
	private Context context;
	
	public MyMessOrderAdapter(List<MyMessOrderEntity> mList,Context context){
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_mess_order_item, null);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.dateTime);
			viewHolder.photoContent = (TextView) convertView.findViewById(R.id.photo_content);
			viewHolder.photoTime = (TextView) convertView.findViewById(R.id.photo_time);
			viewHolder.photoAddress = (TextView) convertView.findViewById(R.id.photo_address);
			viewHolder.photoIntroduce = (TextView) convertView.findViewById(R.id.photo_introduce);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.sendMessBtn = (Button) convertView.findViewById(R.id.send_mess_btn);
			viewHolder.msg_tv = (TextView) convertView.findViewById(R.id.msg_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyMessOrderEntity joinOrderEntity = mList.get(position);
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.iconImage,joinOrderEntity.getHead(), Constants.image_default_head);
		viewHolder.name.setText(joinOrderEntity.getNick());
		viewHolder.msg_tv.setText(joinOrderEntity.getContent());
		// split(" ") keeps only the text before the first space, so a date-and-time value shows
		// just its date, and a value with no space is shown whole. getCreate_time() must be
		// non-null.
		String[] dates = joinOrderEntity.getCreate_time().split(" ");
		viewHolder.date.setText(dates[0]);
		viewHolder.photoContent.setText(joinOrderEntity.getOrder_title());
		String[] startTime = joinOrderEntity.getOrder_start_time().split(" ");
		String[] endTime = joinOrderEntity.getOrder_end_time().split(" ");
		// The time range joins the date parts of the start and end times with 至 between them, so a
		// start of "A x" and an end of "B y" show as "A至B".
		viewHolder.photoTime.setText(startTime[0] + "至" + endTime[0]);
		viewHolder.photoAddress.setText(joinOrderEntity.getOrder_address());
		// The order content is HTML-unescaped before display, so entities such as &amp; show as
		// the plain character.
		viewHolder.photoIntroduce.setText(StringEscapeUtils.unescapeHtml(joinOrderEntity.getOrder_content()));
		viewHolder.price.setText(joinOrderEntity.getOrder_price());
		// The listener is replaced on each bind so that it captures this position's entity.
		// Otherwise a recycled button would open the discussion for the order it showed earlier.
		viewHolder.sendMessBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DiscussActivity.class);
				Bundle bundle = new Bundle();
				// The discussion is keyed by the order id, not by any message id. It takes the
				// order title as its name and the sender's head image as its head, while
				// discuss_count is sent as an empty string.
				bundle.putString("discuss_id", joinOrderEntity.getOrder_id());
				bundle.putString("discuss_name", joinOrderEntity.getOrder_title());
				bundle.putString("discuss_head", joinOrderEntity.getHead());
				bundle.putString("discuss_count", "");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		ImageView iconImage;
		TextView name,date,photoContent,photoTime,photoAddress,photoIntroduce,price,msg_tv;
		Button sendMessBtn;
	}
}
