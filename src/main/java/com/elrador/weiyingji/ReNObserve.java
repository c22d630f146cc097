/*
 * Loads a list of patrol records from a server and shows each one as a row; tapping a row opens
 * Details for that record. onCreate starts a worker thread that runs get(), which posts the stored
 * orgId and the "stype" extra as JSON and collects the reply into responseObj. get() then sends
 * message 0 on success or 1 on failure to the handler. Message 0 parses the JSON array into lv and
 * attaches the adapter and click listener, and message 1 shows a toast.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.elrador.hibernate.Patroll;
import com.elrador.hibernate.UaPatroll;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReNObserve extends BaseActivity{
	private ListView lv_patroll;
	private List<Patroll> lv;

	/**
	 * Taken from the launching Intent's "stype" extra. It is sent to the server in the request and
	 * passed on to Details unchanged.
	 */
	private String m_stype;
	/**
	 * Written by the worker thread in get() and read by the handler only after message 0, so the
	 * handler sees the finished body.
	 */
	private String responseObj = "";
	/**
	 * Created during field initialization, so it is bound to the thread that builds the activity;
	 * its messages are handled there rather than on the worker thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
			{
				// Clearing first makes lv hold only the rows of the latest response.
				lv.clear();
				JSONArray array;
				try
				{
					array = new JSONArray(responseObj);

					for (int i = 0; i < array.length(); i++)
					{
						JSONObject object = (JSONObject) array.get(i);

						// Each key is optional, and a missing one becomes an empty string; for
						// example, an object without "address" gives a Patroll with address "".
						String patrollId = object.has("patrollId")? object.getString("patrollId"):"";
						String patrollDesc = object.has("patrollDesc")? object.getString("patrollDesc"):"";
						String commitDate = object.has("szcreateDate")? object.getString("szcreateDate"):"";
						String patrollTypeCode = object.has("patrollTypeCode")? object.getString("patrollTypeCode"):"";
						// The type name shown in each row is read from the "patrollTypeId" key.
						String patrollTypeName = object.has("patrollTypeId")? object.getString("patrollTypeId"):"";
						String address = object.has("address")? object.getString("address"):"";

						Patroll patroll = new Patroll();
						patroll.setCommitDate(commitDate);
						patroll.setPatrollDesc(patrollDesc);
						patroll.setPatrollId(patrollId);
						patroll.setPatrollTypeCode(patrollTypeCode);
						patroll.setPatrollTypeName(patrollTypeName);
						patroll.setAddress(address);

						lv.add(patroll);

					}

				} catch (JSONException e)
				{
				}
				// The adapter and click listener are attached only here, so the ListView has no
				// adapter until a response arrives. After a JSON error, the rows parsed before it
				// are still shown.
				lv_patroll = (ListView) findViewById(R.id.lv_threat);
				lv_patroll.setAdapter(new MyApater());
				lv_patroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {

						Intent intent = new Intent(ReNObserve.this, Details.class);
						// arg2 is the clicked position, and adapter row i shows lv.get(i), so it
						// indexes lv directly.
						intent.putExtra("patroll",lv.get(arg2));
						intent.putExtra("stype", m_stype);
						startActivity(intent);
						// This list is finished, so it leaves the back stack once Details opens.
						ReNObserve.this.finish();
					}
				});
				break;
			}
			case 1:
			{  
				  Toast.makeText(ReNObserve.this, "连接服务失败！", Toast.LENGTH_LONG).show();
			}
			}
		}
	};

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threat_list);

		m_stype = getIntent().getStringExtra("stype");

		lv = new ArrayList<Patroll>();

		// The request runs off the main thread because Android rejects network calls there.
		new Thread(new Runnable() {

			public void run() {
                get();
			}
		}).start();
	}
	
	public void back(View v){
		finish();
	}
	public void get() {
		// Resetting stops a repeated call from appending to an earlier body.
		responseObj = "";
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);

		final UaPatroll uap = new UaPatroll();
		// Empty string when no "orgId" is stored.
		uap.setOrgId(preferences.getString("orgId", ""));
		uap.setStype(m_stype);

		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();

		String mUrl = Constant.patrol_type_listUrl;
		// The body is one form field, "param", holding the JSON of uap; because serializeNulls is
		// set, a null stype appears as null instead of being left out.
		String params = "param=" + gson.toJson(uap);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(mUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Content-Length must count bytes, not characters: "param=中" is 7 characters but 9
			// UTF-8 bytes.
			byte[] data = params.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));

			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();

			int mResultCode = conn.getResponseCode();

			if (mResultCode != HttpURLConnection.HTTP_OK) {
				// The failure message is shown on the main thread through the handler.
				handler.sendEmptyMessage(1);
				return;
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a reply spread over several lines is joined
				// without them. A JSON parser does not need that whitespace.
				responseObj += line;
			}
			reader.close();
			handler.sendEmptyMessage(0);

		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (conn != null) {
				// The finally block also runs after the early return on a non-200 status.
				conn.disconnect();
			}
		}
	}

	class  MyApater extends BaseAdapter{

		public int getCount() {
			
			return lv.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			
			return arg0;
		}

		public View getView(int arg0, View convertView, ViewGroup arg2) {
			View tag=convertView;
			if(tag==null){
				// A recycled convertView is reused, so the layout is inflated only for new rows.
				tag=LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_list, null);
			}
			TextView title=(TextView) tag.findViewById(R.id.tv_reob_list);

			// Each row has two lines: the commit date above the type name.
			title.setText(lv.get(arg0).getCommitDate()+"\n"+lv.get(arg0).getPatrollTypeName());
			return tag;
		}
		
	}
}
