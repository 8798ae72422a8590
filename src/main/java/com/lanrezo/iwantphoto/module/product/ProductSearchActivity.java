/*
 * Searches works by keyword and lists them page by page in an XListView. The search icon swaps the
 * plain title for an input bar. Submitting from the keyboard clears the list, resets to page 1,
 * saves the keyword and requests it, and the title then shows the keyword. Pull-to-refresh and
 * load-more reuse the saved keyword, and answers come back to onResponse or onErrorResponse. The
 * indicators are stopped by a timer, two seconds after a request, whether or not its answer has
 * arrived.
 */
package com.lanrezo.iwantphoto.module.product;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lanrezo.iwantphoto.adapter.SearchAlbumAdapter;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.ui.XListViewFooter;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;
import com.lanrezo.iwantphoto.volly.bean.GetBaseTwoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品搜索：按输入的关键字查询作品
 */
public class ProductSearchActivity extends BaseActivity implements OnClickListener,ResponseListener<GetBaseTwoListInfo<ProductBean,AdvEntity>>,XListView.IXListViewListener {
	private RelativeLayout mTitle, mSearchTitle;
	private EditText mSearchInput;
	private ImageView mBackBtn, mPopu;
	private TextView mCancle,mTitleText;
	private XListView mSearchLV;
	/**
	 * Passed to mSearchAlbumAdapter and changed in place, with notifyDataSetChanged after each
	 * change.
	 */
	private List<ProductBean> mList = null;
	private SearchAlbumAdapter mSearchAlbumAdapter;
	/**
	 * The page being asked for, starting at 1; onLoadMore raises it before its request, and a
	 * failure lowers it back.
	 */
	private int mCurPage = 1;
	private int page_size = 20;
	private TextView resultNoTv;
	/** 当前搜索的关键字，翻页时沿用 **/
	private String keyword = "";
	
	/**
	 * Created while the activity is built on the main thread, so loadRunnable runs there.
	 */
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_product_layout);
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
		mList = new ArrayList<ProductBean>();
		mSearchAlbumAdapter = new SearchAlbumAdapter(mList, mContext);
		mSearchLV.setAdapter(mSearchAlbumAdapter);
		mSearchLV.setXListViewListener(this);
		mSearchLV.setPullLoadEnable(true);
		mSearchLV.setHeaderDividersEnabled(false);
		mSearchLV.setFooterDividersEnabled(false);
		// The footer starts hidden and unclickable until a first page brings results.
		mSearchLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
		mSearchLV.getmFooterView().setOnClickListener(null);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		mPopu.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mSearchInput.setOnEditorActionListener(new searchActionListenner());
		mSearchLV.setOnItemClickListener(new productOnItemClickListenner());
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
			// Shows the input bar in place of the title; submitting hides the bar again.
			mSearchTitle.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.GONE);
			break;
		}
	}

	private class productOnItemClickListenner implements
			OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// id 为适配器中的位置，点在头部或底部时为 -1
			if (id < 0 || id >= mList.size()) {
				return;
			}
			ProductBean entity = mList.get((int)id);
			Bundle bundle=new Bundle();
			bundle.putSerializable("productDetails", entity);
			bundle.putInt("position", (int) id);
			jumpToPage(ProductDetailsActivity.class, bundle, false, 0, false);
		}
	}

	private class searchActionListenner implements OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String word = mSearchInput.getText().toString().trim();//根据关键字显示数据
			// An empty or blank keyword only shows a tip; returning true still consumes the key
			// action.
			if(TextUtils.isEmpty(word)){
				ToastUtils.showTip(mContext, getString(R.string.search_input_sdk));
				return true;
			}
			// Old results vanish at once instead of staying until the answer arrives.
			if(mList.size()>0){
				mList.clear();
				mSearchAlbumAdapter.notifyDataSetChanged();
			}
			mCurPage=1;
			// Saved so that later pages keep asking for this keyword even if the input text
			// changes.
			keyword = word;
			getProductList(keyword);
			mTitleText.setText(keyword);//将搜索文字显示在title
			mSearchTitle.setVisibility(View.GONE);//隐藏搜索title
			mTitle.setVisibility(View.VISIBLE);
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
	public void onResponse(GetBaseTwoListInfo<ProductBean,AdvEntity> response) {
		if(response.getRet_code()==0){
			// A first page replaces the list, so a refresh doesn't append copies of what is
			// already shown.
			if(mCurPage==1){
				mList.clear();
			}
			mList.addAll(response.getEntityList());
			mSearchAlbumAdapter.notifyDataSetChanged();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
			imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);   
		}else{
			ToastUtils.showTip(mContext,response.getRet_msg());
		}
		// The footer and empty-result text are set only from first-page answers; later pages leave
		// them as they are.
		if(mCurPage==1){
			if(mList.size()>0){
				mSearchLV.getmFooterView().setState(XListViewFooter.STATE_NORMAL);
				mSearchLV.setFooterClick();
				resultNoTv.setVisibility(View.GONE);
			}else{
				// With no results the footer is hidden and its click removed, so tapping it does
				// nothing.
				mSearchLV.getmFooterView().setState(XListViewFooter.STATE_HIDE);
				mSearchLV.getmFooterView().setOnClickListener(null);
				resultNoTv.setVisibility(View.VISIBLE);
				resultNoTv.setText(getString(R.string.search_no));
			}
		}
	}
	@Override
	public void onRefresh() {
		// With no search made yet there is nothing to reload, so only the indicators are stopped.
		if(TextUtils.isEmpty(keyword)){
			onLoad();
			return;
		}
		mCurPage=1;
		// loadRunnable stops the indicators 2000 ms later, independent of the answer.
		mHandler.postDelayed(loadRunnable, 2000);
		getProductList(keyword);
	}
	
	@Override
	public void onLoadMore() {
		if(TextUtils.isEmpty(keyword)){
			onLoad();
			return;
		}
		mCurPage++;
		mHandler.postDelayed(loadRunnable, 2000);
		getProductList(keyword);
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

	@Override
	protected void onStop() {
		super.onStop();
		// A pending loadRunnable is dropped, so it doesn't touch the list after the activity
		// stops.
		mHandler.removeCallbacks(loadRunnable);
	}

	//根据关键字查询作品 (不带广告)
	private void getProductList(String keyword) {
		// Page and page size go as decimal strings, page 3 giving "3" and size "20"; this activity
		// receives the answer.
		InitVolly.getInstance(mContext).getProductListAsyncTask1("", "0", "",
				keyword, mCurPage + "", page_size + "", this);
	}
}
