/*
 * Shows the logged-in user's join-order messages in a list and reloads them from the server each
 * time the screen comes to the foreground. onCreate finds the views and binds one list to the
 * adapter. onResume asks InitVolly for the messages and passes this activity as the listener.
 * onResponse refills that same list in place. Failures show a tip or print a marker.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.adapter.MyMessOrderAdapter;
import com.lanrezo.iwantphoto.module.personal.bean.MyMessOrderEntity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyMessageJoinOderActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBaseListInfo<MyMessOrderEntity>> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private ListView mJoinOrderContent;
	/**
	 * Backing list held by mJoinOrderAdapter; after setView only its contents change, never the
	 * reference.
	 */
	private List<MyMessOrderEntity> mList;
	private MyMessOrderAdapter mJoinOrderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mess_joinorder_act);
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		this.mBackBtn = (ImageView) findViewById(R.id.back_btn);
		this.mTitleText = (TextView) findViewById(R.id.title);
		this.mJoinOrderContent = (ListView) findViewById(R.id.my_mess_order_lv);
	}

	private void setView() {
		this.mTitleText.setText("拼单消息");
		mList = new ArrayList<MyMessOrderEntity>();
		// The adapter keeps this list object, so onResponse must mutate mList rather than assign a
		// new one.
		mJoinOrderAdapter = new MyMessOrderAdapter(mList, mContext);
		mJoinOrderContent.setAdapter(mJoinOrderAdapter);
	}

	private void setListenner() {
		this.mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so returning to this
		// screen fetches fresh messages for the login entity's id.
		InitVolly.getInstance(mContext).getJoinOrderMsgAsyncTask(
				IWantPhotoApp.getmLoginInfoEntity().getId(), this);
		super.onResume();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors show a tip; server, auth, parse and timeout errors only print a marker to
		// standard output; other types are ignored.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, "网络无链接");
		} else if (error instanceof ServerError) {
			System.out.println("4");
		} else if (error instanceof AuthFailureError) {
			System.out.println("3");
		} else if (error instanceof ParseError) {
			System.out.println("2");
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, "请检查您的网络");
		} else if (error instanceof TimeoutError) {
			System.out.println("1");
		}
	}

	@Override
	public void onResponse(GetBaseListInfo<MyMessOrderEntity> response) {
		// Ret code 0 means success; any other code shows the server's message and leaves the
		// current list as it was.
		if (response.getRet_code() == 0) {
			// Clearing before addAll makes a repeat load on resume replace the entries instead of
			// duplicating them.
			mList.clear();
			mList.addAll(response.getEntityList());
			mJoinOrderAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}
}
