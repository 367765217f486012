/*
 * Fragment for the profile tab. It shows the stored username, or a login prompt on drawable a5
 * when no userid is saved, and it wires six rows to other screens. The address, password and
 * feedback rows need a login and otherwise open LoginActivity for result. Settings always opens
 * for result, and the about row always opens. onActivityResult redraws the name label when the
 * login or settings screen returns, reading the shared preferences again rather than the returned
 * intent.
 */
package com.example.jiajiayong_khd_activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;

public class WodeActivity extends Fragment {
	private View view;
	private RelativeLayout fwdz;
	private TextView name;
	private RelativeLayout xgmm;
	private RelativeLayout shezhi;
	private RelativeLayout fkxx;
	private RelativeLayout gywm;
	/**
	 * Static preferences handle shared by all instances and reopened in each onCreateView; an
	 * empty "userid" means logged out.
	 */
	private static SharedPreferences sp;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private int INTAGE_SHEZHI = 1;
	private int INTAGE_LOGIN = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_wode, container, false);
		sp = getActivity().getSharedPreferences("jiajiayong_khd",
				getActivity().MODE_PRIVATE);
		fwdz = (RelativeLayout) view.findViewById(R.id.fwdz);
		name = (TextView) view.findViewById(R.id.name);
		shezhi = (RelativeLayout) view.findViewById(R.id.shezhi);
		fkxx = (RelativeLayout) view.findViewById(R.id.fkxx);
		gywm = (RelativeLayout) view.findViewById(R.id.gywm);
		xgmm = (RelativeLayout) view.findViewById(R.id.xgmm);

		if (!sp.getString("userid", "").equals("")) {
			name.setText(sp.getString("username", ""));
			// Clears the prompt background so a logged-in name shows as plain text.
			name.setBackgroundDrawable(null);
		} else {
			name.setText("请登录");
			name.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.a5));
		}
		// Listeners read sp at tap time, so a later login is seen without rebuilding the view.
		onclick();
		return view;
	}

	public void onclick() {
		xgmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!sp.getString("userid", "").equals("")) {
					Intent in = new Intent(getActivity(), XgmmActivity.class);
					startActivity(in);
				} else {
					Intent in = new Intent();
					in.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(in, INTAGE_LOGIN);
				}
			}
		});
		fwdz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!sp.getString("userid", "").equals("")) {
					Intent in = new Intent(getActivity(), FwdzActivity.class);
					in.putExtra("fwdz", "2");
					startActivity(in);
				} else {
					Intent in = new Intent();
					in.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(in, INTAGE_LOGIN);
				}
			}
		});

		// The name label reacts only when logged out; tapping a shown username does nothing.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (sp.getString("userid", "").equals("")) {
					Intent in = new Intent();
					in.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(in, INTAGE_LOGIN);
				}
			}
		});
		shezhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(getActivity(),
						ShezhiActivity.class);
				// Settings is opened for result so the label can be refreshed on return, whatever
				// resultCode is.
				startActivityForResult(in, INTAGE_SHEZHI);
			}
		});
		fkxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!sp.getString("userid", "").equals("")) {
					Intent in = new Intent(getActivity(), FkxxActivity.class);
					startActivity(in);
				} else {
					Intent in = new Intent();
					in.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(in, INTAGE_LOGIN);
				}
			}
		});
		gywm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getActivity(), GywmActivity.class);
				startActivity(in);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches run the same label update; resultCode and the returned intent are ignored.
		if (requestCode == INTAGE_LOGIN) {
			if (!sp.getString("userid", "").equals("")) {
				name.setText(sp.getString("username", ""));
				name.setBackgroundDrawable(null);
			} else {
				name.setText("请登录");
				name.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.a5));
			}
		} else if (requestCode == INTAGE_SHEZHI) {
			if (!sp.getString("userid", "").equals("")) {
				name.setText(sp.getString("username", ""));
				name.setBackgroundDrawable(null);
			} else {
				name.setText("请登录");
				name.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.a5));
			}
		}
	}
}
