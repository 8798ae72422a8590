/*
 * Lists product search results, one row per ProductBean, reusing inflated rows through a
 * ViewHolder kept in the view's tag. Each bind starts an asynchronous load of the product picture
 * and fills in the name, the current price and the struck-through original price.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.util.ImageUtils;

import java.util.List;

public class SearchAlbumAdapter extends BaseAdapter {

    private List<ProductBean> mList = null;

    private LayoutInflater inflater;

    private Context context;
    /**
     * Keeps the list by reference; it must not be null, since getCount reads its size.
     */
    public SearchAlbumAdapter(List<ProductBean> list, Context ctx) {
        this.inflater = LayoutInflater.from(ctx);
        this.mList = list;
        this.context = ctx;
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
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;

        // Inflation and the child lookups happen only when no recycled row is passed in.
        if (convertView == null) {

            //获得ViewHolder对象
            holder = new ViewHolder();

            //导入布局并赋值给convertview
            convertView = inflater.inflate(R.layout.merchant_product_item, null);
            holder.productIcon = (ImageView) convertView.findViewById(R.id.productIcon);
            holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
            holder.price_now = (TextView) convertView.findViewById(R.id.price_now);
            holder.price_before = (TextView) convertView.findViewById(R.id.price_before);
            // Set once at inflation because the paint stays with the TextView when the row is
            // recycled; setFlags replaces all paint flags with strike-through plus anti-aliasing.
            holder.price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        ProductBean entity = mList.get(position);
        // Shows the s6 drawable until the picture at pic_url has loaded; because image views are
        // reused, each bind starts a new load for the item now shown.
        ImageUtils.getInstance(context).asynLoadImage(holder.productIcon, entity.getPic_url(), R.drawable.s6, 300);
        holder.introduce.setText(entity.getName());
        // The current price gets the "元" (yuan) suffix and the original price gets the "原价"
        // ("original price") prefix.
        holder.price_now.setText(""+entity.getPrice()+"元");
        holder.price_before.setText("原价"+entity.getOrg_price());
        return convertView;
    }

    private class ViewHolder {
        public ImageView productIcon;
        public TextView introduce;
        public TextView price_now;
        public TextView price_before;
    }
}
