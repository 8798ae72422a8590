/*
 * Collects free-text feedback and sends it with a feedback request. The request goes out only if
 * the text is not empty and the app object holds a login entity. The send view in the title bar
 * calls feedBack, and this activity receives the reply. Code 0 thanks the user, clears the field
 * and closes the screen, and code 1 shows the server message.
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
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,ResponseListener<GetBase> {
	private ImageView mBackBtn;
	/**
	 * cancelBtn is hidden in setView and is given no click listener.
	 */
	private TextView mTitleText,cancelBtn;
	private TextView mPopu;
	private TextView mFeedBackContent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		findView();
		setView();
		setListenner();
	}
	
	private void findView(){
		mBackBtn=(ImageView)findViewById(R.id.back_btn);
		mTitleText=(TextView)findViewById(R.id.title);
		mPopu=(TextView) findViewById(R.id.popu);
		mFeedBackContent=(TextView) findViewById(R.id.feedback_content);
		cancelBtn=(TextView)findViewById(R.id.cacel_tv);
	}
	
	private void setView(){
		mTitleText.setText(getResources().getString(R.string.feedback));
		mPopu.setVisibility(View.VISIBLE);
		mPopu.setText(getResources().getString(R.string.send));
		mBackBtn.setVisibility(View.VISIBLE);
		// It is hidden before its text is set, so the cancel label never appears on this screen.
		cancelBtn.setVisibility(View.GONE);
		cancelBtn.setText("取消");
	}
	
	private void setListenner(){
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);

	}
	
	private void feedBack(){
		// Because of trimming, input made only of whitespace counts as empty and is rejected
		// below.
		String content=mFeedBackContent.getText().toString().trim();
		if(content==null||content.length()==0){
			ToastUtils.showTip(mContext, "请输入内容！");
			return ;
		}
		// If there is no stored login entity, the request is skipped and the user sees no message.
		if(IWantPhotoApp.getmLoginInfoEntity()!=null){
			// The trimmed content is sent as it is, with no length limit applied here.
			InitVolly.getInstance(mContext).feedbackAsyncTask(mContext, content, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu:
			feedBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBase response) {
		// Codes other than 0 and 1 are ignored, and the typed text stays in place so the user can
		// try again.
		if(response.getRet_code()==0){
			ToastUtils.showTip(mContext, "感谢您的意见和反馈");
			mFeedBackContent.setText("");
			finish();
		}else if(response.getRet_code()==1){
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors show a toast. The other listed types only print to standard output, and
		// types not listed are ignored.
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
