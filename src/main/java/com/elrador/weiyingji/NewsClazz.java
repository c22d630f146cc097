/*
 * Shows a two-cell grid of message categories, each an icon with a label, and opens the matching
 * message screen when a cell is tapped. initData builds the rows that SimpleAdapter binds through
 * the keys img and text, and the click listener picks the screen from the item id.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.elrador.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsClazz extends BaseActivity {

	private GridView gridView;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> dataList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_clazz);
		gridView = (GridView) findViewById(R.id.lmm_newclazz_gridview);
		initData();
		// from and to are paired by index: img fills gridview_img and text fills gridview_text.
		String[] from = {"img", "text"};
		int[] to = {R.id.gridview_img, R.id.gridview_text};
		adapter = new SimpleAdapter(NewsClazz.this, dataList,
				R.layout.gridview_lmm_item, from, to);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = dataList.get(position);
				String neClazz = map.get("text").toString();
				// SimpleAdapter's item id is the position, so 0 is the first cell (系统消息, SysNews)
				// and 1 the second (用户消息, UserNews).
				if(id == 0){
					Intent intent = new Intent(NewsClazz.this,SysNews.class);
					startActivity(intent);
				}else if(id == 1){
					Intent intent = new Intent(NewsClazz.this,UserNews.class);
					startActivity(intent);
				}
			}
		});
	}
	public void back(View v){
		this.finish();
	}
	
	void initData() {
		int[] imgIds = {R.drawable.lmm_sysnews,
				R.drawable.lmm_usernews};
		String[] name = {"系统消息", "用户消息"};
		dataList = new ArrayList<Map<String, Object>>();
		// The bound of 2 must match the lengths of imgIds and name, which are paired by index.
		for (int i = 0; i < 2; i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("img", imgIds[i]);
			map.put("text", name[i]);
			dataList.add(map);
		}
	}
}
