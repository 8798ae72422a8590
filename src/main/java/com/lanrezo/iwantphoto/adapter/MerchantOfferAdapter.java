/*
 * Shows merchant offers in a list. Each row has a logo, merchant name, star rating, creation time,
 * price and memo, plus a button that opens DiscussActivity for that merchant. Rows are recycled
 * through a ViewHolder kept in the view tag. The button listener is set again on every bind, so it
 * always acts on the entity now bound to the row; a logged-out user gets the login dialog instead.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MerchantOfferEntity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MerchantOfferAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MerchantOfferEntity> mList = null;
	
	public MerchantOfferAdapter(List<MerchantOfferEntity> list, Context context){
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
		// The id is the position, so it is not stable if the list changes.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// Inflate and cache child views only for a new row; a recycled row supplies its holder
		// from the tag.
		if (view == null){
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.merchant_offer_item, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.productIcon);
			viewHolder.company_name = (TextView) view.findViewById(R.id.company_name);
			viewHolder.start_num = (RatingBar) view.findViewById(R.id.start_num);
			viewHolder.dateTime = (TextView) view.findViewById(R.id.dateTime);
			viewHolder.join_order_btn = (Button) view.findViewById(R.id.join_order_btn);
			viewHolder.price = (TextView)view.findViewById(R.id.price);
			viewHolder.message  = (TextView)view.findViewById(R.id.message);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		final MerchantOfferEntity entity = mList.get(position);
		// The logo loads through InitVolly, with Constants.image_default_logo passed as the
		// default image.
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.icon, entity.getLogo(), Constants.image_default_logo);
		viewHolder.company_name.setText(entity.getMerch_name());
		// An empty star string gives 0 stars; otherwise it is parsed as a float, e.g. "4.5" gives
		// 4.5. A null or non-numeric value throws here.
		viewHolder.start_num.setRating(entity.getMerch_star().length() != 0 ? Float.parseFloat(entity.getMerch_star()) : 0);
		viewHolder.dateTime.setText(entity.getCreate_time());
		viewHolder.price.setText(entity.getPrice());
		// The memo is HTML-unescaped before display, so entities such as "&amp;" appear as "&".
		viewHolder.message.setText(StringEscapeUtils.unescapeHtml(entity.getMemo()));
		viewHolder.join_order_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        // The login check comes first: only a logged-in user reaches DiscussActivity.
		        if(PreferenceUtils.getLogOut(context))
		        {
		        	GoLoginDialog loginDialog = new GoLoginDialog(context);
	   				loginDialog.show();
		        }else{
					Intent intent = new Intent(context,DiscussActivity.class);
					Bundle bundle = new Bundle();
					// The merchant's id, name and logo url are passed under the "discuss_id",
					// "discuss_name" and "discuss_head" keys.
					bundle.putString("discuss_id", entity.getMerch_id());
					bundle.putString("discuss_name", entity.getMerch_name());
					bundle.putString("discuss_head", entity.getLogo());
					intent.putExtras(bundle);
					context.startActivity(intent);
		        }
			}
		});
		return view;
	}
	private class ViewHolder{
		private ImageView icon;
		private TextView company_name,dateTime,price,message;
		private Button join_order_btn;
		private RatingBar start_num;
	}

}
