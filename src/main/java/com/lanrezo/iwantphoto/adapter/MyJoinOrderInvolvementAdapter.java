/*
 * Lists group orders the user has joined. Each row shows the poster's avatar and name, the
 * creation date, title, date range, address, HTML-unescaped description, price and join count. The
 * join button always reads "我已拼单" and has no listener here. Tapping the comment count opens
 * DiscussActivity for that order. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MyJoinOrderInvolvementAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<JoinOrderEntity> mList = null;
	
	public MyJoinOrderInvolvementAdapter(List<JoinOrderEntity> list, Context context){
		inflater = LayoutInflater.from(context);
		mList = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null){
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.join_order_item, null);
			viewHolder.iconImage = (ImageView) view.findViewById(R.id.user_icon);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.date = (TextView) view.findViewById(R.id.dateTime);
			viewHolder.photoContent = (TextView) view.findViewById(R.id.photo_content);
			viewHolder.photoTime = (TextView) view.findViewById(R.id.photo_time);
			viewHolder.photoAddress = (TextView) view.findViewById(R.id.photo_address);
			viewHolder.photoIntroduce = (TextView) view.findViewById(R.id.photo_introduce);
			viewHolder.price = (TextView) view.findViewById(R.id.price);
			viewHolder.howMany = (TextView) view.findViewById(R.id.how_many);
			viewHolder.commentNum = (TextView) view.findViewById(R.id.comment_num);
			viewHolder.joinBtn = (Button)view.findViewById(R.id.join_order_btn);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		final JoinOrderEntity joinOrderEntity = mList.get(position);
		
		// The avatar loads through InitVolly, with Constants.image_default_head passed as the
		// default image.
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.iconImage, joinOrderEntity.getHead(), Constants.image_default_head);
		viewHolder.name.setText(joinOrderEntity.getUsername());
		// Only the part before the first space is shown, e.g. "yyyy-MM-dd HH:mm:ss" shows its
		// "yyyy-MM-dd" part. A value with no space is shown whole, and null throws.
		String[] dates = joinOrderEntity.getCreate_time().split(" ");
		viewHolder.date.setText(dates[0]);
		viewHolder.photoContent.setText(joinOrderEntity.getTitle());
		
		// Start and end are cut the same way and joined by "至", giving "start至end" with only the
		// date part of each.
		String[] startTime = joinOrderEntity.getStart_time().split(" ");
		String[] endTime = joinOrderEntity.getEnd_time().split(" ");
		viewHolder.photoTime.setText(startTime[0] + "至" + endTime[0]);
		viewHolder.photoAddress.setText(joinOrderEntity.getAddress());
		// The description is HTML-unescaped before display, so entities such as "&amp;" show as
		// "&".
		viewHolder.photoIntroduce.setText(StringEscapeUtils.unescapeHtml(joinOrderEntity.getContent()));
		viewHolder.price.setText(joinOrderEntity.getPrice());
		// The join count is shown as given with "人已拼单" after it, e.g. "3" shows "3人已拼单".
		viewHolder.howMany.setText(joinOrderEntity.getJoin_count() + "人已拼单");
		// Set again on every bind, so a recycled row keeps the same fixed label.
		viewHolder.joinBtn.setText("我已拼单");
		//评论数
		viewHolder.commentNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The order id, title, poster avatar and join count are passed under the
				// "discuss_id", "discuss_name", "discuss_head" and "discuss_count" keys. No login
				// check is made first.
				Intent intent = new Intent(context,DiscussActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("discuss_id", joinOrderEntity.getOrder_id());
				bundle.putString("discuss_name", joinOrderEntity.getTitle());
				bundle.putString("discuss_head", joinOrderEntity.getHead());
				bundle.putString("discuss_count", joinOrderEntity.getJoin_count());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return view;
	}
	private class ViewHolder{
		private ImageView iconImage;
		private TextView name, date, photoContent, photoTime, photoAddress, photoIntroduce, price, howMany;
		private TextView commentNum;
		private Button joinBtn;
	}
}
