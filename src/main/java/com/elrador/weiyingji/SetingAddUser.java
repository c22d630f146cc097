/*
 * Collects the fields for a new user account, loads the choice lists from a server, and posts the
 * finished form back as JSON. onCreate starts a worker thread running get(). Its reply lands in
 * responseObj, and handler message 0 parses it on the main thread into four lists: position,
 * education, background and sex. Each dis* button points lv_item at one of those lists and opens
 * the shared popup; a tap stores the chosen code in an m_ field and shows its value in a text
 * view. report() checks the required fields, then a second worker runs add(), whose outcome
 * returns as message 1 or 2.
 */
package com.elrador.weiyingji;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.PopWindowItem;
import com.elrador.hibernate.UaParam;
import com.elrador.hibernate.UaUser;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetingAddUser extends BaseActivity {
	/**用户表单参数**/
	private String responseObj = "";
	/**
	 * Read from the login-name box in report(); add() sends it as both the login name and the
	 * mobile number.
	 */
	private String m_loginName;
	private String m_userPosition;//职务
	private String m_userEducation;//教育程度
	private String m_userProBg;//专业背景
	private String m_userSex;//性别
	private String m_userName;//姓名
	private String m_userMobile;//手机
	private String m_szuserBirthday;//生日
	/**
	 * Set only from the organisation picker result in onActivityResult; report() refuses to submit
	 * while it is null or empty.
	 */
	private String m_orgId;
	private String m_orgName;
	/**列表项*/
	private List<UaParam> lv_item;
	/**
	 * One adapter serves all four pickers and always renders whatever list lv_item currently
	 * points at.
	 */
	MyApater myAdapter;
	/**
	 * Built once in onCreate around lv_param_item; the true argument makes it focusable, so it
	 * takes focus from the activity while shown.
	 */
	private PopupWindow mPopup;
	private List<PopWindowItem> lv_Apateritem;
	private ListView lv_param_item;
	
	/**职务项**/
	private ArrayList<UaParam> lv_position;
	/**教育项**/
	private ArrayList<UaParam> lv_education;
	/**专业背景**/
	private ArrayList<UaParam> lv_pro;
	/**性别**/
	private ArrayList<UaParam> lv_sex;
	

	/**
	 * Created on the main thread, so messages sent by the worker threads are handled there: 0
	 * fills the option lists from responseObj, 1 reports success and closes the screen, 2 reports
	 * a connection failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Clearing first keeps a repeated load from duplicating options.
				lv_position.clear(); lv_education.clear(); lv_pro.clear(); lv_sex.clear();
				JSONArray objs;
				try {
					// A parse failure shows a toast, and the lists keep whatever was added before
					// it, possibly nothing.
					objs = new JSONArray(responseObj);
					for (int i = 0; i < objs.length(); i++) {
						JSONObject obj = (JSONObject) objs.get(i);
						// Missing keys become empty strings, so an entry without paramType matches
						// no branch and is dropped.
						String paramType = obj.has("paramType") ?obj.getString("paramType")	: "";
						String paramValue = obj.has("paramValue") ? obj.getString("paramValue") : "";
						String paramCode = obj.has("paramCode") ? obj.getString("paramCode") : "";
						UaParam param = new UaParam();
						param.setParamType(paramType); param.setParamCode(paramCode); param.setParamValue(paramValue);
						if(paramType.equals("position")){
							// only positions below the current user's own position are offered
							String m_orgType = getSharedPreferences("user", Context.MODE_PRIVATE).getString("position","");
							// Filtering tests substrings of paramCode. With stored position "4",
							// codes containing 5 or 4 are dropped, so "3" is kept but "45" is not.
							// With "1", codes containing 1 are dropped as well. Any other stored
							// value, including the empty default, adds no positions, which leaves
							// disPosition on its waiting toast.
							switch (m_orgType) {
							case "1"://局
								if(!paramCode.contains("5") && !paramCode.contains("4") && !paramCode.contains("1")){
									lv_position.add(param);
								}
								break;
							case "4"://院
								if(!paramCode.contains("5") && !paramCode.contains("4")){
									lv_position.add(param);
								}
								break;
							case "5"://部门
								if(!paramCode.contains("5")){
									lv_position.add(param);
								}
								break;
							default:
								break;
							}
						}
						else if(paramType.equals("education")){
							lv_education.add(param);
						}
						else if(paramType.equals("pro")){
							lv_pro.add(param);
						}
						else if(paramType.equals("sex")){
							lv_sex.add(param); 
						}
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "用户新增成功！", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		//限制输入中文

		EditText editText = (EditText)findViewById(R.id.et_user_logiName);

		// Scans the login box after each edit and deletes characters in the range U+4E00 to
		// U+9FFF.
		editText.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}


			public void afterTextChanged(Editable s) {

				if(s.length()>0){
					for(int i=0;i<s.length();++i){

						char mchar=s.charAt(i);

						if(mchar>='\u4e00'&&mchar<='\u9fff'){
							s.delete(i, i+1);
						}

					}

				}
			}

		});
		/**职务项**/
		lv_position = new ArrayList<UaParam>();
		/**教育项**/
		lv_education = new ArrayList<UaParam>();
		/**专业背景**/
		lv_pro = new ArrayList<UaParam>();
		/**性别**/
		lv_sex = new ArrayList<UaParam>();
		lv_item = new ArrayList<UaParam>();
		myAdapter = new MyApater();
		// This list is shown only inside mPopup and is not part of the inflated layout.
		lv_param_item = new ListView(SetingAddUser.this);
		lv_param_item.setAdapter(myAdapter);
		Calendar cal = Calendar.getInstance();
		// Prefills the birthday with today's date, so report's empty-birthday check fails only if
		// that text is cleared.
		updateDisplay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		mPopup = new PopupWindow(lv_param_item,	ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_param_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// lv_item is the list the popup last drew, so position indexes the same entries
				// the user saw. The item's paramType decides which text view and which m_ code get
				// filled.
				UaParam item = lv_item.get(position);
				if(item.getParamType().equals("position")){
					TextView tv = (TextView)findViewById(R.id.et_user_position);
					tv.setText(item.getParamValue());
					m_userPosition = item.getParamCode();
				}
				else if(item.getParamType().equals("education")){
					TextView tv = (TextView)findViewById(R.id.et_user_education);
					tv.setText(item.getParamValue());
					m_userEducation = item.getParamCode();
				}
				else if(item.getParamType().equals("pro")){
					TextView tv = (TextView)findViewById(R.id.et_user_pro);
					tv.setText(item.getParamValue());
					m_userProBg = item.getParamCode();
				}
				else if(item.getParamType().equals("sex")){
					TextView tv = (TextView)findViewById(R.id.et_user_sex);
					tv.setText(item.getParamValue());
					m_userSex = item.getParamCode();
				}
				if(mPopup !=null){
					mPopup.dismiss();
				}
			}
		});
		// Keeps the network call off the main thread; its result returns through handler.
		new Thread(new Runnable() {
			public void run() {
				get();
			}
		}).start();
	}
	
	public void back(View v) {
		finish();
	}
	
	/**
	 * The first missing field stops the submit, so the check order decides which single toast
	 * appears. Sex, position, education and background are set only by popup taps and stay null
	 * until chosen.
	 */
	public void report(View v) {
		m_loginName = ((EditText)findViewById(R.id.et_user_logiName)).getText().toString();
		m_userName = ((EditText)findViewById(R.id.et_user_userName)).getText().toString();
		m_szuserBirthday = ((TextView)findViewById(R.id.et_user_birthday)).getText().toString();
		if(m_loginName.isEmpty()){
			Toast.makeText(getApplicationContext(), "请输入手机号！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_userName.isEmpty()){
			Toast.makeText(getApplicationContext(), "请输入姓名！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_szuserBirthday.isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择生日日期！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_userSex==null || m_userSex.isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择性别！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_userPosition==null || m_userPosition.isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择职务！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_userEducation==null || m_userEducation.isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择教育程度！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_userProBg==null || m_userProBg.isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择职业背景！", Toast.LENGTH_LONG).show();
			return;
		}
		if(m_orgId==null || m_orgId.isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择所属机构！", Toast.LENGTH_LONG).show();
			return;
		}
		// add() reads the m_ fields assigned above from this worker thread.
		new Thread(new Runnable() {
			public void run() {
				add();
			}
		}).start();
	}
	/**选择生日日期*/
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			updateDisplay(year, monthOfYear, dayOfMonth);
		}
	};
	/**
	 * Month arrives zero-based from Calendar and DatePicker, hence month + 1. Month index 2 and
	 * day 7 become -03-07 after zero padding, giving the year-month-day text that report() later
	 * sends.
	 */
	public void updateDisplay(int year,int month,int day){
		TextView tv = (TextView)findViewById(R.id.et_user_birthday);
		tv.setText(new StringBuilder().append(year).append("-").append(String.format("%02d",(month + 1))).append("-").append(String.format("%02d",(day))));
	}
	/**
	 * Id 0 is the only id onCreateDialog builds. Android keeps the managed dialog after the first
	 * showDialog call, so later openings reuse it.
	 */
	public void disBirthday(View v) {
		showDialog(0);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case 0:
			return new DatePickerDialog(this, mDateSetListener, year, month, day);
		default:
			return null;
		}
	}
	/**
	 * getItem returns null, so the click listener reads lv_item directly. Each row shows the code
	 * in tv_station_list, in white, and the display value in tv_station_dis.
	 */
	class MyApater extends BaseAdapter{
		public int getCount() {
			return lv_item.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Recycled rows are reused as they are; only their texts and colour are reset
				// below.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_radio_list, null);
			}
			TextView tv_list = (TextView)convertView.findViewById(R.id.tv_station_list);
			tv_list.setText(lv_item.get(position).getParamCode());
			tv_list.setTextColor(getResources().getColor(R.color.white));
			TextView tv_dis = (TextView)convertView.findViewById(R.id.tv_station_dis);
			tv_dis.setText(lv_item.get(position).getParamValue());
			return convertView;
		}		
	}
	public void disPosition(View v) {
		// An empty list means get() has not delivered yet, or delivered nothing of this type, so
		// the popup stays closed.
		if(lv_position.size()==0){
			Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
			return;
		}
		// Assigns the list itself rather than a copy, so the adapter and the click listener both
		// read lv_position until another picker switches lv_item.
		lv_item = lv_position;
		myAdapter.notifyDataSetChanged();
		TextView tv = (TextView)findViewById(R.id.et_user_position);
		disPopupWindow(tv);
	}
	public void disEducation(View v) {
		if(lv_education.size()==0){
			Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
			return;
		}
		lv_item = lv_education;
		myAdapter.notifyDataSetChanged();
		TextView tv = (TextView)findViewById(R.id.et_user_education);
		disPopupWindow(tv);
	}
	public void disPro(View v) {
		if(lv_pro.size()==0){
			Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
			return;
		}
		lv_item = lv_pro;
		myAdapter.notifyDataSetChanged();
		TextView tv = (TextView)findViewById(R.id.et_user_pro);
		disPopupWindow(tv);
	}
	public void disSex(View v) {
		if(lv_sex.size()==0){
			Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
			return;
		}
		lv_item = lv_sex;
		myAdapter.notifyDataSetChanged();
		TextView tv = (TextView)findViewById(R.id.et_user_sex);
		disPopupWindow(tv);
	}
	/**
	 * Dims the activity window to 0.7 alpha while the popup is up. The dismiss listener restores
	 * full alpha whether the popup closes through an item tap or a touch outside.
	 */
	public void disPopupWindow(TextView tv){
		if (mPopup != null) {
			mPopup.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
			mPopup.setBackgroundDrawable(cd);
			WindowManager.LayoutParams params = getWindow().getAttributes();
		    params.alpha = 0.7f;
		    getWindow().setAttributes(params);
			mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					WindowManager.LayoutParams params = getWindow().getAttributes();
				    params.alpha = 1f;
				    getWindow().setAttributes(params);
				}
			});
			// Anchored just below tv and raised by 5 pixels.
			mPopup.showAsDropDown(tv, 0, -5);
		}
	}
	
	/**
	 * Request code 1 is not checked later; onActivityResult branches on the result code alone.
	 */
	public void selectOrg(View v){
		Intent intent =  new Intent(this,TaskSelectUser.class);
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK carries the orgId and orgName extras. RESULT_FIRST_USER is passed on to this
		// screen's caller and closes this screen as well.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = null;
			b = data.getExtras();
			m_orgId = b.getString("orgId");
			// Only the name is trimmed; the id is stored as received.
			m_orgName = b.getString("orgName").trim();
			TextView tv = (TextView)findViewById(R.id.et_user_org);
			tv.setText(m_orgName);
			break;
		case RESULT_FIRST_USER:
			setResult(RESULT_FIRST_USER, null);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**添加用户*/
	public void add(){
		// Builds the user from the m_ fields validated in report(). serializeNulls makes unset
		// fields appear as JSON null instead of being left out.
		responseObj = "";
		UaUser param = new UaUser();
		param.setUserSex(m_userSex);
		param.setSzuserBirthday(m_szuserBirthday);
		param.setUserMobile(m_loginName);
		param.setUserEducation(m_userEducation);
		param.setLoginName(m_loginName);
		param.setUserProBg(m_userProBg);
		param.setUserPosition(m_userPosition);
		param.setUserOrgId(m_orgId);	
		param.setUserName(m_userName);
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
		String jsonStr = gson.toJson(param);
		URL url;
		HttpURLConnection connection = null;
		try {
			url =  new URL(Constant.user_addUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// The body is a single form field named param holding the URL-encoded JSON.
			jsonStr = "param="+ URLEncoder.encode(jsonStr, "UTF-8");
			byte jsonBytes[] = jsonStr.getBytes("UTF-8");
			// Length counts UTF-8 bytes, not characters. Each Chinese character in the name adds 9
			// bytes once percent-encoded, so 2 characters add 18.
			connection.setRequestProperty("Content-Length", String.valueOf(jsonBytes.length));
			OutputStream os = connection.getOutputStream();
			os.write(jsonBytes);
			os.flush();
			os.close();
			// Any 200 reply counts as success; message 1 does not look at the body gathered into
			// responseObj.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf8"));
				while ((line = reader.readLine()) != null) {
					responseObj += line;
				}
				reader.close();
				handler.sendEmptyMessage(1);
			} else {
				// Message 2 shows the failure toast on the main thread.
				handler.sendEmptyMessage(2);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		} finally {
			// Runs on every path, including after a caught exception, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	/**初始化数据项*/
	public void get() {
		// Follows the same form-post pattern as add(), with the fixed 7-byte body param=0. A 200
		// reply stays in responseObj for handler message 0; any other status or an I/O error sends
		// message 2.
		responseObj = "";
		String jsonStr = "param=0";
		URL url;
		HttpURLConnection connection = null;
		try {
			url = new URL(Constant.paramUrl);// 提交的根路径
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			byte jsonBytes[] = jsonStr.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length", String.valueOf(jsonBytes.length));
			OutputStream os = connection.getOutputStream();
			os.write(jsonBytes);
			os.flush();
			os.close();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf8"));
				while ((line = reader.readLine()) != null) {
					responseObj += line;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
