/*
 * Shows the groups of one kind for the user's organisation and returns the tapped one to the
 * caller. onCreate turns the caller's yanganOrshoubao text into a state code. onResume reloads the
 * list through getZu each time the screen returns, so groups added on the new-group screen appear
 * on return. A row tap finishes with result code 1002, carrying the group's name and id.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.DeviceZuAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.DeviceZu;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class SelectYanGanZuActivity extends BaseActivity implements DeviceZuAdapter.MyClickListener {
	private Dialog mWeiboDialog = null;
	TextView tvTitle;
	TextView tvNewZu;

	ListView lvZu;
	private DeviceZuAdapter adapter = null;
	private List<DeviceZu> typeList =null;
	/**
	 * State code sent with every group query and passed on to the new-group screen.
	 */
	private String yanganOrshoubao="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_yan_gan_zu);
		ButterKnife.bind(this);
		super.onCreate(savedInstanceState);
		typeList = new ArrayList<DeviceZu>();
		adapter = new DeviceZuAdapter(this,typeList,this);
		lvZu.setAdapter(adapter);
		String state  = getIntent().getStringExtra("yanganOrshoubao");
		// The extra must be present; YG is tested first, so text containing both gives "0", and
		// text containing neither leaves the code empty.
		if(state.contains("YG")){
			yanganOrshoubao= "0";
		}else if(state.contains("XS")){
			yanganOrshoubao= "1";
		}
		tvNewZu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				KeyValuePair pair = new KeyValuePair("yanganOrshoubao", yanganOrshoubao);
				ActivityUtil.start(SelectYanGanZuActivity.this, AddYanGanZuActivity.class, pair);
			}
		});
		lvZu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("name",
						typeList.get(position).getZuName());
				intent.putExtra("id",
						typeList.get(position).getZuId());
				setResult(1002, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getZu();
	}
	//得到组
	private void getZu() {
		// The loading dialog is closed in both callbacks. The query sends the state code and the
		// orgId stored in the user preferences, or an empty string if none was saved.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String orgId = sp.getString("orgId", "");
		HttpParams params = new HttpParams();
		params.put("state",yanganOrshoubao);
		params.put("orgId", orgId);
		IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryYanGanListUrl, params, new CallBackLinstener() {
			@Override
			public void onsuccess(String responseStr) {
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				//解析数据
				BaseJson<DeviceZu> alarmTypeRes = GsonUtil.getGson()
						.fromJson(responseStr,
								new TypeToken<BaseJson<DeviceZu>>() {
								}.getType());

				// The list is cleared and refilled in place rather than appended to, so repeated
				// resumes do not duplicate groups and the adapter keeps the same list.
				List<DeviceZu> list = alarmTypeRes.getData();
				typeList.clear();
				typeList.addAll(list);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onfail(String response) {
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}

			}

		});


	}
	public void back(View view) {
		 finish();
	}

	@Override
	public void clickListener(View v) {
	// The clicked view's tag is read as its row position in typeList.
	Integer	position = (Integer) v.getTag();
	String deviceId =typeList.get(position).getZuId();

	}
}
