/*
 * Lists the inbound or outbound orders for the logged-in user. onCreate reads action ("0" or "1")
 * and loginName, shows a loading dialog and starts a worker thread that runs get. get POSTs the
 * serialized query as the form field param to Constant.inout_orderUrl and gathers the body into
 * responseObj. get never touches views: it sends the main-thread handler 0 on success or 1 on
 * failure, and the handler parses the JSON array into lv, binds MyApater and toggles the
 * empty-state layout. Tapping a row opens MaterialHistory with its order code unless that code is
 * 32 characters long.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaOrder;
import com.elrador.utils.ToastUtil;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderList extends BaseActivity
{
	// 成员变量
	private String m_action;
	private String m_username;
	private List<UaOrder> lv;
	private RelativeLayout layout_no_content;
	private ListView lv_order;
	// 工具变量
	private String responseObj = "";
	private Dialog mWeiboDialog;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);

		Intent it = getIntent();
		// "0" means inbound and "1" outbound; it picks the title here, the row labels in the
		// adapter and the status sent by get.
		m_action = it.getStringExtra("action");
		m_username = it.getStringExtra("loginName");
		TextView tvTitle = (TextView) findViewById(R.id.order_tile);
		// A missing action extra leaves m_action null and this call throws, so callers must always
		// supply it.
		if (m_action.equals("0"))
		{
			tvTitle.setText("入库记录");
		}
		else if (m_action.equals("1"))
		{
			tvTitle.setText("出库记录");
		}
		lv = new ArrayList<UaOrder>();
		layout_no_content = (RelativeLayout) this.findViewById(R.id.layout_no_content);
		// Both handler branches close this dialog. get runs on a plain worker thread because
		// network I/O may not run on the main thread.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(OrderList.this, "加载中...");
		// 启动连接线程
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				get();
			}
		}).start();
	}

	/**
	 * 消息处理
	 */
	private Handler handler = new Handler()
	{
		// Built with the no-argument constructor on the main thread, so it is bound to the main
		// looper and may touch views here.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				if (mWeiboDialog != null)
				{
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				try
				{
					// Clearing first means a repeated message 0 replaces the rows instead of
					// appending duplicates.
					lv.clear();
					JSONArray jsonArray = new JSONArray(responseObj);
					// These are declared outside the loop. Each is reset to "" for every object,
					// so an object lacking a field gets "" for it.
					String stationName = null;
					String createDate = null;
					String orderCode = null;
					String source = null;
					String destin = null;
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = (JSONObject) jsonArray.get(i);
						stationName = createDate = orderCode = "";
						// has checks the object's own keys.
						if (obj.has("stationName"))
						{
							stationName = obj.getString("stationName");
						}
						if (obj.has("szcreateDate"))
						{
							createDate = obj.getString("szcreateDate");
						}
						if (obj.has("orderCode"))
						{
							orderCode = obj.getString("orderCode");
						}
						if (obj.has("orderFromSource"))
						{
							source = obj.getString("orderFromSource");
						}
						else
						{
							source = "";
						}
						if (obj.has("orderToAddress"))
						{
							destin = obj.getString("orderToAddress");
						}
						else
						{
							destin = "";
						}
						UaOrder uao = new UaOrder();
						uao.setSzcreateDate(createDate);
						uao.setOrderCode(orderCode);
						uao.setStationName(stationName);
						uao.setOrderFromSource(source);
						uao.setOrderToAddress(destin);
						lv.add(uao);
					}
					// 显示数据并绑定相应事件
					lv_order = (ListView) findViewById(R.id.lv_order);
					lv_order.setAdapter(new MyApater());
					lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						// position指的是 ListView的第几项条目
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							// A code of exactly 32 characters shows a toast instead; a
							// 12-character code, for example, opens MaterialHistory with it as
							// orderId.
							if (lv.get(position).getOrderCode().length() == 32)
							{
								ToastUtil.showLongToast("无码入库单，暂无详情");
							}
							else
							{
								Intent it = new Intent(OrderList.this, MaterialHistory.class);
								it.putExtra("orderId", lv.get(position).getOrderCode());
								it.putExtra("action", m_action);
								startActivity(it);
							}
						}
					});
				}
				catch (JSONException e)
				{
					// Rows parsed before the error are dropped too, so the empty-state layout
					// below shows.
					lv.clear();
				}
				// The empty-state layout is shown exactly when no rows were parsed.
				if (lv.size() > 0)
				{
					layout_no_content.setVisibility(View.GONE);
				}
				else
				{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				break;
			// Failure leaves lv as it was, so the empty-state view reflects the rows already
			// loaded.
			case 1:
				if (mWeiboDialog != null)
				{
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				if (lv.size() > 0)
				{
					layout_no_content.setVisibility(View.GONE);
				}
				else
				{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Http Post请求，从服务器获取入库或者出库单据列表
	 */
	public void get()
	{
		// 构造需要发送的对象
		UaOrder uma = new UaOrder();
		// Only status and creator are filled in; serializeNulls writes every other UaOrder field
		// as an explicit null.
		uma.setOrderStatus(m_action);
		uma.setCreator(m_username);
		// Gson序列化对象
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting()
			.disableHtmlEscaping().create();
		String json = gson.toJson(uma);
		try
		{
			URL url = new URL(Constant.inout_orderUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置相关属性
			conn.setDoOutput(true);// 打开写的权限
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 设置发送消息的格式
			// The JSON is URL-encoded in UTF-8 and sent as one form field named param;
			// Content-Length counts these encoded bytes, not the characters of the JSON.
			byte[] write = ("param=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8");// 要发送的数据的字节数组
			conn.setRequestProperty("Content-Length", String.valueOf(write.length));// 要发送的消息的长度
			OutputStream outStream = conn.getOutputStream();// 获取向服务器写的输出流
			outStream.write(write);
			outStream.flush();
			// Any status other than 200 counts as failure, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				// The handler closes the loading dialog and shows the failure toast.
				handler.sendEmptyMessage(1);
				return;
			}
			else
			{
				// 获取请求后的返回参数，可以使用json或者字符串形式
				String line;
				// readLine strips line breaks, and joining the lines without them is harmless for
				// JSON, where newlines outside strings are only whitespace.
				BufferedReader read = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				while ((line = read.readLine()) != null)
				{
					// responseObj is written here on the worker thread and parsed by the handler
					// once message 0 arrives.
					responseObj = responseObj + line;
				}
				handler.sendEmptyMessage(0);
			}
		}
		catch (MalformedURLException e)
		{
			// A bad URL ends in message 1, just like an I/O error or a non-200 reply.
			handler.sendEmptyMessage(1);
		}
		catch (IOException e)
		{
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 自定义Adapter
	 * 
	 */
	class MyApater extends BaseAdapter
	{
		/**
		 * Reads lv directly, so it is used only on the main thread, where the handler changes lv.
		 */
		@Override
		public int getCount()
		{
			return lv.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Rows are read straight from lv by position, not through getItem.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row still holds an earlier order's values, so each value view is set
			// again on every call.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_order_item, null);
			}
			TextView tvInoutCode = (TextView) convertView.findViewById(R.id.ed_order_code);
			TextView tvInoutCodeValue = (TextView) convertView.findViewById(R.id.tv_order_code);
			TextView tvInoutStation = (TextView) convertView.findViewById(R.id.ed_order_station);
			TextView tvInoutStationValue = (TextView) convertView.findViewById(R.id.tv_order_station);
			TextView tvInoutAddress = (TextView) convertView.findViewById(R.id.ed_order_source);
			TextView tvInoutAddressValue = (TextView) convertView.findViewById(R.id.tv_order_source);
			TextView tvInoutCreateDate = (TextView) convertView.findViewById(R.id.ed_order_createdate);
			TextView tvInoutCreateDateValue = (TextView) convertView.findViewById(R.id.tv_order_createdate);
			// Inbound rows show the order's source, outbound rows its destination; the code,
			// station and date columns are shared.
			if (m_action.equals("0"))
			{
				tvInoutCode.setText("入库单号");
				tvInoutAddress.setText("物资来源");
				tvInoutCreateDate.setText("入库时间");
				tvInoutStation.setText("站点名称");
				tvInoutAddressValue.setText(lv.get(position).getOrderFromSource());
			}
			else if (m_action.equals("1"))
			{
				tvInoutCode.setText("出库单号");
				tvInoutAddress.setText("物资去向");
				tvInoutCreateDate.setText("出库时间");
				tvInoutStation.setText("站点名称");
				tvInoutAddressValue.setText(lv.get(position).getOrderToAddress());
			}
			tvInoutCodeValue.setText(lv.get(position).getOrderCode());
			tvInoutStationValue.setText(lv.get(position).getStationName());
			tvInoutStationValue.setText(lv.get(position).getStationName());
			tvInoutCreateDateValue.setText(lv.get(position).getSzcreateDate());
			return convertView;
		}
	}

	// 头部布局
	public void back(View v)
	{
		// Closes the list and returns to the screen that started it.
		finish();
	}
}
