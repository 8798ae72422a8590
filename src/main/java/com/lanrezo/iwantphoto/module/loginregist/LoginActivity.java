/*
 * Signs a user in either with an 11-character phone number and a password sent through InitVolly,
 * or through a QQ, Sina Weibo or WeChat authorization whose profile data is forwarded to
 * loginOtherAsyncTask. Both paths report back to this activity's onResponse and onErrorResponse.
 * onCreate wires the views and listeners and registers the third-party handlers with the Umeng
 * SDK. It skips straight to MainActivity when a login entity is already held and the log-out flag
 * is not set. A successful response stores the account, the login entity and the log-out flag,
 * then either saves the joined favourite categories and broadcasts a login change, or opens
 * FavouriteActivity when no categories came back.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.main.MainActivity;
import com.lanrezo.iwantphoto.ui.LoginDialog;
import com.lanrezo.iwantphoto.util.CustomDialog;
import com.lanrezo.iwantphoto.util.LogUtil;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the listener for the combined login response (entity list plus category list), so
 * this instance can be passed as the callback for both the password login and the third-party
 * login requests.
 */
public class LoginActivity  extends BaseActivity implements View.OnClickListener, CustomDialog.OnCustomDialogClickListener, ResponseListener<GetBaseTwoInfo<LoginInfoEntity, CategoryEntity>>{

	private Button mLoginBtn;
	
	private Button registBtn;
	
	/**
	 * 忘记密码
	 */
	private TextView mForgetPwd;
	
	private EditText mLoginNum;
	private EditText mPassWord;
	/**
	 * Created lazily by selectRegister and then reused; its layout, listener and button titles are
	 * applied again on every call.
	 */
	private CustomDialog mRegisterDialog;
	
	private TextView mTitleText;
	
	private ImageView delPassIv;
	
	private ImageView backIV;
	
	
	/**
	 * A new dialog is created for each password login attempt, replacing any earlier reference;
	 * every response and error path dismisses it only when it is non-null.
	 */
	private LoginDialog progressDialog;
	
	/**
	 * qq 登陆
	 */
	
	private LinearLayout qqLlt;
	
	/**
	 * 新浪微博登陆
	 */
	
	private LinearLayout sinaLlt;
	
	/**
	 * 微信登陆
	 */
	
	private LinearLayout weixinLlt;

	
	private RelativeLayout titleRlt;
	
