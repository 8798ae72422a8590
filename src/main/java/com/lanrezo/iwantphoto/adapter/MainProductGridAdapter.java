/*
 * Binds a list of ProductBean items into grid cells and lets a logged-in user switch each
 * product's favorite status. Each cell shows an image, name, merchant name, a favorite count with
 * a heart, and a comment count. getView reuses a cached ViewHolder and attaches new click
 * listeners on every bind. A favorite click records its position in clickPosition, then sends a
 * collect or cancel request through InitVolly with a freshly built response handler. On success
 * that handler shows a toast, broadcasts "com.product.favourite.change" with the product id and
 * calls notifyDataSetChanged; a comment tap opens CommentsActivity.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.customview.myToastUtil;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.CommentsActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.BitmapCache;
import com.lanrezo.iwantphoto.util.ImageUtil;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

public class MainProductGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * getCount or getView; a null list fails at the first getCount.
     */
    private List<ProductBean> mList = null;
    /**
     * Starts at -1, which the response handlers test before broadcasting; a click sets it before
     * its request is sent.
     */
    private int clickPosition=-1;//用于记录当前所点击收藏的position  当请求服务器时删除或收藏时，将当前position值的数据映像发送到所有更新相应的地方

    public MainProductGridAdapter(List<ProductBean> list, Context context){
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
        // The id is just the position, so it does not follow an item if the list is reordered.
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means no recycled cell is available: inflate one and cache its child lookups
        // in a ViewHolder stored as the tag. Otherwise the holder is read back from the recycled
        // cell.
        if (view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.pro_cat_gridview_item, null);
            viewHolder.recommend_img = (ImageView)view.findViewById(R.id.recommend_img);
            viewHolder.recommend_text = (TextView)view.findViewById(R.id.recommend_text);
            viewHolder.recommend_num = (TextView)view.findViewById(R.id.recommend_num);
            viewHolder.comment_num= (TextView)view.findViewById(R.id.comment_num);
            viewHolder.faverate= (RelativeLayout)view.findViewById(R.id.faverate);
            viewHolder.merch_name= (TextView)view.findViewById(R.id.merch_name);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        final ProductBean photoAlbumEntity=mList.get(position);

        // The image is loaded through the InitVolly singleton, with Constants.image_default_pro
        // passed as the default image.
        InitVolly.getInstance(context).getNetWorkImageByXutils(context, viewHolder.recommend_img,
                photoAlbumEntity.getPic_url(), Constants.image_default_pro);

        viewHolder.recommend_text.setText(photoAlbumEntity.getName());
        viewHolder.merch_name.setText(photoAlbumEntity.getMerch_name());

        // An empty or "0" count shows the collect label instead of a number, e.g. "0" shows the
        // R.string.collect text and "12" shows "12".
        String collectNum= photoAlbumEntity.getFavorite_count();
        if(TextUtils.isEmpty(collectNum)|| collectNum.equals("0")) {
            viewHolder.recommend_num.setText(context.getString(R.string.collect));
        }else {
            viewHolder.recommend_num.setText(collectNum);
        }

        // A flag of "0" or empty counts as not favorited and gets a gray heart and gray text. Any
        // other value, e.g. "1", gets a blue heart and blue text.
        Drawable drawable=null;
        if ("0".equals(photoAlbumEntity.getFaverate_flag())
                || TextUtils.isEmpty(photoAlbumEntity.getFaverate_flag())) {
            drawable = context.getResources().getDrawable(R.drawable.heart_gray);
            viewHolder.recommend_num.setTextColor(context.getResources().getColor(R.color.gray_9));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.heart_blue);
            viewHolder.recommend_num.setTextColor(context.getResources().getColor(R.color.blue_c));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the heart has zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.recommend_num.setCompoundDrawables(drawable, null, null, null);

        // The listener is replaced on each bind, so a recycled cell acts on the product now at its
        // position, through the captured position and photoAlbumEntity.
        viewHolder.faverate.setOnClickListener(new View.OnClickListener() {//给每个Item的faverate设置点击事件
            @Override
            public void onClick(View view) {
                // A logged-out user gets the login dialog and no request is sent.
                if (PreferenceUtils.getLogOut(context)) {
                    GoLoginDialog goLoginDialog = new GoLoginDialog(context);
                    goLoginDialog.show();
                } else {
                    // Only the most recent click is kept here; each response handler takes its
                    // product id from it when it is made, below.
                    clickPosition=position;
                    // Uses the same flag test as the heart display: a not-favorited product is
                    // collected, and any other is cancelled. Both calls pass "1" as the second
                    // argument.
                    if ("0".equals(photoAlbumEntity.getFaverate_flag())
                            || TextUtils.isEmpty(photoAlbumEntity.getFaverate_flag())) {
                        InitVolly.getInstance(context).collectionAsyncTask(photoAlbumEntity.getId(), "1", new collectinResponce());
                    } else {
                        InitVolly.getInstance(context).cancelCollectionAsyncTask(photoAlbumEntity.getId(), "1", new cancleCollectinResponce());
                    }
                }
            }
        });

        viewHolder.comment_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,CommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("merchant_id", photoAlbumEntity.getMerchant_id());
                bundle.putString("product_id", photoAlbumEntity.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Same rule as the favorite count: an empty or "0" comment count shows the
        // R.string.comment label.
        String commentNum= photoAlbumEntity.getComment_count();
        if(TextUtils.isEmpty(commentNum)|| commentNum.equals("0")) {
            viewHolder.comment_num.setText(context.getString(R.string.comment));
        }else {
            viewHolder.comment_num.setText(commentNum);
        }


        return view;
    }
    private class ViewHolder{
        private ImageView recommend_img;
        private TextView recommend_text,recommend_num,comment_num,merch_name;
        private RelativeLayout faverate;
    }



    /**
     * 下载图片
     */
    private void executeImageLoad(String url, ImageView imageView) {
        // A null or empty url shows the R.drawable.s6 image and skips loading.
        if (url == null || url.equals("")) {
            imageView.setImageResource(R.drawable.s6);
                                  return;
        }
        InitVolly.getInstance(context);
        RequestQueue mQueue = InitVolly.initVolly(context);
        mQueue.getCache().get(url);
        // Loads through ImageUtil with R.drawable.s6 in both image-resource arguments, a
        // BitmapCache of size 500 and the context's simple class name.
        ImageUtil.httpImageLoader(url, imageView, R.drawable.s6, R.drawable.s6,
                new BitmapCache(500), context.getClass().getSimpleName(), context);
    }


    /**
     * Sends an implicit broadcast carrying the action and a "product_id" extra; receivers select
     * it by action alone.
     */
    private void sendBroadCast(String action,String productId){
        Intent intent=new Intent();
        intent.setAction(action);
        intent.putExtra("product_id",productId);
        context.sendBroadcast(intent);

    }


    /**
     * Description: 收藏
     */
    private class collectinResponce implements ResponseListener<GetBase> {
        // The product of the click that sent this request.
        private final String productId = mList.get(clickPosition).getId();

        /**
         * Network errors are ignored: no toast, no broadcast and no redraw.
         */
        @Override
        public void onErrorResponse(VolleyError arg0) {

        }


        @Override
        public void onResponse(GetBase entity) {
            // A ret_code of 0 means success. Any other code only shows the server's ret_msg as a
            // tip and leaves the cell unchanged.
            if(entity.getRet_code()==0){
                myToastUtil.customShow(context, context.getString(R.string.collect_success), R.drawable.star_blue, context.getResources().getColor(R.color.blue_cb));
                if(clickPosition!=-1) {   // 发送广播
                    sendBroadCast("com.product.favourite.change", productId);
                }
                // Makes the grid rebind its visible cells from mList, so the heart and count show
                // whatever the beans now hold.
                notifyDataSetChanged();

            }else{
                ToastUtils.showTip(context,entity.getRet_msg());

            }
        }

    }


    /**
     * Description: 取消收藏
     */
    private class cancleCollectinResponce implements ResponseListener<GetBase> {
        private final String productId = mList.get(clickPosition).getId();

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(GetBase entity) {
            // On success it shows the collect_cancel toast and sends the same broadcast action as
            // collecting, so the action alone does not tell receivers which way the status
            // changed.
            if(entity.getRet_code()==0){
                myToastUtil.customShow(context, context.getString(R.string.collect_cancel), R.drawable.star_gray, context.getResources().getColor(R.color.white));

                if(clickPosition!=-1) {   // 发送广播
                    sendBroadCast("com.product.favourite.change", productId);
                }
                notifyDataSetChanged();
            }else{
                ToastUtils.showTip(context,entity.getRet_msg());

            }
        }

    }

}
