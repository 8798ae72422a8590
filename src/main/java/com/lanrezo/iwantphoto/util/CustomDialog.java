/*
 * A two-choice dialog whose layout is inflated on the first show(id, message) and then reused for
 * later shows. For that reason, setCustomLayout and the button titles from setClickBtnTitle must
 * be set before the first show; a later layout change is ignored, although new titles still apply.
 * A tap on either choice area posts a Boolean through mHandler and then dismisses the dialog. The
 * handler later passes that Boolean to the listener, together with the id given to show.
 */
package com.lanrezo.iwantphoto.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;

/**
 * 自定义弹出框
 */
public class CustomDialog extends Dialog {
	private TextView mMessage;
	private TextView mConfirmBtn;
	private TextView mCancelBtn;
	private LayoutInflater mLayoutInflater;
	private boolean isCreate;

	private String mConfirmText = null;
	private String mCancelText = null;
	/**
	 * -1 selects the default custom_dialog1 layout.
	 */
	private int mCustomLayout = -1;
	/**
	 * Lets one listener tell apart the dialogs that share it.
	 */
	private int mId;
	private OnCustomDialogClickListener mListener;
	private RelativeLayout mProfessionalBtn;
	private RelativeLayout mNormalBtn;

	public CustomDialog(Context context) {
		super(context, R.style.translucent_dialog);
		init(context);
	}
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void setClickBtnTitle(String confirmText, String cancelText) {
		this.mConfirmText = confirmText;
		this.mCancelText = cancelText;
	}

	public void setCustomLayout(int customLayout) {
		this.mCustomLayout = customLayout;
	}

	/**
	 * A call while the dialog is already showing changes nothing, so the id and message of the
	 * visible dialog stay.
	 */
	public void show(int id, String message) {
		if (isShowing())
			return;
		mId = id;
		// show the dialog frame
		if (!isCreate) {
			initDialogFrame();
			isCreate = true;
		}
		// show the text message
		mMessage.setText(message);

		// Set button text
		if (mConfirmText != null) {
			mConfirmBtn.setText(mConfirmText);
		} else {
			mConfirmBtn.setText(R.string.btn_ok);
		}
		// The cancel view is optional, so a custom layout may omit it; the confirm view and the
		// professional area have no such check and must exist.
		if (mCancelBtn != null) {
			if (mCancelText != null) {
				mCancelBtn.setText(mCancelText);
			} else {
				mCancelBtn.setText(R.string.btn_cancel);
			}
		}
		show();
	}

	private void init(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		isCreate = false;
	}

	private void initDialogFrame() {
		ViewGroup layout;
		// create the custom layout
		if (mCustomLayout != -1) {
			layout = (ViewGroup) mLayoutInflater.inflate(mCustomLayout, null);
		} else { // show the default layout
			layout = (ViewGroup) mLayoutInflater.inflate(
					R.layout.custom_dialog1, null);
		}
		setContentView(layout);
		// Only the choice areas close the dialog on touch; a touch outside it does not.
		setCanceledOnTouchOutside(false);

		// messages
		mMessage = (TextView) layout.findViewById(R.id.dialog_msg);

		// buttons
		mConfirmBtn = (TextView) layout.findViewById(R.id.dialog_btn_confirm);
		mProfessionalBtn = (RelativeLayout) layout.findViewById(R.id.regist_sel_profess_rlt);
		mProfessionalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(true);
			    CustomDialog.this.dismiss();
			}
		});
		mCancelBtn = (TextView) layout.findViewById(R.id.dialog_btn_cancel);
		mNormalBtn = (RelativeLayout) layout.findViewById(R.id.regist_sel_normal_rlt);
		if (mNormalBtn != null) {
			mNormalBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMessage(false);
					CustomDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * Built without an explicit Looper, so it is bound to the thread that creates the dialog, and
	 * clicks reach the listener on that thread after onClick returns.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Unboxes the Boolean from sendMessage; true means the professional area was tapped,
			// false the normal one. A listener must be set before any tap, since it is called with
			// no null check.
			boolean sure = (Boolean) msg.obj;
			mListener.onCustomDialogClick(mId, sure);
		}

	};

	public void setOnCustomDialogClickListener(
			OnCustomDialogClickListener listener) {
		this.mListener = listener;
	}

	public interface OnCustomDialogClickListener {
		public void onCustomDialogClick(int id, boolean sure);
	}

	private void sendMessage(boolean sure) {
		Message msg = mHandler.obtainMessage();
		msg.obj = sure;
		mHandler.sendMessage(msg);
	}
}
