/*
 * Shows a legal-terms screen laid out by law_act, with its title set in code and a back button
 * that closes it. It implements the response and error callbacks for a
 * GetBaseInfo<UpdateVersionEntity> reply, and these handle whatever reply is delivered to it.
 */
package com.lanrezo.iwantphoto.module.personal;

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
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.UpdateVersionEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class LawActivity extends BaseActivity implements View.OnClickListener,ResponseListener<GetBaseInfo<UpdateVersionEntity>> {
	private ImageView mBackBtn;
	private TextView mTitleText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.law_act);
		findView();
		setView();
		setListenner();
	}
	
	private void findView(){
		mBackBtn=(ImageView)findViewById(R.id.back_btn);
		mTitleText=(TextView)findViewById(R.id.title);
	}


	private void setView(){
		// The title is a fixed literal rather than a string resource, unlike on the feedback
		// screen.
		mTitleText.setText("法律条款");

	}
	
	private void setListenner(){
		// Only the back button gets a click handler, and onClick ignores every other id.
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
	public void onResponse(GetBaseInfo<UpdateVersionEntity> response) {
		// Only code 1 gets a response, which is a toast with the server message. Every other code,
		// including 0, does nothing.
		if(response.getRet_code()==1){
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors show a toast. The other listed types print to standard output, and types
		// not listed are ignored.
		if(error instanceof NetworkError) {
			ToastUtils.showTip(mContext,"网络无链接");
		}else if(error instanceof ServerError) {
	     	System.out.println("4");
		
		}else if(error instanceof AuthFailureError) {
		    System.out.println("3");
		}else if(error instanceof ParseError) {
		      System.out.println("2");
		
		}else if(error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext,"请检查您的网络");
		}else if(error instanceof TimeoutError) {
	         System.out.println("1");
		}
	}
}
