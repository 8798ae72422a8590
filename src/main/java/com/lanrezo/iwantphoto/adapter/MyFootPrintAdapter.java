/*
 * Lists the user's browsing footprints with an image, name, current price and original price, plus
 * a checkbox shown in delete mode. Checked state lives in the checked set. A listener added once
 * per inflated row fills that set, finding its entity through the checkbox tag. Two GlobalUtils
 * flags read in getView drive deletion: isShowMyfootPrintDel shows the checkboxes, and isDelete
 * makes the next bound row remove the checked entries through MyFootPrintDAO and then message the
 * handler. Deletion therefore only happens when isDelete is set before the list redraws.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.db.MyFootPrintDAO;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.util.CommonUtils;
import com.lanrezo.iwantphoto.util.GlobalUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFootPrintAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private Handler  handler;
	private MyFootPrintDAO mFootPrintDAO;
	private List<MyFootPrintEntity> mList = null;
	/** The checked footprints: the check belongs to the item, not to the (recycled) row view. */
	private Set<MyFootPrintEntity> checked = new HashSet<MyFootPrintEntity>();
	
	public MyFootPrintAdapter(List<MyFootPrintEntity> list, Context context,MyFootPrintDAO mFootPrintDAO,Handler handler){
		inflater = LayoutInflater.from(context);
		mList = list;
		this.context = context;
		this.mFootPrintDAO = mFootPrintDAO;
		this.handler = handler;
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
			view = inflater.inflate(R.layout.my_foot_print_item, null);
			viewHolder.photo = (ImageView) view.findViewById(R.id.productIcon);
			viewHolder.collectContent = (TextView) view.findViewById(R.id.introduce);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			viewHolder.priceNow = (TextView)view.findViewById(R.id.price_now);
			viewHolder.priceBefore = (TextView)view.findViewById(R.id.price_before);
			// Added only when a row is inflated. It reads the entity from the box's tag, not a
			// captured variable, because the same box is later reused for other items.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton box, boolean isChecked) {
					if (isChecked) {
						// On checking, the entity that is current in the tag is added. Unchecking
						// removes that same entity, so each item is in the set at most once.
						checked.add((MyFootPrintEntity) box.getTag());
					} else {
						checked.remove(box.getTag());
					}
				}
			});
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		final MyFootPrintEntity entity = mList.get(position);
		// The tag must be set before setChecked, because setChecked fires the listener. With the
		// old tag still in place, recycling a row could add or remove the previous item instead.
		viewHolder.checkBox.setTag(entity);
		viewHolder.checkBox.setChecked(checked.contains(entity));
		InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.photo, entity.getImageUrl(),Constants.image_default_pro);
		viewHolder.collectContent.setText(entity.getName());
		if(GlobalUtils.isShowMyfootPrintDel){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		// Deletion happens inside getView. While isDelete is set, the first row bound deletes
		// every checked footprint, shown or scrolled away, from the database and sends message
		// 101 to the handler once; the set is then empty, so later rows delete nothing.
		if(GlobalUtils.isDelete){//如果为真 删除
			if(!checked.isEmpty()){//选中状态 从数据库中删除并通知handler
				// Rows are removed from the database by product id, once for each checked
				// footprint.
				for (MyFootPrintEntity e : checked) mFootPrintDAO.deleteMyfootPrindById(e.getProductId());
				checked.clear();
				CommonUtils.sendMesage(handler, GlobalUtils.GloabWhat.GET_FOOTPRINT_LIST, null);
			}
		}
		// "元" is added after the current price, and "原价：" is put before the original price.
		viewHolder.priceNow.setText(entity.getPrice_now() + "元");
		viewHolder.priceBefore.setText("原价：" + entity.getPrice_before());
		return view;
	}
	private class ViewHolder{
		private ImageView photo;
		private TextView collectContent,priceNow,priceBefore;
		private CheckBox checkBox;
	}
}
