/*
 * Loads the current user's material-loss records from a server and shows them in a list, and can
 * also show a popup list of loss photos. onCreate builds the lists and adapters, creates a loading
 * dialog and starts a worker thread that calls get(). Both get() and getImage() POST a form field
 * named param holding Gson JSON, keep the whole response body in responseObj and signal the
 * handler with a message code. The handler runs on the main thread and parses responseObj: code 0
 * fills lv and binds the list, code 1 fills lv_item and opens the photo popup, and code 2 reports
 * failure. Both requests write the one responseObj field, so each message must be handled before
 * another request clears it.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaMaterialLoss;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.WeiboDialogUtils;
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

@SuppressLint("HandlerLeak")
public class LossList extends BaseActivity {
	/**
	 * Loading dialog created in onCreate and closed by the handler when a result or a failure
	 * arrives.
	 */
	private Dialog mWeiboDialog;
	private ListView lv_losss;
	/**
	 * Loss records parsed from the list response, read by MyApater and the item click listener;
	 * they are cleared and refilled only in handler case 0 on the main thread.
	 */
	private List<UaMaterialLoss> lv;
	private Dialog mDialog;
	/**
	 * Strings from the photo response, one per row of lv_loss_item.
	 */
	private List<String> lv_item;
	/**
	 * ListView built in code rather than taken from the layout, so it can serve as the content of
	 * the photo popup.
	 */
	private ListView lv_loss_item;
	private PopupWindow mPopup;

	private String m_action;
	private String m_username;
	/**
	 * Body of the latest response with all its lines joined. The worker thread writes it before
	 * posting a message and the handler reads it afterwards, which is how the result crosses
	 * threads.
	 */
	private String responseObj = "";

	/**
	 * Empty-state view, shown whenever lv has no entries after a load or a failure.
	 */
	private RelativeLayout layout_no_content;

	MyImageApater myImageApater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loss_list);
		lv = new ArrayList<UaMaterialLoss>();
		lv_item = new ArrayList<String>();
		// The photo adapter is attached once here, so later photo loads only refill lv_item and
		// call notifyDataSetChanged.
		myImageApater = new MyImageApater();
		lv_loss_item = new ListView(this);
		lv_loss_item.setAdapter(myImageApater);
		layout_no_content=findViewById(R.id.layout_no_content);
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

		// The request runs on a background thread because Android rejects network calls made on
		// the main thread, so get() must not be called from the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}

	/**
	 * Requests the photos of one loss record. The body is a UaMaterialLoss with only lossId set,
	 * and serializeNulls sends every other field as an explicit null. HTTP 200 stores the body and
	 * posts message 1. Any other status, a bad URL or an I/O error posts message 2.
	 */
	public void getImage(String lossId) {

		// Cleared first because the read loop below appends to it.
		responseObj = "";

		UaMaterialLoss uaMaterial = new UaMaterialLoss();
		uaMaterial.setLossId(lossId);

		// Pretty printing adds line breaks and indentation to the JSON that is sent.
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();

		String jsonStr = gson.toJson(uaMaterial);

		// Sent as a single form field, so the body always starts with param={ followed by the
		// pretty-printed fields.
		String param = "param=" + jsonStr;

		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.loss_desciUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// The length counts UTF-8 bytes rather than characters, so each Chinese character in
			// the JSON adds three.
			byte[] writebytes = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(writebytes.length));
			OutputStream outwritestream = conn.getOutputStream();
			outwritestream.write(writebytes);
			outwritestream.flush();
			// Closing the stream ends the request body before getResponseCode waits for the reply.
			outwritestream.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String strReponse;
				System.out.println("Output from Server:\n");
				// readLine drops line breaks, so a multi-line body is joined into one string,
				// which the JSON parser still accepts.
				while ((strReponse = reader.readLine()) != null) {
					responseObj = responseObj + strReponse;
				}
				reader.close();
				
				
				handler.sendEmptyMessage(1);
				
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		} finally {
			// The connection is released on every path, including after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Fetches the loss list for the stored user id. It builds the same request as getImage, but
	 * the record carries only userId and goes to Constant.loss_listUrl. Success posts message 0
	 * and failure posts message 2.
	 */
	public void get() {

		responseObj = "";

		// userId is empty when none has been stored.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);

		String userId = sp.getString("userId", "");

		UaMaterialLoss uaMaterial = new UaMaterialLoss();
		uaMaterial.setUserId(userId);

		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();

		String jsonStr = gson.toJson(uaMaterial);

		String param = "param=" + jsonStr;

		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.loss_listUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			byte[] writebytes = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(writebytes.length));
			OutputStream outwritestream = conn.getOutputStream();
			outwritestream.write(writebytes);
			outwritestream.flush();
			outwritestream.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String strReponse;

				while ((strReponse = reader.readLine()) != null) {
					responseObj = responseObj + strReponse;
				}
				reader.close();
				// Message 0 tells the handler to parse responseObj as an array of loss objects.
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Has the View-parameter signature that an android:onClick attribute needs, and closes this
	 * screen.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Adapter for the main loss list. Rows map one to one onto lv by position, so lv changes only
	 * on the main thread and is then followed by a new adapter.
	 */
	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			return lv.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused when offered, and every field below is overwritten so text
			// from an earlier position does not remain.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				convertView = inflater.inflate(R.layout.list_loss_item, null);
			}

			TextView tv_loss_materialCode = (TextView) convertView.findViewById(R.id.tv_loss_materialCode);
			tv_loss_materialCode.setText(lv.get(position).getMaterialCode());

			TextView tv_loss_materialType = (TextView) convertView.findViewById(R.id.tv_loss_materialType);
			tv_loss_materialType.setText(lv.get(position).getMaterialType());

			TextView tv_loss_lossReason = (TextView) convertView.findViewById(R.id.tv_loss_lossReason);
			tv_loss_lossReason.setText(lv.get(position).getLossReason());

			TextView tv_loss_amount = (TextView) convertView.findViewById(R.id.tv_loss_amount);
			tv_loss_amount.setText(lv.get(position).getAmount());

			TextView tv_loss_szcreatedate = (TextView) convertView.findViewById(R.id.tv_loss_szcreatedate);
			tv_loss_szcreatedate.setText(lv.get(position).getSzcreatedate());

			TextView tv_loss_description = (TextView) convertView.findViewById(R.id.tv_loss_description);
			tv_loss_description.setText(lv.get(position).getDescription());

			TextView tv_loss_station = (TextView) convertView.findViewById(R.id.tv_loss_station);
			tv_loss_station.setText(lv.get(position).getStationName());

			final TextView tv_loss_photo = (TextView) convertView.findViewById(R.id.tv_loss_photo);

			// Entries built by the handler hold an empty string, not null, when materialHasPhoto
			// is missing. Only the exact text 1 counts as having photos.
			if (lv.get(position).getMaterialHasPhoto().equals("1")) {
				tv_loss_photo.setText("点击查看报损图片");
			} else {
				tv_loss_photo.setText("没有报损图片");
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the popup photo list. Each row passes one string from lv_item to
	 * BizSeqForServiceUtil.getBitmap and shows the bitmap it returns.
	 */
	class MyImageApater extends BaseAdapter {

		@Override
		public int getCount() {
			return lv_item.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				convertView = inflater.inflate(R.layout.list_image_item, null);
			}

			ImageView tv_img = (ImageView) convertView.findViewById(R.id.tv_img);
			tv_img.setImageBitmap(BizSeqForServiceUtil.getBitmap(lv_item.get(position)));

			return convertView;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 0:

				try {

					// Cleared before parsing, so a JSONException partway through leaves only the
					// entries parsed up to that point.
					lv.clear();

					JSONArray jsonArray = new JSONArray(responseObj);

					for (int i = 0; i < jsonArray.length(); i++) {

						// Each array element must be a JSON object; any other type makes this cast
						// throw ClassCastException, which this catch does not handle.
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);

						// Missing keys become empty strings, while a key holding JSON null comes
						// back from getString as the text null.
						String lossId = jsonObject.has("lossId") ? jsonObject.getString("lossId") : "";
						String lossReason = jsonObject.has("lossReason") ? jsonObject.getString("lossReason") : "";
						String materialType = jsonObject.has("materialType") ? jsonObject.getString("materialType") : "";
						String sizeType = jsonObject.has("sizeType") ? jsonObject.getString("sizeType") : "";
						String description = jsonObject.has("description") ? jsonObject.getString("description") : "";
						String amount = jsonObject.has("amount") ? jsonObject.getString("amount") : "";
						String materialHasPhoto = jsonObject.has("materialHasPhoto") ? jsonObject.getString("materialHasPhoto") : "";
						String materialCode = jsonObject.has("materialCode") ? jsonObject.getString("materialCode") : "";
						String orgId = jsonObject.has("orgId") ? jsonObject.getString("orgId") : "";
						String stationId = jsonObject.has("stationId") ? jsonObject.getString("stationId") : "";
						String stationName = jsonObject.has("stationName") ? jsonObject.getString("stationName") : "";
						String szcreatedate = jsonObject.has("szcreatedate") ? jsonObject.getString("szcreatedate") : "";

						UaMaterialLoss uaMaterialLoss = new UaMaterialLoss();
						uaMaterialLoss.setLossId(lossId);
						uaMaterialLoss.setSizeType(sizeType);
						uaMaterialLoss.setStationName(stationName);
						uaMaterialLoss.setMaterialType(materialType);
						uaMaterialLoss.setOrgId(orgId);
						uaMaterialLoss.setLossReason(lossReason);
						uaMaterialLoss.setDescription(description);
						uaMaterialLoss.setAmount(amount);
						uaMaterialLoss.setMaterialCode(materialCode);
						uaMaterialLoss.setMaterialHasPhoto(materialHasPhoto);
						uaMaterialLoss.setSzcreatedate(szcreatedate);
						lv.add(uaMaterialLoss);
					}

					// A new adapter and a new click listener replace the previous ones on each
					// successful load.
					lv_losss = (ListView) findViewById(R.id.lv_loss);
					MyApater myApater = new MyApater();
					lv_losss.setAdapter(myApater);
					lv_losss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
							
							// The detail screen receives only the material code, under the key
							// data, not the whole record.
							KeyValuePair data = new KeyValuePair("data", lv.get(position).getMaterialCode());
							final KeyValuePair[] paramArgs = new KeyValuePair[] { data };
							ActivityUtil.start(LossList.this, LossDetailActivity.class, paramArgs);
						}
					});

				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				}
				// The dialog is closed after parsing whether it succeeded or not, because the
				// catch block does not return.
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				
				// For example, a response of [] leaves lv empty and shows the empty-state view.
				if(lv.size()>0){
					layout_no_content.setVisibility(View.GONE);
				}else{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				
				break;
			case 1:

				try {
					lv_item.clear();
					// The photo response must be a JSON array, and each element is taken as a
					// string.
					JSONArray jsonArray = new JSONArray(responseObj);

					for (int i = 0; i < jsonArray.length(); i++) {
						lv_item.add(jsonArray.getString(i));
					}
					myImageApater.notifyDataSetChanged();

					// A new PopupWindow wrapping lv_loss_item is made on every photo load.
					// Focusable true lets it take input.
					mPopup = new PopupWindow(lv_loss_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					if (mPopup != null) {
						mPopup.setOutsideTouchable(true);
						// A background drawable is set so that outside touches can dismiss the
						// popup on older Android versions.
						ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
						mPopup.setBackgroundDrawable(cd);
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						// Dims the whole activity window to 0.7 alpha while the popup is open, and
						// the dismiss listener sets it back to 1.
						lp.alpha = 0.7f;
						getWindow().setAttributes(lp);

						mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								WindowManager.LayoutParams lp = getWindow().getAttributes();
								lp.alpha = 1f;
								getWindow().setAttributes(lp);
							}
						});
						TextView tv = (TextView) findViewById(R.id.loss_tile);
						mPopup.showAsDropDown(tv, 0, -5); // 设置popupWindow显示的位置，参照控件view
					}

				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				}
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				break;
			// A failure keeps whatever lv already held, so the empty-state view appears only if
			// nothing has loaded before.
			case 2:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				
				if(lv.size()>0){
					layout_no_content.setVisibility(View.GONE);
				}else{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
			}

		}
	};

}
