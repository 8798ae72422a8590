/*
 * Shows the members who have joined one order in a grid. The order id and the member count come
 * from the intent extras. The screen binds an empty list to the adapter and then asks the server
 * for the members of that order for the logged-in user. onResponse refills that same list and
 * refreshes the grid. Tapping a cell opens the member detail screen with the tapped member.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.adapter.MembersAdapter;
import com.lanrezo.iwantphoto.module.joinorder.bean.JoinOrderMemberBean;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部已参与人员
 * 
 */
public class JoinOrderMembersActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBaseListInfo<JoinOrderMemberBean>> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private GridView mGv;

	/**
	 * The adapter holds this same list object, so onResponse changes it in place instead of
	 * replacing it; a new list would not be seen by the grid.
	 */
	private List<JoinOrderMemberBean> mList;
	private MembersAdapter mAdapter;

	private String member_count;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_order_members_act);
		if (getIntent() != null && getIntent().getExtras() != null) {
			order_id = getIntent().getExtras().getString("order_id");
			member_count = getIntent().getExtras().getString("member_count");
		}
		findView();
		setView();
		setListenner();
		// This runs after findView, so mList and mAdapter exist before any response arrives. If no
		// extras were passed, order_id stays null and is sent as it is.
		InitVolly.getInstance(mContext).getJoinOrderMemberAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), order_id, this);
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mGv = (GridView) findViewById(R.id.member_gv);
		mList = new ArrayList<JoinOrderMemberBean>();
		mAdapter = new MembersAdapter(mList, mContext);
	}

	private void setView() {
		if (member_count != null) {
			// For a count of "5" the title becomes 参与讨论(5). An empty count gives the title with no
			// parentheses, and a null count leaves the layout's title unchanged.
			mTitleText.setText("参与讨论" + (TextUtils.isEmpty(member_count) ? "" : "(" + member_count + ")"));
		}
		mGv.setAdapter(mAdapter);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes mList, which is the list the adapter draws from.
				bundle.putSerializable("member", mList.get(position));
				jumpToPage(JoinMemberSeeInfoActivity.class, bundle, false, 0, false);
			}
		});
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
	public void onErrorResponse(VolleyError error) {
		// Only the network-failure cases show a tip. Server, auth, parse and timeout errors just
		// print a marker to standard output.
		if (error instanceof NetworkError) {
			// 网络异常
			ToastUtils.showTip(mContext, "网络无链接");
		} else if (error instanceof ServerError) {
			// 服务异常
			System.out.println("4");
		} else if (error instanceof AuthFailureError) {
			// 认证失败
			System.out.println("3");
		} else if (error instanceof ParseError) {
			// 解析异常
			System.out.println("2");
		} else if (error instanceof NoConnectionError) {
			// 连接异常不能进行连接
			ToastUtils.showTip(mContext, "请检查您的网络");
		} else if (error instanceof TimeoutError) {
			// 请求超时
			System.out.println("1");
		}
	}

	@Override
	public void onResponse(GetBaseListInfo<JoinOrderMemberBean> response) {
		// A ret_code of 0 means success. The list is cleared before refilling, so a repeated
		// response does not duplicate members.
		if (response.getRet_code() == 0) {
			mList.clear();
			mList.addAll(response.getEntityList());
			mAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

}
