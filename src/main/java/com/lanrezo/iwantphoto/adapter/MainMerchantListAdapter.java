/*
 * Binds merchant entities to merchant_content_item rows using the same recycle-and-ViewHolder
 * pattern. Each row passes the logo value and a default logo to InitVolly's image loader and shows
 * the merchant's name, star rating, comment count and address. A static flag in GlobalUtils
 * decides whether rows show a checkbox. The checkbox state is read from the entity and written
 * back to it, so selections stay with the items rather than with the reused row views.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.util.GlobalUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

public class MainMerchantListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<MerchantEntity> mList = null;
	private Context context;

	public MainMerchantListAdapter(List<MerchantEntity> mList,Context context) {
		inflater = LayoutInflater.from(context);	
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row, one is inflated and its children are cached in a ViewHolder tag.
		// Otherwise the cached holder is reused.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.merchant_content_item,null);		
			viewHolder.merchantIcon = (ImageView)convertView.findViewById(R.id.merchant_icon);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
			viewHolder.merchantName = (TextView)convertView.findViewById(R.id.merchant_name);
			viewHolder.startNum = (RatingBar)convertView.findViewById(R.id.start_num);
			viewHolder.appraiseNum = (TextView)convertView.findViewById(R.id.appraise_num);
			viewHolder.location = (TextView)convertView.findViewById(R.id.location);			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}	
		final MerchantEntity merchantEntity = mList.get(position);		
		InitVolly.getInstance(context).getNetWorkImageByXutils(context,viewHolder.merchantIcon,merchantEntity.getLogo(),Constants.image_default_logo);
		viewHolder.merchantName.setText(merchantEntity.getMerch_name());
		// An empty star string gives 0. Any other value is parsed as a float, e.g. "3.5" fills
		// three and a half stars, so it must be numeric.
		viewHolder.startNum.setRating("".equals(merchantEntity.getStar())?0:Float.parseFloat(merchantEntity.getStar()));
		viewHolder.appraiseNum.setText(merchantEntity.getComment_count()+context.getString(R.string.evaluate));
		viewHolder.location.setText(merchantEntity.getAddress());
		// The flag is read on every bind, so rows drawn after it changes show or hide the checkbox
		// accordingly.
		if(GlobalUtils.isShowMycollMerPrintDel){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}		
		// The selection lives in the entity, as in the product list, so the delete bar sends it.
		viewHolder.checkBox.setChecked(merchantEntity.isSel);
		// setChecked does not fire an OnClickListener, so restoring the state above never writes
		// into the entity the recycled row showed before.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the state after the toggle and stores it on the entity this row currently
				// shows.
				merchantEntity.setSel(((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		ImageView merchantIcon;
		CheckBox checkBox;
		TextView merchantName;
		RatingBar startNum;
		TextView appraiseNum;
		TextView location;
	}
}
