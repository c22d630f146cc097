/*
 * Shows training items from a server list in four grids, one per category. onCreateView creates
 * the empty lists, finds the grids and starts a thread that runs get(). get() POSTs a fixed form
 * body, stores the reply text in responseObj and then messages the handler. The handler clears
 * every list, parses the JSON array and sorts each entry into a category list by its type. For
 * each category it then builds grid rows, sets an adapter and click listener, and sizes the grid
 * to fit all rows; tapping an item opens TrainVedioWebView with that item's id and category.
 */
package com.elrador.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elrador.constants.Constant;
import com.elrador.hibernate.ZbTrain;
import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.TrainVedioWebView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训的fragment
 */
public class EducationFragment extends Fragment {

    /**
     * Parsed items per category, in server order; the matching *_dataList gets one row per item in
     * the same order, which the click listeners rely on.
     */
    private List<ZbTrain> lv_education;
    private List<ZbTrain> lv_salvation;
    private List<ZbTrain>lv_case;
    private  List<ZbTrain>lv_directives;

    /**
     * Adapter rows per category, each a map with "img" (full image URL) and "text" (shortened
     * title).
     */
    private List<Map<String, Object>> education_dataList;
    private List<Map<String, Object>> salvation_dataList;
    private  List<Map<String, Object>> case_dataList;
    private  List<Map<String, Object>> directives_dataList;

