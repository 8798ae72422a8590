/*
 * Form that either creates a join order or edits an existing one. The mode depends on whether the
 * intent carried any extras. In edit mode the fields are pre-filled from a serialized
 * JoinOrderEntity, and submit sends an edit request handled by JoinOrderEditListener. Otherwise
 * submit sends a create request, which the activity's own onResponse handles. Both date fields
 * share one DatePickerDialog listener, and the isSetStartDate and isSetEndDate flags, set in
 * onClick, tell it which field to fill.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.Calendar;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 发起拼单
 * 
 */
public class StartJoinOrderActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView mPopu;
	private EditText mPhotoTitle;
	private TextView mPhotoStartTime;
	private TextView mPhotoEndTime;
	private EditText mPhotoAddress;
	private EditText mPhotoDetails;
	private EditText mPhotoPrice;

	private DatePickerDialog mDateDialog;
	/**
	 * mYear, mMonth and mDay hold the last picked date. mMonth is zero-based, as DatePicker
	 * reports it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Each flag is set just before the dialog opens and cleared once a pick is handled or
	 * rejected. If neither is set, the pick is ignored.
	 */
	private boolean isSetStartDate = false;
	private boolean isSetEndDate = false;
	private Bundle bundle;
	private JoinOrderEntity joinOrderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_join_order_layout);
		// Any non-null extras switch the screen to edit mode. initData then expects the entity
		// under the key "joinOrderLaunchedList".
		bundle = getIntent().getExtras();//接收传递过来的参数
		findView();
		setView();
		initData();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mPopu = (TextView) findViewById(R.id.popu);
		mPhotoTitle = (EditText) findViewById(R.id.photo_title);
		mPhotoStartTime = (TextView) findViewById(R.id.photo_start_time);
		mPhotoEndTime = (TextView) findViewById(R.id.photo_end_time);
		mPhotoAddress = (EditText) findViewById(R.id.photo_add);
		mPhotoDetails = (EditText) findViewById(R.id.photo_details);
		mPhotoPrice = (EditText) findViewById(R.id.price);
	}

	private void setView() {
		if (bundle != null) {
			mTitleText.setText(getResources().getString(R.string.edit_join_order));
			mPopu.setText(getResources().getString(R.string.update));
		} else {
			mTitleText.setText(getResources().getString(R.string.start_join_order));
			mPopu.setText(getResources().getString(R.string.submit));
		}
		mPopu.setVisibility(View.VISIBLE);
	}

	private void initData() {
		if (bundle != null) {
			// The entity is kept for its order id on submit and to be returned, updated, to the
			// caller after an edit.
			joinOrderEntity = (JoinOrderEntity) bundle.getSerializable("joinOrderLaunchedList");
			mPhotoTitle.setText(joinOrderEntity.getTitle());
			mPhotoStartTime.setText(joinOrderEntity.getStart_time());
			mPhotoEndTime.setText(joinOrderEntity.getEnd_time());
			mPhotoAddress.setText(joinOrderEntity.getAddress());
			// The stored content is HTML-escaped, so it is unescaped before it is shown for
			// editing.
			mPhotoDetails.setText(StringEscapeUtils.unescapeHtml(joinOrderEntity.getContent()));
			mPhotoPrice.setText(joinOrderEntity.getPrice());
		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		mPhotoStartTime.setOnClickListener(this);
		mPhotoEndTime.setOnClickListener(this);
	}

	/**
	 * 根据接收到的bundle不为空，则修改订单，否则新建
	 */
	private void submitJoinOrder() {
		// The create path checks the required fields in screen order and stops at the first empty
		// one with a tip.
		if (bundle == null) {//新建订单
			if (mPhotoTitle.getText().toString().trim().length() == 0) {
				ToastUtils.showTip(mContext, "请填写标题");
				return;
			}
			if (mPhotoStartTime.getText().toString().trim().length() == 0) {
				ToastUtils.showTip(mContext, "请填写拍摄开始时间");
				return;
			}
			if (mPhotoEndTime.getText().toString().trim().length() == 0) {
				ToastUtils.showTip(mContext, "请填写拍摄结束时间");
				return;
			}
			if (mPhotoAddress.getText().toString().trim().length() == 0) {
				ToastUtils.showTip(mContext, "请填写拍摄地点");
				return;
			}
			if (mPhotoDetails.getText().toString().trim().length() == 0) {
				ToastUtils.showTip(mContext, "请填写拍摄详情");
				return;
			}
			// Price is optional here: when it is left empty, the field's hint text is sent as the
			// price.
			if (mPhotoPrice.getText().toString().trim().length() == 0) {
				InitVolly.getInstance(mContext).createJoinOrderAsyncTask(
						mPhotoTitle.getText().toString(), 
						IWantPhotoApp.getmLoginInfoEntity().getId(), 
						mPhotoStartTime.getText().toString(), 
						mPhotoEndTime.getText().toString(), 
						mPhotoAddress.getText().toString(),
						mPhotoDetails.getText().toString(), 
						mPhotoPrice.getHint().toString(), 
						StartJoinOrderActivity.this);
			} else {
				InitVolly.getInstance(mContext).createJoinOrderAsyncTask(
						mPhotoTitle.getText().toString(), 
						IWantPhotoApp.getmLoginInfoEntity().getId(), 
						mPhotoStartTime.getText().toString(), 
						mPhotoEndTime.getText().toString(), 
						mPhotoAddress.getText().toString(),
						mPhotoDetails.getText().toString(), 
						mPhotoPrice.getText().toString(), 
						StartJoinOrderActivity.this);
			}
		} else {//编辑订单
			// The edit path sends trimmed values without the emptiness checks the create path
			// makes.
			String title = mPhotoTitle.getText().toString().trim();
			String startTime = mPhotoStartTime.getText().toString().trim();
			String endTime = mPhotoEndTime.getText().toString().trim();
			String address = mPhotoAddress.getText().toString().trim();
			String photodetail = mPhotoDetails.getText().toString().trim();
			String price = mPhotoPrice.getText().toString().trim();
			String orderId = joinOrderEntity.getOrder_id().toString().trim();
			InitVolly.getInstance(mContext).JoinOrderEditAsyncTask(title, IWantPhotoApp.getmLoginInfoEntity().getId(), startTime, endTime,
					address, photodetail, price, orderId, new JoinOrderEditListener());
		}

	}

	//编辑拼单请求
	private class JoinOrderEditListener implements ResponseListener<GetBase> {

		@Override
		public void onResponse(GetBase response) {
			// Both outcomes finish with result code 10001 and the entity received in the extras.
			// On success it first takes the fields sent, so the details screen shows the edit.
			Bundle mBundle = new Bundle();
			if (response.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "修改成功!");
				// The entity takes the trimmed values just sent. Content is stored as typed, not
				// HTML-escaped.
				joinOrderEntity.setTitle(mPhotoTitle.getText().toString().trim());
				joinOrderEntity.setStart_time(mPhotoStartTime.getText().toString().trim());
				joinOrderEntity.setEnd_time(mPhotoEndTime.getText().toString().trim());
				joinOrderEntity.setAddress(mPhotoAddress.getText().toString().trim());
				joinOrderEntity.setContent(mPhotoDetails.getText().toString().trim());
				joinOrderEntity.setPrice(mPhotoPrice.getText().toString().trim());
				Intent intent = new Intent();
				mBundle.putSerializable("joinOrderEntity", joinOrderEntity);
				intent.putExtras(mBundle);
				setResult(10001, intent);
				finish();
			} else {
				Intent intent = new Intent();
				mBundle.putSerializable("joinOrderEntity", joinOrderEntity);
				intent.putExtras(mBundle);
				setResult(10001, intent);
				finish();
				// The tip is shown after finish has been called, so the message comes up as the
				// screen closes.
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// On a request failure the form stays open with its values, so the user can retry.
			ToastUtils.showTip(mContext, "修改失败!");
		}
	}

	// 显示日期选择器对话框
	private void showDateDialog() {
		// The dialog always opens on today's date, not on the last selection.
		Calendar ca = Calendar.getInstance();
		mDateDialog = new DatePickerDialog(mContext, new dateSetListener(), ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
		mDateDialog.show();
	}

	private class dateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Calendar ca = Calendar.getInstance();
			if (isSetStartDate) {
				// Year, then month, then day are compared against today, so today and any earlier
				// date are rejected. For example, if today is day 10 of a month, picking day 10 of
				// that month fails because 10 >= 10, while day 11 passes.
				if (ca.get(Calendar.YEAR) > mYear) {//年份
					ToastUtils.showTip(mContext, "开始时间必须是今天之后");
					isSetStartDate = false;
					return;
				} else if (ca.get(Calendar.YEAR) == mYear) {//月份
					if (ca.get(Calendar.MONTH) > mMonth) {
						ToastUtils.showTip(mContext, "开始时间必须是今天之后");
						isSetStartDate = false;
						return;
					} else if (ca.get(Calendar.MONTH) == mMonth) {//天数
						if (ca.get(Calendar.DAY_OF_MONTH) >= mDay) {
							ToastUtils.showTip(mContext, "开始时间必须是今天之后");
							isSetStartDate = false;
							return;
						}
					}
				}
				// The month is shifted to one-based with no zero padding. Month index 2 and day 5
				// give "<year>-3-5", the format the end-date check below parses.
				mPhotoStartTime.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay));
				isSetStartDate = false;
			} else if (isSetEndDate) {
				// The start text is split on "-" and its month is compared with mMonth + 1,
				// because the stored text is one-based. If the text does not split into three
				// parts, no check is made and the pick is accepted.
				String [] times = mPhotoStartTime.getText().toString().trim().split("-");
				if (times.length == 3) {
					if (mYear < Integer.parseInt(times[0])) {
						ToastUtils.showTip(mContext, "结束时间必须大于开始时间");
						isSetEndDate = false;
						return;
					} else if (mYear == Integer.parseInt(times[0])) {
						if ((mMonth + 1) < Integer.parseInt(times[1])) {
							ToastUtils.showTip(mContext, "结束时间必须大于开始时间");
							isSetEndDate = false;
							return;
						} else if ((mMonth + 1) == Integer.parseInt(times[1])) {
							// A pick on the same day as the start is rejected, so the end must be
							// strictly later.
							if (mDay <= Integer.parseInt(times[2])) {
								ToastUtils.showTip(mContext, "结束时间必须大于开始时间");
								isSetEndDate = false;
								return;
							}
							
						}
					}
				}
				mPhotoEndTime.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay));
				isSetEndDate = false;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu:
			submitJoinOrder();
			break;
		case R.id.photo_start_time:
			// The flag must be set before the dialog opens so that the shared listener writes to
			// the start field.
			isSetStartDate = true;
			showDateDialog();
			break;
		case R.id.photo_end_time:
			// The end-date check needs a start date to compare against, so the picker is not
			// opened without one.
			if (mPhotoStartTime.getText().toString().trim().length() == 0) {
				ToastUtils.showTip(mContext, "请选择开始时间");
				return;
			}
			isSetEndDate = true;
			showDateDialog();
			break;
		}
	}

	@Override
	public void onResponse(GetBase response) {
		// A successful create returns RESULT_OK to the caller and closes the screen. A failure
		// keeps the form open and shows the server's message.
		if (response.getRet_code() == 0) {
			ToastUtils.showTip(mContext, "发起拼单成功");
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showTip(mContext, "发起拼单失败!");
	}
}
