/*
 * Inflates a block whose height and background come from an int argument, then broadcasts
 * "get_height" so listeners can measure it again. The height is also stored in the arguments, so a
 * restored fragment gets the same value.
 */
package com.lanrezo.iwantphoto.module.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.framework.BaseFragment;

public class Content1Fragment extends BaseFragment{
	RelativeLayout rv;
	private int height;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			height = getArguments().getInt("height");
		}
		View mView=inflater.inflate(R.layout.fragment_content1, container,false);
		rv = (RelativeLayout) mView.findViewById(R.id.rv);
		RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) rv.getLayoutParams();
		// Only 300, 500 and 800 change the layout height and colour; any other value, including
		// the default 0, keeps the layout's own parameters.
		if (height==300) {
			lay.height=10000;
			rv.setBackgroundColor(Color.parseColor("#FF0000"));
		}else if(height==500){
			lay.height=500;
			rv.setBackgroundColor(Color.parseColor("#00FF00"));
		}else if(height==800){
			lay.height=800;
			rv.setBackgroundColor(Color.parseColor("#000000"));
		}
		rv.setLayoutParams(lay);
		Intent heightIntent = new Intent("get_height");
		getActivity().sendBroadcast(heightIntent);
		return mView;
	}
	/** Used by the system when it restores the fragment; the height comes back from the arguments. */
	public Content1Fragment() {
	}
	public Content1Fragment(int height) {
		this.height=height;
		Bundle args = new Bundle();
		args.putInt("height", height);
		setArguments(args);
	}
	public int getHeight() {
		// Reads the measured height, which stays 0 until the view has been laid out, and fails if
		// called before onCreateView has set rv.
		return rv.getHeight();
	}
}
