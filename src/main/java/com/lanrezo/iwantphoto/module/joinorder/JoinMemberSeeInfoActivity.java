/*
 * Shows one group-order member's nickname and phone, read from the serialized "member" extra, and
 * closes when the back button is tapped. It also implements the response-listener callbacks. On a
 * success code it shows a joined tip, sends a "com.recharge.success" broadcast and finishes, while
 * any other code shows the server's message.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lanrezo.iwantphoto.module.joinorder.bean.JoinOrderMemberBean;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.ResponseListener;

/**
 * 拼单成员详情页面
 */
public class JoinMemberSeeInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {

    private ImageView mBackBtn;
    private TextView mTitleText;
    private TextView nameTv;
    private TextView phoneTv;
    private JoinOrderMemberBean member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_member_see_act);
        Intent intent = getIntent();
        // Both checks cover a launch without extras. In that case member stays null and setView
        // leaves the text views as the layout defines them.
        if (intent != null && intent.getExtras() != null) {
            member = (JoinOrderMemberBean) intent.getExtras().getSerializable("member");
        }
        // findView must run before setView and setListenner, because both use the views it looks
        // up.
        findView();
        setView();
        setListenner();
    }

    private void findView() {
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.title);
        nameTv = (TextView) findViewById(R.id.member_info_name_tv);
        phoneTv = (TextView) findViewById(R.id.member_info_phone_tv);
    }

    private void setView() {
        if (member != null) {
            // The nickname fills both the title bar and the name field.
            mTitleText.setText(member.getNick());
            nameTv.setText(member.getNick());
            phoneTv.setText(member.getPhone());
        }
    }

    private void setListenner() {
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(GetBase response) {
        // A ret_code of 0 means success. Any other code shows ret_msg from the server and keeps
        // the page open.
        if (response.getRet_code() == 0) {
            ToastUtils.showTip(mContext, "参与拼单成功");
            Intent intent = new Intent();
            intent.setAction("com.recharge.success");
            sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showTip(mContext, response.getRet_msg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Timeout, server, auth-failure and parse errors only print a marker to standard output
        // and show nothing to the user. Network errors show a no-connection tip.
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
