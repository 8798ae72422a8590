/*
 * Shows the logged-in user's profile (avatar, nickname, gender, phone) from the app-wide login
 * entity and sends each tap to a preview, an edit screen, the avatar picker or a logout
 * confirmation. The avatar path runs gallery pick or camera capture, then the system crop action,
 * then the returned bitmap is shown, written to "user.png" and uploaded through InitVolly with a
 * progress dialog. Edit screens and a successful upload both trigger a profile refetch whose
 * result replaces the app-wide entity and its saved copy. State shared across callbacks is the
 * entity snapshot, the target view for the cropped image, and the loading dialog that every upload
 * and error callback dismisses.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance handles every view click in onClick, the gender radio changes in onCheckedChanged,
 * and GetBase responses and Volley errors through its own onResponse and onErrorResponse.
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<GetBase>,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * 返回按钮
	 */
	private ImageView mBackBtn;

	/**
	 * 标题
	 */
	private TextView mTitleText;

	/**
	 * 编辑/保存
	 */
	private TextView mPopu;

	private ImageView mUserIcon;
	private TextView mUserName;
	private TextView mGender;
	private TextView mPhoneNum;
	private TextView addressTv;

	/**
	 * True while the top-right button is in its edit state; the first tap switches it to the save
	 * label and sets this to false, and the second tap goes through saveInfo, which sets it back
	 * to true.
	 */
	private boolean isUpdate = true;

	/**
	 * Built in setUserIcon; both of its buttons dismiss it before launching the gallery or camera.
	 */
	private AlertDialog mSelectDialog;

	/**
	 * 获取相册照片
	 */
	private static final int RESULT_CROP_IMAGE = 1;
	/**
	 * 保存图片
	 */
	private static final int RESULT_SAVE_IMAGE = 2;
	/**
	 * 裁剪照相
	 */
	private static final int RESULT_CAMERA_CROP_IMAGE = 3;

	/**
	 * 个人中心资料修改
	 */
	private static final int RESULT_EDIT_INFO = 102;

	/***
	 * 存放拍照照片的路径
	 */
	public static final String IMAGE_SAVE_PATH = IWantPhotoApp.initFile() + "crop.png";;

	/**
	 * View that receives the cropped bitmap; set when a picker button is tapped and read when the
	 * crop result arrives, and reset to null only for an unrecognised request code.
	 */
	private View mInitImageView;

	/**
	 * Null until the first upload starts; every response and error handler checks for null before
	 * dismissing it.
	 */
	private ProgressDialog mLoadingDialog;

	private RelativeLayout mUploadUserIcon,logoutRlt;

	/**
	 * Snapshot of the login entity taken in initData; while it is null, setView leaves the labels
	 * untouched and each edit row shows a toast instead of opening an editor.
	 */
	private LoginInfoEntity entity;
	private LinearLayout nameLlt,sexLlt,phoneLlt,addressLlt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run first because setListenner and setView dereference the views it
		// assigns, and initData must come before setView so the entity is available.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_layout);

		findView();
		initData();
		setListenner();

		setView();

	}

	private void findView(){
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mUserIcon = (ImageView) findViewById(R.id.user_icon);
		mUserName = (TextView) findViewById(R.id.user_name);
		mGender = (TextView) findViewById(R.id.gender);
		mPhoneNum = (TextView) findViewById(R.id.tel_num);
		mPopu = (TextView) findViewById(R.id.popu);
		mUploadUserIcon = (RelativeLayout) findViewById(R.id.upload_user_icon);
		logoutRlt = (RelativeLayout) findViewById(R.id.logout_rlt);
		addressTv = (TextView) findViewById(R.id.user_address);

		nameLlt = (LinearLayout) findViewById(R.id.name_llt);
		sexLlt = (LinearLayout) findViewById(R.id.edit_sex_llt);
		phoneLlt = (LinearLayout) findViewById(R.id.edit_phone_llt);
		addressLlt = (LinearLayout) findViewById(R.id.edit_address_llt);
	}

	private void setView(){
		mTitleText.setText(getResources().getString(R.string.personal));
		mPopu.setText("编辑");
		// Each missing field is shown as an empty string; the avatar falls back to the default
		// head image.
		if(entity != null){
			InitVolly
					.getInstance(mContext)
					.getNetWorkImageByXutils(
							mContext,
							mUserIcon,
							entity.getHead(),
							Constants.image_default_head);
			mUserName.setText(entity.getNick() != null ? entity.getNick() : "");
			mGender.setText(entity.getSex() != null ? entity.getSex() : "");
			mPhoneNum.setText(entity.getPhone() != null ? entity.getPhone() : "");
		}
	}

	private void setListenner(){
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		mUploadUserIcon.setOnClickListener(this);
		mUserIcon.setOnClickListener(this);
		logoutRlt.setOnClickListener(this);
		nameLlt.setOnClickListener(this);
		sexLlt.setOnClickListener(this);
		phoneLlt.setOnClickListener(this);
		addressLlt.setOnClickListener(this);
	}

	/**
	 * When no user is logged in, entity keeps its current value, which is null on a fresh
	 * instance.
	 */
	private void initData(){
		if(IWantPhotoApp.getmLoginInfoEntity() != null){
			entity = IWantPhotoApp.getmLoginInfoEntity();
		}
	}

	/**
	 * Only returns the top-right button to its edit state; nothing is sent to the server here.
	 */
	@SuppressLint("NewApi")
	private void saveInfo() {

		mPopu.setText("编辑");
		isUpdate = true;
	}

	/**
	 * The passed view is captured by both button handlers so the crop result can later be drawn
	 * into it; the dialog is sized to the display width minus 80 pixels and centred.
	 */
	public void setUserIcon(View view) {
		View layout = inflater.inflate(R.layout.select_dialog, null);

		Button localBt = (Button) layout.findViewById(R.id.local);

		Button cameraBt = (Button) layout.findViewById(R.id.camera);

		localBt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInitImageView = view;
				mSelectDialog.dismiss();
				// 调用系统图库
				Intent localIntent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(localIntent, RESULT_CROP_IMAGE);
			}
		});

		cameraBt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectDialog.dismiss();
				mInitImageView = view;
				// 调用系统相机
				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full-size image to IMAGE_SAVE_PATH, which the
				// RESULT_CAMERA_CROP_IMAGE branch then reads instead of the intent's data.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(IMAGE_SAVE_PATH)));
				startActivityForResult(cameraIntent, RESULT_CAMERA_CROP_IMAGE);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(
				PersonalInfoActivity.this,
				android.R.style.Theme_Holo_Light_Dialog);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth() - 80,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		// The custom layout is set after show() so it replaces the content the builder created.
		mSelectDialog = builder.show();
		mSelectDialog.setContentView(layout, layoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results skip every branch, including the reset of mInitImageView.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// 当选择的图片不为空的话，在获取到图片后进行裁剪
			case RESULT_CROP_IMAGE:

				Intent localIntent = new Intent("com.android.camera.action.CROP");
				localIntent.setData(data.getData());
				localIntent.putExtra("crop", "true");
				// outputX/outputY ask for a 200x200 bitmap, aspect 400:400 reduces to a square 1:1
				// crop, and return-data asks the cropper to put the bitmap in the "data" extra
				// that RESULT_SAVE_IMAGE reads.
				localIntent.putExtra("outputX", 200);
				localIntent.putExtra("outputY", 200);
				localIntent.putExtra("aspectX", 400);
				localIntent.putExtra("aspectY", 400);
				localIntent.putExtra("return-data", true);
				startActivityForResult(
						Intent.createChooser(localIntent, getString(R.string.crop)),
						RESULT_SAVE_IMAGE);
				break;
			// 处理结果
			case RESULT_SAVE_IMAGE:
				// If the extras are null, or the target is not an ImageView, the bitmap is neither
				// shown nor saved nor uploaded.
				Bundle bundle = data.getExtras();
				String fileName = null;
				if (bundle != null) {
					Bitmap photo = bundle.getParcelable("data");
					if (mInitImageView != null
							&& mInitImageView instanceof ImageView) {
						((ImageView) mInitImageView)
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						((ImageView) mInitImageView).setImageBitmap(photo);
						try {
							// 保存图片
							fileName = IWantPhotoApp.initFile()
									+ "user.png";
							FileOutputStream fos = new FileOutputStream(fileName);
							// PNG is lossless, so the quality value 100 has no effect on the
							// output.
							photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.close();
							// 加载进度条
							Map<String, File> files = new HashMap<String, File>();
							File imageFile = new File(IWantPhotoApp.initFile()
									+ "user.png");
							if (!imageFile.exists()) {
								imageFile.mkdirs();

							}
							// The upload receives the file under the key "headPhoto".
							files.put("headPhoto", imageFile);
							// Shown before the upload starts and dismissed by
							// mResonseListenerString or mErrorListener.
							mLoadingDialog = new ProgressDialog(
									PersonalInfoActivity.this);
							mLoadingDialog.setMessage(getResources().getText(
									R.string.upload));
							mLoadingDialog.show();
							// 访问网络上传图片
							InitVolly.getInstance(mContext)
									.uploadUserIconAsyncTask(files,
											mResonseListenerString,
											mErrorListener);
						} catch (FileNotFoundException e) {
							// On an I/O error the stack trace is printed and no dialog or upload
							// is started, though the bitmap is already displayed.
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;

			case RESULT_CAMERA_CROP_IMAGE:

				Intent intent = new Intent("com.android.camera.action.CROP");
				try {
					// insertImage copies the captured file into the media store and returns its
					// content URI string, which becomes the crop input; if it throws, the crop
					// intent is sent without data.
					intent.setData(Uri.parse(MediaStore.Images.Media
							.insertImage(getContentResolver(), IMAGE_SAVE_PATH,
									null, null)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("aspectX", 400);
				intent.putExtra("aspectY", 400);
				intent.putExtra("return-data", true);
				// Unlike the gallery path, no chooser is used here; the result comes back under
				// the same RESULT_SAVE_IMAGE code.
				startActivityForResult(intent, RESULT_SAVE_IMAGE);
				// 删除缓存文件
				File f = new File(IMAGE_SAVE_PATH);
				if (f.exists()) {
					f.delete();
				}
				break;

			case RESULT_EDIT_INFO:
				// Edit screens return the updated entity under the "entity" extra; the labels take
				// its values and the profile is then refetched so the app-wide entity and saved
				// preferences get the server copy.
				if (data.getExtras() != null) {
					entity = (LoginInfoEntity) data.getExtras().getSerializable("entity");
				}
				mUserName.setText(entity.getNick());
				mGender.setText(entity.getSex());
				mPhoneNum.setText(entity.getPhone());

				InitVolly.getInstance(mContext).personalInfoAsyncTask(new updateUserInfo());
				break;
			default:
				mInitImageView = null;
				break;
			}
		}

	}

	/**
	 * Gender picker state, filled by createGenderDialog each time it builds a new dialog.
	 */
	private Dialog mGenderDialog;
	private RadioGroup mGenderRadio;
	private RadioButton mRadioMale;
	private RadioButton mRadioFemale;
	private TextView mGenderDialogCancel;

	/**
	 * The radio group reports the choice through onCheckedChanged, and the two buttons also send
	 * clicks to onClick, where their ids fall through to the default branch.
	 */
	private void createGenderDialog() {
		ViewGroup mGenderLayout = (ViewGroup) inflater.inflate(
				R.layout.gender_select_dialog, null);
		mGenderRadio = (RadioGroup) mGenderLayout
				.findViewById(R.id.gender_radio_group);
		mGenderRadio.setOnCheckedChangeListener(this);

		mRadioMale = (RadioButton) mGenderLayout.findViewById(R.id.gender_male);
		mRadioMale.setOnClickListener(this);

		mRadioFemale = (RadioButton) mGenderLayout
				.findViewById(R.id.gender_female);
		mRadioFemale.setOnClickListener(this);

		mGenderDialog = new Dialog(mContext, R.style.CustomProgressDialog);
		mGenderDialog.setContentView(mGenderLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mGenderDialog.setCanceledOnTouchOutside(true);
		mGenderDialog.getWindow().setGravity(Gravity.CENTER);
		mGenderDialog.show();

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id.
		switch (v.getId()) {
		case R.id.user_icon:

			// Reads the head URL from the app-wide entity, not the field, and opens the preview
			// only when the URL is non-empty.
			if (IWantPhotoApp.getmLoginInfoEntity() == null) {
				break;
			}
			String headUrl = IWantPhotoApp.getmLoginInfoEntity().getHead();
			if (!TextUtils.isEmpty(headUrl)) {
				Intent intent = new Intent(PersonalInfoActivity.this, PicturePreviewActivity.class);
				intent.putExtra("url", headUrl);
				startActivity(intent);
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.popu:
			if (isUpdate) {
				mPopu.setText("保存");
				isUpdate = false;
			} else {
				saveInfo();
			}
			break;
		case R.id.upload_user_icon:

			setUserIcon(mUserIcon);

			break;
		case R.id.name_llt:
			if(entity != null){
				// Every edit row passes the current entity under "entity" with RESULT_EDIT_INFO,
				// so each editor's result lands in the matching onActivityResult branch.
				Bundle b = new Bundle();
				b.putSerializable("entity",entity);
				jumpToPage(EditNameActivity.class,b,true
						, RESULT_EDIT_INFO,false);
			}else{
				ToastUtils.showTip(this,"信息为空");
			}
			break;
		case R.id.user_name:
			if(entity != null){
				Bundle b = new Bundle();
				b.putSerializable("entity",entity);
				jumpToPage(EditNameActivity.class,b,true
						, RESULT_EDIT_INFO,false);
			}else{
				ToastUtils.showTip(this,"信息为空");
			}

			break;
		case R.id.edit_sex_llt:
			if(entity != null){
				Bundle b = new Bundle();
				b.putSerializable("entity",entity);
				jumpToPage(EditSexActivity.class,b,true
						, RESULT_EDIT_INFO,false);
			}else{
				ToastUtils.showTip(this,"信息为空");
			}
			break;
		case R.id.edit_phone_llt:
			if(entity != null){
				Bundle b = new Bundle();
				b.putSerializable("entity",entity);
				jumpToPage(EditPhoneActivity.class,b,true
						, RESULT_EDIT_INFO,false);
			}else{
				ToastUtils.showTip(this,"信息为空");
			}
			break;
		case R.id.edit_address_llt:
			if(entity != null){
				Bundle b = new Bundle();
				b.putSerializable("entity",entity);
				jumpToPage(EditAddressListActivity.class,b,true
						, RESULT_EDIT_INFO,false);
			}else{
				ToastUtils.showTip(this,"信息为空");
			}
			break;
		case R.id.logout_rlt:
			ShowDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Either choice only closes the dialog; the selection is not stored or shown.
		switch (checkedId) {
		case R.id.gender_male:

			mGenderDialog.dismiss();
			break;
		case R.id.gender_female:

			mGenderDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/***
	 * 回调接口
	 */
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		@Override
		public void onResponse(String str) {
			// Parses the raw upload reply with Gson; a ret_code of 0 means success and starts a
			// profile refetch so the new head URL reaches the app-wide entity, and the progress
			// dialog closes in both cases.
			Gson gson = new Gson();
			GetBase entity = gson.fromJson(str, GetBase.class);

			if (entity.getRet_code() == 0) {
				ToastUtils.showTip(mContext, "上传成功");
				InitVolly.getInstance(mContext).personalInfoAsyncTask(new updateUserInfo());
			} else {
				ToastUtils.showTip(mContext, "上传失败");
			}
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	};

	@Override
	public void onResponse(GetBase response) {
		// ret_code 0 is success; any other code shows the server's ret_msg as the toast text.
		if(response.getRet_code() == 0){
			ToastUtils.showTip(mContext,"个人信息修改成功");
			InitVolly.getInstance(mContext).personalInfoAsyncTask(new updateUserInfo());
		}else{
			ToastUtils.showTip(mContext,response.getRet_msg());
		}
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only network-level errors produce a toast; server, auth, parse and timeout errors print
		// a single digit to standard output, and the loading dialog is closed whichever branch
		// ran.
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
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Any upload failure shows the same generic toast and closes the progress dialog.
			ToastUtils.showTip(mContext, "网络异常");
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	};

	@SuppressLint("NewApi")
	public void ShowDialog(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View DialogView = inflater.inflate(R.layout.merchant_phone_promp_dialog, null);
		TextView title = (TextView) DialogView.findViewById(R.id.title);
		Button cancelBtn = (Button) DialogView.findViewById(R.id.cancel_btn);
		Button okBtn = (Button) DialogView.findViewById(R.id.ok_btn);
		title.setText("确定退出登录？");
		final AlertDialog builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setView(DialogView).create();
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The logout flag, the app-wide entity and the saved profile are all cleared
				// before the broadcast, so any receiver handling it sees the logged-out state.
				PreferenceUtils.setLogOut(PersonalInfoActivity.this, true);
				IWantPhotoApp.setmLoginInfoEntity(null);
				PreferenceUtils.savePersonInfo(mContext,null);
				builder.dismiss();

				Intent intent = new Intent("com.login.state.change");
				sendBroadcast(intent);
				finish();
			}
		});
		builder.show();
	}
	/**
	 * Handles the profile refetch; on ret_code 0 the first element of the returned list becomes
	 * the app-wide login entity and is saved to preferences, while this activity's entity field
	 * and labels are left as they are.
	 */
	private class updateUserInfo implements ResponseListener<GetBaseInfo<LoginInfoEntity>> {

		@Override
		public void onResponse(GetBaseInfo<LoginInfoEntity> response) {
			if(response.getRet_code() == 0){
				IWantPhotoApp.setmLoginInfoEntity(response.getEntity().get(0));
				PreferenceUtils.savePersonInfo(mContext,IWantPhotoApp.getmLoginInfoEntity());
			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Same error mapping as the activity's own onErrorResponse, including closing the
			// loading dialog.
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
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	}
}
