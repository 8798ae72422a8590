/*
 * Collects a nickname and phone number and submits them as a sign-up for the group order whose id
 * arrives in the "order_id" extra. The input is checked in the submit click before any request is
 * sent, and the server's reply comes back to this activity's onResponse. On success it broadcasts
 * "com.recharge.success" with the launch position and closes. Failures show the server message or
 * a network tip.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.StrUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class JoinOrderInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {
    private ImageView mBackBtn;
    private TextView mTitleText;
    private Button getCodeBtn;
    private Button submintBtn;
    private EditText nickEdit;
    private EditText phoneEdit;
    /**
     * The order to join. It is null when the launcher gives no "order_id", which blocks
     * submission.
     */
    String orderId;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_order_info);
        findView();
        // setView and setListenner need the views found by findView. The extras are read
        // afterwards because none of these steps use them.
        setView();
        setListenner();
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            // position defaults to -1 when the launcher passes none. It is only sent back in the
            // success broadcast.
            position = intent.getIntExtra("position", -1);
        }
    }

    private void findView() {
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.title);
        nickEdit = (EditText) findViewById(R.id.join_nick_edit);
        phoneEdit = (EditText) findViewById(R.id.join_phone_edit);
        getCodeBtn = (Button) findViewById(R.id.join_code_btn);
        submintBtn = (Button) findViewById(R.id.join_sub_btn);
    }

    private void setView() {
        mTitleText.setText("填写资料");
    }

    private void setListenner() {
        mBackBtn.setOnClickListener(this);
        submintBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.join_sub_btn:
                // 提交拼单：昵称和手机号码
                String nickName = nickEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // The checks run in this order. Each failing check shows its tip and breaks out of
                // the switch, so one tap shows at most one tip and sends no request.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showTip(mContext, "姓名不能为空");
                    break;
                }
                // The trimmed phone must be non-empty and accepted by at least one of the three
                // StrUtils checks.
                if (TextUtils.isEmpty(phone) ||
                        !(StrUtils.isMobile(phone) || StrUtils.isPhone(phone) || StrUtils.isMessagePhone(phone))) {
                    ToastUtils.showTip(mContext, "请输入正确号码");
                    break;
                }
                if (orderId == null) {
                    ToastUtils.showTip(mContext, "orderId为空");
                    break;
                }
                // Passing this activity as the listener delivers the reply to its onResponse or
                // onErrorResponse.
                InitVolly.getInstance(mContext).signUpJoinOrderAsyncTask(nickName, orderId, phone, this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(GetBase response) {
        // A ret_code of 0 is success. Any other code shows ret_msg and leaves the form open for
        // another try.
        if (response.getRet_code() == 0) {
            ToastUtils.showTip(mContext, "参与拼单成功");
            Intent intent = new Intent();
            // The broadcast carries the position received at launch, or -1 if none was given.
            intent.putExtra("position", position);
            intent.setAction("com.recharge.success");
            sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showTip(mContext, response.getRet_msg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Timeout, server, auth-failure and parse errors only print a marker to standard output,
        // and the user sees nothing. Network errors show a no-connection tip.
        if (error instanceof TimeoutError) {
            System.out.println("1");
        } else
            if (error instanceof NetworkError) {
                ToastUtils.showTip(mContext, "网络无链接");
            } else
                if (error instanceof ServerError) {

                    System.out.println("4");
                } else
                    if (error instanceof AuthFailureError) {
                        System.out.println("3");
                    } else
                        if (error instanceof ParseError) {
                            System.out.println("2");
                        } else
                            if (error instanceof NoConnectionError) {
                                ToastUtils.showTip(mContext, "请检查您的网络");
                            }
    }
}
