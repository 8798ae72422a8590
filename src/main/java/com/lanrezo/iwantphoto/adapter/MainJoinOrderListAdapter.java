/*
 * Binds a list of join-order entities to join_order_item rows, reusing recycled row views through
 * a ViewHolder kept in each view's tag. Each row shows the poster's nickname (or username), the
 * day part of its time fields, the unescaped content, the price and the join count. The join flag
 * sets the join button's label and decides what both clickable parts do. A logged-in user with an
 * unjoined order can open JoinOrderInfoActivity, and one with a joined order can open
 * DiscussActivity, while a logged-out user gets a GoLoginDialog. The list passed in is stored, not
 * copied, so later changes to it show once the adapter is notified.
 */
package com.lanrezo.iwantphoto.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderInfoActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.ImageUtils;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MainJoinOrderListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * getCount, getItem and getView all index this list directly, so it must be non-null and
	 * positions must be within its size.
	 */
	private List<JoinOrderEntity> mList = null;
	private Context context;
	private ResponseListener<GetBase> listenner;

	public MainJoinOrderListAdapter(List<JoinOrderEntity> mList,Context context,ResponseListener<GetBase> listenner) {
		inflater = LayoutInflater.from(context);	
		this.mList = mList;
		this.context = context;
		this.listenner = listenner;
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
		// The row id is just the position, so an item's id changes when earlier items are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row to reuse. In that case one is inflated
		// and its child views are cached in a new ViewHolder stored as the tag. Otherwise the
		// holder comes from the tag and the findViewById lookups are skipped.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.join_order_item,null);		
			viewHolder.iconImage = (ImageView)convertView.findViewById(R.id.user_icon);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.date = (TextView)convertView.findViewById(R.id.dateTime);
			viewHolder.photoContent = (TextView)convertView.findViewById(R.id.photo_content);
			viewHolder.photoTime = (TextView)convertView.findViewById(R.id.photo_time);
			viewHolder.photoAddress = (TextView)convertView.findViewById(R.id.photo_address);
			viewHolder.photoIntroduce = (TextView)convertView.findViewById(R.id.photo_introduce);
			viewHolder.price = (TextView)convertView.findViewById(R.id.price);
			viewHolder.howMany = (TextView)convertView.findViewById(R.id.how_many);
			viewHolder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
			viewHolder.joinBtn = (Button)convertView.findViewById(R.id.join_order_btn);
			viewHolder.editBtn = (Button)convertView.findViewById(R.id.edit_btn);
			viewHolder.delBtn = (Button)convertView.findViewById(R.id.cancel_btn);			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}	
		// Every field below is rewritten on each call, because a recycled row still shows the
		// previous item's values.
		final JoinOrderEntity joinOrderEntity = mList.get(position);		
		ImageUtils.getInstance(context).asynLoadImage(viewHolder.iconImage,joinOrderEntity.getHead(),Constants.image_default_head,109);
		// A null or empty nickname falls back to the username.
		if(!TextUtils.isEmpty(joinOrderEntity.getNickname())){
			viewHolder.name.setText(joinOrderEntity.getNickname());
		}else{
			viewHolder.name.setText(joinOrderEntity.getUsername());
		}			
		// split(" ") keeps the text before the first space, e.g. "day time" gives "day". Element 0
		// exists even for an empty string, but the value itself must be non-null. The same holds
		// for start_time and end_time.
		String[] dates = joinOrderEntity.getCreate_time().split(" ");
		viewHolder.date.setText(dates[0]);
		viewHolder.photoContent.setText(joinOrderEntity.getTitle());
		String[] startTime = joinOrderEntity.getStart_time().split(" ");
		String[] endTime = joinOrderEntity.getEnd_time().split(" ");		
		// Shows the start day and end day joined by the localized R.string.to text.
		viewHolder.photoTime.setText(startTime[0]+context.getString(R.string.to)+endTime[0]);
		viewHolder.photoAddress.setText(joinOrderEntity.getAddress());
		// The content arrives HTML-escaped, and unescapeHtml turns entities such as &amp; back
		// into plain characters.
		viewHolder.photoIntroduce.setText(StringEscapeUtils.unescapeHtml(joinOrderEntity.getContent()));
		viewHolder.price.setText(joinOrderEntity.getPrice());
		viewHolder.howMany.setText(joinOrderEntity.getJoin_count()+context.getString(R.string.person_joined));
		final String joinFlag = joinOrderEntity.getJoinflag();//0:未参加，1:参加
		// A null or empty flag is treated the same as "0".
		if(TextUtils.isEmpty(joinFlag) || joinFlag.equals("0")){
			viewHolder.joinBtn.setText(context.getString(R.string.join_want));
		}else if(joinFlag.equals("1")){
			viewHolder.joinBtn.setText(context.getString(R.string.joined));
		}				
		// Listeners are set again on every bind so that a recycled row acts on its current item.
		// position, joinFlag and joinOrderEntity are final so the anonymous classes can capture
		// them.
		viewHolder.joinBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {				
				// getLogOut returning false means logged in. Only an unjoined order then opens
				// JoinOrderInfoActivity with its position and order_id extras. A click on a joined
				// order does nothing.
				if(!PreferenceUtils.getLogOut(context)){
					if(TextUtils.isEmpty(joinFlag) || joinFlag.equals("0")){
					  Intent intent = new Intent(context,JoinOrderInfoActivity.class);
					  intent.putExtra("position", position);
					  intent.putExtra("order_id", joinOrderEntity.getOrder_id());
					  context.startActivity(intent);
					}
				}else{
					GoLoginDialog loginDialog = new GoLoginDialog(context);
					loginDialog.show();
				}
			}
		});
		viewHolder.commentNum.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {	
				// The login check comes before the flag check. A logged-in user on an unjoined
				// order sees the join_order_no_dialog notice instead of the discussion.
				if(PreferenceUtils.getLogOut(context)){
					GoLoginDialog loginDialog = new GoLoginDialog(context);
					loginDialog.show();
				}else{
					if(TextUtils.isEmpty(joinFlag) || joinFlag.equals("0")){
						ShowDialog(context);
					}else if(joinFlag.equals("1")){
						Intent intent = new Intent(context,DiscussActivity.class);
            			Bundle bundle = new Bundle();
            			bundle.putString("discuss_id", joinOrderEntity.getOrder_id());
            			bundle.putString("discuss_name", joinOrderEntity.getTitle());
            			bundle.putString("discuss_head", joinOrderEntity.getHead());
            			bundle.putString("discuss_count", joinOrderEntity.getJoin_count());						
						intent.putExtras(bundle);
						context.startActivity(intent);
					}					
				}							
			}
		});
			
		return convertView;
	}
	
	/**
	 * The NewApi lint is suppressed because the AlertDialog.Builder constructor that takes a theme
	 * needs API level 11.
	 */
	@SuppressLint("NewApi")
	public void ShowDialog(Context context) {
		View DialogView = LayoutInflater.from(context).inflate(R.layout.join_order_no_dialog, null);
		Button cancelBtn = (Button)DialogView.findViewById(R.id.cancel_btn);
		// The dialog is final so the cancel button's listener can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
		.setView(DialogView).create();
		cancelBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();												
			}
		});
		dialog.show();		
	}
		
	
	/**
	 * Caches a row's child views, so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		ImageView iconImage;
		TextView name;
		TextView date;
		TextView photoContent;
		TextView photoAddress;
		TextView photoTime;
		TextView photoIntroduce;
		TextView price;
		TextView howMany;
		TextView commentNum;
		Button joinBtn;
		Button editBtn;
		Button delBtn;		
	}
}
