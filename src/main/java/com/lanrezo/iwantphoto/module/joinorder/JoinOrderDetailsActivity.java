/*
 * Shows one group order, passed in as the "joinOrderDetails" extra, and lists the merchant offers
 * for it fetched from the server. onCreate runs findView, initData, setView and setListenner in
 * that order. initData reads the entity and the "isMy" flag and starts the offer request, setView
 * fills the views and creates the offer list and adapter, and merchantOfferResponse adds results
 * into that list. Taps on join, edit, delete and comments first check the logged-out flag and show
 * a login dialog when it is set. Editing returns through onActivityResult with an updated entity,
 * and a confirmed delete finishes the page with result 10001.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MerchantOfferAdapter;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.bean.MerchantOfferEntity;
import com.lanrezo.iwantphoto.customview.MyListView;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.umeng.ShareUtils;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 拼单详情页面
 */
public class JoinOrderDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {

    private ImageView mBackBtn, mShare, mIconImage;
    private TextView mName, mDate, mHowMany, mCommentNum, mPhotoContent, mPhotoTime, mPhotoAddress, mPhotoIntroduce,
            title, mPrice;
    private Button mJoinBtn, editBtn, delBtn;
    private TextView mNoMarchant;
    /**
     * The order being shown. It is set in initData and replaced when the edit page returns an
     * updated one.
     */
    private JoinOrderEntity entity;
    private MyListView mMarchantOfferLV;
    /**
     * Backing list of the offer adapter. It is recreated on each setView call and filled by
     * merchantOfferResponse.
     */
    private List<MerchantOfferEntity> mList;
    private MerchantOfferAdapter merchantOfferAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_order_details_layout);
        // findView must come first because initData already changes the visibility of the edit,
        // delete and join buttons.
        findView();
        // initData must also run before setView, which reads entity. It starts the offer request
        // before setView creates mList and the adapter that the response fills.
        initData();
        setView();
        setListenner();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mShare = (ImageView) findViewById(R.id.popu);
        mIconImage = (ImageView) findViewById(R.id.user_icon);
        mName = (TextView) findViewById(R.id.name);
        mDate = (TextView) findViewById(R.id.dateTime);
        mPhotoContent = (TextView) findViewById(R.id.photo_content);
        mPhotoTime = (TextView) findViewById(R.id.photo_time);
        mPhotoAddress = (TextView) findViewById(R.id.photo_address);
        mPhotoIntroduce = (TextView) findViewById(R.id.photo_introduce);
        mPrice = (TextView) findViewById(R.id.price);
        mHowMany = (TextView) findViewById(R.id.how_many);
        mCommentNum = (TextView) findViewById(R.id.comment_num);
        mJoinBtn = (Button) findViewById(R.id.join_order_btn);
        mMarchantOfferLV = (MyListView) findViewById(R.id.discuss_lv);
        mNoMarchant = (TextView) findViewById(R.id.no_marchant);
        editBtn = (Button) findViewById(R.id.edit_btn);
        delBtn = (Button) findViewById(R.id.cancel_btn);
    }

    private void setView() {
        title.setText("拼单详情");
        mBackBtn.setVisibility(View.VISIBLE);
        mShare.setVisibility(View.VISIBLE);
        mShare.setBackgroundResource(R.drawable.share);
        // With no entity the header fields keep their layout values, but the title, buttons and an
        // empty offer list are still set up.
        if (entity != null) {
            InitVolly.getInstance(mContext).getNetWorkImageByXutils(mContext, mIconImage, entity.getHead(),
                    Constants.image_default_head);

            // The nickname is preferred. An empty or null nickname falls back to the username.
            if (TextUtils.isEmpty(entity.getNickname())) {
                mName.setText(entity.getUsername());
            } else {
                mName.setText(entity.getNickname());
            }
            // Only the part before the first space is shown, so a value "A B" displays "A", and a
            // value without spaces shows in full.
            String[] dates = entity.getCreate_time().split(" ");
            mDate.setText(dates[0]);
            mPhotoContent.setText(entity.getTitle());
            String[] startTime = entity.getStart_time().split(" ");
            String[] endTime = entity.getEnd_time().split(" ");
            // Start and end show as "start至end", using the first space-separated part of each, the
            // same way as the creation date.
            mPhotoTime.setText(startTime[0] + "至" + endTime[0]);
            mPhotoAddress.setText(entity.getAddress());
            // The content arrives HTML-escaped and is unescaped for display, so "&amp;" shows as
            // "&".
            mPhotoIntroduce.setText(StringEscapeUtils.unescapeHtml(entity.getContent()));
            mPrice.setText(entity.getPrice());
            // The join count is followed by a "people have joined" label.
            mHowMany.setText(entity.getJoin_count() + "人已拼单");
            // A joinflag of "1" marks the current user as already joined and labels the button
            // that way. Any other value, including null, offers to join.
            if ("1".equals(entity.getJoinflag())) {
                mJoinBtn.setText("我已拼单");
            } else {
                mJoinBtn.setText("我要拼单");
            }

        }

        // A new list and adapter are made on every call, so offers shown before are dropped.
        mList = new ArrayList<MerchantOfferEntity>();
        merchantOfferAdapter = new MerchantOfferAdapter(mList, mContext);
        mMarchantOfferLV.setAdapter(merchantOfferAdapter);

    }

    private void setListenner() {
        mBackBtn.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mJoinBtn.setOnClickListener(this);
        mCommentNum.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launcher must put a non-null "joinOrderDetails" entity in the extras, because bundle
        // and entity are used directly below.
        entity = (JoinOrderEntity) bundle.getSerializable("joinOrderDetails");
        String flag = bundle.getString("isMy");
        // Only an "isMy" value of "1" gives the owner's view: delete and edit appear and the join
        // button is hidden. Otherwise the layout's visibility stays.
        if (flag != null && flag.equals("1")) {
            delBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            mJoinBtn.setVisibility(View.GONE);
        }
        // Offer results go to a new merchantOfferResponse, not to this activity's own onResponse.
        InitVolly.getInstance(mContext).getMerchantOfferListAsyncTask(entity.getOrder_id(), "1", "20",
                new merchantOfferResponse());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.popu:
                // 分享
                ShareUtils.getInstance(mContext).myShare(mController, entity.getTitle(), "http://download.example/app",
                        entity.getHead());
                mController.openShare((Activity) mContext, false);
                break;

            case R.id.join_order_btn:
                // 我要拼单
                if (PreferenceUtils.getLogOut(mContext)) {
                    showGoLoginDialog();
                } else {
                    // Only an empty or "0" joinflag opens the sign-up form, so a user whose flag
                    // is "1" gets no reaction. No position extra is passed, so the form broadcasts
                    // -1.
                    if (TextUtils.isEmpty(entity.getJoinflag()) || entity.getJoinflag().equals("0")) {
                        Intent intent = new Intent(mContext, JoinOrderInfoActivity.class);
                        intent.putExtra("order_id", entity.getOrder_id());
                        startActivity(intent);

                    }
                }

                break;

            case R.id.cancel_btn:
                // 删除拼单
                if (PreferenceUtils.getLogOut(mContext)) {
                    showGoLoginDialog();
                } else {
                    // The delete request is sent only after the OK button in the confirm dialog is
                    // tapped.
                    ShowDelDialog(mContext);
                }
                break;

            case R.id.edit_btn:
                // 编辑拼单
                if (PreferenceUtils.getLogOut(mContext)) {
                    showGoLoginDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("joinOrderLaunchedList", entity);
                    // 10000 matches the request code that onActivityResult checks for an edited
                    // entity.
                    jumpToPage(StartJoinOrderActivity.class, bundle, true, 10000, false);
                }
                break;
            case R.id.comment_num:
                // 查看评论
                if (PreferenceUtils.getLogOut(mContext)) {
                    showGoLoginDialog();
                } else {
                    if (entity != null) {
                        // Only users whose joinflag is "1" may open the discussion with the
                        // order's id, title, head and join count. Others get the dialog from
                        // ShowDialog.
                        if ("1".equals(entity.getJoinflag())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("discuss_id", entity.getOrder_id());
                            bundle.putString("discuss_name", entity.getTitle());
                            bundle.putString("discuss_head", entity.getHead());
                            bundle.putString("discuss_count", entity.getJoin_count());

                            jumpToPage(DiscussActivity.class, bundle, false, 0, false);
                        } else {
                            ShowDialog(mContext);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update needs request 10000, result 10001 and a non-null "joinOrderEntity" extra.
        // Otherwise the page keeps its current entity and offers.
        if (requestCode == 10000 && resultCode == 10001 && data.getExtras() != null &&
                data.getExtras().getSerializable("joinOrderEntity") != null) {
            entity = (JoinOrderEntity) data.getExtras().getSerializable("joinOrderEntity");
            setView();
            // setView starts an empty offer list: the offers are fetched again
            InitVolly.getInstance(mContext).getMerchantOfferListAsyncTask(entity.getOrder_id(), "1", "20",
                    new merchantOfferResponse());
        }
    }

    @Override
    public void onResponse(GetBase response) {
        // Shows the join result tip. The offer and delete requests in this class use their own
        // listeners instead.
        if (response.getRet_code() == 0) {
            ToastUtils.showTip(mContext, "参与拼单成功");
        } else {
            ToastUtils.showTip(mContext, response.getRet_msg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @SuppressLint("NewApi")
    public void ShowDialog(Context context) {
        View DialogView;
        DialogView = LayoutInflater.from(context).inflate(R.layout.join_order_no_dialog, null);

        Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);

        final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView)
                .create();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @SuppressLint("NewApi")
    public void ShowDelDialog(Context context) {
        View DialogView;
        DialogView = LayoutInflater.from(context).inflate(R.layout.merchant_phone_promp_dialog, null);

        TextView title = (TextView) DialogView.findViewById(R.id.title);
        Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);
        Button okBtn = (Button) DialogView.findViewById(R.id.ok_btn);
        title.setText("确定删除拼单？");

        final AlertDialog builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView)
                .create();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                builder.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the logged-in user's id with the order id, then dismisses the dialog at
                // once. The outcome is handled by JoinOrderDeleteListener.
                InitVolly.getInstance(mContext).JoinOrderDeleteAsyncTask(
                        IWantPhotoApp.getmLoginInfoEntity().getId(), entity.getOrder_id(),
                        new JoinOrderDeleteListener());
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Handles the delete result. On success it sets result code 10001 for the caller and finishes.
     * A server error code shows ret_msg, and a network failure shows a retry tip.
     */
    private class JoinOrderDeleteListener implements ResponseListener<GetBase> {

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.showTip(mContext, "删除失败，请稍后重试");
        }

        @Override
        public void onResponse(GetBase response) {
            if (response.getRet_code() == 0) {
                ToastUtils.showTip(mContext, "删除成功");
                JoinOrderDetailsActivity.this.setResult(10001);
                JoinOrderDetailsActivity.this.finish();
            } else {
                ToastUtils.showTip(mContext, response.getRet_msg());
            }
        }

    }

    /**
     * Adds fetched offers to mList and refreshes the adapter. A non-zero ret_code or a network
     * error leaves the list and the empty-state text unchanged.
     */
    private class merchantOfferResponse implements ResponseListener<GetBaseListInfo<MerchantOfferEntity>> {

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(GetBaseListInfo<MerchantOfferEntity> response) {
            if (response.getRet_code() == 0) {
                if (response.getEntityList().size() > 0) {
                    mNoMarchant.setVisibility(View.GONE);
                    for (int i = 0; i < response.getEntityList().size(); i++) {
                        // Each item is inserted at index 0, which reverses the server order.
                        // Received [A, B, C] ends as [C, B, A], ahead of anything already in the
                        // list.
                        mList.add(0, response.getEntityList().get(i));
                    }
                    merchantOfferAdapter.notifyDataSetChanged();
                } else {
                    // An empty result shows the no-offer text.
                    mNoMarchant.setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
