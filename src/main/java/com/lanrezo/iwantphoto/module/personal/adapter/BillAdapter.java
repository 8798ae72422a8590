/*
 * Binds a list of AccountDetailEntity records to person_bill_item rows in a list view, one row per
 * record in list order. getView reuses a recycled row through its tagged ViewHolder. It then fills
 * in the memo, creation time, amount and a payment status text from the record at that position.
 */
package com.lanrezo.iwantphoto.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.module.personal.bean.AccountDetailEntity;

import java.util.List;

public class BillAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AccountDetailEntity> accountDetailLists;
	private Context context;
	
	public BillAdapter(List<AccountDetailEntity> accountDetailLists,Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.accountDetailLists = accountDetailLists;
	}
	
	@Override
	public int getCount() {
		return accountDetailLists.size();
	}

	@Override
	public Object getItem(int position) {
		return accountDetailLists.get(position);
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
			convertView = inflater.inflate(R.layout.person_bill_item, null);
			viewHolder.descTv = (TextView) convertView.findViewById(R.id.bill_item_desc_tv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.bill_item_time_tv);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.bill_item_status_tv);
			viewHolder.money_Tv = (TextView) convertView.findViewById(R.id.bill_item_money_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, because a recycled row still holds the text of the
		// record it showed before.
		AccountDetailEntity entity = accountDetailLists.get(position);
		viewHolder.descTv.setText(entity.getMemo());
		viewHolder.timeTv.setText(entity.getCreate_time());
		viewHolder.money_Tv.setText(entity.getAmount());
		// Only a status of exactly "1" shows the success text, and any other value shows the
		// failure text. getStatus() must be non-null, since equals is called on it.
		if(entity.getStatus().equals("1")){
			viewHolder.statusTv.setText("支付成功");
		}else{
			viewHolder.statusTv.setText("支付失败");
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView descTv,timeTv,statusTv,money_Tv;
	}
}
