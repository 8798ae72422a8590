/*
 * Shows the member's personal page: a header avatar, a message icon and a set of entries that open
 * other screens. After the view is inflated, onActivityCreated binds the views, requests the
 * member profile when the app holds a login entity, registers this fragment as click listener and
 * opens the message DAOs. onResume reads the logged-out flag from preferences into isLogin, which
 * onClick checks before opening any member-only screen, and it redraws the avatar and the
 * unread-message icon. The profile request answers through onResponse, which stores the first
 * returned entity in the app and in preferences, then reloads the avatar.
 */
package com.lanrezo.iwantphoto.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.JoinOrderMsgDbDao;
import com.lanrezo.iwantphoto.db.MerchantMsgDbDao;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.WebViewActivity;
import com.lanrezo.iwantphoto.module.personal.AboutActivity;
import com.lanrezo.iwantphoto.module.personal.AccountBalanceActivity;
import com.lanrezo.iwantphoto.module.personal.AllOrdersActivity;
import com.lanrezo.iwantphoto.module.personal.LawActivity;
import com.lanrezo.iwantphoto.module.personal.MyCollectActivity;
import com.lanrezo.iwantphoto.module.personal.MyFootPrintActivity;
import com.lanrezo.iwantphoto.module.personal.MyJoinOrderActivity;
import com.lanrezo.iwantphoto.module.personal.MyMessageActivity;
import com.lanrezo.iwantphoto.module.personal.MyPointsActivity;
import com.lanrezo.iwantphoto.module.personal.PersonalInfoActivity;
import com.lanrezo.iwantphoto.umeng.ShareUtils;
import com.lanrezo.iwantphoto.util.NetUtils;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

/**
 * Handles both view clicks and the Volley reply to the profile request, so both paths end in this
 * class.
 */
