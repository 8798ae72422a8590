/*
 * Binds a list of orders to list rows and picks each row's action buttons from the order's status
 * code. getView reuses row views through ViewHolder, fills in the merchant, image, status, price,
 * title, summary and quantity, and shows only the actions that fit the status. Unpaid orders can
 * contact the merchant, cancel through a confirmation dialog, or pay. Orders in the "MAKEING"
 * state can be completed, urged or refunded. Orders waiting for evaluation open the comment
 * screen, and completed orders show the merchant rating. Cancel, complete and urge requests go
 * through InitVolly with the logged-in user's id and the order id, and each success sends the
 * "com.order.state.change" broadcast.
 */
package com.lanrezo.iwantphoto.module.personal.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.RechargeActivity;
import com.lanrezo.iwantphoto.module.personal.OrderCommentActivity;
import com.lanrezo.iwantphoto.module.personal.OrderRefundActivity;
import com.lanrezo.iwantphoto.util.MathUtil;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The adapter is itself the ResponseListener for cancel requests started from ShowDialog, so its
 * onResponse below only handles cancellation results.
 */
public class OrderAllAdapter extends BaseAdapter implements ResponseListener<GetBase> {
    /**
     * The constructor stores the caller's list as given, and getCount, getItem and getView read it
     * directly; a null list makes getCount throw.
     */
    private List<OrderEntity> mList = null;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Integer written onto the parent view's tag on every getView call.
     */
    private int tag;
    ResponseListener<GetBaseListInfo<OrderEntity>> listenner;

