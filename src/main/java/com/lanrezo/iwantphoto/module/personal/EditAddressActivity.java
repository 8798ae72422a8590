/*
 * Address form with three cascading spinners built from the province XML asset. onCreate reads the
 * optional address, parses provinceList, then setView fills provinces and, when editing, splits
 * the stored local into a district prefix and the rest and sets initCity and initDistrict.
 * fillCities fills cities and calls fillDistricts, and both use those init values once, so later
 * changes select the first entry. Listeners installed afterwards remember the current selection so
 * the first callbacks do not refill lists, and the zip code follows district changes except while
 * setView runs. save validates, prefixes the district to the detail, and sends an add or edit
 * through InitVolly.
 */
package com.lanrezo.iwantphoto.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.framework.BaseActivity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.bean.AddressBean;
import com.lanrezo.iwantphoto.module.personal.bean.CityModel;
import com.lanrezo.iwantphoto.module.personal.bean.DistrictModel;
import com.lanrezo.iwantphoto.module.personal.bean.ProvinceModel;
import com.lanrezo.iwantphoto.util.ToastUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;
import com.lanrezo.iwantphoto.volly.ResponseListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 添加或修改收货地址：带 "address" (AddressBean) 时修改该地址，否则添加新地址。
 * 省、市、区从 assets/province_data.xml 选择，选区时填入邮编；保存的详细地址以区名开头。
 * 保存成功后以 RESULT_OK 返回。
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, ResponseListener<GetBase> {

	private ImageView mBackBtn;
	private TextView mTitleText;
	private EditText nameEt, phoneEt, localEt, zipCodeEt;
	private Spinner provinceSp, citySp, districtSp;
	private Button saveBtn;

	/** 修改的地址，添加时为 null **/
	private AddressBean address;
	/**
	 * Replaced by the parsed list in initProvinceDatas; stays empty if parsing fails.
	 */
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private List<CityModel> cityList = new ArrayList<CityModel>();
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();
	/**
	 * Each adapter wraps its name list directly, so the lists are changed in place and the adapter
	 * notified.
	 */
	private ArrayAdapter<String> provinceAdapter, cityAdapter, districtAdapter;
	/**
	 * The name lists match the model lists index by index, which is how spinner positions map to
	 * models.
	 */
	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private List<String> districtNames = new ArrayList<String>();
	/** 打开修改时要选中的市和区 **/
	private String initCity, initDistrict;
	/** setView 填入原来的地址时为 true **/
	private boolean initializing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit_address_layout);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			address = (AddressBean) intent.getExtras().getSerializable("address");
		}
		findView();
		initProvinceDatas();
		setView();
		setListenner();
	}

	private void findView() {
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		nameEt = (EditText) findViewById(R.id.edit_address_name);
		phoneEt = (EditText) findViewById(R.id.edit_address_phone);
		provinceSp = (Spinner) findViewById(R.id.edit_address_province);
		citySp = (Spinner) findViewById(R.id.edit_address_city);
		districtSp = (Spinner) findViewById(R.id.edit_address_district);
		localEt = (EditText) findViewById(R.id.edit_address_local);
		zipCodeEt = (EditText) findViewById(R.id.edit_address_zipcode);
		saveBtn = (Button) findViewById(R.id.edit_address_save);
	}

	private void setView() {
		mTitleText.setText(address == null ? getString(R.string.add_address_sdk) : getString(R.string.edit_address_sdk));
		provinceAdapter = newAdapter(provinceNames);
		cityAdapter = newAdapter(cityNames);
		districtAdapter = newAdapter(districtNames);
		provinceSp.setAdapter(provinceAdapter);
		citySp.setAdapter(cityAdapter);
		districtSp.setAdapter(districtAdapter);
		for (ProvinceModel province : provinceList) {
			provinceNames.add(province.getName());
		}
		provinceAdapter.notifyDataSetChanged();

		int provincePos = 0;
		// Set before the lists are filled so fillDistricts keeps the stored zip code instead of
		// writing the first district's.
		initializing = true;
		if (address != null) {
			nameEt.setText(address.name);
			phoneEt.setText(address.phone);
			zipCodeEt.setText(address.zip_code);
			initCity = address.city;
			String local = address.local == null ? "" : address.local;
			// An unknown province gives -1 from indexOf, which becomes 0, the first province.
			provincePos = Math.max(0, provinceNames.indexOf(address.province));
			// 详细地址以区名开头时选中该区，输入框里只留其后的部分
			CityModel city = findCity(provincePos, address.city);
			if (city != null) {
				for (DistrictModel district : city.getDistrictList()) {
					// The first district in list order whose name begins the stored local wins;
					// for example local "DRoad 5" with district "D" selects "D" and leaves "Road
					// 5" in the field.
					if (local.startsWith(district.getName())) {
						initDistrict = district.getName();
						local = local.substring(district.getName().length());
						break;
					}
				}
			}
			localEt.setText(local);
		}
		// With no provinces, after a parse failure, no selection is made and the city and district
		// spinners stay empty.
		if (provinceNames.size() > 0) {
			provinceSp.setSelection(provincePos);
			fillCities(provincePos);
		}
		initializing = false;
	}

	private ArrayAdapter<String> newAdapter(List<String> names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private CityModel findCity(int provincePos, String cityName) {
		// Guards against -1 or a position past the end of the list.
		if (provincePos < 0 || provincePos >= provinceList.size()) {
			return null;
		}
		for (CityModel city : provinceList.get(provincePos).getCityList()) {
			if (city.getName().equals(cityName)) {
				return city;
			}
		}
		return null;
	}

	/**
	 * 按选中的省填入城市，打开修改时选中原来的市
	 */
	private void fillCities(int provincePos) {
		cityList.clear();
		cityNames.clear();
		if (provincePos >= 0 && provincePos < provinceList.size()) {
			cityList.addAll(provinceList.get(provincePos).getCityList());
		}
		for (CityModel city : cityList) {
			cityNames.add(city.getName());
		}
		cityAdapter.notifyDataSetChanged();
		int cityPos = 0;
		if (initCity != null) {
			// A missing city selects the first one; initCity is cleared so only this first fill
			// uses it.
			cityPos = Math.max(0, cityNames.indexOf(initCity));
			initCity = null;
		}
		if (cityNames.size() > 0) {
			citySp.setSelection(cityPos);
		}
		// Runs even with no cities; the bounds check in fillDistricts then leaves the district
		// list empty.
		fillDistricts(cityPos);
	}

	/**
	 * 按选中的市填入区，打开修改时选中原来的区
	 */
	private void fillDistricts(int cityPos) {
		districtList.clear();
		districtNames.clear();
		if (cityPos >= 0 && cityPos < cityList.size()) {
			districtList.addAll(cityList.get(cityPos).getDistrictList());
		}
		for (DistrictModel district : districtList) {
			districtNames.add(district.getName());
		}
		districtAdapter.notifyDataSetChanged();
		if (initDistrict != null) {
			int districtPos = Math.max(0, districtNames.indexOf(initDistrict));
			// Cleared after use, so later city changes fall to the first-district branch.
			initDistrict = null;
			if (districtNames.size() > 0) {
				districtSp.setSelection(districtPos);
			}
		} else if (districtNames.size() > 0) {
			districtSp.setSelection(0);
			// 换了省或市时填入第一个区的邮编 (打开修改时保留原来的邮编)
			if (!initializing) {
				zipCodeEt.setText(districtList.get(0).getZipcode());
			}
		}
	}

	private void setListenner() {
		mBackBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		provinceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Starts at the position setView already chose, so the selection callback reporting
			// that same position does not refill cities and lose the edit's city choice.
			private int lastPos = provinceSp.getSelectedItemPosition();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != lastPos) {
					lastPos = position;
					fillCities(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		citySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Same guard as for provinces: a callback for the already-shown city does nothing.
			private int lastPos = citySp.getSelectedItemPosition();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != lastPos) {
					lastPos = position;
					fillDistricts(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		districtSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// For a new address -1 makes the first callback, for position 0, fill in the first
			// district's zip code; when editing, the current position keeps the stored zip code.
			private int lastPos = address == null ? -1 : districtSp.getSelectedItemPosition();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 换了区时填入该区的邮编
				if (position != lastPos && position >= 0 && position < districtList.size()) {
					lastPos = position;
					zipCodeEt.setText(districtList.get(position).getZipcode());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 解析省市区数据
	 */
	private void initProvinceDatas() {
		try {
			InputStream input = getAssets().open("province_data.xml");
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private String selectedName(Spinner spinner, List<String> names) {
		int pos = spinner.getSelectedItemPosition();
		// A missing selection (-1) or a stale position past the list gives "".
		return pos >= 0 && pos < names.size() ? names.get(pos) : "";
	}

	private void save() {
		String name = nameEt.getText().toString().trim();
		String phone = phoneEt.getText().toString().trim();
		String detail = localEt.getText().toString().trim();
		String zipCode = zipCodeEt.getText().toString().trim();
		String province = selectedName(provinceSp, provinceNames);
		String city = selectedName(citySp, cityNames);
		String district = selectedName(districtSp, districtNames);
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showTip(mContext, getString(R.string.input_consignee_sdk));
			return;
		}
		// Only the length is checked: the phone must be exactly 11 characters.
		if (phone.length() != 11) {
			ToastUtils.showTip(mContext, getString(R.string.please_input_right_phone));
			return;
		}
		// Province and city are required; the district may be empty.
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			ToastUtils.showTip(mContext, getString(R.string.sel_area_sdk));
			return;
		}
		if (TextUtils.isEmpty(detail)) {
			ToastUtils.showTip(mContext, getString(R.string.input_local_sdk));
			return;
		}
		// The district name is prepended with no separator, for example "D" and "Road 5" saved as
		// "DRoad 5"; setView strips it back off when editing.
		String local = district + detail;
		String memberId = IWantPhotoApp.getmLoginInfoEntity().getId();
		showLoadingDialog();
		if (address == null) {
			InitVolly.getInstance(mContext).AddressAddAsyncTask(memberId, province, city, local, name, phone, zipCode, this);
		} else {
			// Editing sends the stored address id together with the new fields.
			InitVolly.getInstance(mContext).AddressEditAsyncTask(memberId, address.id, province, city, local, name, phone,
					zipCode, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.edit_address_save:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(GetBase response) {
		cancelDialog();
		if (response.getRet_code() == 0) {
			ToastUtils.showTip(mContext, getString(R.string.save_success_sdk));
			setResult(RESULT_OK);
			finish();
		} else {
			// A nonzero ret_code shows the server message and keeps the form open for another try.
			ToastUtils.showTip(mContext, response.getRet_msg());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelDialog();
		// Other error types only close the dialog, without a message.
		if (error instanceof NetworkError) {
			ToastUtils.showTip(mContext, getString(R.string.net_no));
		} else if (error instanceof NoConnectionError) {
			ToastUtils.showTip(mContext, getString(R.string.check_net));
		} else if (error instanceof TimeoutError) {
			ToastUtils.showTip(mContext, getString(R.string.time_out));
		}
	}
}