    IWXAPI  api;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);
		findView();
		setView();
		serListenner();
		configThirdLoginPlatforms();
		// A false log-out flag plus an in-memory login entity means the session is still valid.
		// The activity finishes after the jump so that Back does not return to the login form.
		if(!PreferenceUtils.getLogOut(this)){
			if (IWantPhotoApp.getmLoginInfoEntity() != null) {
				jumpToPage(MainActivity.class, null, false, 0, false);
				finish();
			}
		}
		
	}

	private void findView() {
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		registBtn = (Button) findViewById(R.id.regist_btn);
		mForgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
		mLoginNum = (EditText) findViewById(R.id.login_phone_edit);
		mPassWord = (EditText) findViewById(R.id.login_pwd);
		backIV = (ImageView) findViewById(R.id.back_btn);
		delPassIv = (ImageView) findViewById(R.id.delete_pwd);
		qqLlt = (LinearLayout) findViewById(R.id.login_qq_llt);
		weixinLlt = (LinearLayout) findViewById(R.id.login_weixin_llt);
		sinaLlt = (LinearLayout) findViewById(R.id.login_sina_llt);
		titleRlt = (RelativeLayout) findViewById(R.id.title_rlt);
	}
	
	private void setView(){
		mTitleText.setText(getResources().getString(R.string.login));
		registBtn.setText(getResources().getString(R.string.register));
	}
	
	/**
	 * Every clickable view shares this activity's onClick, which dispatches on the view id, so a
	 * new clickable view also needs a case there.
	 */
	private void serListenner(){
		delPassIv.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		backIV.setOnClickListener(this);
		qqLlt.setOnClickListener(this);
		weixinLlt.setOnClickListener(this);
		sinaLlt.setOnClickListener(this);
		mPassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 密码为空时隐藏清除按钮
				if(TextUtils.isEmpty(mPassWord.getText().toString().trim())){
					delPassIv.setVisibility(View.INVISIBLE);
				}else{
					delPassIv.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	/**
	 * The dialog is shown under the id R.id.regist_btn, which is the id onCustomDialogClick
	 * switches on: the first (ok) button opens professional registration and the other opens
	 * normal registration.
	 */
	private void selectRegister(){
		if(mRegisterDialog ==null)
			mRegisterDialog = new CustomDialog(mContext);
		mRegisterDialog.setCustomLayout(R.layout.log_regist_sel_act);
		mRegisterDialog.setOnCustomDialogClickListener(this);
		mRegisterDialog.setClickBtnTitle(getResources().getString(R.string.professional_register),getResources().getString(R.string.normal_register));
		mRegisterDialog.getWindow().getDecorView().setPadding(20, 0,20, 0);
		mRegisterDialog.show(R.id.regist_btn, getString(R.string.explain));
		mRegisterDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Called from onResume, so any return to this screen overwrites the fields with the stored
	 * values. Missing keys default to empty strings. A successful login writes an empty
	 * "password", so afterwards only the account is refilled.
	 */
	private void setLoginNum(){
		String account = pref.getString("account", "");
		String pwd = pref.getString("password", "");
		mLoginNum.setText(account);
		mPassWord.setText(pwd);
		
	}
	
	/**
	 * Only the trimmed length of the phone is checked, not its digits. For example, " 13800000000
	 * " trims to 11 characters and passes, while a 10-character entry shows the phone-number tip.
	 * The password only has to be non-empty after trimming.
	 */
	private void login(){
		String phone = mLoginNum.getText().toString().trim();
		String pwd = mPassWord.getText().toString().trim();
		if(phone != null &&phone.length() == 11){
			if(pwd != null && pwd.length() != 0){
				// The result arrives through this activity's onResponse or onErrorResponse.
				InitVolly.getInstance(mContext).loginAsyncTask(mContext, phone, pwd, this);
				progressDialog = new LoginDialog(this,this, LoginDialog.TYPE_DISMISS);
				progressDialog.show();
			}else{
				ToastUtils.showTip(mContext, "请输入密码！");
			}
		}else{
			ToastUtils.showTip(mContext, "请输入正确的手机号码！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setLoginNum();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_pwd:
			mPassWord.setText("");
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.regist_btn:
			// The register button opens RegistSelActivity directly rather than the selection
			// dialog.
			jumpToPage(RegistSelActivity.class, null, false, 0, false);
			break;
		case R.id.login_forget_pwd:
			jumpToPage(UpdatePwdActivity.class, null, false, 0, false);
			break;
		case R.id.login_weixin_llt:
			// The three third-party rows all go through login(SHARE_MEDIA), which differs only in
			// the platform passed.
			login(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.login_qq_llt:
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.login_sina_llt:
			login(SHARE_MEDIA.SINA);
			break;
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCustomDialogClick(int id, boolean ok) {
		switch (id) {
		case R.id.regist_btn:
			if(ok){
				mRegisterDialog.dismiss();
				jumpToPage(RegisterProfessionalActivity.class, null, false, 0, false);
			}else{
				mRegisterDialog.dismiss();
				jumpToPage(RegisterNormalActivity.class, null, false, 0, false);
				
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * In Volley, NoConnectionError is a subclass of NetworkError. The first branch therefore
	 * excludes it so that the later NoConnectionError branch can show the check-network message.
	 * Server, auth, parse and timeout errors only print to standard output. The progress dialog is
	 * closed whatever the error type.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		
		if(error instanceof NetworkError && !(error instanceof NoConnectionError)) {
			ToastUtils.showTip(mContext,getString(R.string.net_no));
        }
        else if(error instanceof ServerError) {
        	System.out.println("4");
        }
        else if(error instanceof AuthFailureError) {
        	System.out.println("3");
        }
        else if(error instanceof ParseError) {

        	System.out.println("2");
        }
        else if(error instanceof NoConnectionError) {
        	ToastUtils.showTip(mContext,getString(R.string.check_net));
        }
        else if(error instanceof TimeoutError) {
        	System.out.println("1");
        }
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	
	/****************第三方登陆***********************/
	
	  private void configThirdLoginPlatforms() {
	        // 添加微信平台
	        addWXPlatform();
	        // 添加QQ平台
	        addQQQZonePlatform();
	    }
	  
	    /**
	     * Registers the WeChat handler with the social SDK before any WeChat authorization is
	     * attempted. Token refresh is turned off for it.
	     */
	    private void addWXPlatform() {
	        String appId = "YOUR_WX_APP_ID";
	        String appSecret = "YOUR_WX_APP_SECRET";
	        // 添加微信平台
	        UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
	        wxHandler.addToSocialSDK();

	        wxHandler.setRefreshTokenAvailable(false);
	    }
	    
		  /**
		   * The same app id and key are used for both the QQ and QZone handlers.
		   */
		  private void addQQQZonePlatform() {
		        String appId = "YOUR_QQ_APP_ID";
		        String appKey = "YOUR_QQ_APP_KEY";
		        // 添加QQ支持
		        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
		                appKey);
		        qqSsoHandler.addToSocialSDK();

		        // 添加QZone平台
		        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
		                appKey);
		        qZoneSsoHandler.addToSocialSDK();
		    }
		  
		  /**
		   * Starts OAuth for the given platform on the shared mController. On completion, a
		   * non-empty "uid" in the result bundle is required before going on. QQ, Sina and WeChat
		   * are mapped to types 1, 2 and 0, and any other platform with a uid gets no further
		   * action.
		   */
		  private void login(SHARE_MEDIA platform){
			  mController.doOauthVerify(LoginActivity.this, platform, new SocializeListeners.UMAuthListener() {

			            @Override
			            public void onStart(SHARE_MEDIA platform) {
			            	Toast.makeText(LoginActivity.this, "授权开始",
					                    Toast.LENGTH_SHORT).show();
			            }

			            @Override
			            public void onError(SocializeException e, SHARE_MEDIA platform) {
			            	Toast.makeText(LoginActivity.this, "授权失败",
				                    Toast.LENGTH_SHORT).show();
			            }

			            @Override   
			            public void onComplete(Bundle value, SHARE_MEDIA platform) {
			            	Toast.makeText(LoginActivity.this, "授权成功",
				                    Toast.LENGTH_SHORT).show();
			            	String uid = value.getString("uid");
			            	System.out.println("第三方登录========="+ value.keySet());
			            	LogUtil.writeLog(value.keySet().toString(),"第三方登录");
			            	System.out.println("platform=== "+ platform );
			            	System.out.println("SHARE_MEDIA.SINA=== "+ SHARE_MEDIA.SINA );
			            	
			            	if(!TextUtils.isEmpty(uid)){
			            		if(platform.equals(SHARE_MEDIA.QQ)){
			            			login(1,value,platform);
			            		}else if(platform.equals(SHARE_MEDIA.SINA)){
			            			login(2,value,platform);
			            		}else if(platform.equals(SHARE_MEDIA.WEIXIN)){
			            			login(0,value,platform);
			            		}
			            	}else{
			            		Toast.makeText(LoginActivity.this, "授权失败...",
			                    Toast.LENGTH_LONG).show();
			            	}
			            }
			        
			            @Override
			            public void onCancel(SHARE_MEDIA platform) {
			            	Toast.makeText(LoginActivity.this, "授权取消",
				                    Toast.LENGTH_SHORT).show();
			            }
			        });
		  }
		  
		  /**
		   * Forwards the OAuth bundle and platform to getUserInfo, which performs the actual
		   * server login.
		   */
		  private void login(int thirdparty_type,Bundle value,SHARE_MEDIA platform){
			  getUserInfo(platform,value);
		  }
		  
		  
		  /**
		   *  获取授权用户资料，并以此进行第三方登录
		   */
		  private void getUserInfo(final SHARE_MEDIA platform,final Bundle value){
			  // Only reports share results with toasts. It is registered on the shared controller
			  // each time a profile is fetched.
			  SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		            @Override
		            public void onStart() {
		            	
		            }
		            
		            @Override
		            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		                if (eCode == 200) {
		                    Toast.makeText(LoginActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		                } else {
		                    Toast.makeText(LoginActivity.this,"分享失败 : error code : " + eCode, Toast.LENGTH_SHORT)
		                            .show();
		                }
		            }
		        };
		        
			  mController.registerListener(mSnsPostListener);
			  // The profile callback must report status 200 with a non-null map. Otherwise only
			  // the status is logged, and no server login is sent.
			  mController.getPlatformInfo(mContext, platform, new SocializeListeners.UMDataListener() {
				    @Override
				    public void onStart() {
				        
				    }
				    
				    @Override
				    public void onComplete(int status, Map<String, Object> info) {
				        if(status == 200 && info != null) {
				           // Builds a "key=value" dump of the whole profile, used only for the
				           // debug log below.
				           StringBuilder sb = new StringBuilder();  
				           Set<String> keys = info.keySet();  
				           for(String key : keys) {  
				               sb.append(key+"="+info.get(key).toString()+"\r\n");  
				           }
				           // uid and expires_in come from the OAuth bundle, not from the profile
				           // map.
				           String uid = value.getString("uid");
				           String expires_in = value.getString("expires_in");
				           String access_secret = "";
				           String access_key = "";
				           String nick = "";
				           String head = "";
				          // The platforms name their profile fields differently. Sina and QQ use
				          // screen_name and profile_image_url, while WeChat uses nickname and
				          // headimgurl. Only Sina supplies its token pair from the bundle; QQ and
				          // WeChat send the app's own configured id and key values. Any other
				          // platform sends empty strings.
				          if(platform.equals(SHARE_MEDIA.SINA)){
					            access_secret = value.getString("access_secret");
					            access_key = value.getString("access_key");
					            nick = info.get("screen_name").toString();
					            head = info.get("profile_image_url").toString();
				           	}else if(platform.equals(SHARE_MEDIA.QQ)){
				           		access_secret = "YOUR_QQ_APP_KEY";
				           		access_key = "YOUR_QQ_APP_ID";
				           		nick = info.get("screen_name").toString();
				           		head = info.get("profile_image_url").toString();
				           	}
				           	else if(platform.equals(SHARE_MEDIA.WEIXIN)){
				           		access_secret = "YOUR_WX_APP_SECRET";
				           		access_key = "YOUR_WX_APP_ID";
				           		nick = info.get("nickname").toString();
					            head = info.get("headimgurl").toString();
				           	}
				           // The device's JPush registration id is sent along with the profile.
				           // LoginActivity.this is the callback, so this reply is handled by the
				           // same onResponse as the password login.
				           InitVolly.getInstance(mContext).loginOtherAsyncTask(
											uid,
											nick, 
											head,
											access_secret, 
											access_key, 
											expires_in,
											JPushInterface.getRegistrationID(mContext), 
											LoginActivity.this);
				           Log.d("TestData",sb.toString());
				           System.out.println("sb："+sb.toString());
				        }
				        else{  
				           Log.d("TestData","发生错误："+status);
				           System.out.println("发生错误："+status);
				        }
				    }
				});  
		  }

		/**
		 * A ret_code of 0 means success, and the first entity becomes the app-wide login. The
		 * account key stores whatever the phone field holds, even after a third-party login. The
		 * password is blanked so that setLoginNum refills only the account.
		 */
		@Override
		public void onResponse(
				GetBaseTwoInfo<LoginInfoEntity, CategoryEntity> response) {
			if (response.getRet_code() == 0) {
				PreferenceUtils.putString(pref, "account",mLoginNum.getText().toString().trim());
				PreferenceUtils.putString(pref, "password", "");
				IWantPhotoApp.setmLoginInfoEntity(response.getEntityList().get(0));
				PreferenceUtils.savePersonInfo(mContext, IWantPhotoApp.getmLoginInfoEntity());
				PreferenceUtils.setLogOut(LoginActivity.this, false);
				// The categories are joined in list order with "-". For example, names A and B
				// with ids 3 and 7 give the names "A-B" and the ids "3-7".
				if(response.getCatList().size() > 0){
					String anames = "";
					String aid = "";
					List<CategoryEntity>itemList = new ArrayList<CategoryEntity>();
					itemList.addAll(response.getCatList());
					for (int i = 0; i < itemList.size(); i++) {
						if(anames.equals("")){
							anames = itemList.get(i).getCat_name();
							aid = itemList.get(i).getId();
						}else{
							anames += "-"+itemList.get(i).getCat_name();
							aid += "-"+itemList.get(i).getId();
						}
					}
					PreferenceUtils.setFavIds(mContext, aid);
					PreferenceUtils.setFavName(mContext, anames);
					// Broadcasts the "com.login.state.change" action so that other receivers can
					// react to the new login, then closes this screen.
					Intent loginIntent = new Intent("com.login.state.change");
					sendBroadcast(loginIntent);
					finish();
				}else{
					// With no stored categories, the user is sent to FavouriteActivity to choose
					// them.
					jumpToPage(FavouriteActivity.class, null, false, 0,true);
				}
			}else {
				// Any non-zero code shows the server's message and leaves the form in place. In
				// both cases the progress dialog is then closed.
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		
		/**
		 * Handles a single-entity login response. Code 0 stores the account, blanks the password,
		 * sets the login entity and the log-out flag, then opens MainActivity. It does not save
		 * the person info or favourites. Code 1 shows the server message, and any other code only
		 * closes the dialog.
		 */
		private class Rep implements ResponseListener<GetBaseInfo<LoginInfoEntity>>{

			@Override
			public void onResponse(GetBaseInfo<LoginInfoEntity> response) {
				if (response.getRet_code() == 0) {
					PreferenceUtils.putString(pref, "account",mLoginNum.getText().toString().trim());
					PreferenceUtils.putString(pref, "password", "");
					IWantPhotoApp.setmLoginInfoEntity(response.getEntity().get(0));
					PreferenceUtils.setLogOut(LoginActivity.this, false);
					jumpToPage(MainActivity.class, null, false, 0,true);
				}else if(response.getRet_code() == 1){
					ToastUtils.showTip(mContext,response.getRet_msg());
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			/**
			 * Errors here only close the progress dialog, with no message to the user.
			 */
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			
		}
	
}
