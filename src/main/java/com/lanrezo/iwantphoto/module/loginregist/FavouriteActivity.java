/*
 * Lets the logged-in user pick categories of interest from a grid and save them. onCreate binds
 * the views and an empty adapter, then requests the category list, and onResponse swaps in the
 * returned list. Each tap toggles an item's selected flag. The next button gathers the selected
 * items, sends their ids to the server and stores ids and names in preferences; a successful save
 * broadcasts a login state change and closes the screen.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.adapter.FavouriteAdapter;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseListInfo;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends BaseActivity implements View.OnClickListener,ResponseListener<GetBaseListInfo<CategoryEntity>>{

	private TextView mTitleText;
	private ImageView backIV;
	private GridView mGv;
	private FavouriteAdapter mAdapter;
	private List<CategoryEntity> mList;
	private Button nextBtn;
	/**
	 * Rebuilt on every press of the next button and used only to count the selection.
	 */
	private List<CategoryEntity> catList=new ArrayList<CategoryEntity>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_re_favourite_act);
		findView();
		setView();
		serListenner();
		// Fired after setView, so the grid already has an adapter for onResponse to replace.
		InitVolly.getInstance(mContext).getCategoryListAsyncTask("", this);
	}
	private void findView(){
		mTitleText=(TextView) findViewById(R.id.title);
		backIV=(ImageView) findViewById(R.id.back_btn);
		mGv=(GridView) findViewById(R.id.favourite_gv);
		nextBtn=(Button) findViewById(R.id.favourite_next_btn);
	}
	private void setView(){
		mList=new ArrayList<CategoryEntity>();
		mAdapter=new FavouriteAdapter(mList, mContext);
		mGv.setAdapter(mAdapter);
		mTitleText.setText("感兴趣");
	}
	private void serListenner(){
		backIV.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		// Each tap flips the item's selected flag and redraws the grid.
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mList.get(position).isSelected()){
					mList.get(position).setSelected(false);
				}else {
					mList.get(position).setSelected(true);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.favourite_next_btn:
			// Example: selecting id 3 named "A" and id 5 named "B" gives names "A-B", ids "3-5"
			// and cat_ids "3,5"; cat_ids goes to the server, and the dash-joined pair goes to
			// preferences.
			String ids="";
			String cat_ids="";
			String names="";
			catList.clear();
			for(int i=0;i<mList.size();i++){
				if(mList.get(i).isSelected()){
					catList.add(mList.get(i));
					if(names.equals("")){
						names=mList.get(i).getCat_name();
						ids=mList.get(i).getId();
						cat_ids=mList.get(i).getId();
					}else {
						names+="-"+mList.get(i).getCat_name();
						ids+="-"+mList.get(i).getId();
						cat_ids+=","+mList.get(i).getId();
					}
				}
			}
			// With nothing selected a tip is shown, and nothing is sent or saved.
			if(catList.size()<=0){
				ToastUtils.showTip(mContext, "请至少选择一项感兴趣的");
			}else {
				InitVolly.getInstance(mContext).saveCatsAsyncTask(IWantPhotoApp.getmLoginInfoEntity().getId(), cat_ids, new SaveCatsResponce());
				// Preferences are written as soon as the request is queued, before the server
				// replies.
				PreferenceUtils.setFavIds(mContext, ids);
				PreferenceUtils.setFavName(mContext, names);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onResponse(GetBaseListInfo<CategoryEntity> response) {
		if(response.getRet_code()==0){
			mList.clear();
			// The field is replaced by the response's list, so later taps and the next button read
			// this new list through the new adapter.
			mList=response.getEntityList();
			mAdapter=new FavouriteAdapter(mList, mContext);
			mGv.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
	/**
	 * Handles the save reply: ret_code 0 announces the change and closes the screen, any other
	 * code shows the server's message, and a network error shows a fixed string resource.
	 */
	private class SaveCatsResponce implements ResponseListener<GetBase>{

		@Override
		public void onResponse(GetBase response) {
			if(response.getRet_code()==0){

					ToastUtils.showTip(mContext, "保存成功");
					Intent intent=new Intent("com.login.state.change");
					sendBroadcast(intent);
					FavouriteActivity.this.finish();

			}else {
				ToastUtils.showTip(mContext, response.getRet_msg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));

		}
		
	}
}
