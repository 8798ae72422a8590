/*
 * Edits the phone number of a LoginInfoEntity passed in the launching intent and saves it with a
 * profile-update request. The flow matches the nickname screen: onCreate reads the entity, and
 * submit copies the trimmed field into it and sends it with the stored nick and sex. This activity
 * receives the reply. Return code 0 sends the updated entity back with RESULT_OK and closes the
 * screen, and code 1 shows the server message.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener,ResponseListener<GetBase> {
	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView submitTv;
	private EditText phoneEdit;
	/**
	 * Set by the caller under "entity", changed in place, and returned on success.
	 */
	private LoginInfoEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit_phone_layout);
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// This must be present, because setView reads the phone from it right away.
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
		submitTv=(TextView)findViewById(R.id.popu);
		phoneEdit=(EditText) findViewById(R.id.phone_edit);
	}
	
	private void setView(){
		mTitleText.setText("手机号");
		submitTv.setText("提交");
		submitTv.setVisibility(View.VISIBLE);
		// Fills the field with the stored phone before the user edits it.
		phoneEdit.setText(entity.getPhone());
	}
	
	
	private void setListenner(){
		mBackBtn.setOnClickListener(this);
		submitTv.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu:
			String name=entity.getNick();
			String sex=entity.getSex();
			// The number is not checked for format. Whatever is left after trimming is sent, even
			// an empty string.
			String phone=phoneEdit.getText().toString().trim();
			// Stored before the request, so the entity returned on success holds the new number.
			entity.setPhone(phone);
			// This is the same call as on the nickname screen: nulls become empty strings, and the
			// third and fifth arguments stay empty.
			InitVolly.getInstance(mContext).updatePersonInfoAsyncTask(sex==null?"":sex,phone==null?"":phone,"", name==null?"":name, "", this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(GetBase response) {
		// Any code other than 0 or 1 is ignored, and the screen stays open.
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