    /**
     * The inflater is built from the given context, and that same context later starts activities,
     * shows dialogs and toasts, and sends broadcasts.
     */
    public OrderAllAdapter(List<OrderEntity> list, Context context, int tag,
                           ResponseListener<GetBaseListInfo<OrderEntity>> responseListener) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
        this.context = context;
        this.tag = tag;
        listenner = responseListener;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order rather than any order identifier.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Replaces whatever tag the parent list view held with this adapter's tag each time a row
        // is bound.
        parent.setTag(tag);
        // A new row is inflated and its child views are looked up only when no recycled view is
        // offered; the holder saved as the view's tag skips those lookups on later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout_ attributes on the row layout's root
            // element are not applied against the parent.
            convertView = inflater.inflate(R.layout.all_order_item_item, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.productIcon);
            holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.content_title = (TextView) convertView.findViewById(R.id.content_title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.total_price = (TextView) convertView.findViewById(R.id.total_price);
            holder.total_num = (TextView) convertView.findViewById(R.id.total_num);
            holder.wait = (TextView) convertView.findViewById(R.id.wait);
            holder.my_ratingBar = (RatingBar) convertView.findViewById(R.id.my_ratingBar);
            holder.delete_order = (TextView) convertView.findViewById(R.id.delete_order);
            holder.contact = (TextView) convertView.findViewById(R.id.contact);
            holder.cancle_order = (TextView) convertView.findViewById(R.id.cancle_order);
            holder.evaluate_order = (TextView) convertView.findViewById(R.id.evaluate_order);
            holder.pay = (TextView) convertView.findViewById(R.id.pay);
            holder.completeTv = (TextView) convertView.findViewById(R.id.order_complete_tv);
            holder.urgeTv = (TextView) convertView.findViewById(R.id.order_urge_tv);
            holder.refundTv = (TextView) convertView.findViewById(R.id.order_refund_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners created below capture this row's order rather than whatever
        // the row shows after recycling.
        final OrderEntity entity = mList.get(position);
        holder.company_name.setText(entity.getMerchant_name());
        // Loads the order image into the icon, passing Constants.image_default_pro as the
        // default-image argument.
        InitVolly.getInstance(context).getNetWorkImageByXutils(context, holder.iconImage,
                entity.getImg_url(), Constants.image_default_pro);

        // Every status branch sets the visibility of all ten action views, because a recycled row
        // would otherwise keep buttons from the status it showed before.
        if ("UN_PAY".equals(entity.getStatus_code())) {
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);

            holder.contact.setVisibility(View.VISIBLE);
            holder.cancle_order.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);

            // Opens the chat screen with the merchant's id, name and logo under the "discuss_id",
            // "discuss_name" and "discuss_head" keys.
            holder.contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DiscussActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("discuss_id", entity.getMerchant_id());
                    bundle.putString("discuss_name", entity.getMerchant_name());
                    bundle.putString("discuss_head", entity.getMerchant_logo());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
            // Cancelling only asks for confirmation here; the request is sent from the dialog's OK
            // button.
            holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDialog(context, entity);
                }
            });
            // The whole order goes to the payment screen as a Serializable extra under the "order"
            // key.
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RechargeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", entity);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if ("CANCEL".equals(entity.getStatus_code())) {
            // Cancelled and fully refunded orders show no actions, the same as the partly
            // refunded, refund-pending and unknown statuses further down.
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        } else if ("ALL_REFUND".equals(entity.getStatus_code())) {
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        } else if ("PART_REFUND".equals(entity.getStatus_code())) {
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        } else if ("APPLY_REFUND".equals(entity.getStatus_code())) {
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        } else if ("MAKEING".equals(entity.getStatus_code())) {
            // An order in the "MAKEING" state offers exactly three actions: complete, urge and
            // refund.
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);

            holder.completeTv.setVisibility(View.VISIBLE);
            holder.urgeTv.setVisibility(View.VISIBLE);
            holder.refundTv.setVisibility(View.VISIBLE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);

            holder.completeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the user id from the stored login info when clicked, so that info must
                    // be present at click time or the call throws; CompleteListner handles the
                    // reply.
                    InitVolly.getInstance(context).OrderCompleteAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), entity.getOrder_id(),
                            new CompleteListner());
                }
            });
            holder.refundTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refund screen receives the order as a Serializable extra under the same
                    // "order" key the payment screen uses.
                    Intent intent = new Intent(context, OrderRefundActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", entity);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.urgeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The urge request uses the same user id and order id as completion, with
                    // UrgeListner handling the reply.
                    InitVolly.getInstance(context).OrderUrgentAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), entity.getOrder_id(),
                            new UrgeListner());
                }
            });
        } else if ("WAIT_EVALUATE".equals(entity.getStatus_code())) {
            // Waiting for evaluation shows the wait label and the evaluate button and hides the
            // rating bar.
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.VISIBLE);
            holder.delete_order.setVisibility(View.GONE);
            holder.wait.setVisibility(View.VISIBLE);
            holder.my_ratingBar.setVisibility(View.GONE);

            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);

            holder.evaluate_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderCommentActivity.class);
                    Bundle bundle = new Bundle();
                    // The comment screen takes the order under "order_comment", not the "order"
                    // key used by payment and refund.
                    bundle.putSerializable("order_comment", entity);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if ("COMPLETED".equals(entity.getStatus_code())) {
            // A completed order hides every action and shows only the merchant's star rating.
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);

            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.VISIBLE);
            // A numeric star string such as "4.5" sets the bar to 4.5; anything MathUtil.isNumeric
            // rejects resets it to 0, so a recycled row never keeps a previous rating.
            if (MathUtil.isNumeric(entity.getMerchant_star()))
                holder.my_ratingBar.setRating(Float.parseFloat(entity.getMerchant_star()));
            else
                holder.my_ratingBar.setRating(0);
        } else {
            // Any other status code falls through to here and hides every action; a null code
            // lands here too, because each comparison calls equals on the literal.
            holder.pay.setVisibility(View.GONE);
            holder.contact.setVisibility(View.GONE);
            holder.cancle_order.setVisibility(View.GONE);
            holder.completeTv.setVisibility(View.GONE);
            holder.urgeTv.setVisibility(View.GONE);
            holder.wait.setVisibility(View.GONE);
            holder.my_ratingBar.setVisibility(View.GONE);
            holder.refundTv.setVisibility(View.GONE);
            holder.evaluate_order.setVisibility(View.GONE);
            holder.delete_order.setVisibility(View.GONE);
        }

        // These fields are filled after the status branches, so every status gets them; a null
        // total price is shown as the text "null" after the "总价:" prefix.
        holder.status.setText(entity.getStatus());
        holder.total_price.setText("总价:" + entity.getTotal_price());
        holder.content_title.setText(entity.getName());
        // The summary may hold HTML entities, and they are decoded for display, for example
        // "&amp;" becomes "&".
        holder.content.setText(StringEscapeUtils.unescapeHtml(entity.getSummery()));
        // The quantity is prefixed with "数量：" and a full-width colon, unlike the ASCII colon in
        // the price label.
        holder.total_num.setText("数量：" + entity.getBuy_num());
        return convertView;
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    private class ViewHolder {
        ImageView iconImage;
        TextView company_name;
        TextView status;
        TextView total_price;
        TextView total_num;
        TextView content_title;
        TextView content;
        TextView wait;
        RatingBar my_ratingBar;
        TextView delete_order;
        TextView contact;
        TextView cancle_order;
        TextView evaluate_order;
        TextView pay;

        TextView completeTv;
        TextView urgeTv;
        TextView refundTv;
    }

    /**
     * A ret_code of 0 means the cancel request succeeded: a fixed tip is shown and the order-state
     * broadcast is sent; any other code shows the server's ret_msg.
     */
    @Override
    public void onResponse(GetBase response) {
        if (response.getRet_code() == 0) {
            ToastUtils.showTip(context, "订单已取消");
            Intent intent = new Intent("com.order.state.change");
            context.sendBroadcast(intent);
        } else {
            ToastUtils.showTip(context, response.getRet_msg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * The two-argument AlertDialog.Builder constructor with a theme needs API 11, which the NewApi
     * suppression covers; the context parameter shadows the adapter's own context field.
     */
    @SuppressLint("NewApi")
    public void ShowDialog(Context context, final OrderEntity entity) {

        // The confirmation reuses the merchant phone prompt layout, with only its title text
        // changed.
        View DialogView = LayoutInflater.from(context).inflate(R.layout.merchant_phone_promp_dialog, null);

        TextView title = (TextView) DialogView.findViewById(R.id.title);
        Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);
        Button okBtn = (Button) DialogView.findViewById(R.id.ok_btn);
        title.setText("确定取消订单？");

        // The created dialog is kept in a final local so both button handlers can dismiss it.
        final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                builder.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // OrderAllAdapter.this is passed as the listener so the adapter's own onResponse
                // reports the result; the dialog closes right after the request is sent, without
                // waiting for the reply.
                InitVolly.getInstance(context).cancelOrderAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
                        entity.getOrder_id(), OrderAllAdapter.this);
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Handles the reply to the complete request; on success it shows the server's ret_msg as the
     * tip rather than a fixed text.
     */
    private class CompleteListner implements ResponseListener<GetBase> {

        @Override
        public void onResponse(GetBase response) {
            if (response.getRet_code() == 0) {
                ToastUtils.showTip(context, response.getRet_msg());
                Intent intent = new Intent();
                intent.setAction("com.order.state.change");
                context.sendBroadcast(intent);
            } else {
                ToastUtils.showTip(context, response.getRet_msg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Handles the reply to the urge request; on success it shows the fixed "加急成功" tip and sends
     * the same order-state broadcast as the other actions.
     */
    private class UrgeListner implements ResponseListener<GetBase> {

        @Override
        public void onResponse(GetBase response) {
            if (response.getRet_code() == 0) {
                ToastUtils.showTip(context, "加急成功");
                Intent intent = new Intent();
                intent.setAction("com.order.state.change");
                context.sendBroadcast(intent);
            } else {
                ToastUtils.showTip(context, response.getRet_msg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

}
