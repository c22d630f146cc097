/*
 * Lets the user pick people from an organisation list and returns the picks to the caller.
 * onCreate builds empty lists and the adapter, then starts a background thread whose get posts the
 * request and stores the reply in responseObj. The handler parses it on the main thread into
 * allList, the full set, and searchList, what the adapter shows. The search box rebuilds
 * searchList from allList on each edit, and the header check box sets or clears every shown row.
 * onViewClicked sends back only the checked users in searchList, under result code 222.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.adapter.SelectOrgPersionAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.ManChildInfo;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.function.SmoothCheckBox;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;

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

public class SelectOrgPersionActivity extends BaseActivity {

	TextView tvCommit;

	SelectOrgPersionAdapter myAdapter;
	TextView tv;
	TextView tvp;
	SmoothCheckBox tvBox;
	private ListView lv_user;
	private EditText et_search;
	/**
	 * Rows shown in the list; this list is passed to the adapter, and every filter or check change
	 * is followed by notifyDataSetChanged.
	 */
	private ArrayList<UaUser> searchList;
	/**
	 * Every loaded user minus those already chosen elsewhere; the search filter always starts from
	 * this list.
	 */
	private ArrayList<UaUser> allList;
	/**
	 * Every user parsed from the reply, kept whole so already-chosen users can be found and
	 * removed from the other two lists.
	 */
	private ArrayList<UaUser> allListDeleteBefore;
	/**
	 * Reply body from get, joined line by line without line breaks; read when the handler gets
	 * message 0.
	 */
	private String responseObj = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and binding come before the listeners below, so tvBox is set when its listener is
		// attached.
		setContentView(R.layout.activity_select_org_persion);
		ButterKnife.bind(this);
		super.onCreate(savedInstanceState);

		if (!Variable.isSearch) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		lv_user = (ListView) findViewById(R.id.inventory_publish_user);
		et_search = (EditText) findViewById(R.id.et_search);
		searchList = new ArrayList<>();
		allList = new ArrayList<>();
		allListDeleteBefore = new ArrayList<UaUser>();

		myAdapter = new SelectOrgPersionAdapter(SelectOrgPersionActivity.this, searchList);
		lv_user.setAdapter(myAdapter);
		// Tapping a row flips that user's flag and animates only that row's check box, with no
		// adapter refresh.
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UaUser uaUser = (UaUser) parent.getAdapter().getItem(position);
				uaUser.setbChecked(!uaUser.isbChecked());
				SmoothCheckBox smoothCheckBox = (SmoothCheckBox) view.findViewById(R.id.scb);
				smoothCheckBox.setChecked(uaUser.isbChecked(), true);
			}
		});

		// Sets or clears the flag on every row now shown, so users hidden by the search text keep
		// their own state.
		tvBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < searchList.size(); i++) {
						searchList.get(i).setbChecked(true);
					}

				} else {
					for (int i = 0; i < searchList.size(); i++) {
						searchList.get(i).setbChecked(false);
					}
				}
				myAdapter.notifyDataSetChanged();
			}
		});

		// The network call runs off the main thread; the intent's data string becomes the param of
		// the POST body.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String str = getIntent().getStringExtra("data");
				SelectOrgPersionActivity.this.get(str);

			}
		}).start();
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering is a case-sensitive substring match on the user name: typing "ab"
				// keeps "xaby" but not "AB". Empty text shows all of allList again.
				searchList.clear();
				if (s.toString().length() > 0) {
					for (int i = 0; i < allList.size(); i++) {
						if (allList.get(i).getUserName().contains(s.toString())) {
							searchList.add(allList.get(i));
						}
					}
				} else {
					searchList.addAll(allList);
				}
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				JSONArray jsonArray;
				try {
					// The body must be a JSON array of objects with userId, userName, position,
					// userSex and orgName. A missing key throws and stops the loop, keeping the
					// users added before it, and shows the failure toast. Only users matching any
					// search text already typed are shown.
					jsonArray = new JSONArray(responseObj);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						UaUser user = new UaUser();

						String userId = obj.getString("userId");
						String userName = obj.getString("userName");
						String position = obj.getString("position");
						String userSex = obj.getString("userSex");

						user.setPosition(position);
						user.setUserName(userName);
						user.setUserId(userId);
						user.setUserSex(userSex);
						user.setOrgName(obj.getString("orgName"));
						user.setbChecked(false);
						allList.add(user);
						// Empty search text matches every name, so with an empty box each user is
						// shown.
						if (user.getUserName().contains(et_search.getText().toString())) {
							searchList.add(user);
						}
						allListDeleteBefore.add(user);
					}
					
                    // The caller's inventoryTask bundle must be present; each user whose userId
                    // appears in hasManList is taken out of allList and searchList, while
                    // allListDeleteBefore keeps them.
                    Bundle bundle = getIntent().getBundleExtra("inventoryTask");
                    if (bundle.get("hasManList") != null) {
                        //将已选人员去除
                         List<ManChildInfo> hasManList = (List<ManChildInfo>) getIntent().getBundleExtra("inventoryTask").get("hasManList");
                          // Looping over the untouched copy keeps the indices steady while the
                          // other lists shrink; a user matching two entries is removed once, since
                          // the second remove finds nothing.
                          for (int i = 0; i <allListDeleteBefore.size(); i++) {
                              for (int j = 0; j < hasManList.size(); j++) {
                                  if (allListDeleteBefore.get(i).getUserId().equals(hasManList.get(j).getUserId())) {
                                       allList.remove(allListDeleteBefore.get(i));
                                       searchList.remove(allListDeleteBefore.get(i));
                                  }
                              }
                          }
                    }
					
					
					// The task under data holds users picked earlier; those that are still listed
					// come back checked.
					InventoryTask inv = (InventoryTask) getIntent().getBundleExtra("inventoryTask").get("data");

					if (inv.getUserList() != null) {

						// Equal sizes with every task userId listed count as everything selected:
						// every row is checked.
						if (allList.size() == inv.getUserList().size() && allTaskUsersListed(inv)) {
							tvBox.setChecked(true);
							for (int i = 0; i < allList.size(); i++) {
								allList.get(i).setbChecked(true);
							}

						} else {
							// Otherwise only the listed users whose userId is in the task list are
							// checked: with three listed users and a task holding two of them,
							// those two are checked and the header box stays clear.
							tvBox.setChecked(false);
							List<String> idlst = new ArrayList<String>();
							for (int i = 0; i < inv.getUserList().size(); i++) {
								idlst.add(inv.getUserList().get(i).getUserId());
							}
							for (int k = 0; k < allList.size(); k++) {
								if(idlst.contains(allList.get(k).getUserId())) {
									allList.get(k).setbChecked(true);
								}
							}
						}
					}else {
						tvBox.setChecked(false);
					}

					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					myAdapter.notifyDataSetChanged();
					// Message 1 goes to this same handler, so the toast shows after this message
					// has finished.
					handler.sendEmptyMessage(1);
				}

				break;

			case 1:

				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Runs on the background thread and sends param as a form field. On HTTP 200 the body is
	 * collected into responseObj and message 0 is posted; any other status, a bad URL or an I/O
	 * failure posts message 1.
	 */
	public void get(String param) {
		// Clearing first keeps a later call from appending to an earlier reply.
		responseObj = "";
		String urlRequest = Constant.org_userUrl;

		String strInParam = "param=" + param;

		HttpURLConnection connPost = null;
		try {

			URL url = new URL(urlRequest);
			connPost = (HttpURLConnection) url.openConnection();
			connPost.setDoOutput(true);
			connPost.setRequestMethod("POST");
			connPost.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] bypes = strInParam.getBytes("UTF-8");
			// The length is the byte count of the UTF-8 text, not its character count, so
			// non-ASCII params still match.
			connPost.setRequestProperty("Content-Length", String.valueOf(bypes.length));
			OutputStream urlStream = connPost.getOutputStream();
			urlStream.write(bypes);
			urlStream.flush();
			urlStream.close();
			if (connPost.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connPost.getInputStream(), "utf8"));

				String line;

				System.out.println("Output from Server:\n");
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					// Lines are joined with no separator, which a JSON body tolerates since its
					// line breaks are only whitespace.
					responseObj += line;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				// Message 1 shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}

		} catch (MalformedURLException e) {

			handler.sendEmptyMessage(1);
		} catch (IOException e) {

			handler.sendEmptyMessage(1);
		} finally {
			// The connection is released on every path, after the handler message has been sent.
			if (connPost != null)
				connPost.disconnect();
		}
	}

	public void back(View view) {
		finish();
	}

	/** Whether every user of the task is among the listed users. */
	private boolean allTaskUsersListed(InventoryTask inv) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < allList.size(); i++) {
			ids.add(allList.get(i).getUserId());
		}
		for (int i = 0; i < inv.getUserList().size(); i++) {
			if (!ids.contains(inv.getUserList().get(i).getUserId())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only checked rows still shown by the filter are returned, so checked users hidden by the
	 * search text are left out; with none checked, the task carries an empty user list.
	 */
	public void onViewClicked() {
		Intent intent = new Intent();
		InventoryTask inv = new InventoryTask();
		ArrayList<UaUser> userList = new ArrayList<UaUser>();
		for (int i = 0; i < searchList.size(); i++) {
			if (searchList.get(i).isbChecked()) {
				userList.add(searchList.get(i));
			}
		}
		
		//常驻搜索人员
		if (Variable.isSearch) {
			Variable.userlstBySearch.clear();
			Variable.userlstBySearch.addAll(userList);
		}

		inv.setUserList(userList);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", inv);
		intent.putExtra("data", bundle);
		// The caller reads the task from the data bundle when the result code is 222.
		setResult(222, intent);

		finish();
	}
}
