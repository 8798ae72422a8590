/*
 * SAX callbacks that turn nested province, city and district tags into the ProvinceModel list read
 * through getDataList. startElement builds a model from the tag's attributes and holds it in the
 * matching field. endElement adds the finished model to the one above it, so each tag must close
 * inside its parent to land in the right list. Tags are matched on qName, and any other tag is
 * ignored.
 */
package com.lanrezo.iwantphoto.module.personal;

import com.lanrezo.iwantphoto.module.personal.bean.CityModel;
import com.lanrezo.iwantphoto.module.personal.bean.DistrictModel;
import com.lanrezo.iwantphoto.module.personal.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province_data.xml 的省、市、区数据：
 * &lt;province name=".."&gt;&lt;city name=".."&gt;&lt;district name=".." zipcode=".."/&gt;
 */
public class XmlParserHandler extends DefaultHandler {

	/**
	 * 存储所有的解析对象
	 */
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

	private ProvinceModel provinceModel;
	private CityModel cityModel;
	private DistrictModel districtModel;

	public XmlParserHandler() {
	}

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startDocument() throws SAXException {
		// Clearing here lets one handler parse again without keeping an earlier document's
		// provinces.
		provinceList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			provinceModel = new ProvinceModel();
			provinceModel.setName(attributes.getValue("name"));
			provinceModel.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {
			cityModel = new CityModel();
			cityModel.setName(attributes.getValue("name"));
			cityModel.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qName.equals("district")) {
			districtModel = new DistrictModel();
			districtModel.setName(attributes.getValue("name"));
			// zipcode is null for a district without that attribute.
			districtModel.setZipcode(attributes.getValue("zipcode"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals("district")) {
			cityModel.getDistrictList().add(districtModel);
		} else if (qName.equals("city")) {
			provinceModel.getCityList().add(cityModel);
		} else if (qName.equals("province")) {
			provinceList.add(provinceModel);
		}
	}
}
