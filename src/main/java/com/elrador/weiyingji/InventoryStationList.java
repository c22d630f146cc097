/*
 * Shows a list of organizations and returns the tapped one to the activity that started this
 * screen. onCreate calls getWithOkGo(), which sends a GET with the stored orgId through OkGo; on
 * success Gson fills orgs, the adapter and click listener are installed, and a tap puts orgId and
 * orgName into the result intent with RESULT_OK and finishes. OkGo errors post message 1 to
 * handler for a toast. get() with handler message 0 is a second loading route, using
 * HttpURLConnection and hand-written JSON parsing into the same orgs list; onCreate does not call
 * it.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaOrg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryStationList extends BaseActivity {
	private ListView lv_org;
	/**
	 * Backs MyApater; both loading routes clear it before refilling it.
	 */
	private List<UaOrg> orgs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_list);
		orgs = new ArrayList<UaOrg>();
		getWithOkGo();
	}
	public void getWithOkGo(){
		SharedPreferences sharedPreferences = getSharedPreferences("user",
		Context.MODE_PRIVATE);
		// Empty when not stored, so the query becomes param=&compressType=gzip.
		String orgId = sharedPreferences.getString("orgId", "");
		// e.g. orgId 5 gives Constant.orglistUrl followed by ?param=5&compressType=gzip.
		String parm = Constant.orglistUrl+"?param="+orgId+"&compressType=gzip";
		OkGo.get(parm)
		.tag(this)
		.cacheKey("orglistUrl")
		.cacheMode(CacheMode.DEFAULT)
		.execute(new StringCallback() {
           public void onSuccess(String s, Call call, Response response) {
        	   Gson gson = new Gson();
        	   // Gson maps the body straight onto UaOrg fields. A null result or an empty array
        	   // leaves orgs empty.
        	   List<UaOrg> loadedOrgs = gson.fromJson(s, new TypeToken<List<UaOrg>>(){}.getType());
        	   orgs.clear();
        	   	if(loadedOrgs !=null && loadedOrgs.size() > 0){
        		orgs.addAll(loadedOrgs);
        	   }
       	    	// The adapter is only set once a response arrives, so the list stays empty until
       	    	// then, and each success installs a new MyApater.
       	    	lv_org = (ListView) findViewById(R.id.lv_org);
				lv_org.setAdapter(new MyApater());
				lv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the row position, which matches the index in orgs because the
						// adapter shows orgs in order.
						UaOrg u = orgs.get(arg2);
						String name = u.getOrgName();
						String nameId = u.getOrgId();

						Intent i = new Intent();

						i.putExtra("orgId", nameId);
						i.putExtra("orgName", name);
						// The caller reads the orgId and orgName extras from this result.
						setResult(RESULT_OK, i);
						InventoryStationList.this.finish();

					}
				});
           }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors go to the base callback, then a connection failure message is shown.
                super.onError(call, response, e);
                handler.sendEmptyMessage(1);
            }
        });
	}
	/**
	 * Posts the stored loginName rather than orgId, and does network I/O, so it has to run off the
	 * main thread.
	 */
	public void get() {
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String parm = "param=" + sharedPreferences.getString("loginName", "");
		try {
			// 新建一个URL对象
			URL url = new URL(Constant.orglistUrl);
			// 打开一个HttpURLConnection连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			byte[] mydata = parm.getBytes("UTF-8");
			urlConn.setRequestProperty("Content-Length",String.valueOf(mydata.length));
			OutputStream out = urlConn.getOutputStream();
			out.write(mydata);
			out.flush();
			// 判断请求Url是否成功
			if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {

				// Prepares a looper on the calling worker thread so it can show a Toast;
				// Looper.loop() does not return until that looper quits.
				Looper.prepare();
				Toast toast = Toast.makeText(getApplicationContext(),
						"连接服务失败！", Toast.LENGTH_LONG);
				toast.show();
				Looper.loop();
				return;
			}
			// 获取返回的数据
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "utf8"));
			String line = null;
			while ((line = br.readLine()) != null) { // 循环从流中读取

				responseObj += line;

			}
			// Message 0 is sent only after the whole body has been read.
			handler.sendEmptyMessage(0);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}
	public void back(View v) {
		InventoryStationList.this.finish();
	}
	private String responseObj = "";
	/**
	 * Built on the main thread, so both cases may update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				try {
					orgs.clear();

					// Expects a top-level array in which each object has all eight keys; getString
					// throws on a missing one, the catch swallows it, and orgs keeps only the rows
					// read before it.
					JSONArray jarray = new JSONArray(responseObj);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject json = (JSONObject) jarray.get(i);
						String orgName = json.getString("orgName");
						String orgId = json.getString("orgId");
						String orgParentId = json.getString("orgParentId");
						String orgCode = json.getString("orgCode");
						String orgType = json.getString("orgType");
						String orgLevel = json.getString("orgLevel");
						String orgStatus = json.getString("orgStatus");
						String creator = json.getString("creator");

						UaOrg u = new  UaOrg();
						u.setCreator(creator);
						u.setOrgName(orgName);
						u.setOrgCode(orgCode);
                        u.setOrgId(orgId);
                        u.setOrgLevel(orgLevel);
                        u.setOrgParentId(orgParentId);
                        u.setOrgType(orgType);
                        u.setOrgStatus(orgStatus);
						orgs.add(u);
					}

					lv_org = (ListView) findViewById(R.id.lv_org);
					// Installed only when the whole array parsed, and it returns the same result
					// as the OkGo route.
					lv_org.setAdapter(new MyApater());
					lv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							UaOrg u = orgs.get(arg2);
							String name = u.getOrgName();
							String nameId = u.getOrgId();

							Intent i = new Intent();

							i.putExtra("orgId", nameId);
							i.putExtra("orgName", name);
							setResult(RESULT_OK, i);
							InventoryStationList.this.finish();

						}
					});

				} catch (JSONException e) {
				}
				break;
			case 1:
				// Only shows a toast; the list keeps whatever it held before.
				Toast toast = Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG);
				toast.show();
				break;
			}

		}
	};

	/**
	 * One row per org, showing its name from orgs.
	 */
	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows orgs, so any change to orgs needs the adapter refreshed or replaced.
			return orgs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so the click handlers read orgs by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_list, null);
			TextView station_list = (TextView) convertView
					.findViewById(R.id.tv_reob_list);
			
			station_list.setText(orgs.get(position).getOrgName());

			return convertView;
		}
	}

}
