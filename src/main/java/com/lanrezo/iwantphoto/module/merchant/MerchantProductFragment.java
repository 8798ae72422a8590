/*
 * Lists one merchant's products in one category and reports the list's estimated height to the
 * host. The ids are stored in the arguments and read back in onCreate, so they survive
 * re-creation. onActivityCreated builds the list and adapter and requests page 1. onResponse fills
 * the list, then broadcasts a map from category id to the estimated pixel height, followed by a
 * "get_height" broadcast.
 */
package com.lanrezo.iwantphoto.module.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.MerchantProductsEntity;
import com.lanrezo.iwantphoto.framework.BaseFragment;
import com.lanrezo.iwantphoto.module.merchant.adapter.MerchantProductAdapter;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantProductFragment extends BaseFragment implements ResponseListener<MerchantProductsEntity>{
	private List<MerchantProductEntity> productList;
	private ListView productLv;
	private MerchantProductAdapter productAdapter;
	private String catId;
	private String merchantId;
	/** Used by the system when it restores the fragment; the ids come back from the arguments. */
	public MerchantProductFragment() {
	}
	public MerchantProductFragment(String merId,String caId) {
		catId=caId;
		merchantId=merId;
		// The ids go into the arguments, because the no-argument constructor used on restore
		// leaves the fields null.
		Bundle args = new Bundle();
		args.putString("merchant_id", merId);
		args.putString("cat_id", caId);
		setArguments(args);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("AAAAAAAAAA____onAttach");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			catId = getArguments().getString("cat_id");
			merchantId = getArguments().getString("merchant_id");
		}
		System.out.println("AAAAAAAAAA____onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("AAAAAAAAAA____onCreateView");
		return inflater.inflate(R.layout.merchant_product_fragment, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		productLv=(ListView) getView().findViewById(R.id.all_orders_content);
		productList=new ArrayList<MerchantProductEntity>();
		productAdapter=new MerchantProductAdapter(productList, mContext);
		// Only page "1" is ever requested, so the list shows only the first page.
		InitVolly.getInstance(mContext).getMerchantProductsAsyncTask(catId, merchantId,"1", this);
		productLv.setAdapter(productAdapter);
		productLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MerchantProductEntity entity = productList.get(position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("product_merchant", entity);
				// The clicked entity is passed whole under "product_merchant". The host activity
				// is then finished, so back navigation does not return to it.
				jumpToPage(ProductDetailsActivity.class, bundle, false, 0);
				mContext.finish();
			}
		});
	}

	@Override
	public void onResponse(MerchantProductsEntity response) {
		if(response.getRet_code()==0){
			// An empty success keeps the old rows, but the height broadcasts below are still sent
			// for whatever list is shown.
			if(response.getEntityList().size() > 0){
				productList.clear();
				productList.addAll(response.getEntityList());
				productAdapter.notifyDataSetChanged();
			}
		Intent intent = new Intent("com.merchant.product.load.success");
		HashMap<String, Integer> map=new HashMap<String, Integer>();
		System.out.println("height==  "+getListItemHeight()*productList.size());
		// Height is estimated as first-row height times row count; for example, 120 px rows × 5
		// items gives 600 under this catId.
		map.put(catId, getListItemHeight()*productList.size());
		intent.putExtra("merchant_product", map);
		mContext.sendBroadcast(intent);
		Intent heightIntent = new Intent("get_height");
		mContext.sendBroadcast(heightIntent);
		}else{
			// On a non-zero code nothing is broadcast, so listeners waiting for the height get no
			// update.
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}
	public int getHeight() {
		return productLv.getHeight();
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showTip(mContext, R.string.check_net);
	}
	private int getListItemHeight() {
		if(productAdapter!=null&&productList.size()>0){
			// Builds a fresh first row from the adapter and measures it unconstrained (measure(0,
			// 0) passes UNSPECIFIED specs). This assumes every row is as tall as the first.
			View listItem = productAdapter.getView(0, null, productLv);
			listItem.measure(0, 0);
			return listItem.getMeasuredHeight();
		}else{
			// An empty list gives 0, so the broadcast height is 0.
			return 0;
		}
	}
}
