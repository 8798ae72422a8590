/*
 * Lets the user change the nickname of a LoginInfoEntity passed in the launching intent and save
 * it with a profile-update request. onCreate reads the entity and then wires up the views. Tapping
 * the title-bar submit view copies the trimmed text into the entity and sends it with the stored
 * sex and phone. This activity also receives the reply: return code 0 sends the updated entity
 * back with RESULT_OK and closes the screen, code 1 shows the server message, and Volley errors
 * are reported by type.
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

public class EditNameActivity extends BaseActivity implements View.OnClickListener ,ResponseListener<GetBase> {
	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView submitTv;
	private EditText nameEdit;
	private ImageView delIv;
	/**
	 * Set by the caller under the key "entity", changed in place, and returned as the result on
	 * success.
	 */
	private LoginInfoEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit_name_layout);
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// setView reads this entity straight away, so the caller must put a
				// LoginInfoEntity under "entity".
				entity=(LoginInfoEntity) bundle.getSerializable("entity");
			}
		}
		// Order matters here: the views must be looked up before setView fills them and
		// setListenner attaches to them.
		findView();
		setView();
		setListenner();
	}
	
	private void findView(){
		mBackBtn=(ImageView)findViewById(R.id.back_btn);
		mTitleText=(TextView)findViewById(R.id.title);
		submitTv=(TextView)findViewById(R.id.popu);
		nameEdit=(EditText) findViewById(R.id.name_edit);
		delIv=(ImageView) findViewById(R.id.name_del);
	}
	
	
	private void setView(){
		mTitleText.setText(getResources().getString(R.string.edit_name));
		submitTv.setText("提交");
		submitTv.setVisibility(View.VISIBLE);
		nameEdit.setText(entity.getNick());
		
	}
	
	
	private void setListenner(){
		mBackBtn.setOnClickListener(this);
		submitTv.setOnClickListener(this);
		delIv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.name_del:
			// This only clears the field; nothing is sent until submit is tapped.
			nameEdit.setText("");
			break;
		case R.id.popu:
			String name=nameEdit.getText().toString().trim();
			// The nick is stored before the reply arrives, so the entity returned on success
			// already holds it. An empty trimmed field is sent as an empty nickname.
			entity.setNick(name);
			String sex=entity.getSex();
			String phone=entity.getPhone();
			// A null sex or phone is sent as an empty string, and the third and fifth arguments
			// are always empty here.
			InitVolly.getInstance(mContext).updatePersonInfoAsyncTask(sex==null?"":sex,phone==null?"":phone,"", name==null?"":name, "", this);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResponse(GetBase response) {
		// Codes other than 0 and 1 leave the screen open with no message.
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
		// Network errors reach the user as a toast. The other listed types only print to standard
		// output, and types not listed are ignored.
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
