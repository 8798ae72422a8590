/*
 * Builds and enqueues signed form requests for the app's server API over Volley, plus one xUtils
 * image-loading helper. Callers must create the shared queues with initVolly and initVollyUpload,
 * get the single instance with getInstance, and then call one method per endpoint. Each method
 * appends a path to BASE_URL, wraps an anonymous request whose getParams (or getStringUploads)
 * builds the parameter map, and adds it to a queue. Every map carries key, time, auth and token:
 * auth encodes the comma-separated list of signed field names, and token is MD5.getMD5ofStr over
 * key, time and the values in that list's order.
 */
package com.lanrezo.iwantphoto.volly;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.AreaEntity;
import com.lanrezo.iwantphoto.bean.AreaTotalEntity;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.CollectMerchantBean;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.bean.MerchantCommentEntity;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.MerchantOfferEntity;
import com.lanrezo.iwantphoto.bean.MerchantProductsEntity;
import com.lanrezo.iwantphoto.bean.MessSendResBean;
import com.lanrezo.iwantphoto.bean.MorePhotoEntity;
import com.lanrezo.iwantphoto.bean.MyPointsEntity;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.bean.ProductEntity;
import com.lanrezo.iwantphoto.bean.RecommendEntity;
import com.lanrezo.iwantphoto.bean.UpdateVersionEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMerchantMessageBean;
import com.lanrezo.iwantphoto.module.joinorder.bean.JoinOrderMemberBean;
import com.lanrezo.iwantphoto.module.personal.bean.AccountDetailBean;
import com.lanrezo.iwantphoto.module.personal.bean.AddressEntity;
import com.lanrezo.iwantphoto.module.personal.bean.MyMessOrderEntity;
import com.lanrezo.iwantphoto.module.personal.bean.RechargeBean;
import com.lanrezo.iwantphoto.util.AppUtils;
import com.lanrezo.iwantphoto.util.Base32;
import com.lanrezo.iwantphoto.util.MD5;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoInfo;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoListInfo;
import com.lanrezo.iwantphoto.volly.upload.MultiPartStack;
import com.lanrezo.iwantphoto.volly.upload.MultiPartStringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InitVolly {
	/**
	 * Read once, when the class initialises, from the system property, with the literal as
	 * fallback. Every method appends a path with no leading slash, so whatever value is used must
	 * end with a slash, or host and path run together.
	 */
	private static final String BASE_URL = System.getProperty("iwantphoto.base_url", "https://api.server.example/api/");
	// shared key used in every request signature
	private static final String VALIDATE_KEY = "YOUR_API_KEY";
	/**
	 * Shared by every request method except the upload. It is created only by initVolly, and the
	 * methods call add on it directly, so calling any request method before initVolly throws a
	 * NullPointerException.
	 */
	private static RequestQueue mRequestQueue;
	/**
	 * A second queue, built over MultiPartStack, that only uploadUserIconAsyncTask adds to. It is
	 * created only by initVollyUpload, so that must run before an upload.
	 */
	private static RequestQueue mUploadQueue;
	/**
	 * The context given to the first getInstance call. Later request methods use it for the
	 * logged-out flag and for the device id in registerAsyncTask.
	 */
	private Context mContext;
	/**
	 * The single instance handed out by getInstance. It stays null until the first call.
	 */
	private static InitVolly mInitVolly;
	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private InitVolly(Context mContext){
		this.mContext=mContext;
	}
	/**
	 * Synchronized, so two threads racing on the first call still see one instance. The context
	 * given the first time is kept for the life of the process; a context passed on any later call
	 * is ignored.
	 */
	public static synchronized InitVolly getInstance(Context mContext){
		if(mInitVolly==null){
			mInitVolly=new InitVolly(mContext);
		}
		return mInitVolly;
	}
	
	/**
	 * Creates the request queue once, under the class lock, and returns the same queue on every
	 * later call. The context of later calls is ignored. Volley.newRequestQueue also starts the
	 * queue's dispatcher threads, so requests added afterwards begin to run at once.
	 */
	public static synchronized RequestQueue  initVolly(Context context){
		if(mRequestQueue == null)
		{
			mRequestQueue = Volley.newRequestQueue(context);			
		}
		return mRequestQueue;		
	}
	
	/**
	 * Same lazy, synchronized pattern as initVolly, but the queue is built over MultiPartStack so
	 * it can send file parts. It is kept separate from mRequestQueue, and only the icon upload
	 * uses it.
	 */
	public static synchronized RequestQueue  initVollyUpload(Context context){
		if(mUploadQueue == null)
		{
			mUploadQueue = Volley.newRequestQueue(context,new MultiPartStack());			
		}
		return mUploadQueue;		
	}

	
	/**
	 * Asks the server for a code for the given phone and reports a plain GetBase through the
	 * listener. This is the simplest form of the signing scheme that every method below repeats
	 * with different fields.
	 */
	public void  getCodeAsyncTask(final String phone, ResponseListener<GetBase> responseListener ){
		String requestUrl = BASE_URL+"member/sMS!getCode.do";
		GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
				GetBase.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String key = VALIDATE_KEY;
				// The timestamp is taken inside getParams, so it reflects when the request body is
				// built, not when this method was called.
				String time = System.currentTimeMillis()+"";
				// The names here, and their order, must match both the parameter keys and the
				// order in which values are concatenated for the token below. Changing one without
				// the others breaks the signature.
				String keyStr = "key,time,phone";
				// auth never depends on the arguments; it only encodes the fixed field-name list,
				// so the receiver knows which fields were signed and in what order.
				String auth = Base32.encode(keyStr.getBytes());
				// The values are joined with no separator. With time 1000 and phone 555, for
				// example, the input is the key followed by "1000555". A null phone would add the
				// text "null" here.
				String token = MD5.getMD5ofStr(key+time+phone);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("phone", phone);
		    	return params;
			}
		};
		// Only enqueues the request. getParams runs later on Volley's side, and the result or
		// error reaches responseListener asynchronously.
		mRequestQueue.add(request);
	}
	
	
	/**
	 * Registers a member and expects a GetBaseInfo wrapping a LoginInfoEntity, parsed by
	 * GsonHardRequest. The signed order (uname, password, phone, nick, repetPassword, usertype,
	 * code, device_id, email, recommenduser) differs from the parameter order of this method, so
	 * new fields must be added to keyStr and the token in the same position.
	 */
	public void  registerAsyncTask(final String phone,final String nick,final String password,final String repetPassword,
			final String uname,final String usertype,final String code,final String email,final String recommenduser,ResponseListener<GetBaseInfo<LoginInfoEntity>> responseListener ){
		String requestUrl = BASE_URL+"member/member!register.do";
		GsonHardRequest<LoginInfoEntity> request = new GsonHardRequest<LoginInfoEntity>(requestUrl,
				LoginInfoEntity.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				// device_id comes from the singleton's stored context, not from a caller-supplied
				// one, because this method takes no context.
				String device_id = AppUtils.getImei(mContext);
				String keyStr = "key,time,uname,password,phone,nick,repetPassword,usertype,code,device_id,email,recommenduser";
				String auth = Base32.encode(keyStr.getBytes());
				// Concatenated in keyStr order: twelve fields in all, counting key and time.
				String token = MD5.getMD5ofStr(key+time+uname+password+phone+nick+repetPassword+usertype+code+device_id+email+recommenduser);
				Map<String, String> params=new HashMap<String,String>();
				params.put("key", key);
				params.put("time", time);
				params.put("uname", uname);
				params.put("device_id", device_id);
				params.put("code", code);
				params.put("recommenduser", recommenduser);
				params.put("password", password);
				params.put("token", token);
				params.put("email", email);
				params.put("phone", phone);
				params.put("nick", nick);
				params.put("auth", auth);
				params.put("repetPassword", repetPassword);
				params.put("usertype", usertype);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	/**
	 * Logs in and expects two typed parts, a LoginInfoEntity and CategoryEntity data, parsed by
	 * GsonTwoListRequest into a GetBaseTwoInfo. Device id, app version and push registration id
	 * are all read from the passed context when the body is built.
	 */
	public void  loginAsyncTask(final Context context,final String uname,final String password,ResponseListener<GetBaseTwoInfo<LoginInfoEntity,CategoryEntity>> responseListener ){
		String requestUrl = BASE_URL+"member/member!login.do";
		GsonTwoListRequest<LoginInfoEntity,CategoryEntity> request = new GsonTwoListRequest<LoginInfoEntity,CategoryEntity>(requestUrl,
				LoginInfoEntity.class,CategoryEntity.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String device_id = AppUtils.getImei(context);
				String version = AppUtils.getVersionName(context);
				// The push registration id is signed and sent as push_userid. Whatever text JPush
				// returns at that moment, empty included, is what enters the token.
				String push_user_id = JPushInterface.getRegistrationID(context);
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,uname,password,version,device_id,push_userid";
				String auth = Base32.encode(keyStr.getBytes());
				// The field is named push_userid in keyStr and in the map, while the local
				// variable is push_user_id; only the key strings matter to the server.
				String token = MD5.getMD5ofStr(key+time+uname+password+version+device_id+push_user_id);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				// Appending "" turns a null uname into the text "null", so the sent parameter
				// matches what the token concatenation already produced for it.
				params.put("uname", uname+"");
				params.put("password", password);
				params.put("version", version);
				params.put("device_id", device_id);
				params.put("push_userid", push_user_id);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	
	/**
	 * Posts to the same login endpoint as loginAsyncTask, but it parses only a single
	 * LoginInfoEntity and signs nine fields, with the three push and token fields fixed to "1".
	 */
	public void  loginAsyncTask1(final Context context,final String uname,final String password,ResponseListener<GetBaseInfo<LoginInfoEntity>> responseListener ){
		String requestUrl = BASE_URL+"member/member!login.do";
		GsonHardRequest<LoginInfoEntity> request = new GsonHardRequest<LoginInfoEntity>(requestUrl,
				LoginInfoEntity.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String device_id = AppUtils.getImei(context);
				String version = AppUtils.getVersionName(context);
				// These three values are constants, not read from the device, so every call signs
				// and sends the same "1" for them.
				String push_user_id = "1";
				String push_channel_id = "1";
				String device_token = "1";
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				// The order here is device_token, push_channelid, push_userid, and the token
				// concatenation below follows it exactly.
				String keyStr = "key,time,uname,password,version,device_id,device_token,push_channelid,push_userid";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+uname+password+version+device_id+device_token+push_channel_id+push_user_id);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("uname", uname+"");
				params.put("password", password);
				params.put("version", version);
				params.put("device_id", device_id);
				params.put("device_token", device_token);
				params.put("push_channelid", push_channel_id);
				params.put("push_userid", push_user_id);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	
	/**
	 * Logs in with credentials from another account provider and parses the same two-part response
	 * as loginAsyncTask. All nine values come from the caller; nothing is read from the device or
	 * the app state.
	 */
	public void  loginOtherAsyncTask(final String uid,final String nick,final String head,final String access_secret,final String access_key
			,final String expires_in,final String push_userId, ResponseListener<GetBaseTwoInfo<LoginInfoEntity,CategoryEntity>> responseListener ){
		String requestUrl = BASE_URL+"member/member!otherLogin.do";
		GsonTwoListRequest<LoginInfoEntity,CategoryEntity> request = new GsonTwoListRequest<LoginInfoEntity,CategoryEntity>(requestUrl,
				LoginInfoEntity.class,CategoryEntity.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,uid,nick,head,access_secret,access_key,expires_in,push_userId";
				String auth = Base32.encode(keyStr.getBytes());
				// push_userId keeps its camel-case name in keyStr and in the parameter key, so the
				// two stay in step.
				String token = MD5.getMD5ofStr(key+time+uid+nick+head+access_secret+access_key+expires_in+push_userId);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("uid", uid);
				params.put("nick", nick);
				params.put("head", head);
				params.put("access_secret", access_secret);
				params.put("access_key", access_key);
				params.put("expires_in", expires_in);
				params.put("push_userId", push_userId);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	
	/**
	 * Resets the password with a code sent to the phone. The caller supplies all three values, and
	 * only a plain GetBase result comes back.
	 */
	public void  forgetPwdAsyncTask(final String password,final String code,final String phone,ResponseListener<GetBase> responseListener ){
		String requestUrl = BASE_URL+"member/member!forgetpwd.do";
		GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
				GetBase.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,password,code,phone";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+password+code+phone);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("password", password);
				params.put("code", code);
				params.put("phone", phone);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	
	/**
	 * Fetches the logged-in member's profile as a GetBaseInfo of LoginInfoEntity. The id is sent
	 * under the key memberId, not member_id, and keyStr uses the same spelling.
	 */
	public void  personalInfoAsyncTask(ResponseListener<GetBaseInfo<LoginInfoEntity>> responseListener ){
		String requestUrl = BASE_URL+"member/member!getInfo.do";
		GsonHardRequest<LoginInfoEntity> request = new GsonHardRequest<LoginInfoEntity>(requestUrl,
				LoginInfoEntity.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				// Requires a stored login entity when the body is built. Unlike the list methods
				// below, there is no logged-out branch here.
				String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,memberId";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+member_id);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", member_id);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	
	/**
	 * Sends feedback text signed together with the member id, app version, a platform label and
	 * the device id. The text is signed and sent under the name content, not feedcontent.
	 */
	public void  feedbackAsyncTask(final Context context,final String feedcontent,ResponseListener<GetBase> responseListener ){
		String requestUrl = BASE_URL+"systems/feedback!add.do";
		GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
				GetBase.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();
				String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String version = AppUtils.getVersionName(context);
				// A literal label, not read from the device. checkVersionAsyncTask sends "1" for
				// its own platform field instead.
				String platform = "android";
				String device_unique = AppUtils.getImei(context);
				String keyStr = "key,time,member_id,version,platform,device_unique,content";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+member_id+version+platform+device_unique+feedcontent);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("version", version);
				params.put("platform", platform);
				params.put("device_unique", device_unique);
				params.put("content", feedcontent);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	/*
	 * 检查
	 */
	public void checkVersionAsyncTask(final Context context,ResponseListener<GetBaseInfo<UpdateVersionEntity>> responseListener ){
		// Asks whether a newer version exists for this package and app version, parsed as a
		// GetBaseInfo of UpdateVersionEntity. The package name goes out as unique_name, and no
		// member id is involved, so it works with no login.
		String requestUrl = BASE_URL+"systems/version!checkversion.do";
		GsonHardRequest<UpdateVersionEntity> request = new GsonHardRequest<UpdateVersionEntity>(requestUrl,
				UpdateVersionEntity.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				// A fixed code rather than the text "android" used by feedbackAsyncTask; each
				// endpoint gets the value it is sent here.
				String platform = "1";
				String unique_name = AppUtils.getPackageName(context);
				String version = AppUtils.getVersionName(context);
				String keyStr = "key,time,version,platform,unique_name";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+version+platform+unique_name);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("version", version);
				params.put("platform", platform);
				params.put("unique_name", unique_name);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}

	/**
	 * Updates profile fields for the logged-in member. Every field is signed and sent even if
	 * unchanged, so callers must pass current values for the fields they do not edit.
	 */
	public void  updatePersonInfoAsyncTask(final String sex,final String phone,final String signature,final String nick,final String email,ResponseListener<GetBase> responseListener ){
		String requestUrl = BASE_URL+"member/member!updateInfo.do";
		GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
				GetBase.class, responseListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
				String keyStr = "key,time,member_id,sex,phone,signature,nick,email";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+member_id+sex+phone+signature+nick+email);
				Map<String, String> params=new HashMap<String,String>();
				params.put("key", key);
				params.put("time", time);
				params.put("auth", auth);
				params.put("token", token);
				params.put("member_id", member_id);
				params.put("sex", sex);
				params.put("phone", phone);
				params.put("signature", signature);
				params.put("nick", nick);
				params.put("email", email);
		    	return params;
			}
		};
		mRequestQueue.add(request);
	}
	
	/**
	 * Uploads user image files as a multipart POST on the upload queue. The raw response text goes
	 * to responseListener and failures to errorListener, with no Gson parsing. The text parts
	 * carry the same memberId signature as personalInfoAsyncTask.
	 */
	public void uploadUserIconAsyncTask(final Map<String, File> files,Response.Listener<String> responseListener, Response.ErrorListener errorListener){
		String requestUrl = BASE_URL+"member/member!upload.do";
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, requestUrl, responseListener, errorListener) {
		    // Returns the caller's map instance itself, not a copy; its keys become the part names
		    // and its values the files sent.
		    @Override
		    public Map<String, File> getFileUploads() {
		       return files;
		    }
		    // Plays the role getParams has in the other methods: these text parts carry the
		    // signature, and time is read when the parts are built.
		    @Override
		    public Map<String, String> getStringUploads() {
		    	String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,memberId";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+member_id);
				Map<String, String> params=new HashMap<String,String>();
				params.put("key", key);
				params.put("time", time);
				params.put("auth", auth);
				params.put("token", token);
				params.put("memberId", member_id);
		       return params;
		    }
		};
		// Added to mUploadQueue, not mRequestQueue, so initVollyUpload must have been called
		// first.
		mUploadQueue.add(multiPartRequest);
	}
	/*
	 * 商户列表接口
	 */
    public void  getMerchantListAsyncTask(final String city,final String area,final String keywords,final String orderby,final String page_no,final String page_size,ResponseListener<GetBaseListInfo<MerchantEntity>> responseListener ){
    	// Pages through merchants filtered by city, area and keywords, sorted by orderby, and
    	// passes the device position as lat and lon. The result is parsed by GsonArrayListRequest
    	// into a GetBaseListInfo of MerchantEntity.
    	String requestUrl = BASE_URL+"merchant/merchant!getlist.do";
    	GsonArrayListRequest<MerchantEntity> request = new GsonArrayListRequest<MerchantEntity>(requestUrl,
    			MerchantEntity.class, responseListener ) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			// Defaults to empty so logged-out users can still browse. The login entity is read
    			// only when the logged-out flag is false, and an empty id adds nothing to the
    			// token input.
    			String member_id ="";
    			if(!PreferenceUtils.getLogOut(mContext))
    				member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			// Converted to text from fields on the application object at build time. Whatever
    			// numbers are stored there when the request is sent are what get signed.
    			String lat = IWantPhotoApp.getApplication().lat+"";
    	        String lon = IWantPhotoApp.getApplication().lon+"";
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,page_no,page_size,city,area,keywords,orderby,lat,lon";
    			// Computing the token before auth changes nothing; what matters is that the value
    			// order here matches keyStr.
    			String token = MD5.getMD5ofStr(key+time+member_id+page_no+page_size+city+area+keywords+orderby+lat+lon);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("city", city);
				params.put("area", area);
				params.put("keywords", keywords);
				params.put("orderby", orderby);
				params.put("token", token);
				params.put("auth", auth);
				params.put("lat", lat);
				params.put("lon", lon);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Fetches the regions of a city, parsed into a single AreaTotalEntity by GsonRequest. Only the
     * city is signed, and no member id is sent.
     */
    public void  getAreaListAsyncTask(final String city,ResponseListener<AreaTotalEntity> responseListener ){
    	String requestUrl = BASE_URL+"basic/region!getlist.do";
    	GsonRequest<AreaTotalEntity> request = new GsonRequest<AreaTotalEntity>(requestUrl,
    			AreaTotalEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String token = MD5.getMD5ofStr(key+time+city);
    			// The field-name list is written inline rather than through a keyStr variable, but
    			// it is encoded the same way.
    			String auth = Base32.encode("key,time,city".getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("city", city);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Same endpoint and parameters as getAreaListAsyncTask, but the response is parsed as a list
     * of AreaEntity inside GetBaseListInfo. Callers choose the method by the response shape they
     * need.
     */
    public void  getAreaListAsyncTask1(final String city,ResponseListener<GetBaseListInfo<AreaEntity>> responseListener ){
    	String requestUrl = BASE_URL+"basic/region!getlist.do";
    	GsonArrayListRequest<AreaEntity> request = new GsonArrayListRequest<AreaEntity>(requestUrl,
    			AreaEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String token = MD5.getMD5ofStr(key+time+city);
    			String auth = Base32.encode("key,time,city".getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("city", city);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }

    /**
     * Pages through products for a merchant, filtered by advFlag, category and keywords, and
     * parses the whole response into one ProductEntity. The member id is optional and left empty
     * when logged out.
     */
    public void  getProductListAsyncTask(final String merchant_id,final String advFlag,final String cat_id
    		,final String keywords,final String page_no,final String page_size,ResponseListener<ProductEntity> responseListener ){
    	String requestUrl = BASE_URL+"product/product!getlist.do";
    	GsonRequest<ProductEntity> request = new GsonRequest<ProductEntity>(requestUrl,
    			ProductEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String member_id ="";
    			if(!PreferenceUtils.getLogOut(mContext))
    				member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,merchant_id,advFlag,cat_id,keywords,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+merchant_id+advFlag+cat_id+keywords+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
    			
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("merchant_id", merchant_id);
				params.put("advFlag", advFlag);
				params.put("cat_id", cat_id);
				params.put("keywords", keywords);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Same request as getProductListAsyncTask, but GsonTwoArrayListRequest parses two lists,
     * ProductBean and AdvEntity, into a GetBaseTwoListInfo. Both methods sign the same nine fields
     * in the same order.
     */
    public void  getProductListAsyncTask1(final String merchant_id,final String advFlag,final String cat_id
    		,final String keywords,final String page_no,final String page_size,ResponseListener<GetBaseTwoListInfo<ProductBean,AdvEntity>> responseListener ){
    	String requestUrl = BASE_URL+"product/product!getlist.do";
    	GsonTwoArrayListRequest<ProductBean,AdvEntity> request = new GsonTwoArrayListRequest<ProductBean,AdvEntity>(requestUrl,
    			ProductBean.class,AdvEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String member_id ="";
    			if(!PreferenceUtils.getLogOut(mContext))
    				member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,member_id,merchant_id,advFlag,cat_id,keywords,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+merchant_id+advFlag+cat_id+keywords+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
    			
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("merchant_id", merchant_id);
				params.put("advFlag", advFlag);
				params.put("cat_id", cat_id);
				params.put("keywords", keywords);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through products with a recommendFlag, parsed into one RecommendEntity. Unlike
     * getRecommendListAsyncTask1, it reads the login entity unconditionally, so it expects a
     * logged-in member.
     */
    public void  getRecommendListAsyncTask(final String recommendFlag,final String page_no,final String page_size,ResponseListener<RecommendEntity> responseListener ){
    	String requestUrl = BASE_URL+"product/product!getlist.do";
    	GsonRequest<RecommendEntity> request = new GsonRequest<RecommendEntity>(requestUrl,
    			RecommendEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			// No logged-out check here; the id comes straight from the stored login entity.
    			String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,recommendFlag,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+recommendFlag+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
    			
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("recommendFlag", recommendFlag);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Same endpoint and fields as getRecommendListAsyncTask, but it parses a list of ProductBean
     * and sends an empty member id when the logged-out flag is set.
     */
    public void  getRecommendListAsyncTask1(final String recommendFlag,final String page_no,final String page_size,ResponseListener<GetBaseListInfo<ProductBean>> responseListener ){
    	String requestUrl = BASE_URL+"product/product!getlist.do";
    	GsonArrayListRequest<ProductBean> request = new GsonArrayListRequest<ProductBean>(requestUrl,
				ProductBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String member_id ="";
    			if(!PreferenceUtils.getLogOut(mContext))
    				member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,member_id,recommendFlag,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+recommendFlag+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
    			
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("recommendFlag", recommendFlag);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }

    /**
     * Fetches one merchant's details as a GetBaseInfo of MerchantEntity. The member id is
     * optional, so logged-out users can view merchants too.
     */
    public void  getMerchantInfoAsyncTask(final String merchant_id,ResponseListener<GetBaseInfo<MerchantEntity>> responseListener ){
    	String requestUrl = BASE_URL+"merchant/merchant!getInfo.do";
    	GsonHardRequest<MerchantEntity> request = new GsonHardRequest<MerchantEntity>(requestUrl,
    			MerchantEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
				// Same rule as the if-form in the list methods: empty when logged out, otherwise
				// the stored id.
				String member_id = PreferenceUtils.getLogOut(mContext) ? "" : IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,member_id,merchant_id";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+member_id+merchant_id);
				Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("merchant_id", merchant_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Fetches a merchant's products for a category and cat_flag, parsed into one
     * MerchantProductsEntity. No member id is signed or sent.
     */
    public void  getMerchantProductsAsyncTask(final String cat_id,final String merchant_id,final String cat_flag,ResponseListener<MerchantProductsEntity> responseListener ){
    	String requestUrl = BASE_URL+"product/product!merchantProducts.do";
    	GsonRequest<MerchantProductsEntity> request = new GsonRequest<MerchantProductsEntity>(requestUrl,
    			MerchantProductsEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,cat_id,merchant_id,cat_flag";
    			String token = MD5.getMD5ofStr(key+time+cat_id+merchant_id+cat_flag);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("cat_id", cat_id);
				params.put("merchant_id", merchant_id);
				params.put("cat_flag", cat_flag);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
   
    /**
     * Pages through comments for a merchant and for an other_id of the given type, parsed into a
     * MerchantCommentEntity. The optional member id is sent as memberId and left empty when logged
     * out.
     */
    public void  getMerchantCommentTask(final String merchant_id,final String other_id,final String type,final String page_no,final String page_size,ResponseListener<MerchantCommentEntity> responseListener ){
    	String requestUrl = BASE_URL+"comment/comment!getlist.do";
    	GsonRequest<MerchantCommentEntity> request = new GsonRequest<MerchantCommentEntity>(requestUrl,
    			MerchantCommentEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();	
				String memberId ="";
				if(!PreferenceUtils.getLogOut(mContext))
				  memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,memberId,merchant_id,other_id,type,page_no,page_size";
				// The order is memberId, merchant_id, other_id, type, page_no, page_size, matching
				// keyStr exactly.
				String token = MD5.getMD5ofStr(key+time+memberId+merchant_id+other_id+type+page_no+page_size);
				String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("merchant_id", merchant_id);
				params.put("other_id", other_id);
				params.put("type", type);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through album photos for a merchant and category. Here the paging fields come first in
     * the signed order (page_no, page_size, merchant_id, cat_id, cat_flag), unlike most other list
     * methods.
     */
    public void  getMorePhotoListAsyncTask(final String merchant_id,final String cat_flag,final String cat_id,final String page_no,final String page_size,ResponseListener<MorePhotoEntity> responseListener ){
    	String requestUrl = BASE_URL+"product/album!getlist.do";
    	GsonRequest<MorePhotoEntity> request = new GsonRequest<MorePhotoEntity>(requestUrl,
    			MorePhotoEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,page_no,page_size,merchant_id,cat_id,cat_flag";
    			// The paging values lead the concatenation because keyStr puts them first;
    			// reordering either one alone breaks the token.
    			String token = MD5.getMD5ofStr(key+time+page_no+page_size+merchant_id+cat_id+cat_flag);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("merchant_id", merchant_id);
				params.put("cat_id", cat_id);
				params.put("cat_flag", cat_flag);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through the album photos of one category via getCatAlbumlist, parsed into the same
     * MorePhotoEntity as getMorePhotoListAsyncTask. No cat_flag is sent.
     */
    public void  getChildPhotoListAsyncTask(final String merchant_id,final String cat_id,final String page_no,final String page_size,ResponseListener<MorePhotoEntity> responseListener ){
    	String requestUrl = BASE_URL+"product/album!getCatAlbumlist.do";
    	GsonRequest<MorePhotoEntity> request = new GsonRequest<MorePhotoEntity>(requestUrl,
    			MorePhotoEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,merchant_id,cat_id,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+merchant_id+cat_id+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("merchant_id", merchant_id);
				params.put("cat_id", cat_id);
				params.put("token", token);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    /**
     * Saves a favorite for other_id of the given type on behalf of the logged-in member. It builds
     * exactly the same request as collectionAsyncTask, so either can be used.
     */
    public void  collectionMerchantAsyncTask(final String other_id,final String type,ResponseListener<GetBase>  responseListener ){
    	String requestUrl = BASE_URL+"member/favorite!save.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,memberId,other_id,type";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+memberId+other_id+type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("other_id", other_id);
				params.put("type", type);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Cancels a favorite for other_id of the given type. It matches cancelCollectionAsyncTask
     * field for field, and the member id is read from the stored login entity.
     */
    public void  cancelMerchantCollectionAsyncTask(final String other_id,final String type,ResponseListener<GetBase>  responseListener ){
    	String requestUrl = BASE_URL+"member/favorite!cancel.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
				String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,memberId,other_id,type";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+memberId+other_id+type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("other_id", other_id);
				params.put("type", type);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }

    /**
     * Saves a favorite with the same endpoint, fields and signature as
     * collectionMerchantAsyncTask. It requires a logged-in member, since there is no logged-out
     * branch.
     */
    public void  collectionAsyncTask(final String other_id,final String type,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/favorite!save.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();
				String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
				String key = VALIDATE_KEY;
				String time = System.currentTimeMillis()+"";
				String keyStr = "key,time,memberId,other_id,type";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+memberId+other_id+type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("other_id", other_id);
				params.put("type", type);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Cancels a favorite exactly as cancelMerchantCollectionAsyncTask does. A second call for an
     * already removed favorite sends an identical request, and what it returns is up to the
     * server.
     */
    public void  cancelCollectionAsyncTask(final String other_id,final String type,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/favorite!cancel.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
				String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
				String keyStr = "key,time,memberId,other_id,type";
				String auth = Base32.encode(keyStr.getBytes());
				String token = MD5.getMD5ofStr(key+time+memberId+other_id+type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("other_id", other_id);
				params.put("type", type);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Creates an order for buy_num units of other_id of other_type, delivered to address_id. It
     * returns the new order as a GetBaseInfo of OrderEntity, and the member comes from the stored
     * login.
     */
    public void  createOrderAsyncTask(final String other_id,final String other_type,final String buy_num,final String address_id,ResponseListener<GetBaseInfo<OrderEntity>> responseListener ){
    	String requestUrl = BASE_URL+"order/order!createOrder.do";
    	GsonHardRequest<OrderEntity> request = new GsonHardRequest<OrderEntity>(requestUrl,
    			OrderEntity.class, responseListener ) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,member_id,other_id,other_type,buy_num,address_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+other_id+other_type+buy_num+address_id);
    			Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("other_id", other_id);
				params.put("other_type", other_type);
				params.put("buy_num", buy_num);
				params.put("address_id", address_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through group orders, parsed as a list of JoinOrderEntity. The member id is optional
     * and empty when the logged-out flag is set.
     */
    public void  getJoinOrderListAsyncTask(final String page_no,final String page_size,ResponseListener<GetBaseListInfo<JoinOrderEntity>> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!getlist.do";
    	GsonArrayListRequest<JoinOrderEntity> request = new GsonArrayListRequest<JoinOrderEntity>(requestUrl,
    			JoinOrderEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String member_id = "";
    			if(!PreferenceUtils.getLogOut(mContext))
    				member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    /**
     * Joins group order order_id with a contact name and phone. The signature puts member_id
     * before name even though this method's parameters do not include member_id.
     */
    public void  signUpJoinOrderAsyncTask(final String name,final String order_id,final String phone,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!join.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,name,order_id,phone";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+name+order_id+phone);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("name", name);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
				params.put("phone", phone);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Creates a group order. Unlike most write methods, the member id comes from the caller, not
     * from the stored login entity, so the caller must pass the right one.
     */
    public void  createJoinOrderAsyncTask(final String title,final String member_id,final String start_time,final String end_time,final String address
    		,final String content,final String price,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!create.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,title,member_id,start_time,end_time,address,content,price";
    			String auth = Base32.encode(keyStr.getBytes());
    			// The values are concatenated in keyStr order, title first, then member_id, times,
    			// address, content and price.
    			String token = MD5.getMD5ofStr(key+time+title+member_id+start_time+end_time+address+content+price);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("title", title);
				params.put("member_id", member_id);
				params.put("start_time", start_time);
				params.put("end_time", end_time);
				params.put("address", address);
				params.put("content", content);
				params.put("price", price);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through orders for the given member, filtered by status, and parses them as a list of
     * OrderEntity. The member id is supplied by the caller.
     */
    public void  getAllOrderListAsyncTask(final String member_id,final String status,final String page_no,final String page_size,ResponseListener<GetBaseListInfo<OrderEntity>> responseListener ){
    	String requestUrl = BASE_URL+"order/order!getlist.do";
    	GsonArrayListRequest<OrderEntity> request = new GsonArrayListRequest<OrderEntity>(requestUrl,
    			OrderEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,status,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+status+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("status", status);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    /**
     * Cancels an order. Both ids come from the caller and are signed in the order member_id then
     * order_id.
     */
    public void  cancelOrderAsyncTask(final String member_id,final String order_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"order/order!cancel.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through the caller-named member's group orders of a given type, parsed as a list of
     * JoinOrderEntity.
     */
    public void  getMyJoinOrderListAsyncTask(final String member_id,final String type,final String page_no,final String page_size,ResponseListener<GetBaseListInfo<JoinOrderEntity>> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!mylist.do";
    	GsonArrayListRequest<JoinOrderEntity> request = new GsonArrayListRequest<JoinOrderEntity>(requestUrl,
    			JoinOrderEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,type,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+type+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("type", type);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through merchant offers on a group order, parsed as a list of MerchantOfferEntity.
     * Only the order id and the paging fields are signed.
     */
    public void  getMerchantOfferListAsyncTask(final String order_id,final String page_no,final String page_size,ResponseListener<GetBaseListInfo<MerchantOfferEntity>> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/merchantOffer!getlist.do";
    	GsonArrayListRequest<MerchantOfferEntity> request = new GsonArrayListRequest<MerchantOfferEntity>(requestUrl,
				MerchantOfferEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
	    		Map<String, String> params=new HashMap<String,String>();
	    		String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
	    		String keyStr = "key,time,order_id,page_no,page_size";
	    		String token = MD5.getMD5ofStr(key+time+order_id+page_no+page_size);
	    		String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("order_id", order_id);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
	    		return params;
	    	}
    	};
    	mRequestQueue.add(request);
    }
    /**
     * Fetches a merchant's product categories as a list of CategoryEntity. Only merchant_id is
     * signed besides key and time.
     */
    public void  getCategoryListAsyncTask(final String merchant_id,ResponseListener<GetBaseListInfo<CategoryEntity>> responseListener ){
    	String requestUrl = BASE_URL+"product/category!getlist.do";
    	GsonArrayListRequest<CategoryEntity> request = new GsonArrayListRequest<CategoryEntity>(requestUrl,
    			CategoryEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,merchant_id";
    			String token = MD5.getMD5ofStr(key+time+merchant_id);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("merchant_id", merchant_id);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    /**
     * Fetches one product as a GetBaseInfo of ProductBean. The member id is supplied by the
     * caller, so a caller that is logged out can pass an empty string.
     */
    public void  getProductDetailsAsyncTask(final String member_id,final String product_id,ResponseListener<GetBaseInfo<ProductBean>> responseListener ){
    	String requestUrl = BASE_URL+"product/product!getInfo.do";
    	GsonHardRequest<ProductBean> request = new GsonHardRequest<ProductBean>(requestUrl,
    			ProductBean.class, responseListener ) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,product_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+product_id);
    			Map<String, String> params=new HashMap<String,String>();
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("product_id", product_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
	 /**
	  * Pages through the logged-in member's favorite products, parsed into the same
	  * MerchantProductsEntity used by getMerchantProductsAsyncTask.
	  */
	 public void  getCollectProductListAsyncTask(final String page_no,final String page_size,ResponseListener<MerchantProductsEntity> responseListener ){
	    	String requestUrl = BASE_URL+"member/favorite!productlist.do";
	    	GsonRequest<MerchantProductsEntity> request = new GsonRequest<MerchantProductsEntity>(requestUrl,
	    			MerchantProductsEntity.class, responseListener) {
	    		protected Map<String, String> getParams() throws AuthFailureError {
	    			Map<String, String> params=new HashMap<String,String>();
	    			String key = VALIDATE_KEY;
	    			String time = System.currentTimeMillis()+"";
	    			String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
	    			String keyStr = "key,time,memberId,page_no,page_size";
	    			String token = MD5.getMD5ofStr(key+time+memberId+page_no+page_size);
	    			String auth = Base32.encode(keyStr.getBytes());
					params.put("key", key);
					params.put("time", time);
					params.put("memberId", memberId);
					params.put("page_no", page_no);
					params.put("page_size", page_size);
					params.put("token", token);
					params.put("auth", auth);
	    			return params;
	    		}
	    	};
	    	mRequestQueue.add(request);
	    }
    
    /**
     * Pages through the logged-in member's favorite merchants, parsed into a CollectMerchantBean.
     * The member id is sent as memberId.
     */
    public void  getCollectMerchantListAsyncTask(final String page_no,final String page_size,ResponseListener<CollectMerchantBean> responseListener ){
    	String requestUrl = BASE_URL+"member/favorite!merchantlist.do";
    	GsonRequest<CollectMerchantBean> request = new GsonRequest<CollectMerchantBean>(requestUrl,
    			CollectMerchantBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,memberId,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+memberId+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through points records for a caller-supplied member, parsed into a MyPointsEntity.
     */
    public void  getPointsListAsyncTask(final String member_id,final String page_no,final String page_size,ResponseListener<MyPointsEntity> responseListener ){
    	String requestUrl = BASE_URL+"member/integralRecord!getlist.do";
    	GsonRequest<MyPointsEntity> request = new GsonRequest<MyPointsEntity>(requestUrl,
				MyPointsEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,page_no,page_size";
    			String token = MD5.getMD5ofStr(key+time+member_id+page_no+page_size);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    /**
     * Fetches all saved addresses of the given member as one AddressEntity. No paging fields are
     * sent.
     */
    public void  getAddressListAsyncTask(final String member_id,ResponseListener<AddressEntity> responseListener ){
    	String requestUrl = BASE_URL+"member/address!getlist.do";
    	GsonRequest<AddressEntity> request = new GsonRequest<AddressEntity>(requestUrl,
    			AddressEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id";
    			String token = MD5.getMD5ofStr(key+time+member_id);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }

    /**
     * Edits saved address add_id. The spelling provice is used in keyStr, in the parameter key and
     * in the argument name alike, so it must stay as it is for the signature to match.
     */
    public void  AddressEditAsyncTask(final String member_id,final String add_id,final String provice,final String city,
    		final String local,final String name,final String phone,final String zip_code,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/address!edit.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,add_id,provice,city,local,name,phone,zip_code";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+add_id+provice+city+local+name+phone+zip_code);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("add_id", add_id);
				params.put("provice", provice);
				params.put("city", city);
				params.put("local", local);
				params.put("name", name);
				params.put("phone", phone);
				params.put("zip_code", zip_code);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Adds an address. It signs the same fields as AddressEditAsyncTask without add_id, and the
     * order of those fields is unchanged.
     */
    public void  AddressAddAsyncTask(final String member_id,final String provice,final String city,
    		final String local,final String name,final String phone,final String zip_code,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/address!add.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,provice,city,local,name,phone,zip_code";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+provice+city+local+name+phone+zip_code);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("provice", provice);
				params.put("city", city);
				params.put("local", local);
				params.put("name", name);
				params.put("phone", phone);
				params.put("zip_code", zip_code);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Deletes address add_id of the given member and returns a plain GetBase.
     */
    public void  AddressDelAsyncTask(final String member_id,final String add_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/address!delete.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,add_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+add_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("add_id", add_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }

    /**
     * Posts a comment on order_id for other_id of the given type, with three star values sent as
     * text. The member id comes from the caller as memberId.
     */
    public void  OrderCommentAsyncTask(final String memberId,final String other_id,final String order_id,final String content,final String type
    		,final String photostar,final String attitudestar,final String speedstar,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"comment/comment!comment.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,memberId,other_id,order_id,content,type,photostar,attitudestar,speedstar";
    			String auth = Base32.encode(keyStr.getBytes());
    			// Ten values follow key and time in exactly the keyStr order, ending with the
    			// three star ratings.
    			String token = MD5.getMD5ofStr(key+time+memberId+other_id+order_id+content+type+photostar+attitudestar+speedstar);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("other_id", other_id);
				params.put("order_id", order_id);
				params.put("content", content);
				params.put("type", type);
				params.put("photostar", photostar);
				params.put("attitudestar", attitudestar);
				params.put("speedstar", speedstar);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    
    /**
     * Confirms completion of an order. The endpoint path spells confirmComplate, and that exact
     * text is what gets requested.
     */
    public void  OrderCompleteAsyncTask(final String member_id,final String order_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"order/order!confirmComplate.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Asks for a refund on an order, with a reason and extra info, both signed after the two ids.
     */
    public void  OrderRefundAsyncTask(final String member_id,final String order_id,final String refund_reason,final String refund_info,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"order/order!applyRefund.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,order_id,refund_reason,refund_info";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id+refund_reason+refund_info);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
				params.put("refund_reason", refund_reason);
				params.put("refund_info", refund_info);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Sends an urgent request for an order, using the same two-field signature as the cancel and
     * complete calls.
     */
    public void  OrderUrgentAsyncTask(final String member_id,final String order_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"order/order!urgent.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through unread messages after msg_id for the given member, parsed into a
     * GetMerchantMessageBean. Synchronized on the singleton, which only serializes building and
     * enqueuing; the responses still arrive later and in any order.
     */
    public synchronized void  GetMerchantMessageAsyncTask(final String member_id,final String msg_id,final String page_no,final String page_size,ResponseListener<GetMerchantMessageBean> responseListener ){
    	String requestUrl = BASE_URL+"chatmsg/chatMsg!unreadMsg.do";
    	GsonRequest<GetMerchantMessageBean> request = new GsonRequest<GetMerchantMessageBean>(requestUrl,
    			GetMerchantMessageBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,msg_id,page_no,page_size";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+msg_id+page_no+page_size);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("msg_id", msg_id);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through unread messages for an other_id of other_type after msg_id. It is also
     * synchronized, and here the member id is read from the stored login when the body is built.
     */
    public synchronized void  GetJoinOrderMessageAsyncTask(final String msg_id,final String other_id,final String other_type
    		,final String page_no,final String page_size,ResponseListener<GetMerchantMessageBean> responseListener ){
    	String requestUrl = BASE_URL+"chatmsg/chatMsg!unreadOrderMsg.do";
    	GsonRequest<GetMerchantMessageBean> request = new GsonRequest<GetMerchantMessageBean>(requestUrl,
    			GetMerchantMessageBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,member_id,msg_id,other_id,other_type,page_no,page_size";
    			String auth = Base32.encode(keyStr.getBytes());
    			// member_id is first after key and time, as in keyStr, even though this method has
    			// no member_id parameter.
    			String token = MD5.getMD5ofStr(key+time+member_id+msg_id+other_id+other_type+page_no+page_size);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("msg_id", msg_id);
				params.put("other_id", other_id);
				params.put("other_type", other_type);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Marks the messages listed in msg_ids as read for other_id of other_type. msg_ids is signed
     * as a single text value, so its exact spelling and separators are part of the token input.
     */
    public void  SetMessageReadedAsyncTask(final String member_id,final String msg_ids,final String other_id,final String other_type,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"chatmsg/chatMsg!setRead.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,msg_ids,other_id,other_type";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+msg_ids+other_id+other_type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("msg_ids", msg_ids);
				params.put("other_id", other_id);
				params.put("other_type", other_type);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }

    /**
     * Sends a chat message and parses the result into a MessSendResBean. With Volley's
     * DefaultRetryPolicy(60000, 1, 1.0f), the first attempt waits 60000 ms, and the single retry
     * grows the timeout by 60000 × 1.0 to 120000 ms before giving up.
     */
    public void  SendMerchantMessageAsyncTask(final String member_id,final String content,final String other_id,final String type,ResponseListener<MessSendResBean> responseListener ){
    	String requestUrl = BASE_URL+"chatmsg/chatMsg!sendMsg.do";
    	GsonRequest<MessSendResBean> request = new GsonRequest<MessSendResBean>(requestUrl,
    			MessSendResBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,content,other_id,type";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+content+other_id+type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("content", content);
				params.put("other_id", other_id);
				params.put("type", type);
		    	return params;
    		}
    	};
    	//设置延时
    	request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f)); 
    	// Enqueued only after the retry policy is set, so the first attempt already uses the
    	// longer timeout.
    	mRequestQueue.add(request);
    }
    
    /**
     * Cancels many favorites at once. other_ids is one text value signed as given, with the member
     * id sent as memberId.
     */
    public void  CollectDeleteAllAsyncTask(final String memberId,final String other_ids,final String type,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/favorite!batchCancel.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,memberId,other_ids,type";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+memberId+other_ids+type);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("memberId", memberId);
				params.put("other_ids", other_ids);
				params.put("type", type);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Edits a group order. It signs the same fields as createJoinOrderAsyncTask with order_id
     * appended last, in both keyStr and the token input.
     */
    public void  JoinOrderEditAsyncTask(final String title,final String member_id,final String start_time,final String end_time,final String address
    		,final String content,final String price,final String order_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!edit.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,title,member_id,start_time,end_time,address,content,price,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+title+member_id+start_time+end_time+address+content+price+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("title", title);
				params.put("member_id", member_id);
				params.put("start_time", start_time);
				params.put("end_time", end_time);
				params.put("address", address);
				params.put("content", content);
				params.put("price", price);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Deletes a group order. Both ids come from the caller.
     */
    public void  JoinOrderDeleteAsyncTask(final String member_id,final String order_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!delete.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    			GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Pages through account fund records for a member, parsed into an AccountDetailBean.
     */
    public void  AccountDetailAsyncTask(final String member_id,final String page_no,final String page_size,ResponseListener<AccountDetailBean> responseListener ){
    	String requestUrl = BASE_URL+"member/accountFunds!getlist.do";
    	GsonRequest<AccountDetailBean> request = new GsonRequest<AccountDetailBean>(requestUrl,
    			AccountDetailBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,page_no,page_size";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+page_no+page_size);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("page_no", page_no);
				params.put("page_size", page_size);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Starts a recharge of the given amount and parses the reply into a RechargeBean. The amount
     * is signed and sent as text exactly as passed.
     */
    public void  RechargeAsyncTask(final String member_id,final String amount,ResponseListener<RechargeBean> responseListener ){
    	String requestUrl = BASE_URL+"order/order!recharge.do";
    	GsonRequest<RechargeBean> request = new GsonRequest<RechargeBean>(requestUrl,
    	RechargeBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,amount";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+amount);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("amount", amount);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Fetches the members of a group order as a list of JoinOrderMemberBean.
     */
    public void  getJoinOrderMemberAsyncTask(final String member_id,final String order_id,ResponseListener<GetBaseListInfo<JoinOrderMemberBean>> responseListener ){
    	String requestUrl = BASE_URL+"grouporder/groupOrder!memberlist.do";
    	GsonArrayListRequest<JoinOrderMemberBean> request = new GsonArrayListRequest<JoinOrderMemberBean>(requestUrl,
    	JoinOrderMemberBean.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,order_id";
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Fetches group-order chat entries for a member as a list of MyMessOrderEntity. Only member_id
     * is signed.
     */
    public void  getJoinOrderMsgAsyncTask(final String member_id,ResponseListener<GetBaseListInfo<MyMessOrderEntity>> responseListener ){
    	String requestUrl = BASE_URL+"chatmsg/chatMsg!getGroupOrderMsg.do";
    	GsonArrayListRequest<MyMessOrderEntity> request = new GsonArrayListRequest<MyMessOrderEntity>(requestUrl,
    	MyMessOrderEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id";
    			String token = MD5.getMD5ofStr(key+time+member_id);
    			String auth = Base32.encode(keyStr.getBytes());
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("token", token);
				params.put("auth", auth);
    			return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Saves the member's chosen categories. cat_ids is one text value, signed and sent as given.
     */
    public void  saveCatsAsyncTask(final String member_id,final String cat_ids,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"member/member!saveCats.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    	GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String keyStr = "key,time,member_id,cat_ids";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+cat_ids);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("cat_ids", cat_ids);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    
    /**
     * Pays an order from the account balance. The member id is read from the stored login entity,
     * not from a parameter.
     */
    public void  RechargeBalanceAsyncTask(final String order_id,ResponseListener<GetBase> responseListener ){
    	String requestUrl = BASE_URL+"order/order!balancePay.do";
    	GsonRequest<GetBase> request = new GsonRequest<GetBase>(requestUrl,
    	GetBase.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,member_id,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
    /**
     * Fetches one order of the logged-in member as a GetBaseInfo of OrderEntity, signed with
     * member_id then order_id.
     */
    public void  getOrderDetailAsyncTask(final String order_id,ResponseListener<GetBaseInfo<OrderEntity>> responseListener ){
    	String requestUrl = BASE_URL+"order/order!detail.do";
    	GsonHardRequest<OrderEntity> request = new GsonHardRequest<OrderEntity>(requestUrl,
    	OrderEntity.class, responseListener) {
    		protected Map<String, String> getParams() throws AuthFailureError {
    			Map<String, String> params=new HashMap<String,String>();
    			String key = VALIDATE_KEY;
    			String time = System.currentTimeMillis()+"";
    			String member_id = IWantPhotoApp.getmLoginInfoEntity().getId();
    			String keyStr = "key,time,member_id,order_id";
    			String auth = Base32.encode(keyStr.getBytes());
    			String token = MD5.getMD5ofStr(key+time+member_id+order_id);
				params.put("auth", auth);
				params.put("token", token);
				params.put("key", key);
				params.put("time", time);
				params.put("member_id", member_id);
				params.put("order_id", order_id);
		    	return params;
    		}
    	};
    	mRequestQueue.add(request);
    }
    
	/**
	 * Loads viewUrl into the given ImageView through xUtils, showing default_load_photo while
	 * loading and on failure. A new BitmapUtils with its own memory cache is built on every call;
	 * nothing is kept between calls.
	 */
	public void getNetWorkImageByXutils(Context context,ImageView image,String viewUrl, int default_load_photo) {
		// memory cache gets a third of the max heap (computed in KB)
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// With a 262144 KB heap limit, for example, cacheSize is 87381 KB, which the next line
		// multiplies back into 89477 bytes short of 85 MB in bytes (89478144).
		int cacheSize = maxMemory / 3;
		BitmapUtils bitmapUtils=new BitmapUtils(context,null,cacheSize * 1024);
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, at the cost of
		// dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Up to five images load in parallel for this instance.
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configDefaultLoadingImage(default_load_photo);//设置默认图片
		bitmapUtils.configDefaultLoadFailedImage(default_load_photo);//设置加载失败图片
		// Starts the load; the view is updated later, after this method has returned.
		bitmapUtils.display(image, viewUrl);
	}

}
