/*
 * Feeds a list view with merchant products: each row shows a network-loaded picture, an
 * HTML-unescaped name, the current price with a yuan suffix and the earlier price struck through.
 * The list handed to the constructor is kept by reference rather than copied, and every count and
 * row lookup reads it directly. Rows are recycled through a ViewHolder kept in each row view's
 * tag.
 */
package com.lanrezo.iwantphoto.module.merchant.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * @ClassName: MerchantProductAdapter
 * @Description: 商家商品适配器
 */
public class MerchantProductAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call, so it must be non-null for the adapter's whole
     * life.
     */
    private List<MerchantProductEntity> mList = null;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 构造方法
     *
     * @param data     数据源
     * @param Contexts 上下文
     */
    public MerchantProductAdapter(List<MerchantProductEntity> data, Context Contexts) {

        inflater = LayoutInflater.from(Contexts);
        mList = data;
        context = Contexts;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are cached in a holder set as its tag. Otherwise the holder is reused and
        // findViewById is skipped.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.merchant_product_item, null);
            mViewHolder.productIcon = (ImageView) convertView.findViewById(R.id.productIcon);
            mViewHolder.introduce = (TextView) convertView.findViewById(R.id.introduce);
            mViewHolder.price_now = (TextView) convertView.findViewById(R.id.price_now);
            mViewHolder.price_before = (TextView) convertView.findViewById(R.id.price_before);
            // The strike-through flag is set only when a row is built, and every recycled row was
            // built here, so each price_before keeps it.
            mViewHolder.price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        MerchantProductEntity entity = mList.get(position);
        // The picture goes through the shared InitVolly instance, with image_default_pro passed as
        // the default drawable.
        InitVolly.getInstance(context).getNetWorkImageByXutils(context, mViewHolder.productIcon, entity.pic_url, R.drawable.image_default_pro);
        // Names may contain HTML entities, for example "A&amp;B", which shows as "A&B".
        mViewHolder.introduce.setText(StringEscapeUtils.unescapeHtml(entity.name));
        // For example, price 9.9 shows as "9.9元" and org_price 12 shows as "原价12".
        mViewHolder.price_now.setText(entity.price + "元");
        mViewHolder.price_before.setText("原价" + entity.org_price);
        return convertView;
    }

    private class ViewHolder {

        ImageView productIcon;
        TextView introduce;
        TextView price_now;
        TextView price_before;
    }

}
