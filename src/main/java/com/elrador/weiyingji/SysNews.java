/*
 * Lists system messages for the stored user. onCreate attaches an empty list and adapter and opens
 * SysNewsDetailActivity with the tapped NewsBack. onResume reloads the list each time the screen
 * comes to the foreground, so the list is fetched again after returning from the detail screen.
 * The userId is posted through IntenetRequest, and on success the "data" array is turned by Gson
 * into NewsBack objects that replace lv's contents before the adapter is notified.
 */
package com.elrador.weiyingji;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.NewsBack;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SysNews extends BaseActivity {
    /**
     * Shared by the adapter, the click listener and the success callback; its contents are
     * replaced in place, so the adapter keeps the same list reference.
     */
    private List<NewsBack> lv;
    private ListView lv_news;
    MyApater myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sysnews_list);

        lv = new ArrayList<NewsBack>();
        lv_news = (ListView) findViewById(R.id.lv_sysnews);
        myAdapter = new MyApater();
        // Attached before any data arrives, so the list starts with zero rows.
        lv_news.setAdapter(myAdapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes lv directly, and the whole NewsBack is handed to the
                // detail screen.
                ActivityUtil.startObject(SysNews.this,SysNewsDetailActivity.class,lv.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than in onCreate, so each return to this screen fetches fresh data.
        httpSysNews();
    }

    private void httpSysNews() {
        HttpParams params = new HttpParams();
        SharedPreferences perfs = getSharedPreferences("user", MODE_PRIVATE);
        // Falls back to an empty string when no userId was stored, and that value is sent as is.
        String userId = perfs.getString("userId", "");
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, SysNews.this, Constant.getSysnewsUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // getJSONArray throws if "data" is missing or not an array; the catch only
                    // logs it, so the list keeps its old items.
                    JSONArray data = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    List<NewsBack> lvNews = gson.fromJson(data.toString(), new TypeToken<List<NewsBack>>() {
                    }.getType());
                    // Cleared only after Gson has parsed the data, so a failed parse never empties
                    // the list.
                    lv.clear();
                    lv.addAll(lvNews);
                    myAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onfail(String e) {
            }
        });
    }

    /**
     * 返回
     */
    public void back(View v) {
        finish();
    }


    /**
     * 内部类适配器
     */
    class MyApater extends BaseAdapter {
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return lv.size();
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            View view1 = converView;
            if (view1 == null) {
                view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_sysnews_item, null);
            }
            TextView text = (TextView)view1.findViewById(R.id.tv_news_content);
            // Each row reads uaNews for content, sender and time, and userNews for the read state.
            text.setText("消息内容：" + lv.get(position).getUaNews().getContent());
            TextView text1 = (TextView)view1.findViewById(R.id.tv_news_creator);
            text1.setText("发送人员：" + lv.get(position).getUaNews().getCreatorName());
            TextView text2 = (TextView)view1.findViewById(R.id.tv_news_createdate);
            text2.setText("发送时间：" + TimeUtil.getTimeByTimestams(lv.get(position).getUaNews().getCreatorDate()));
            TextView tvState = (TextView) view1.findViewById(R.id.tv_state);
            // State "2" shows no label, and any other state shows the unread label.
            if (!lv.get(position).getUserNews().getState().equals("2")){
                tvState.setText("未读");
            }else {
                tvState.setText("");
            }

            return view1;
        }
    }


}
