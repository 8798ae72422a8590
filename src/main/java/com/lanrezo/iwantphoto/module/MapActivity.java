/*
 * Shows a single location on a map with one marker. The launching Intent may carry an "address"
 * string of the form latitude,longitude,text; when it parses, it replaces the default coordinates.
 * Tapping the marker stores it and starts a reverse geocode, and the result comes back
 * asynchronously as a callout button shown over that marker; tapping the map hides the callout.
 * The MapView's lifecycle is forwarded from the activity's, and the GeoCoder is released in
 * onDestroy.
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.UpdateVersionEntity;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.util.MathUtil;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.ResponseListener;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener<GetBaseInfo<UpdateVersionEntity>>,
		OnGetGeoCoderResultListener {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private Marker currentMarker;
	private GeoCoder mSearch = null;

	// 默认纬度(北京)
	private double latitude = 39.963175;
	// 默认经度(北京)
	private double longitude = 116.400244;
	private String address = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);

		Intent intent = getIntent();

		if (intent != null && intent.getExtras() != null) {
			// 格式: 纬度,经度,地址
			String[] strs = intent.getExtras().getString("address").split(",");
			// If there are fewer than three parts or the coordinates are not numeric, the default
			// coordinates stay.
			if (strs.length >= 3 && MathUtil.isNumeric(strs[0])
					&& MathUtil.isNumeric(strs[1])) {
				latitude = Double.parseDouble(strs[0]);
				longitude = Double.parseDouble(strs[1]);
				address = strs[2];
			}
		}
		
		findView();
		setView();
		setListenner();
		addMarker();
	}

	/**
	 * 查找控件
	 */
	@SuppressWarnings("deprecation")
	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 初始化地理编码检索
		mSearch = GeoCoder.newInstance();
		// Reverse geocode results are delivered to this activity's onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 初始化
	 */
	private void setView() {
		mTitleText.setText("商家位置");
	}

	/**
	 * 设置监听
	 */
	private void setListenner() {
		mBackBtn.setOnClickListener(this);

		// Returning true consumes the tap; the callout appears only after the reverse geocode
		// answers.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				currentMarker = marker;
				showInforWindow();
				return true;
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled.
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * 给地图添加标注点
	 */
	private void addMarker() {
		// Places the marker at the parsed or default point and centres there at zoom level 10.
		LatLng maplLatLng = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		OverlayOptions option = new MarkerOptions().position(maplLatLng).icon(
				bitmap);
		mBaiduMap.addOverlay(option);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(maplLatLng,
				10f));
	}

	private void showInforWindow() {
		// currentMarker is set only by the marker tap listener.
		if (null != currentMarker) {
			LatLng ptCenter = currentMarker.getPosition();
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));

		} else {
			ToastUtils.showTip(mContext, "currentMarker为空");
		}
	}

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
	protected void onResume() {
		// The MapView is told about each lifecycle change so it can resume, pause and free its
		// map.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onResponse(GetBaseInfo<UpdateVersionEntity> response) {
		// Only a ret_code of 1 shows the server's message; other codes are ignored.
		if (response.getRet_code() == 1) {
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only the network-related branches show a tip; the other error types just print a digit
		// to standard output.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, "网络无链接");
		} else if (error instanceof ServerError) {// ERROR
			System.out.println("4");
		} else if (error instanceof AuthFailureError) {// ERROR
			System.out.println("3");
		} else if (error instanceof ParseError) {// ERROR
			System.out.println("2");
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, "请检查您的网络");
		} else if (error instanceof TimeoutError) {
			System.out.println("1");
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 创建InfoWindow展示的view
		Button button = new Button(getApplicationContext());
		button.setText("当前位置");
		button.setTextSize(12);
		button.setPadding(15, 20, 20, 40);
		button.setTextColor(Color.BLACK);
		button.setBackgroundResource(R.drawable.popup);

		// currentMarker was set before the search began, so it points to the tapped marker; the
		// text reads, for example, "当前位置：<address>" followed by " 纬度 30.1 经度 120.2".
		LatLng ll = currentMarker.getPosition();
		button.setText("当前位置：" + result.getAddress() + "\n\n" + " 纬度 "
				+ ll.latitude + " 经度 " + ll.longitude);

		// 创建InfoWindow
		InfoWindow mInfoWindow = new InfoWindow(button, ll, -47);

		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
}
