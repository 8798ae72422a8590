/*
 * Lets a new user choose between professional and normal registration. Each choice opens its
 * activity and finishes this one, so Back skips this chooser. Tapping the outer container or the
 * back button simply closes the screen. The class also handles a version-info response, showing
 * the server message for code 1 and toasts or console output for network errors.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.UpdateVersionEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class RegistSelActivity extends BaseActivity implements View.OnClickListener,ResponseListener<GetBaseInfo<UpdateVersionEntity>>{

	private ImageView mBackBtn;
	
	private TextView mTitleText;
	
	private RelativeLayout professRlt;
	
	private RelativeLayout normalRlt;
	
	private RelativeLayout allRlt;
	
	private TextView msgTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_regist_sel_act);
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		professRlt = (RelativeLayout) findViewById(R.id.regist_sel_profess_rlt);
		normalRlt = (RelativeLayout) findViewById(R.id.regist_sel_normal_rlt);
		allRlt = (RelativeLayout) findViewById(R.id.regist_sel_rlt);
		msgTv = (TextView) findViewById(R.id.dialog_msg);
	}
	
	private void setView(){
		mTitleText.setText(getResources().getString(R.string.register));
	}
	
	/**
	 * The outer container closes the screen on tap. The inner rows have their own listeners, so
	 * taps on them are consumed there and do not reach the container.
	 */
	private void setListenner(){
		mBackBtn.setOnClickListener(this);
		professRlt.setOnClickListener(this);
		normalRlt.setOnClickListener(this);
		allRlt.setOnClickListener(this);
		msgTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regist_sel_profess_rlt:
			jumpToPage(RegisterProfessionalActivity.class, null, false, 0, false);
			finish();
			break;
		case R.id.regist_sel_normal_rlt:
			jumpToPage(RegisterNormalActivity.class, null, false, 0, false);
			finish();
			break;
		case R.id.regist_sel_rlt:
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.dialog_msg:
			System.out.println("111");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBaseInfo<UpdateVersionEntity> response) {
		// Only code 1 produces visible feedback; any other code is ignored.
		if (response.getRet_code() == 1) {
			ToastUtils.showTip(mContext,response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any NetworkError, including its NoConnectionError subclass, shows the no-link toast.
		// Server, auth, parse and timeout errors only print to standard output.
		if(error instanceof NetworkError) {
			ToastUtils.showTip(mContext,"网络无链接");
        }
        else if(error instanceof ServerError) {
        	System.out.println("4");
        }
        else if(error instanceof AuthFailureError) {
        	System.out.println("3");
        }
        else if(error instanceof ParseError) {

        	System.out.println("2");
        }
        else if(error instanceof NoConnectionError) {
        	ToastUtils.showTip(mContext,"请检查您的网络");
        }
        else if(error instanceof TimeoutError) {
        	System.out.println("1");
        }
	}
	
	
}
