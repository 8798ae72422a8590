/*
 * Lets the user pick one of two sex values for a LoginInfoEntity passed in the launching intent,
 * and saves the choice at once. setView shows a check icon beside the current value. Tapping
 * either label updates the entity and the icons, then sends the profile-update request right away,
 * with no separate submit step. Return code 0 sends the entity back with RESULT_OK and closes the
 * screen, and code 1 shows the server message.
 */
package com.lanrezo.iwantphoto.module.personal;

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
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class EditSexActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {
	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView girlTv;
	private TextView boyTv;
	private LoginInfoEntity entity;
	/**
	 * These two icons mark the selection, and the code never shows both at once.
	 */
	private ImageView boyIv;
	private ImageView girlIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit_sex_layout);
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// This is required, because setView reads the sex from it straight away.
				entity=(LoginInfoEntity) bundle.getSerializable("entity");
			}
		}
		findView();
		setView();
		setListenner();
	}
	
	private void findView(){
		mBackBtn=(ImageView)findViewById(R.id.back_btn);
		mTitleText=(TextView)findViewById(R.id.title);
		boyTv=(TextView)findViewById(R.id.sex_boy_tv);
		boyIv=(ImageView)findViewById(R.id.sex_boy_iv);
		girlTv=(TextView)findViewById(R.id.sex_girl_tv);
		girlIv=(ImageView)findViewById(R.id.sex_girl_iv);
		
	}
	
	private void setView(){
		// The literal is on the left of equals, so a null sex goes to the last branch instead of
		// throwing. Any value that matches neither literal hides both marks.
		if("女".equals(entity.getSex())){
			boyIv.setVisibility(View.INVISIBLE);
			girlIv.setVisibility(View.VISIBLE);
		}else if("男".equals(entity.getSex())){
			boyIv.setVisibility(View.VISIBLE);
			girlIv.setVisibility(View.INVISIBLE);
		}else{
			boyIv.setVisibility(View.INVISIBLE);
			girlIv.setVisibility(View.INVISIBLE);
		}
		// No submit view is set up on this screen, because saving happens on each label tap.
		mTitleText.setText("性别");

	}
	
	private void setListenner(){
		mBackBtn.setOnClickListener(this);
		boyTv.setOnClickListener(this);
		girlTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sex_boy_tv:
		// The entity and marks change before the request is sent, so they show the new choice
		// while the request is pending and also after it fails.
		entity.setSex("男");
		boyIv.setVisibility(View.VISIBLE);
		girlIv.setVisibility(View.INVISIBLE);
		String namem=entity.getNick();
		String sexm=entity.getSex();
		String phonem=entity.getPhone();
		// Nick and phone are sent unchanged, with nulls turned into empty strings. The third and
		// fifth arguments stay empty.
		InitVolly.getInstance(mContext).updatePersonInfoAsyncTask(sexm==null?"":sexm,phonem==null?"":phonem,"", namem==null?"":namem, "", this);
			break;
		case R.id.sex_girl_tv:
		// Same as the other label, with the other value and the marks swapped.
		entity.setSex("女");
		boyIv.setVisibility(View.INVISIBLE);
		girlIv.setVisibility(View.VISIBLE);
		String namew=entity.getNick();
		String sexw=entity.getSex();
		String phonew=entity.getPhone();
		InitVolly.getInstance(mContext).updatePersonInfoAsyncTask(sexw==null?"":sexw,phonew==null?"":phonew,"", namew==null?"":namew, "", this);
			break;		
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBase response) {
		// Other codes do nothing and leave the screen open.
		if(response.getRet_code()==1){
			ToastUtils.showTip(mContext, response.getRet_msg());
		}else if(response.getRet_code()==0){
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("entity", entity);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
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
