/*
 * Shows the user's browsing footprints, read from a local database through MyFootPrintDAO, in a
 * ListView, and opens a product's details when a row is tapped. An edit button toggles a delete
 * bar. "Delete all" clears both the table and the in-memory list. "Delete one" sets the static
 * GlobalUtils.isDelete flag and refreshes the adapter. The adapter is given the DAO and this
 * activity's handler, and a GET_FOOTPRINT_LIST message reloads the list and rebuilds the adapter.
 * onCreate must open the DAO before loading data and load mList before the adapter is built.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lanrezo.iwantphoto.adapter.MyFootPrintAdapter;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.MyFootPrintDAO;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.util.GlobalUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.List;

/**
 * mLoadingDialog is never assigned in this class, so the null checks in both response callbacks
 * skip the dismiss.
 */
public class MyFootPrintActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBaseInfo<ProductBean>> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView mPopu;
	private ListView mFootPintLV;

	private List<MyFootPrintEntity> mList;
	private MyFootPrintDAO mFootPrintDAO;
	private MyFootPrintAdapter mFootPrintAdapter;
	private LinearLayout mDeleteLayout;
	private RelativeLayout mDelteAll;
	private RelativeLayout mDelteOne;
	/**
	 * True means the next tap on the edit button enters edit mode; showDeleteLayout flips it after
	 * each tap.
	 */
	private boolean isShowDeleteLayout = true;
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_footprint_layout);
		findView();
		// The DAO made here is needed by initData, and the mList that initData loads is handed to
		// the adapter in setView, so these three calls must keep this order.
		initDataBase();
		initData();
		setView();
		setListner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mPopu = (TextView) findViewById(R.id.popu);
		mFootPintLV = (ListView) findViewById(R.id.my_footprint_lv);
		mDeleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		mDelteAll = (RelativeLayout) findViewById(R.id.delete_all);
		mDelteOne = (RelativeLayout) findViewById(R.id.delete_one);
	}

	private void setView() {
		mTitleText.setText(getResources().getString(R.string.my_footprint));
		mPopu.setVisibility(View.VISIBLE);
		mPopu.setText("编辑");
		mFootPrintAdapter = new MyFootPrintAdapter(mList, mContext,
				mFootPrintDAO, handle);
		mFootPintLV.setAdapter(mFootPrintAdapter);
	}

	private void setListner() {
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		mFootPintLV.setOnItemClickListener(new listViewClickListener());
		mDeleteLayout.setOnClickListener(this);
		mDelteAll.setOnClickListener(this);
		mDelteOne.setOnClickListener(this);
	}

	private void initData() {
		// This assigns a new list object, so an adapter built on the previous list would not see
		// it; the handler therefore builds a fresh adapter after each reload.
		mList = mFootPrintDAO.findMyfootPrin();
		System.out.println("mList===    " + mList);
	}

	private void initDataBase() {
		// dbAdapter is inherited and is reused if it already exists.
		if (dbAdapter == null) {
			dbAdapter = new DatabaseAdapter(mContext);
		}
		if (mFootPrintDAO == null) {
			mFootPrintDAO = new MyFootPrintDAO(dbAdapter.openOrCreateDB(),
					mContext);
		}
	}

	private class listViewClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast holds only while the adapter's items are MyFootPrintEntity objects; the
			// entity is passed on serialized under the "product_myfoot" key.
			MyFootPrintEntity entity = (MyFootPrintEntity) mFootPintLV
					.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product_myfoot", entity);
			jumpToPage(ProductDetailsActivity.class, bundle, false, 0, false);
		}

	}

	/**
	 * show=true makes the bar visible, relabels the button "complete" and sets the static flag
	 * before redrawing the rows; show=false reverses each of these.
	 */
	private void showDeleteLayout(boolean show) {
		// A delete ends with the reload (101); entering or leaving edit mode must not delete checked rows.
		GlobalUtils.isDelete = false;
		if (show) {
			mDeleteLayout.setVisibility(View.VISIBLE);
			mPopu.setText(getResources().getString(R.string.complete));
			isShowDeleteLayout = false;
			GlobalUtils.isShowMyfootPrintDel = true;
			mFootPrintAdapter.notifyDataSetChanged();
		} else {
			mDeleteLayout.setVisibility(View.GONE);
			mPopu.setText(getResources().getString(R.string.editor));
			isShowDeleteLayout = true;
			GlobalUtils.isShowMyfootPrintDel = false;
			mFootPrintAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * This handler is created with the activity on the main thread, so the reload runs on the UI
	 * thread even when the adapter posts the message.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GlobalUtils.GloabWhat.GET_FOOTPRINT_LIST:
				GlobalUtils.isDelete = false;
				initData();
				mFootPrintAdapter = new MyFootPrintAdapter(mList, mContext,
						mFootPrintDAO, handle);
				mFootPintLV.setAdapter(mFootPrintAdapter);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The flag is static and outlives this activity, so it is cleared here or it would stay
		// true after leaving.
		GlobalUtils.isShowMyfootPrintDel = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_all:
			// removeAll(mList) empties the same list object that was passed to the adapter, so
			// notifyDataSetChanged shows an empty list without a reload.
			mFootPrintDAO.deleteAll();
			mList.removeAll(mList);
			mFootPrintAdapter.notifyDataSetChanged();
			break;
		case R.id.delete_one:
			// The flag stays true until the handler's reload or a mode toggle resets it.
			GlobalUtils.isDelete = true;
			mFootPrintAdapter.notifyDataSetChanged();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu:
			showDeleteLayout(isShowDeleteLayout);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBaseInfo<ProductBean> response) {
		response.getRet_code();
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only network errors show a tip; server, auth, parse and timeout errors are just printed,
		// and the dialog is dismissed in every case.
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
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

}
