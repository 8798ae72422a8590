/*
 * Shows a conversation as a list of chat rows, each drawn on the left or the right half of one
 * shared row layout. getView picks the side from the message's type, from_type and member_id
 * (compared with the logged-in user's id), then fills name, avatar, HTML-unescaped content and a
 * sending spinner. A time header appears only when the message's create_time is in showTimeList.
 * Both lists are held by reference, so the caller changes them and calls notifyDataSetChanged to
 * refresh.
 */
package com.lanrezo.iwantphoto.module.joinorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class DiscussAdapter extends BaseAdapter implements ResponseListener<GetBase>{
	private LayoutInflater inflater;
	private List<GetMearchantMessageEntity> mList=null;
	private Context context;
	/**
	 * Create times that should get a visible header; each is matched against a message's
	 * create_time by exact string equality.
	 */
	private List<String> showTimeList;
	/**
	 * Caches both the left and right halves of a row, so a recycled view can switch sides without
	 * new lookups.
	 */
	private class ViewHolder {
		TextView timeTv;

		LinearLayout leftLlt,rightLlt;
		ImageView leftIv,rightIv;
		TextView leftnameTv,rightnameTv;
		TextView leftmessTv,rightmessTv;
		ProgressBar leftPb,rightPb;
	}
	public DiscussAdapter(List<GetMearchantMessageEntity> list, Context context,List<String> showTimeList) {
		inflater=LayoutInflater.from(context);
		this.mList=list;
		this.context=context;
		this.showTimeList=showTimeList;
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

	/**
	 * The login info in IWantPhotoApp must be set before rows are bound, since both the type "2"
	 * check and the right-hand side read it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// stored as the tag; otherwise the tag from an earlier call is reused.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.join_order_discuss_item, null);
			viewHolder.timeTv=(TextView) convertView.findViewById(R.id.join_discuss_time_tv);
			viewHolder.leftLlt=(LinearLayout) convertView.findViewById(R.id.join_dis_left_llt);
			viewHolder.leftIv=(ImageView) convertView.findViewById(R.id.join_dis_left_iv);
			viewHolder.leftnameTv=(TextView) convertView.findViewById(R.id.join_dis_left_name);
			viewHolder.leftmessTv=(TextView) convertView.findViewById(R.id.join_dis_left_mess);
			viewHolder.leftPb=(ProgressBar) convertView.findViewById(R.id.sending_left_pb);
			
			viewHolder.rightLlt=(LinearLayout) convertView.findViewById(R.id.join_dis_right_llt);
			viewHolder.rightIv=(ImageView) convertView.findViewById(R.id.join_dis_right_iv);
			viewHolder.rightnameTv=(TextView) convertView.findViewById(R.id.join_dis_right_name);
			viewHolder.rightmessTv=(TextView) convertView.findViewById(R.id.join_dis_right_mess);
			viewHolder.rightPb=(ProgressBar) convertView.findViewById(R.id.sending_right_pb);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		GetMearchantMessageEntity mess=mList.get(position);
		
		// Hidden first because a recycled row may still show the header of the message it held
		// before.
		viewHolder.timeTv.setVisibility(View.GONE);

			// Duplicate times just set the same text again, and an empty list leaves the header
			// hidden.
			for(int i=0;i<showTimeList.size();i++){
				if(showTimeList.get(i).equals(mess.getCreate_time())){
					viewHolder.timeTv.setText(mess.getCreate_time());
					viewHolder.timeTv.setVisibility(View.VISIBLE);
				}
			}
			
		System.out.println("id=== "+mess.getMember_id());
		// true when the message was sent by the logged-in side and goes on the right
		boolean fromType = false;
		// Any type other than "1" or "2" keeps fromType false and draws the row on the left;
		// getType must not return null, or equals throws.
		if(mess.getType().equals("1")){
			if(mess.getFrom_type().equals("0")){
				fromType=true;
			}else {
				fromType=false;
			}
		}else if(mess.getType().equals("2")){
			// Example: member_id "12" with a logged-in id of "12" puts the row on the right, while
			// "15" puts it on the left.
			if(mess.getMember_id().equals(IWantPhotoApp.getmLoginInfoEntity().getId())){
				fromType=true;
			}else {
				fromType=false;
			}
		}
		if(!fromType){
			viewHolder.leftLlt.setVisibility(View.VISIBLE);
			viewHolder.rightLlt.setVisibility(View.GONE);
			// Falls back to username when nick is null or empty.
			if(!TextUtils.isEmpty(mList.get(position).getNick())){
				viewHolder.leftnameTv.setText(mList.get(position).getNick());
			}else {
				viewHolder.leftnameTv.setText(mList.get(position).getUsername());
			}
			// Content is HTML-unescaped before display, so "&lt;b&gt;" shows as "<b>".
			viewHolder.leftmessTv.setText(StringEscapeUtils.unescapeHtml(mList.get(position).getContent()));
			// sendState 2 shows the spinner on this side; any other value, including the default
			// 0, hides it.
			if(mess.getSendState()==2){
				viewHolder.leftPb.setVisibility(View.VISIBLE);
			}else {
				viewHolder.leftPb.setVisibility(View.GONE);
			}
			InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.leftIv, mess.getHead(), Constants.image_default_head);
		}else{
			viewHolder.leftLlt.setVisibility(View.GONE);
			viewHolder.rightLlt.setVisibility(View.VISIBLE);
			// The right side takes its name and avatar from the logged-in user rather than from
			// the message, so only content and sendState come from the entity here.
			if(!TextUtils.isEmpty(IWantPhotoApp.getmLoginInfoEntity().getNick())){
				viewHolder.rightnameTv.setText(IWantPhotoApp.getmLoginInfoEntity().getNick());
			}else {
				viewHolder.rightnameTv.setText(IWantPhotoApp.getmLoginInfoEntity().getUsername());
			}
			InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.rightIv, IWantPhotoApp.getmLoginInfoEntity().getHead(), Constants.image_default_head);
			viewHolder.rightmessTv.setText(StringEscapeUtils.unescapeHtml(mList.get(position).getContent()));
			if(mess.getSendState()==2){
				viewHolder.rightPb.setVisibility(View.VISIBLE);
			}else {
				viewHolder.rightPb.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	/**
	 * Both callbacks are empty, so a response sent to this adapter changes nothing.
	 */
	@Override
	public void onResponse(GetBase response) {

	}
	@Override
	public void onErrorResponse(VolleyError error) {		

	}
	
	
}