    private GridView education_gridView;
    private GridView salvation_gridView;
    private  GridView case_gridView;
    private GridView directives_gridView;
    /**
     * Raw reply body; get() writes it on the worker thread before posting the message, and the
     * handler reads it afterwards.
     */
    private String responseObj = "";
    private SimpleAdapter education_adapter;
    private SimpleAdapter salvation_adapter;
    private  SimpleAdapter case_adapter;
    private  SimpleAdapter directives_adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x000:
                    // If the fragment is no longer attached, the reply is dropped, because the
                    // adapters and Glide calls below need an activity.
                    if (getActivity() == null) {
                        break;
                    }
                    try {
                        // 清空数据
                        education_dataList.clear();
                        salvation_dataList.clear();
                        case_dataList.clear();
                        directives_dataList.clear();
                        lv_education.clear();
                        lv_salvation.clear();
                        lv_case.clear();
                        lv_directives.clear();

                        JSONArray jsonAll = new JSONArray(responseObj);
                        for (int i = 0; i < jsonAll.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonAll.get(i);
                            // Missing keys leave the field as an empty string rather than failing
                            // the parse.
                            String id = "", title = "", url = "", type = "", stype = "", photoUrl = "";

                            if (jsonObject.has("id")) {
                                id = jsonObject.getString("id");// id
                            }
                            if (jsonObject.has("title")) {
                                title = jsonObject.getString("title");// 标题
                            }
                            // Titles longer than six characters are cut and marked; for example, a
                            // ten-character title "ABCDEFGHIJ" becomes "ABCDEF...", and a
                            // six-character title is kept as is.
                            if (title.length() > 6) {
                                title = title.substring(0, 6) + "...";
                            }
                            if (jsonObject.has("url")) {
                                url = jsonObject.getString("url");// URL
                            }
                            if (jsonObject.has("type")) {
                                type = jsonObject.getString("type");// type
                            }
                            if (jsonObject.has("stype")) {
                                stype = jsonObject.getString("stype");// stype
                            }
                            if (jsonObject.has("photoUrl")) {
                                photoUrl = jsonObject.getString("photoUrl");// photoUrl

                            }
                            ZbTrain dto = new ZbTrain();
                            dto.setId(id);
                            dto.setPhotoUrl(photoUrl);
                            // An empty stype leaves the DTO's stype unset instead of parsing an
                            // empty string.
                            if (!stype.isEmpty()) {
                                dto.setStype(Integer.parseInt(stype));
                            }
                            dto.setUrl(url);
                            dto.setTitle(title);
                            dto.setType(type);

                            // Entries whose type matches none of the four categories are parsed
                            // but not added to any list, so they never appear.
                            if (type.equals("education")) {
                                lv_education.add(dto);
                            } else if (type.equals("salvation")) {
                                lv_salvation.add(dto);
                            }else if (type.equals("case")) {
                                lv_case.add(dto);
                            }else if (type.equals("directives")) {
                                lv_directives.add(dto);
                            }
                        }
                        // Each category's rows are built before its adapter is created, and
                        // adapters are set before the height pass below, because
                        // setGridViewHeightByChildren reads the adapter.
                        education_initData();
                        education_Display();
                        salvation_initData();
                        salvation_Display();
                        case_initData();
                        case_Display();
                        directives_initData();
                        directives_Display();
                        // Each grid is resized to show all its rows at once; a grid with no items
                        // keeps its current height.
                        setGridViewHeightByChildren(EducationFragment.this.education_gridView);
                        setGridViewHeightByChildren(EducationFragment.this.salvation_gridView);
                        setGridViewHeightByChildren(EducationFragment.this.case_gridView);
                        setGridViewHeightByChildren(EducationFragment.this.directives_gridView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("连接服务失败！");
                    }
                    break;
                // Posted by get() on a non-200 status, a malformed URL or an I/O failure, so the
                // toast is shown on the handler's thread.
                case 0x0001:
                    ToastUtil.showLongToast("连接服务失败！");
                    break;
            }
        }

    };

    public EducationFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lists are created before the worker thread starts, because the handler clears and
        // fills them when the reply arrives.
        View view = inflater.inflate(R.layout.fragment_education, container, false);
        ButterKnife.bind(this, view);
        education_dataList = new ArrayList<Map<String, Object>>();
        salvation_dataList = new ArrayList<Map<String, Object>>();
        case_dataList = new ArrayList<Map<String, Object>>();
        directives_dataList = new ArrayList<Map<String, Object>>();


        lv_education = new ArrayList<ZbTrain>();
        lv_salvation = new ArrayList<ZbTrain>();
        lv_case = new ArrayList<ZbTrain>();
        lv_directives = new ArrayList<ZbTrain>();

        education_gridView = (GridView) view.findViewById(R.id.lmm_train_education_gridview);
        salvation_gridView = (GridView) view.findViewById(R.id.lmm_train_salvation_gridview);
        case_gridView = (GridView) view.findViewById(R.id.lmm_train_case_gridview);
        directives_gridView = (GridView) view.findViewById(R.id.lmm_train_directives_gridview);
        // The request runs on its own thread, since Android does not allow network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();
        return view;
    }

    /**
     * Builds one row per education item; the image URL is the fixed education image path plus the
     * item's photoUrl.
     */
    void education_initData() {
        // 图标
        Iterator itr_eudcation = lv_education.iterator();
        while (itr_eudcation.hasNext()) {
            ZbTrain item = (ZbTrain) itr_eudcation.next();
            Map<String, Object> map = new HashMap<>();
            String text = item.getTitle();
            map.put("img", "http://media.example:9999/train/education/" + item.getPhotoUrl());
            map.put("text", text);
            education_dataList.add(map);
        }
    }

    void education_Display() {
        // The "img" and "text" keys map to the image and text views of each grid cell, in that
        // order.
        String[] from = {"img", "text"};
        int[] to = {R.id.gridview_img, R.id.gridview_text};
        education_adapter = new SimpleAdapter(getActivity(), education_dataList,
                R.layout.gridview_lmm_item2, from, to);
        // 图片地址交给Glide加载
        education_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            // For the ImageView, Glide loads the URL string and true is returned, so SimpleAdapter
            // skips its own image binding; the TextView returns false and gets the title from
            // SimpleAdapter.
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // 判断是否为我要替换的视图
                if (view instanceof ImageView) {

                    ImageView iv = (ImageView) view;
                    Glide.with(getActivity())
                            .load(data.toString())
                            .into(iv);
                    return true;

                } else
                    return false;
            }
        });

        education_gridView.setAdapter(education_adapter);
        education_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TrainVedioWebView.class);
                // SimpleAdapter reports an item's position as its id, and lv_education is in the
                // same order as the rows, so the id picks the tapped item.
                intent.putExtra("id", lv_education.get((int) id).getId());
                intent.putExtra("type", "education");
                startActivity(intent);
            }
        });
    }

    /**
     * Same row building as education_initData, using the salvation list and the salvation image
     * path.
     */
    void salvation_initData() {
        // 图标
        Iterator itr_salvation = lv_salvation.iterator();
        while (itr_salvation.hasNext()) {
            ZbTrain item = (ZbTrain) itr_salvation.next();
            Map<String, Object> map = new HashMap<>();
            String text = item.getTitle();
            map.put("img", "http://media.example:9999/train/salvation/" + item.getPhotoUrl());
            map.put("text", text);
            salvation_dataList.add(map);
        }
    }

    /**
     * Same binding as education_Display; tapping an item opens the viewer with its id and the
     * "salvation" type.
     */
    void salvation_Display() {
        String[] from = {"img", "text"};
        int[] to = {R.id.gridview_img, R.id.gridview_text};
        salvation_adapter = new SimpleAdapter(getActivity(), salvation_dataList,
                R.layout.gridview_lmm_item2, from, to);
        salvation_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // 判断是否为我要替换的视图
                if (view instanceof ImageView) {

                    ImageView iv = (ImageView) view;
                    Glide.with(getActivity())
                            .load(data.toString())
                            .into(iv);
                    return true;
                } else
                    return false;
            }
        });

        salvation_gridView.setAdapter(salvation_adapter);
        salvation_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TrainVedioWebView.class);
                // The position-as-id mapping holds here too, because salvation_dataList was built
                // in lv_salvation order.
                intent.putExtra("id", lv_salvation.get((int) id).getId());
                intent.putExtra("type", "salvation");
                startActivity(intent);
            }
        });
    }
    /**
     * Builds case rows from lv_case with the case image path.
     */
    void case_initData() {
        // 图标
        Iterator itr_case = lv_case.iterator();
        while (itr_case.hasNext()) {
            ZbTrain item = (ZbTrain) itr_case.next();
            Map<String, Object> map = new HashMap<>();
            String text = item.getTitle();
            map.put("img", "http://media.example:9999/train/case/" + item.getPhotoUrl());
            map.put("text", text);
            case_dataList.add(map);
        }
    }

    /**
     * Wires the case grid like the others, passing "case" as the type when an item is tapped.
     */
    void case_Display() {
        String[] from = {"img", "text"};
        int[] to = {R.id.gridview_img, R.id.gridview_text};
        case_adapter = new SimpleAdapter(getActivity(), case_dataList,
                R.layout.gridview_lmm_item2, from, to);
        // 图片地址交给Glide加载
        case_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // 判断是否为我要替换的视图
                if (view instanceof ImageView) {

                    ImageView iv = (ImageView) view;
                    Glide.with(getActivity())
                            .load(data.toString())
                            .into(iv);
                    return true;

                } else
                    return false;
            }
        });

        case_gridView.setAdapter(case_adapter);
        case_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TrainVedioWebView.class);
                intent.putExtra("id", lv_case.get((int) id).getId());
                intent.putExtra("type" , "case");
                startActivity(intent);
            }
        });
    }
    /**
     * Builds directives rows from lv_directives with the directives image path.
     */
    void directives_initData() {
        // 图标
        Iterator itr_directives = lv_directives.iterator();
        while (itr_directives.hasNext()) {
            ZbTrain item = (ZbTrain) itr_directives.next();
            Map<String, Object> map = new HashMap<>();
            String text = item.getTitle();
            map.put("img", "http://media.example:9999/train/directives/" + item.getPhotoUrl());
            map.put("text", text);
            directives_dataList.add(map);
        }
    }

    /**
     * Wires the directives grid, passing "directives" as the type on tap.
     */
    void directives_Display() {
        String[] from = {"img", "text"};
        int[] to = {R.id.gridview_img, R.id.gridview_text};
        directives_adapter = new SimpleAdapter(getActivity(), directives_dataList,
                R.layout.gridview_lmm_item2, from, to);
        // 图片地址交给Glide加载
        directives_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // 判断是否为我要替换的视图
                if (view instanceof ImageView) {

                    ImageView iv = (ImageView) view;
                    Glide.with(getActivity())
                            .load(data.toString())
                            .into(iv);
                    return true;

                } else
                    return false;
            }
        });

        directives_gridView.setAdapter(directives_adapter);
        directives_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TrainVedioWebView.class);
                intent.putExtra("id", lv_directives.get((int) id).getId());
                intent.putExtra("type" , "directives");
                startActivity(intent);
            }
        });
    }
    /**
     * Sets the grid's height to hold every row, so it does not scroll inside its container.
     */
    public void setGridViewHeightByChildren(GridView gridView) {
        //获取gridview的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // With no adapter or no items there is nothing to measure, so the height is left as it is.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        // 行数
        double totalHeight = Math.ceil((double) listAdapter.getCount() / gridView.getNumColumns());
        //获取gridview的第一个item
        View listItem = listAdapter.getView(0, null, gridView);
        // Measuring with unspecified size gives the first cell's natural height, which is used as
        // the height for every row.
        listItem.measure(0, 0);
        //行数乘以item的高度
        totalHeight *=  listItem.getMeasuredHeight();
        //设置gridview的参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = (int) totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

    /**
     * Runs on the worker thread and reports back only through the handler: message 0x000 after
     * responseObj is filled, 0x0001 on any failure.
     */
    public void get() {
        try {
            URL url = new URL(Constant.train_listUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form body is always param=0, so the server returns the same list each time.
            String content = "param=" + 0;
            byte[] contentBytes = content.getBytes("UTF-8");
            // 设置请求体的长度
            connection.setRequestProperty("Content-Length", String.valueOf(contentBytes.length));
            OutputStream os = connection.getOutputStream();
            os.write(contentBytes);// 输入参数
            os.flush();
            os.close();

            // 请求发送成功
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String str = "";
                // Reset before reading, so text from an earlier reply is not kept.
                responseObj = "";
                System.out.println("Output from Server:\n");
                while ((str = reader.readLine()) != null) {
                    System.out.println(str);
                    // Lines are joined without newlines, which is harmless for JSON because line
                    // breaks there are only whitespace.
                    responseObj += str;
                }
                reader.close();

                // Posted only after the reader is closed and responseObj is complete, so the
                // handler parses the full body.
                handler.sendEmptyMessage(0x000);
            } else {
                handler.sendEmptyMessage(0x0001);
            }
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0x0001);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0x0001);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views bound in onCreateView when the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }
}
