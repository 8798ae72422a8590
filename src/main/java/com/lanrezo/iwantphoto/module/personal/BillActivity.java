/*
 * Lists the user's bill entries page by page in an XListView with pull-to-refresh and load-more.
 * page_no is the shared cursor: onRefresh resets it to 1 and onLoadMore bumps it before initData
 * asks InitVolly for that page. AccountDetailListener then either replaces the list for page 1 or
 * appends to it. Both gestures also post loadRunnable two seconds later to stop the spinners,
 * whether or not the reply has arrived, and the footer stays hidden until a first page with
 * entries comes back.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.UpdateVersionEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.adapter.BillAdapter;
import com.lanrezo.iwantphoto.module.personal.bean.AccountDetailBean;
import com.lanrezo.iwantphoto.module.personal.bean.AccountDetailEntity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BillActivity
 * @Description: 账单页面
 */
public class BillActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener<GetBaseInfo<UpdateVersionEntity>>, XListView.IXListViewListener {
	private ImageView mBackBtn;
	private TextView mTitleText;
	private int page_no = 1;// 页数
	private int page_size = 20;// 返回条数

	private XListView billLv;// 账单列表
	/**
	 * This same list object is handed to BillAdapter, so it is only cleared and appended in place,
	 * never replaced.
	 */
	private List<AccountDetailEntity> accountDetailLists;// 账单实体数组
	private BillAdapter billAdapter;// 账单适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_bill_layout);
		findView();
		setView();
		setListenner();
		// initData comes last because the reply handler uses accountDetailLists and billAdapter,
		// which setView creates.
		initData();
	}

	/***
	 * 
	 * @Title: initData
	 * @Description: 初始化数据，获取账单列表
	 */
	private void initData() {
		// Needs a logged-in entity in IWantPhotoApp. The page numbers go out as strings; for
		// example, page_no 2 and page_size 20 are sent as "2" and "20".
		InitVolly.getInstance(mContext).AccountDetailAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(),
				page_no + "", page_size + "", new AccountDetailListener());
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		billLv = (XListView) findViewById(R.id.bill_lv);
	}

	private void setView() {
		this.mTitleText.setText("账单");
		accountDetailLists = new ArrayList<AccountDetailEntity>();
		billAdapter = new BillAdapter(accountDetailLists, mContext);
		billLv.setAdapter(billAdapter);
		billLv.setXListViewListener(this);
		billLv.setPullLoadEnable(true);// 设置支持尾部自动加载
		billLv.setHeaderDividersEnabled(false);// 关闭头部分割线
		billLv.setFooterDividersEnabled(false);// 关闭尾部分割线
		// 暂无数据时隐藏尾部
		billLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		// The footer's click listener is cleared together with hiding it; the first non-empty page
		// restores it through setFooterClick.
		billLv.getmFooterView().setOnClickListener(null);
	}

	private void setListenner() {
		this.mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn:// 给界面添加返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBaseInfo<UpdateVersionEntity> response) {
		if (response.getRet_code() == 1) {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	/**
	 * The printed digits tag error kinds as in the other screens; only the two network branches
	 * show a tip.
	 */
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
	}

	// 获取账单listener
	private class AccountDetailListener implements ResponseListener<AccountDetailBean> {

		@Override
		public void onResponse(AccountDetailBean response) {
			// ret_code 0 means success here; any other code shows the server's message and leaves
			// the list as it was.
			if (response.getRet_code() == 0) {
				List<AccountDetailEntity> entityList = response.getEntityList();
				// Page 1 replaces the list and later pages append to it: a refresh that returns 5
				// entries followed by a load-more that returns 20 leaves 25 rows.
				if (page_no == 1) {
					accountDetailLists.clear();
				}
				accountDetailLists.addAll(entityList);
				billAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
			// The footer is set only from page 1: entries present make it visible and clickable,
			// none hide it. Later pages leave its state alone.
			if (page_no == 1) {
				if (accountDetailLists.size() > 0) {
					billLv.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
					billLv.setFooterClick();
				} else {
					billLv.getmFooterView().setState(XListViewFooter.STATE_HIDE);
					billLv.getmFooterView().setOnClickListener(null);
				}
			}
		}

		/**
		 * Errors while loading bills are shown, and a failed load-more gives its page back. The
		 * spinner is still stopped by the delayed loadRunnable.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

			// At page 3, a failed load sets page_no back to 2, so the next load-more asks for page
			// 3 again; page 1 is never lowered.
			if (page_no > 1) {
				page_no--;
			}
			ToastUtils.showTip(mContext, "网络异常");
		}
	}

	/**
	 * Created while the activity is constructed, so loadRunnable posted to it runs onLoad on that
	 * same thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * 加载方法
	 */
	Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			onLoad();
		}
	};

	// 下拉刷新
	@Override
	public void onRefresh() {
		page_no = 1;
		// The spinner stops after a fixed 2000 ms, however long the request takes, and each pull
		// posts another run.
		mHandler.postDelayed(loadRunnable, 2000);
		initData();
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		// page_no advances before the request; onErrorResponse rolls it back if it fails.
		page_no++;
		mHandler.postDelayed(loadRunnable, 2000);
		initData();
	}

	/**
	 * 
	 * @Title: onLoad
	 * @Description: 控制加载圆圈消失
	 */
	private void onLoad() {
		// Called after both refresh and load-more, so both indicators are stopped every time.
		billLv.stopRefresh();
		billLv.stopLoadMore();
	}
}
