/*
 * Shows product photos in a list or grid, loading each image through InitVolly with a default
 * image. The flag given to the constructor picks the mode: with "parent" each row captions its
 * photo with the category name, and with any other value the caption is hidden. Rows reuse a
 * ViewHolder kept in the view tag.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.ProductPhotoBean;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

public class MorePhotoAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private String flag;
	private List<ProductPhotoBean> mList = null;
	
	public MorePhotoAdapter(List<ProductPhotoBean> list, Context context,String flag){
		inflater = LayoutInflater.from(context);
		mList = list;
		this.context = context;
		this.flag = flag;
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
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null){
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.more_photo_item, null);
			viewHolder.morePhoto = (ImageView) view.findViewById(R.id.more_photo_iv);
			viewHolder.photoName = (TextView)view.findViewById(R.id.photo_name);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		ProductPhotoBean entity = mList.get(position);
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.morePhoto, entity.getImg_url(),Constants.image_default_pro);
		// The flag is fixed for the adapter's life, so every row takes the same branch. A recycled
		// row therefore never needs its caption made visible again. A null flag throws here.
		if(flag.equals("parent")){
			viewHolder.photoName.setText(entity.getCat_name());
		}else{
			viewHolder.photoName.setVisibility(View.GONE);
		}
		return view;
	}
	private class ViewHolder{
		private ImageView morePhoto;
		private TextView photoName;
	}
}
