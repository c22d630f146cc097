/*
 * Fetches one JSON array of training entries from the server on a worker thread, then, on the main
 * thread, sorts each entry by its "type" value into one of four grids and shows it as an image
 * tile with a shortened title. get() stores the raw reply in responseObj and posts message 0 or 1
 * to handler. handleMessage parses that reply, fills the four ZbTrain lists, builds the matching
 * map lists, binds a SimpleAdapter to each grid and then resizes each grid to fit all its rows. A
 * tap on a tile opens TrainVedioWebView with that entry's id and its type string.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.ZbTrain;
import com.elrador.utils.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainActivity extends BaseActivity {

	private SimpleAdapter education_adapter;
	private SimpleAdapter salvation_adapter;
	private SimpleAdapter case_adapter;
	private SimpleAdapter directives_adapter;
	/**
	 * Rows handed to each grid's SimpleAdapter. Each map holds an "img" image URL and a "text"
	 * title, in the same order as the matching ZbTrain list, which is what lets a tap index back
	 * into that list.
	 */
	private List<Map<String, Object>> education_dataList;
	private List<Map<String, Object>> salvation_dataList;
	private List<Map<String, Object>> case_dataList;
	private List<Map<String, Object>> directives_dataList;
	/**
	 * Raw reply body, written by get() on the worker thread and read by handleMessage after
	 * message 0. get() only appends to it, and onCreate starts get() once, so it holds a single
	 * reply.
	 */
	private String responseObj = "";
	
	private GridView education_gridView;//视图容器 
	private GridView salvation_gridView;//视图容器 
	private GridView case_gridView;//视图容器 
	private GridView directives_gridView;//视图容器 
	
	/**
	 * Parsed entries per section, filled by handleMessage. An entry whose type matches none of the
	 * four section names is dropped.
	 */
	private List<ZbTrain> lv_education;
	private List<ZbTrain> lv_salvation;
	private List<ZbTrain> lv_case;
	private List<ZbTrain> lv_directives;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_train);
		super.onCreate(savedInstanceState);
		
		education_dataList = new ArrayList<Map<String, Object>>();  
		salvation_dataList = new ArrayList<Map<String, Object>>();  
		case_dataList = new ArrayList<Map<String, Object>>();  
		directives_dataList = new ArrayList<Map<String, Object>>();  
		
		lv_education = new ArrayList<ZbTrain>();
		lv_salvation = new ArrayList<ZbTrain>();
		lv_case = new ArrayList<ZbTrain>();
		lv_directives = new ArrayList<ZbTrain>();
		
		education_gridView=(GridView)findViewById(R.id.lmm_train_education_gridview);//初始化视图容器  
		salvation_gridView=(GridView)findViewById(R.id.lmm_train_salvation_gridview);//初始化视图容器  
		case_gridView=(GridView)findViewById(R.id.lmm_train_case_gridview);//初始化视图容器  
		directives_gridView=(GridView)findViewById(R.id.lmm_train_directives_gridview);//初始化视图容器  
		
		// Network I/O has to run off the main thread, so get() runs on its own thread and hands
		// its result back through handler.
		new Thread(new Runnable(){
			public void run() {
				get();
			}
		}).start();		
	}
	
	/**
	 * 在主线程处理请求结果：0为成功，1为连接失败
	 */
	Handler handler=new Handler()
	{
		// Runs on the main thread, because the no-argument Handler binds to the looper of the
		// thread that constructs the activity, so it may touch views.
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			case 0:
				try {
					// All eight lists are emptied first, so a repeated message 0 replaces the
					// grids' contents rather than adding to them.
					education_dataList.clear();
					salvation_dataList.clear();
					case_dataList.clear();
					directives_dataList.clear();
					lv_education.clear();
					lv_salvation.clear();
					lv_case.clear();
					lv_directives.clear();
					
					JSONArray jsonArray;
					// If the reply does not parse as an array, the JSONException is caught below
					// and the grids stay empty with no message shown.
					jsonArray = new JSONArray(responseObj);
					// An empty array returns before any adapter is built, so no grid is filled or
					// resized.
					if (jsonArray.length() < 1)	return;
					
					for (int j= 0; j < jsonArray.length(); j++) {
		        		JSONObject jsonObject = (JSONObject) jsonArray.get(j);
		        		String id;
		        		String title;
		        		String url;
		        		String type;
		        		String stype;
		        		String photoUrl;
		        		// Each missing field becomes an empty string instead of throwing, so
		        		// entries with absent keys still parse; getString turns a non-string value
		        		// such as a number into its text.
		        		if(jsonObject.has("id")){id = jsonObject.getString("id");}else{id = "";}
		        		if(jsonObject.has("title")){title = jsonObject.getString("title");}else{title = "";}
		        		// Titles longer than six characters are cut to their first six plus "...",
		        		// e.g. "Emergency drills" becomes "Emerge..."; a title of exactly six
		        		// characters stays as it is.
		        		if(title.length()>6)title = title.substring(0, 6) + "...";
		        		if(jsonObject.has("url")){url = jsonObject.getString("url");}else{url = "";}
		        		if(jsonObject.has("type")){type = jsonObject.getString("type");}else{type = "";}
		        		if(jsonObject.has("stype")){stype = jsonObject.getString("stype");}else{stype = "";}
		        		if(jsonObject.has("photoUrl")){photoUrl = jsonObject.getString("photoUrl");}else{photoUrl = "";}
		        		
		        		ZbTrain train = new ZbTrain();
		        		train.setId(id);
		        		train.setPhotoUrl(photoUrl);
		        		try {
		        			// An empty or non-numeric stype throws here and the setter is skipped,
		        			// but the entry is still kept.
		        			train.setStype(Integer.parseInt(stype));
		        		} catch (NumberFormatException e) {
		        			// A missing or non-numeric stype leaves the default 0.
		        		}
		        		train.setUrl(url);
		        		train.setTitle(title);
		        		train.setType(type);
		        		// The type string, matched case-sensitively, picks the section; the same
		        		// section name is later passed on as the "type" extra.
		        		if(type.equals("education"))
		        			lv_education.add(train);
		        		else if(type.equals("salvation"))
		        			lv_salvation.add(train);
		        		else if(type.equals("case"))
		        			lv_case.add(train);
		        		else if(type.equals("directives"))
		        			lv_directives.add(train);
					}
					
					// Each section's map list is built before its adapter is bound, and the
					// heights are set last, because setGridViewHeightByChildren reads the adapter
					// each grid already has and returns early for an empty one.
					education_initData();
					education_Display();
					salvation_initData();
					salvation_Display();
					case_initData();
					case_Display();
					directives_initData();
					directives_Display();
					setGridViewHeightByChildren(education_gridView);//视图容器自适应高 
					setGridViewHeightByChildren(salvation_gridView);//视图容器自适应高 
					setGridViewHeightByChildren(case_gridView);//视图容器自适应高 
					setGridViewHeightByChildren(directives_gridView);//视图容器自适应高 
				} catch (JSONException e) {
				}
				break;
			case 1:	
				// Message 1 comes from get() for a non-200 status, a malformed URL or any I/O
				// error.
				ToastUtil.showLongToast("连接服务失败！");
				break;
			
			default:
				break;
			}
		};
	};
	
	/**
	 * 生成表格的数据
	 */
	void education_initData() {

		// Built from lv_education in order, so row n of the grid and element n of lv_education
		// describe the same entry.
		for (ZbTrain train : lv_education) {
			Map<String, Object> map = new HashMap<String, Object>();
			String title = train.getTitle();
			
			// The image URL is the education folder on the training server with the entry's
			// photoUrl appended; an entry without photoUrl yields just the folder path.
			map.put("img", "http://training.example:9999/train/education/"+train.getPhotoUrl());
			map.put("text", title);
			education_dataList.add(map);
		}  
	}
	
	/**
	 * 生成表格的数据
	 */
	void salvation_initData() {

				for (ZbTrain train : lv_salvation) {
					Map<String, Object> map = new HashMap<String, Object>();
					String title = train.getTitle();
					// Same pattern as the education section, with the salvation folder in the
					// image URL.
					map.put("img", "http://training.example:9999/train/salvation/"+train.getPhotoUrl());  
					map.put("text", title);
					salvation_dataList.add(map);  
				}  
	}
	
	/**
	 * 生成表格的数据
	 */
	void case_initData() {

			for (ZbTrain train : lv_case) {
				Map<String, Object> map = new HashMap<String, Object>();
				String title = train.getTitle();
				map.put("img", "http://training.example:9999/train/case/"+train.getPhotoUrl());  
				map.put("text", title);
				case_dataList.add(map);  
			}  
	}
	/**
	 * 生成表格的数据
	 */
	void directives_initData() {

		for (ZbTrain train : lv_directives) {
			Map<String, Object> map = new HashMap<String, Object>();
			String title = train.getTitle();
			map.put("img", "http://training.example:9999/train/directives/"+train.getPhotoUrl());  
			map.put("text", title);
			directives_dataList.add(map);  
		}  
	}
	/**
	 * 获取表格样式填充数据
	 */
	void education_Display() {
		//使用自定义的item布局文件
		String[] from = { "img", "text" };  
		// "from" and "to" pair up by index: "img" goes to gridview_img and "text" to gridview_text
		// in each item layout.
		int[] to = { R.id.gridview_img, R.id.gridview_text };
		education_adapter = new SimpleAdapter(this, education_dataList, R.layout.gridview_lmm_item, from, to);  
		//图片没有直接填充的 所以用Binder将图片填充上
		education_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			// The binder is asked first for every mapped view. Returning true for the ImageView
			// makes the adapter skip its own image binding, which does not fetch network URLs,
			// while false lets the adapter set the title text itself.
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				//判断是否为我们要处理的对象
				if(view instanceof ImageView){
					ImageView iv = (ImageView)view;
					// Glide downloads the URL asynchronously and ties the request to this
					// activity's lifecycle.
					Glide.with(TrainActivity.this).load(data.toString()).into(iv);
					return true;
				}else{
				
				return false;
				}
			}
		});
		education_gridView.setAdapter(education_adapter);
		education_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TrainActivity.this,TrainVedioWebView.class);
				// SimpleAdapter reports an item's position as its id, so the cast id equals the
				// tapped position and indexes lv_education, which is in the same order as
				// education_dataList.
				intent.putExtra("id", lv_education.get((int) id).getId());
				intent.putExtra("type", "education");
				startActivity(intent);
			}
        });
		
	}
	
	/**
	 * 获取表格样式填充数据
	 */
	void salvation_Display() {
		//使用自定义的item布局文件
		String[] from = { "img", "text" };  
		int[] to = { R.id.gridview_img, R.id.gridview_text };
		salvation_adapter = new SimpleAdapter(this, salvation_dataList, R.layout.gridview_lmm_item, from, to);  
		//图片没有直接填充的 所以用Binder将图片填充上
		salvation_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				//判断是否为我们要处理的对象
				if(view instanceof ImageView){
					ImageView iv = (ImageView)view;
					Glide.with(TrainActivity.this).load(data.toString()).into(iv);
					return true;
				}else{
				
				return false;
				}
			}
		});
		salvation_gridView.setAdapter(salvation_adapter);
		salvation_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TrainActivity.this,TrainVedioWebView.class);
				// Same lookup as the education grid, against lv_salvation.
				intent.putExtra("id", lv_salvation.get((int) id).getId());
				intent.putExtra("type", "salvation");
				startActivity(intent);
			}
        });
		
	}
	
	/**
	 * 获取表格样式填充数据
	 */
	void case_Display() {
		//使用自定义的item布局文件
		String[] from = { "img", "text" };  
		int[] to = { R.id.gridview_img, R.id.gridview_text };
		case_adapter = new SimpleAdapter(this, case_dataList, R.layout.gridview_lmm_item, from, to);  
		//图片没有直接填充的 所以用Binder将图片填充上
		case_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				//判断是否为我们要处理的对象
				if(view instanceof ImageView){
					ImageView iv = (ImageView)view;
					Glide.with(TrainActivity.this).load(data.toString()).into(iv);
					return true;
				}else{
				
				return false;
				}
			}
		});
		case_gridView.setAdapter(case_adapter);
		case_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TrainActivity.this,TrainVedioWebView.class);
				intent.putExtra("id", lv_case.get((int) id).getId());
				intent.putExtra("type", "case");
				startActivity(intent);
			}
        });
		
	}
	
	/**
	 * 获取表格样式填充数据
	 */
	void directives_Display() {
		//使用自定义的item布局文件
		String[] from = { "img", "text" };  
		int[] to = { R.id.gridview_img, R.id.gridview_text };
		directives_adapter = new SimpleAdapter(this, directives_dataList, R.layout.gridview_lmm_item, from, to);  
		//图片没有直接填充的 所以用Binder将图片填充上
		directives_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				//判断是否为我们要处理的对象
				if(view instanceof ImageView){
					ImageView iv = (ImageView)view;
					Glide.with(TrainActivity.this).load(data.toString()).into(iv);
					return true;
				}else{
				
				return false;
				}
			}
		});
		directives_gridView.setAdapter(directives_adapter);
		directives_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TrainActivity.this,TrainVedioWebView.class);
				// Same lookup as the education grid, against lv_directives.
				intent.putExtra("id", lv_directives.get((int) id).getId());
				intent.putExtra("type", "directives");
				startActivity(intent);
			}
        });
		
	}

	/**
	 * Takes a View so it matches the signature Android requires for click handlers named in a
	 * layout; it ignores the view and finishes the activity.
	 */
	public void back(View view) {
		finish();
	}
	
	/**
	 * Sizes a GridView to show all its rows at once: rows are ceil(items / columns), and every row
	 * is taken to be as tall as the first item. Example: 7 items in 3 columns give ceil(2.33) = 3
	 * rows; a first item measured at 120 px sets the height to 360 px.
	 */
	public void setGridViewHeightByChildren(GridView gridView) {   
		  //1.获取GridView对应的Adapter
		  ListAdapter listAdapter = gridView.getAdapter();
		  // With no adapter or no items there is nothing to measure, and getView(0) would fail, so
		  // the height is left as it is.
		  if (listAdapter == null || listAdapter.getCount() == 0) {
		   return;
		  }
		  //2.用于统计Item的高度
		  double totalHeight = 0;
		  //3.GridView的列数跟Adapter的Item数确定GridView要显示的行数
		  double rowCount = Math.ceil((double)listAdapter.getCount() /(double) gridView.getNumColumns());
		  //4.测量第一个Item的高度作为行高
		  View listItem = listAdapter.getView(0, null, gridView);
		  // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height
		  // regardless of the grid's width; rows taller than the first item are not accounted for.
		  listItem.measure(0, 0);  //计算子项View 的宽高
		  totalHeight = listItem.getMeasuredHeight();  //取第一个子项的高度
		  
		  //5.动态设置GridView的参数
		  ViewGroup.LayoutParams params = gridView.getLayoutParams();
		  params.height = (int) (totalHeight * rowCount);
		  // The cast needs the grid's layout params to be MarginLayoutParams, which holds when its
		  // parent's params extend them. The margins are in pixels, not dp.
		  ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
		  mp.setMargins(10, 10, 10, 10);
		  gridView.setLayoutParams(params);
	 }
	
	/**
	 * Runs on the worker thread. It POSTs the form body "param=0" to Constant.train_listUrl, reads
	 * the whole reply line by line into responseObj and then posts message 0; a non-200 status or
	 * any exception posts message 1 instead. Message 0 is sent only after the reader is closed, so
	 * the handler sees the full body.
	 */
	public void get(){
		
		HttpURLConnection connection = null;
		try {
			URL url = new URL(Constant.train_listUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String param="param=0";
			byte[] postData = param.getBytes("UTF-8");
			// Content-Length is the UTF-8 byte count of the body, 7 for "param=0".
			connection.setRequestProperty("Content-Length",String.valueOf(postData.length));
			OutputStream connOut = connection.getOutputStream();
			connOut.write(postData); 
			connOut.flush();	
			connOut.close();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获得服务器返回输入流并转化成字符串
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "utf8"));
				System.out.println("Output from Server:\n");

				String output;
				// readLine drops line breaks, so a multi-line JSON reply is joined into one
				// string, which still parses because JSON ignores whitespace between tokens.
				while((output = reader.readLine()) != null) {
					System.out.println(output);
					responseObj=responseObj+output;
				}
				reader.close();

				handler.sendEmptyMessage(0);
			}else{
				// Message 1 shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		} finally {
			// disconnect in finally releases the connection on every path, including after a
			// failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
				
}
}
