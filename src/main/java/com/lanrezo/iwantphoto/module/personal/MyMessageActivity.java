/*
 * Shows merchant messages stored in a local database, plus a row that opens the join-order message
 * screen. onCreate sets up the database access object and binds an empty list to the adapter, then
 * runs GetMsgFromDbTask. The task shows a loading dialog, reads every message off the main thread,
 * refills the list and dismisses the dialog. Tapping a message opens the discussion screen for
 * that message's merchant.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.MerchantMsgDbDao;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;
import com.lanrezo.iwantphoto.module.personal.adapter.MyMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * 消息界面
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back_btn;
	private TextView title;
	private RelativeLayout rl_join_order_message;
	private ListView messLv;
	private List<GetMearchantMessageEntity> messList;
	private MyMessageAdapter messageAdapter;
	private ProgressDialog mLoadingDialog;
	/**
	 * Created once in initDataBase and used by the background task to read messages.
	 */
	private MerchantMsgDbDao msgDbDao ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_layout);
		// Must come before the task runs; setView must come first as well, because onPreExecute
		// shows the dialog that setView creates.
		initDataBase();
		findView();
		setView();
		setListner();
		new GetMsgFromDbTask().execute();
	}

	private void findView() {
		rl_join_order_message = (RelativeLayout) findViewById(R.id.rl_join_order_message);
		messLv = (ListView) findViewById(R.id.my_mess_lv);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		title = (TextView) findViewById(R.id.title);
	}

	private void setView() {
		title.setText("消息");
		messList = new ArrayList<GetMearchantMessageEntity>();
		messageAdapter = new MyMessageAdapter(mContext, messList);
		messLv.setAdapter(messageAdapter);
		mLoadingDialog = new ProgressDialog(mContext);
		mLoadingDialog.setMessage(getResources().getText(R.string.loading));
		
	}

	private void setListner() {
		back_btn.setOnClickListener(this);
		rl_join_order_message.setOnClickListener(this);
		messLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Bundle mBundle = new Bundle();
				// Passes the merchant's id, name and logo to the discussion screen.
				mBundle.putString("discuss_id", messList.get(position).getMerchant_id());
				mBundle.putString("discuss_name",messList.get(position).getMerchant_name());
				mBundle.putString("discuss_head", messList.get(position).getMerchant_logo());
				jumpToPage(DiscussActivity.class, mBundle, false, 0, false);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.rl_join_order_message:
			jumpToPage(MyMessageJoinOderActivity.class, null, false, 0, false);
			break;

		default:
			break;
		}
	}
	private void initDataBase() {
		// dbAdapter is an inherited field and is reused if it is already set.
		if (dbAdapter == null) {
			dbAdapter = new DatabaseAdapter(mContext);
		}
		if (msgDbDao == null) {
			msgDbDao = new MerchantMsgDbDao(dbAdapter.openOrCreateDB(), mContext);
		}
	}

	private class GetMsgFromDbTask extends
			AsyncTask<Void, Void, List<GetMearchantMessageEntity>> {
		
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mLoadingDialog.show();
	}

		@Override
		protected List<GetMearchantMessageEntity> doInBackground(Void... params) {
			// Results are copied into a fresh list; if the read throws, null is returned instead.
			List<GetMearchantMessageEntity> msgList = new ArrayList<GetMearchantMessageEntity>();
			try {
				msgList.addAll(msgDbDao.findMsg());

			} catch (Exception e) {
				e.printStackTrace();
				msgList = null;
			}
			return msgList;
		}

		@Override
		protected void onPostExecute(List<GetMearchantMessageEntity> result) {
			super.onPostExecute(result);
			// The list is cleared even when the read failed, so a failed read shows an empty list.
			messList.clear();
			// result is null when reading the database failed
			if (result != null) {
				messList.addAll(result);
			}
			messageAdapter.notifyDataSetChanged();
			// The dialog is dismissed whether or not the read succeeded.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

		}

	}

}
