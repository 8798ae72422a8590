/*
 * Shows one category of a merchant's product photos in a pull-to-refresh grid, loaded 20 at a
 * time. The merchant id and the category come from the intent extras "merchant_id" and "photo".
 * onCreate requests page 1, pulling down asks for page 1 again and pulling up asks for the next
 * page, and onResponse replaces or appends to photoList accordingly. Tapping a photo opens
 * ProductPhotoActivity with the whole list and the tapped position. GetDataTask closes the refresh
 * indicator after a fixed two-second wait, whenever the reply arrives.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.MorePhotoAdapter;
import com.lanrezo.iwantphoto.bean.MorePhotoEntity;
import com.lanrezo.iwantphoto.bean.ProductPhotoBean;
import com.lanrezo.iwantphoto.ui.LoadingDialog;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多产品二级
 */
public class MoreProductChildActivity extends FragmentActivity implements
		View.OnClickListener, ResponseListener<MorePhotoEntity> {
	private ImageView mBackBtn;
	private PullToRefreshGridView gridView;
	private TextView mTitleText;
	private MorePhotoAdapter adapter;
	private List<ProductPhotoBean> photoList;
	/**
	 * Last page requested, counted from 1; onResponse uses it to decide between replacing and
	 * appending.
	 */
	private int mCurrentPage = 1;
	private int page_size = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_product_child_act);
		Intent intent = getIntent();
		// merchantId and photo are fields declared further down in the class.
		if (intent != null && intent.getExtras() != null) {
			merchantId = intent.getExtras().getString("merchant_id");
			photo = (ProductPhotoBean) intent.getExtras().getSerializable(
					"photo");
		}
		showLoadingDialog();
		// Started before setView creates photoList and adapter, which onResponse fills, so the
		// reply has to be handled after onCreate returns.
		InitVolly.getInstance(this).getChildPhotoListAsyncTask(merchantId,
				photo.getCat_id(), mCurrentPage + "", page_size + "", this);
		findView();
		setView();
		setListenner();
		initIndicator();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		gridView = (PullToRefreshGridView) findViewById(R.id.more_photo_gv);
	}

	private void setView() {
		mTitleText.setText(photo.getCat_name());
		photoList = new ArrayList<ProductPhotoBean>();
		adapter = new MorePhotoAdapter(photoList, this, "");
		gridView.setAdapter(adapter);
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The whole loaded list goes along with the tapped position, so the photo viewer
				// can page through every loaded photo.
				bundle.putSerializable("list",
						(Serializable) photoList);
				bundle.putInt("position", position);
				Intent intent = new Intent(MoreProductChildActivity.this,
						ProductPhotoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Reset so that onResponse clears the grid before adding the fresh first page.
				mCurrentPage=1;
				InitVolly.getInstance(MoreProductChildActivity.this).getChildPhotoListAsyncTask(merchantId, photo.getCat_id(), mCurrentPage + "", page_size + "", MoreProductChildActivity.this);
				// Only closes the refresh indicator after a delay; the data itself comes through
				// onResponse.
				new GetDataTask().execute();    
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The next page is appended. An empty or failed reply leaves the list as it is and
				// steps mCurrentPage back, so the page is asked for again.
				mCurrentPage=mCurrentPage+1;
				InitVolly.getInstance(MoreProductChildActivity.this).getChildPhotoListAsyncTask(merchantId, photo.getCat_id(), mCurrentPage + "", page_size + "", MoreProductChildActivity.this);
				new GetDataTask().execute();    
			}
		});
	}

	/**
	 * 设置下拉刷新和上拉加载的提示文字
	 */
	private void initIndicator()
	{
		// (true, false) selects the pull-down header and (false, true) the pull-up footer.
		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
		 
		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("下拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载中...");// 刷新时
		endLabels.setReleaseLabel("松开加载...");// 上拉达到一定距离时，显示的提示
	}

	private String merchantId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(MorePhotoEntity response) {
		if (response.getRet_code() == 0) {
			if (response.getEntityList().size() > 0) {
				// A first-page reply replaces the list and later pages append to it. An empty
				// page-1 reply keeps what is shown.
				if(mCurrentPage==1){
					photoList.clear();
				}
				photoList.addAll(response.getEntityList());
				adapter.notifyDataSetChanged();
			} else if (mCurrentPage > 1) {
				mCurrentPage--;
			}
		}
		cancelDialog();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The page number is never stepped below 1.
		if (mCurrentPage > 1) {
			mCurrentPage--;
		}
		cancelDialog();
	}

	private ProductPhotoBean photo;

	private LoadingDialog loadingDialog;

	/**
	 * 显示加载对话框
	 */
	protected void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, MoreProductChildActivity.this,
					2);
		}
		loadingDialog.show();
	}

	/**
	 * 取消加载对话框
	 */
	protected void cancelDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {         
            // 模拟网络请求的时间
            try {
                // Fixed wait; an interruption ends it early without an error.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }          
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // Call onRefreshComplete when the list has been refreshed.
            gridView.onRefreshComplete();           
        }
    }

}
