/*
 * Searches merchants by keyword within the city from the launching Intent and shows them in a
 * pull-to-refresh list, 20 per page. A keyboard search resets to page 1 and swaps the search bar
 * for a title bar showing the keyword. Refresh and load-more set mCurPage before calling
 * getMerChantList, and onResponse uses that page to choose between replacing and appending rows.
 * Each pull also schedules loadRunnable after two seconds to close the list's indicators, whether
 * or not the server has answered.
 */
package com.lanrezo.iwantphoto.module.merchant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MainMerchantListAdapter;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MerchantSearchActivity extends BaseActivity implements OnClickListener,ResponseListener<GetBaseListInfo<MerchantEntity>>,XListView.IXListViewListener {
	private RelativeLayout mTitle, mSearchTitle;
	private EditText mSearchInput;
	private ImageView mBackBtn, mPopu;
	private TextView mCancle,mTitleText;
	private XListView mSearchLV;
	/**
	 * The adapter is bound to this same list instance, so the list is always changed in place and
	 * never replaced.
	 */
	private List<MerchantEntity> mList = null;
	private MainMerchantListAdapter mMerchantAdapter;
	/**
	 * The page of the latest request; onResponse and onErrorResponse read it to decide how to
	 * handle the reply.
	 */
	private int mCurPage = 1;
	private int page_size = 20;
	private String city;
	private TextView resultNoTv;
	
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_marchant_layout);
		findView();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mPopu = (ImageView) findViewById(R.id.popu_two);
		mTitleText=(TextView) findViewById(R.id.title);
		mCancle = (TextView) findViewById(R.id.cancle);
		mSearchTitle = (RelativeLayout) findViewById(R.id.title_search_layout);
		mTitle = (RelativeLayout) findViewById(R.id.title_layout);
		mSearchInput = (EditText) findViewById(R.id.search_text);
		mSearchLV = (XListView) findViewById(R.id.search_lv);
		resultNoTv=(TextView) findViewById(R.id.result_no);
	}

	private void setView() {
		mPopu.setImageResource(R.drawable.search_bg);
		mList = new ArrayList<MerchantEntity>();
		mMerchantAdapter = new MainMerchantListAdapter(mList, mContext);
		mSearchLV.setAdapter(mMerchantAdapter);
		mSearchLV.setXListViewListener(this);
		mSearchLV.setPullLoadEnable(true);
		mSearchLV.setHeaderDividersEnabled(false);
		mSearchLV.setFooterDividersEnabled(false);
		// The footer stays hidden and unclickable until a first page with results turns it on.
		mSearchLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mSearchLV.getmFooterView().setOnClickListener(null);
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			// city stays null when the Intent carries no extras, and is sent as null.
			city=getIntent().getExtras().getString("city");
		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mSearchInput.setOnEditorActionListener(new searchActionListenner());
		mSearchLV.setOnItemClickListener(new recommendOnItemClickListenner());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.cancle:
			finish();
			break;
		case R.id.popu_two:
			// The search-icon button hides the normal title and shows the search input bar.
			mSearchTitle.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.GONE);
			break;
		}
	}

	private class recommendOnItemClickListenner implements
			OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row id, cast to int, is used as the index into mList.
			MerchantEntity entity = mList.get((int)id);
			Bundle bundle=new Bundle();
			bundle.putSerializable("merchantDetails", entity);
			jumpToPage(MerchantDetailsActivity.class, bundle, false, 0, false);
		}
	}

	private class searchActionListenner implements OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Rows are cleared before the request goes out, so the old results disappear while the
			// new search loads.
			if(mList.size()>0){
				mList.clear();
			}
			mCurPage=1;
			String keyword = mSearchInput.getText().toString().trim();//根据关键字显示数据
			getMerChantList(keyword);
			mTitleText.setText(keyword);//将搜索文字显示在title
			mSearchTitle.setVisibility(View.GONE);//隐藏搜索title
			mTitle.setVisibility(View.VISIBLE);
			// Returning true consumes the editor action for every action id and key event.
			return true;
		}
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed next page gives its number back, so the next load asks for it again.
		if (mCurPage > 1) {
			mCurPage--;
		}
		ToastUtils.showTip(mContext, R.string.check_net);
	}

	@Override
	public void onResponse(GetBaseListInfo<MerchantEntity> response) {
		// A failed code shows the server message, but the footer logic below still runs for page
		// 1.
		if(response.getRet_code()==0){
			// Page 1 replaces the rows and later pages append; for example, loading page 3 adds up
			// to 20 rows to the 40 already shown.
			if(mCurPage==1){
				mList.clear();
			}
			mList.addAll(response.getEntityList());
			mMerchantAdapter.notifyDataSetChanged();
			// The keyboard is hidden only after a successful reply.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
			imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);   
		}else{
			ToastUtils.showTip(mContext,response.getRet_msg());
		}
		// Footer and empty-state views change only on page 1; later empty pages leave the footer
		// as it was.
		if(mCurPage==1){
			if(mList.size()>0){
				mSearchLV.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				mSearchLV.setFooterClick();
				resultNoTv.setVisibility(View.GONE);
			}else{
				mSearchLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				mSearchLV.getmFooterView().setOnClickListener(null);
				resultNoTv.setVisibility(View.VISIBLE);
				resultNoTv.setText(getString(R.string.search_no));
			}
		}
	}
	@Override
	public void onRefresh() {
		mCurPage=1;
		// The indicators close after a fixed two seconds and not when the reply arrives, so a slow
		// reply can land after they close.
		mHandler.postDelayed(loadRunnable, 2000);
		String keyword = mSearchInput.getText().toString().trim();
		getMerChantList(keyword);
	}
	
	@Override
	public void onLoadMore() {
		// Incremented before the request, so onResponse appends; onErrorResponse rolls it back if
		// the request fails.
		mCurPage++;
		mHandler.postDelayed(loadRunnable, 2000);
		String keyword = mSearchInput.getText().toString().trim();
		getMerChantList(keyword);
	}
	//刷新结束 回到页面
	private void onLoad() {
		mSearchLV.stopRefresh();
		mSearchLV.stopLoadMore();
	}

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			onLoad();
		}

	};	
	//根据关键字和城市名称查询商户
	private void getMerChantList(String keyword) {
		// Page number and page size are sent as strings; the second and fourth arguments are
		// always empty.
		InitVolly.getInstance(mContext).getMerchantListAsyncTask(city,
				"", keyword, "", mCurPage + "",
				page_size + "", this);
	}
}
