/*
 * Shows a three-tile menu grid and opens a different screen for each tile. initData builds one map
 * per tile from parallel image and title arrays. A SimpleAdapter binds those maps to the grid
 * cells, and the click listener picks the target activity from the clicked item's id, which
 * SimpleAdapter sets equal to its position.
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

public class SetingUserClazz extends BaseActivity {
	private GridView gridView;
	private SimpleAdapter adapter;
	private List<Map<String,Object>> dataList; 

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_clazz);
		// 找到控件  
        gridView = (GridView) findViewById(R.id.lmm_userclazz_gridview);  
        /**加载数据***/  
        initData();  
        // 生成适配器，数组===》ListItem  
        String[] from = new String[]{"img", "text"};  
        
        // Paired by index with from: "img" fills the image view and "text" fills the label.
        int[] to = new int[]{R.id.gridview_img, R.id.gridview_text};  
        adapter = new SimpleAdapter(SetingUserClazz.this, dataList, R.layout.gridview_lmm_item, from, to);  
        // 加载适配器  
        gridView.setAdapter(adapter);  
        /**GridView单项点击监听器***/  
        gridView.setOnItemClickListener(new GridView.OnItemClickListener(){  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {  
                // 标题  
                Map<String, Object> map = dataList.get(position);  
                String str = map.get("text").toString();
        		// The three branches follow the tile order in initData: user list, add user,
        		// invite colleagues. A new tile needs both a new array entry and a branch here.
        		if (id == 0) {
        			Intent intent = new Intent(SetingUserClazz.this,SetingUserList.class);
            		startActivity(intent);
				}else if (id == 1) {
					Intent intent = new Intent(SetingUserClazz.this,SetingAddUser.class);
            		startActivity(intent);
				}else if (id == 2) {
					Intent intent = new Intent(SetingUserClazz.this,InviteJoinOrgActivity.class);
            		startActivity(intent);
				}
                
            }  
        });  
	}
	
	public void back(View v){
		finish();
	}
	
	 void initData(){
		 int[] imgIds=new int[] {
					R.drawable.lmm_sysnews, R.drawable.lmm_usernews,
					R.drawable.lmm_about
					};
		 
	     String[] titles = new String[] {
	    		 "用户列表", "新增用户","邀请同事"
	     };   
	     dataList = new ArrayList<Map<String, Object>>();   
	     // The bound 3 must match the length of both arrays; a larger value would index past their
	     // ends.
	     for (int i = 0; i < 3; i++) {  
	    	 Map<String, Object> map = new HashMap<String, Object>();  
	         map.put("img", imgIds[i]);  
	         map.put("text", titles[i]);  
	         dataList.add(map);
	     }
	 }
}
