/*
 * Shows one merchant's album category as a pull-to-refresh grid of albums, loaded 20 at a time
 * through InitVolly, and opens the tapped album in MoreProductChildActivity. onActivityCreated
 * requests page 1 and wires the grid, while pull-down resets mCurrentPage to 1 and pull-up
 * advances it before each request. onResponse and onErrorResponse read the same mCurrentPage to
 * decide whether to replace or append and when to step the page back. The refresh indicator is
 * closed by GetDataTask after a one-second wait, not by the response.
 */
package com.lanrezo.iwantphoto.module;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MorePhotoAdapter;
import com.lanrezo.iwantphoto.bean.MorePhotoEntity;
import com.lanrezo.iwantphoto.bean.ProductPhotoBean;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家作品相册的一个分类：该分类下的相册，点击打开相册里的照片 (MoreProductChildActivity)
 */
public class MoreProductFragment extends BaseFragment implements ResponseListener<MorePhotoEntity>{
	private List<ProductPhotoBean> photoList;
	private PullToRefreshGridView photoGv;
	private TextView photoNoTv;
	private MorePhotoAdapter photoAdapter;
	private String catId;
	private String merchantId;
	/**
	 * Page number sent with each request: it starts at 1, pull-up raises it, and it steps back
	 * when a later page comes back empty or fails.
	 */
	private int mCurrentPage = 1;
	private int page_size = 20;
	/**
	 * Takes the merchant id first and the category id second; both go out with every page request.
	 */
	public MoreProductFragment(String merId,String caId) {
		catId=caId;
		merchantId=merId;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more_product_fragment, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		photoGv=(PullToRefreshGridView) getView().findViewById(R.id.more_product_gv);
		photoNoTv=(TextView) getView().findViewById(R.id.more_product_no);
		// The list is created once and handed to the adapter, so onResponse changes it in place
		// and only needs notifyDataSetChanged.
		photoList=new ArrayList<ProductPhotoBean>();
		// "parent" 显示每个相册的名字
		photoAdapter=new MorePhotoAdapter(photoList, mContext, "parent");
		InitVolly.getInstance(mContext).getMorePhotoListAsyncTask(merchantId, "1", catId, mCurrentPage + "", page_size + "", this);
		photoGv.setAdapter(photoAdapter);
		photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductPhotoBean entity = photoList.get(position);
				Bundle bundle=new Bundle();
				bundle.putString("merchant_id", merchantId);
				bundle.putSerializable("photo", entity);
				jumpToPage(MoreProductChildActivity.class, bundle, false, 0);
			}
		});
		photoGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Restarting at page 1 makes onResponse clear the list before adding, so stale
				// albums are replaced.
				mCurrentPage=1;
				InitVolly.getInstance(mContext).getMorePhotoListAsyncTask(merchantId, "1", catId, mCurrentPage + "", page_size + "", MoreProductFragment.this);
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Example: after page 1, pull-up asks for page 2; if page 2 is empty, onResponse
				// sets the page back to 1, so the next pull-up asks for page 2 again.
				mCurrentPage=mCurrentPage+1;
				InitVolly.getInstance(mContext).getMorePhotoListAsyncTask(merchantId, "1", catId, mCurrentPage + "", page_size + "", MoreProductFragment.this);
				new GetDataTask().execute();
			}
		});
	}

	@Override
	public void onResponse(MorePhotoEntity response) {
		if(response.getRet_code()==0){
			if(response.getEntityList().size() > 0){
				// Only a non-empty page 1 replaces the list; an empty page 1 leaves the albums
				// already shown.
				if(mCurrentPage==1){
					photoList.clear();
				}
				photoList.addAll(response.getEntityList());
				photoAdapter.notifyDataSetChanged();
			}else if(mCurrentPage>1){
				// 没有更多了，页码退回
				mCurrentPage--;
			}
		}else{
			// A nonzero ret_code shows the server message and leaves both the list and the page
			// number unchanged.
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
		// The empty-state text follows the list after every response, including failed ones.
		photoNoTv.setVisibility(photoList.size() > 0 ? View.GONE : View.VISIBLE);
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed later page steps back so it is asked for again; page 1 stays at 1.
		if(mCurrentPage>1){
			mCurrentPage--;
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interruption is ignored, so onPostExecute still runs and closes the
				// indicator.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Guards against a call before onActivityCreated has found the grid.
			if (photoGv != null) {
				photoGv.onRefreshComplete();
			}
		}
	}
}
