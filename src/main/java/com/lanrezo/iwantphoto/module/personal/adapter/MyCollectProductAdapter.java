/*
 * Shows collected products as my_collect_product_item rows, each with a network image, an
 * unescaped name, the current and original prices, and a selection check box. getView recycles
 * rows through a tagged ViewHolder. Selection is kept in each entity's isSel flag, which the check
 * box toggles. The static GlobalUtils.isShowMycollProPrintDel flag decides on every bind whether
 * the check boxes are visible at all, so a change to it only shows once the adapter is refreshed.
 */
package com.lanrezo.iwantphoto.module.personal.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;
import com.lanrezo.iwantphoto.util.GlobalUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class MyCollectProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MerchantProductEntity> mList = null;
	private Context context;
	
	public MyCollectProductAdapter(List<MerchantProductEntity> mList,Context context){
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
		final ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_collect_product_item, null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			viewHolder.productIcon = (ImageView) convertView.findViewById(R.id.productIcon);
			viewHolder.introduce = (TextView) convertView.findViewById(R.id.introduce);
			viewHolder.price_now = (TextView) convertView.findViewById(R.id.price_now);
			viewHolder.price_before = (TextView) convertView.findViewById(R.id.price_before);
			// The strike-through flag is set only when the row is inflated, because the TextView's
			// paint stays with the view when it is recycled.
			viewHolder.price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MerchantProductEntity entity = mList.get(position);
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.productIcon,entity.pic_url, Constants.image_default_pro);
		viewHolder.introduce.setText(StringEscapeUtils.unescapeHtml(entity.name));
		// price is shown as the current price with 元 appended, so 99 gives "99元". org_price is
		// shown after 原价.
		viewHolder.price_now.setText(entity.price + "元");
		viewHolder.price_before.setText("原价"+entity.org_price);
		if(GlobalUtils.isShowMycollProPrintDel){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		// The check state is set from isSel on every bind, so a recycled row does not keep the
		// previous product's tick.
		if(entity.isSel){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		// A new listener is attached on every bind so that it captures the entity now shown in
		// this row, not the one the recycled view first showed. A click flips isSel and the box,
		// and notifyDataSetChanged then rebinds the visible rows.
		viewHolder.checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(entity.isSel){
					entity.isSel = false;
					viewHolder.checkBox.setChecked(false);
				}else{
					entity.isSel = true;
					viewHolder.checkBox.setChecked(true);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		CheckBox checkBox;
		ImageView productIcon;
		TextView introduce,price_now,price_before;
	}
}
