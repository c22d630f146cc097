/*
 * Shows the signed-in user's profile, read from the private "user" SharedPreferences, and links to
 * the edit screen and the card screen. Views are bound once in onCreate, but the text is reloaded
 * in every onResume. That way, values saved while UpdateUserInfoActivity was on top appear as soon
 * as this screen returns.
 */
package com.elrador.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.utils.ActivityUtil;
import com.elrador.weiyingji.MyCardActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.UpdateUserInfoActivity;

public class BaseInfo extends BaseActivity {


	private TextView  tv_name;
	private TextView tv_phone;
	private TextView tv_id;
	private TextView tv_pos;
	private TextView tv_site;
	private TextView tv_edu;
	private TextView tv_update;
	private FrameLayout layout_erweima;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_info);
		 tv_name=(TextView) findViewById(R.id.tv_name);
		 tv_phone=(TextView)findViewById(R.id.tv_phone);
		 tv_id=(TextView)findViewById(R.id.tv_id);
		 tv_pos=(TextView)findViewById(R.id.tv_posi);
		 tv_site=(TextView)findViewById(R.id.tv_site);
		tv_edu=(TextView)findViewById(R.id.tv_edu);
		tv_update=(TextView)findViewById(R.id.tv_update);
		layout_erweima=(FrameLayout)findViewById(R.id.layout_erweima);
		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.start(BaseInfo.this,UpdateUserInfoActivity.class);
			}
		});
		layout_erweima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.start(BaseInfo.this, MyCardActivity.class);
			}
		});




		
	}
	@Override
	protected void onResume(){
		super.onResume();
		SharedPreferences share=getSharedPreferences("user", MODE_PRIVATE);
		String userName=share.getString("userName", "");
		tv_name.setText(userName);
		String loginName=share.getString("loginName", "");
		tv_id.setText(loginName);
		String posName=share.getString("posDes", "");
		tv_pos.setText(posName);
		String orgName=share.getString("orgName", "");
		tv_site.setText(orgName);
		String eduDes=share.getString("eduDes","");
		tv_edu.setText(eduDes);
		// mobile falls back to loginName, so the phone field shows the login name when no mobile
		// is stored. Every other missing key shows an empty string.
		String mobile=share.getString("mobile",loginName);
		tv_phone.setText(mobile);


	}

	/**
	 * Takes a View, which is the signature Android requires for an android:onClick handler.
	 */
	public void back(View view){
		finish();
	}


}
