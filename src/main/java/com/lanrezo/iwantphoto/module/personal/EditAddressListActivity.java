/*
 * Lists the user's saved addresses and works in one of two modes, chosen by the "entity" extra.
 * With an entity, tapping a row opens EditAddressActivity to edit that address (request 1001), and
 * the add row opens it for a new address (request 1002). Without one, tapping a row returns the
 * chosen address to the caller. A long-press menu deletes an address through
 * AddressDelResListener. The list is fetched on create and again whenever an edit or add returns
 * RESULT_OK, and the top and bottom boundary views show only while the list has rows.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.adapter.AddressAdapter;
import com.lanrezo.iwantphoto.module.personal.bean.AddressBean;
import com.lanrezo.iwantphoto.module.personal.bean.AddressEntity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class EditAddressListActivity extends BaseActivity implements View.OnClickListener, ResponseListener<AddressEntity> {

	private List<AddressBean> addressList;

	private ListView addressLv;
	private AddressAdapter adapter;
	private RelativeLayout addRlt;
	private ImageView mBackBtn;
	private TextView mTitleText;
	private View topBoundView, botBoundView;
	private LoginInfoEntity entity;

	private int clickPos;// 点击条目位置
	/**
	 * -1 means no delete has been chosen yet; onContextItemSelected sets it to the pressed row.
	 */
	private int delPos = -1;// 删除条目位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.person_edit_address_list_layout);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// This picks the mode: a non-null entity means edit mode, and missing extras leave
				// it null, which is the picking mode.
				entity = (LoginInfoEntity) bundle.getSerializable("entity");
			}
		}
		findView();
		// initData must follow findView because it sets the adapter on addressLv.
		initData();
		setView();
		setListenner();

		showLoadingDialog();
		// The loading dialog stays up until onResponse or onErrorResponse calls cancelDialog.
		InitVolly.getInstance(mContext).getAddressListAsyncTask(
				IWantPhotoApp.getmLoginInfoEntity().getId(), this);
	}

	private void initData() {
		addressList = new ArrayList<AddressBean>();
		adapter = new AddressAdapter(addressList, mContext);
		addressLv.setAdapter(adapter);
	}

	private void findView() {
		addRlt = (RelativeLayout) findViewById(R.id.edit_address_add_rlt);
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		addressLv = (ListView) findViewById(R.id.edit_address_lv);
		topBoundView = findViewById(R.id.top_bound);
		botBoundView = findViewById(R.id.bot_bound);
	}

	private void setView() {
		mTitleText.setText("我的地址");
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		addRlt.setOnClickListener(this);
		addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped address goes into the bundle under "address" in both modes, whether
				// it is returned as the result or passed to the edit page.
				bundle.putSerializable("address", addressList.get(position));
				clickPos = position;
				// 无用户信息时作为选择地址页面，返回选中的地址
				if (entity == null) {
					Intent intent = new Intent();
					intent.putExtras(bundle);
					EditAddressListActivity.this.setResult(RESULT_OK, intent);
					finish();
				} else {
					jumpToPage(EditAddressActivity.class, bundle, true, 1001, false);
				}
			}
		});
		addressLv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("收货地址");
				// The item uses group 0, id 0 and order 0; onContextItemSelected matches it by its
				// title text, not by its id.
				menu.add(0, 0, 0, "删除收货地址");
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Kept in a field; the delete listener takes the address at this position when it is made.
		delPos = info.position;
		if (((String) item.getTitle()).equals("删除收货地址")) {
			// Anything thrown while building or sending the request is printed, and the menu call
			// still finishes normally.
			try {
				InitVolly.getInstance(mContext).AddressDelAsyncTask(
						IWantPhotoApp.getmLoginInfoEntity().getId(), addressList.get(delPos).id, new AddressDelResListener());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			Log.d("BookFragment", "删除联系人");
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:// 给界面添加返回按钮
			finish();
			break;
		case R.id.edit_address_add_rlt:// 添加收货地址
			// Request 1002 marks an add; onActivityResult reloads the list for 1002 and for 1001
			// alike.
			jumpToPage(EditAddressActivity.class, null, true, 1002, false);
			break;
		default:
			break;
		}
	}

	private class AddressDelResListener implements ResponseListener<GetBase> {

		// The address chosen for this request, kept apart from delPos, which a later delete
		// overwrites before this reply arrives.
		private final AddressBean address = addressList.get(delPos);

		@Override
		public void onResponse(GetBase response) {
			// ret_code 0 shows "删除成功"; any other code shows the server's message.
			ToastUtils.showTip(mContext, response.getRet_code() == 0 ? "删除成功" : response.getRet_msg());
			// Only ret_code 0 removes the row of the address stored when the menu item was
			// chosen.
			if (response.getRet_code() == 0) {
				if (delPos != -1) {
					addressList.remove(address);
					adapter.notifyDataSetChanged();
				}
			}
			// The boundary views are updated after every reply, whether the delete succeeded or
			// not.
			if (addressList.size() > 0) {
				topBoundView.setVisibility(View.VISIBLE);
				botBoundView.setVisibility(View.VISIBLE);
			} else {
				topBoundView.setVisibility(View.GONE);
				botBoundView.setVisibility(View.GONE);
			}
		}

		/**
		 * A failed delete shows nothing and keeps the row.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}

	@Override
	public void onResponse(AddressEntity response) {
		cancelDialog();
		if (response.getRet_code() == 0) {
			addressList.clear();
			// The reply's list replaces the field and a new adapter is set on the list view, so
			// the ArrayList made in initData is dropped after clear() has emptied it.
			addressList = response.getEntityList();
			adapter = new AddressAdapter(addressList, mContext);
			addressLv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (response.getRet_code() == 1) {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
		if (addressList.size() > 0) {
			topBoundView.setVisibility(View.VISIBLE);
			botBoundView.setVisibility(View.VISIBLE);
		} else {
			topBoundView.setVisibility(View.GONE);
			botBoundView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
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
		// The dialog is closed for every error, whether or not it matched a branch above.
		cancelDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Both an edit (1001) and an add (1002) re-fetch the whole list, and this reload shows
			// no loading dialog.
			if (requestCode == 1001 || requestCode == 1002) {
				InitVolly.getInstance(mContext).getAddressListAsyncTask(
						IWantPhotoApp.getmLoginInfoEntity().getId(), this);
			}
			// super is reached only for RESULT_OK; any other result skips it.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
