/*
 * Flat city picker built from the province XML asset, returning the chosen name. onCreate parses
 * the asset into cityList before setView wraps it in a SimpleAdapter, so that order matters. Each
 * row map carries "city" and "province" keys matching the adapter bindings, and tapping a row or
 * the current-city line calls selCity, which finishes with RESULT_OK and the name in "city".
 */
package com.lanrezo.iwantphoto.module;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.XmlParserHandler;
import com.lanrezo.iwantphoto.module.personal.bean.CityModel;
import com.lanrezo.iwantphoto.module.personal.bean.ProvinceModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 选择城市：列出 assets/province_data.xml 里的城市，选中后以 RESULT_OK 返回，城市名在 "city" 里。
 */
public class SelCityActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private TextView curCityTv;
	private ListView cityLv;
	/**
	 * Each map holds a "city" and a "province" key, matching the SimpleAdapter's from array.
	 */
	private List<Map<String, String>> cityList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_city_layout);
		findView();
		// Filled before setView so the adapter sees the data without a notifyDataSetChanged call.
		initCityDatas();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		curCityTv = (TextView) findViewById(R.id.sel_city_current);
		cityLv = (ListView) findViewById(R.id.sel_city_lv);
	}

	private void setView() {
		mTitleText.setText(getString(R.string.sel_city_sdk));
		// The current city line is hidden when the application or its curCity is missing or empty.
		String curCity = IWantPhotoApp.getApplication() != null ? IWantPhotoApp.getApplication().curCity : null;
		if (curCity != null && curCity.length() > 0) {
			curCityTv.setText(getString(R.string.current_city_sdk) + curCity);
			// The tag carries the name so onClick can return it without reading application state
			// again.
			curCityTv.setTag(curCity);
		} else {
			curCityTv.setVisibility(View.GONE);
		}
		cityLv.setAdapter(new SimpleAdapter(mContext, cityList, R.layout.sel_city_item,
				new String[] { "city", "province" }, new int[] { R.id.sel_city_name, R.id.sel_city_province }));
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		curCityTv.setOnClickListener(this);
		cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selCity(cityList.get(position).get("city"));
			}
		});
	}

	/**
	 * 解析城市列表，省名与城市名相同时 (直辖市) 不再显示省名
	 */
	private void initCityDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			List<ProvinceModel> provinceList = handler.getDataList();
			// The list is cleared only after parsing succeeds; a parse failure jumps to the catch
			// and leaves it empty.
			cityList.clear();
			for (int i = 0; i < provinceList.size(); i++) {
				ProvinceModel province = provinceList.get(i);
				for (CityModel city : province.getCityList()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("city", city.getName());
					// When the province and city share a name the province column is empty;
					// otherwise the province name is shown beside the city.
					map.put("province", province.getName().equals(city.getName()) ? "" : province.getName());
					cityList.add(map);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void selCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		// The caller reads the chosen name from the "city" extra of a RESULT_OK result.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sel_city_current:
			// The tag is set whenever this line is visible, and it can only be clicked then.
			selCity((String) v.getTag());
			break;
		default:
			break;
		}
	}
}