public class MainMyFragment extends BaseFragment implements ResponseListener<GetBaseInfo<LoginInfoEntity>> {
	private TextView mCollect, mAllOreders, mFootPrint;
	private RelativeLayout mAbout, mAccountBalance, mJoinOrder, mMerchantIn, mPoints, mShare,law;
	private ImageView mPersonalInfo, my_mess;
	private LoginInfoEntity entity;
	private MerchantMsgDbDao msgDbDao;
	private JoinOrderMsgDbDao orderMsgDbDao;
	/**
	 * Set only in onResume from the logged-out preference and read by onClick; it defaults to
	 * false, so a click before the first onResume takes the login-dialog branch.
	 */
	private boolean isLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.main_my_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound first, since setListenner dereferences every field that findView
		// fills.
		findView();
		initData();
		setListenner();
		initDataBase();
	}

	/*
	 * 查找控件
	 */
	private void findView() {
		// getView() returns the layout inflated in onCreateView, which has already returned by the
		// time onActivityCreated runs.
		mCollect = (TextView) getView().findViewById(R.id.my_collect);
		mAbout = (RelativeLayout) getView().findViewById(R.id.about);
		mAccountBalance = (RelativeLayout) getView().findViewById(R.id.account_balance);
		mAllOreders = (TextView) getView().findViewById(R.id.all_orders);
		mJoinOrder = (RelativeLayout) getView().findViewById(R.id.my_joinorder);
		mMerchantIn = (RelativeLayout) getView().findViewById(R.id.my_marchant_in);
		mPoints = (RelativeLayout) getView().findViewById(R.id.my_points);
		mShare = (RelativeLayout) getView().findViewById(R.id.my_share);
		mFootPrint = (TextView) getView().findViewById(R.id.my_footprint);
		mPersonalInfo = (ImageView) getView().findViewById(R.id.persionl_info);
		my_mess = (ImageView) getView().findViewById(R.id.my_mess);
		law = (RelativeLayout) getView().findViewById(R.id.law);
	}

	// 设置监听
	private void setListenner() {
		// Every bound view routes to onClick; a view left out of this list would receive no
		// clicks.
		mPersonalInfo.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mAccountBalance.setOnClickListener(this);
		mAllOreders.setOnClickListener(this);
		mJoinOrder.setOnClickListener(this);
		mMerchantIn.setOnClickListener(this);
		mPoints.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mFootPrint.setOnClickListener(this);
		my_mess.setOnClickListener(this);
		law.setOnClickListener(this);

	}

	/**
	 * Fetches the logged-in member's profile; onResponse refreshes the cache and the header.
	 */
	private void initData() {
		// Without a cached login entity no request is sent, so the header keeps whatever onResume
		// set.
		if (null != IWantPhotoApp.getmLoginInfoEntity()) {
			InitVolly.getInstance(mContext).personalInfoAsyncTask(this);
		}
	}

	/*
	 * 填充用户信息
	 */
	private void setPersonalView() {

		if (null != IWantPhotoApp.getmLoginInfoEntity()) {
			entity = IWantPhotoApp.getmLoginInfoEntity();
			// Loads the avatar from the entity's head value and passes the default head image as
			// the fallback argument.
			InitVolly.getInstance(mContext).getNetWorkImageByXutils(mContext, mPersonalInfo, entity.getHead(), Constants.image_default_head);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isLogin is the inverse of the stored logged-out flag: a flag of true gives isLogin false
		// and shows the default avatar.
		isLogin = !PreferenceUtils.getLogOut(mContext);
		if (!isLogin) {
			mPersonalInfo.setImageResource(R.drawable.image_default_head);
		} else {
			setPersonalView();
		}

		// 判断网络
		if (!NetUtils.isConnected(mContext)) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));
		}
		// An empty unread list shows the plain message icon, and one or more entries shows the
		// marked icon.
		if (IWantPhotoApp.getNoReadList().size() == 0) {
			my_mess.setBackgroundResource(R.drawable.my_mess);
		} else {
			my_mess.setBackgroundResource(R.drawable.my_mess_new);
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for whatever BaseFragment does on every click.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.about:

			jumpToPage(AboutActivity.class, null, false, 0);

			break;
		case R.id.all_orders:
			// Member-only entries share this pattern: they open the screen when isLogin is true
			// and otherwise call showGoLoginDialog.
			if (isLogin) {
				jumpToPage(AllOrdersActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.my_mess:
			if (isLogin) {
				jumpToPage(MyMessageActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.persionl_info:
			if (isLogin) {
				jumpToPage(PersonalInfoActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.my_collect:
			if (isLogin) {
				jumpToPage(MyCollectActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.my_footprint:
			if (isLogin) {
				jumpToPage(MyFootPrintActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}

			break;
		case R.id.my_joinorder:
			if (isLogin) {
				jumpToPage(MyJoinOrderActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.account_balance:
			if (isLogin) {
				jumpToPage(AccountBalanceActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.my_points:

			if (isLogin) {
				jumpToPage(MyPointsActivity.class, null, false, 0);
			} else {
				showGoLoginDialog();
			}
			break;
		case R.id.my_marchant_in:

			// The merchant entry passes a page address under the key url to WebViewActivity and
			// needs no login.
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://merchant.example/wap/enter.html");
			jumpToPage(WebViewActivity.class, bundle, false, 0);

			break;
		case R.id.law:

			jumpToPage(LawActivity.class, null, false, 0);

			break;
		case R.id.my_share:

			// The share content is set up on mController before openShare shows the panel, so
			// these two calls must stay in this order.
			ShareUtils.getInstance(mContext).myShare(mController, getString(R.string.app_share), "http://fir.im/dw9x", "");

			mController.openShare(getActivity(), false);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResponse(GetBaseInfo<LoginInfoEntity> response) {
		// Only ret_code 0 updates state, and the entity list must hold at least one element
		// because the first one is taken without a check.
		if (response.getRet_code() == 0) {
			IWantPhotoApp.setmLoginInfoEntity(response.getEntity().get(0));
			// Saving right after the in-memory entity is replaced keeps preferences and the app
			// cache equal.
			PreferenceUtils.savePersonInfo(mContext, IWantPhotoApp.getmLoginInfoEntity());
			setPersonalView();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network failures show a toast, while server, auth, parse and timeout errors only print a
		// marker to standard output; in every case the header is left unchanged.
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

	/**
	 * 初始化数据库
	 */
	private void initDataBase() {
		// Each object is created only while still null, so a second call reuses the existing
		// adapter and DAOs.
		if (null == dbAdapter) {
			dbAdapter = new DatabaseAdapter(mContext);
		}
		if (null == msgDbDao) {
			// Each DAO receives the result of its own openOrCreateDB call on the shared adapter.
			msgDbDao = new MerchantMsgDbDao(dbAdapter.openOrCreateDB(), mContext);
		}
		if (null == orderMsgDbDao) {
			orderMsgDbDao = new JoinOrderMsgDbDao(dbAdapter.openOrCreateDB(), mContext);
		}

	}

}
