/*
 * Shows patrol statistics for one organisation: text summaries taken from the launching Intent,
 * plus four charts filled from separate network requests. onCreate binds the views, reads the
 * orgId extra, fills the four text views and starts the requests. Each request's success callback
 * parses the JSON body and feeds one chart: normal versus abnormal percentages into the pie chart,
 * the "desc" and "asc" rankings into the two bar charts, and twelve values into the line chart. A
 * callback whose data is empty hides its chart or section, and parse errors are only printed.
 */
package com.elrador.weiyingji;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.XunChaZheXianBack;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.view.chartsview.BarChart03View;
import com.elrador.view.chartsview.ClickPieChart05View;
import com.elrador.view.chartsview.LineChart01View;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.LineData;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

public class ChartXunChaActivity extends BaseActivity {
    /**
     * Package-private so ChartXunChaActivity$$ViewBinder, in the same package, can assign these
     * fields in bind and clear them in unbind.
     */
    ClickPieChart05View chartView;
    TextView tvAll;
    TextView tvTodayNum;
    TextView tvTodayLv;
    TextView tvMonthLv;
    LineChart01View chartYear;
    TextView tvMonthNum;
    BarChart03View chartViewTopzhu;
    BarChart03View chartViewLastzhu;
    LinearLayout llTop;
    LinearLayout llLast;

    /**
     * Pie slices handed to chartView. Only the ratio callback appends to this list, and onCreate
     * starts that request once.
     */
    private LinkedList<PieData> chartData = new LinkedList<>();

    /**
     * Line series list handed to chartYear, holding the single series built in httpXunchaZhexian.
     */
    private LinkedList<LineData> chartDataYear = new LinkedList<>();
    /**
     * Replaced in onCreate by the "orgId" extra, which is null when the Intent lacks it; each
     * request then sends that value as its orgId parameter.
     */
    private String orgId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind searches the activity's
        // content view for the required ids.
        setContentView(R.layout.activity_chart_xun_cha);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        orgId=getIntent().getStringExtra("orgId");
        // getStringExtra returns null for a missing key, and string concatenation then shows the
        // text "null" after the label.
        tvAll.setText("辖区巡查点位："+getIntent().getStringExtra("all"));
        tvTodayNum.setText("今日巡查数量："+getIntent().getStringExtra("hasDone"));
        tvTodayLv.setText("累计未完成巡查量："+getIntent().getStringExtra("xunchaNot"));
        tvMonthNum.setText("完成巡查率："+getIntent().getStringExtra("xunchaOkReat")+"%");
        // The four requests run independently, and each callback touches only its own chart or
        // section, so none depends on another finishing first.
        httpXunchaBing();
        httpTop();
        httpLast();
        httpXunchaZhexian();
    }
    private void httpXunchaBing(){
        HttpParams params = new HttpParams();
        params.put("orgId",orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this, Constant.getIsNormalRatioUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "data" leaves the pie chart unchanged.
                    if(jsonObject.has("data")){
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String normalCount = jsonObject1.getString("key_1");
                        String noNormalCount = jsonObject1.getString("key_2");
                        // key_1 is the normal count and key_2 the abnormal count; both are stored
                        // as strings and parsed below, and a non-numeric value ends in the
                        // NumberFormatException catch.
                        if(normalCount==null&&noNormalCount==null) return;
                        int normal = Integer.parseInt(normalCount);
                        int abnormal = Integer.parseInt(noNormalCount);
                        int all = normal+abnormal;
                        // With both counts zero the percentages would divide by zero, so the chart
                        // is hidden instead. INVISIBLE keeps its space in the layout.
                        if(all==0) {
                            chartView.setVisibility(View.INVISIBLE);
                            return;
                        }else {
                            chartView.setVisibility(View.VISIBLE);
                        }
                        float normalF = normal;
                        float abnormalF = abnormal;
                        // The normal share is rounded and the abnormal share is its complement, so
                        // the two slices always sum to 100. For example, normal 1 and abnormal 2
                        // give 1/3*100 = 33.3, rounded to 33, and abnormal 67.
                        int normalLv = Math.round((normalF/all)*100);
                        int abnormalLv = 100-normalLv;
                        // Each slice gets the same text as key and label, its percentage as value,
                        // and a fixed colour.
                        PieData data01 = new PieData(normalLv + "% 正常",normalLv + "% 正常", normalLv,Color.rgb(215, 104, 124));
                        PieData data02 = new PieData(abnormalLv + "% 异常",abnormalLv + "% 异常", abnormalLv,Color.rgb(253, 180, 90));
                        chartData.add(data01);
                        chartData.add(data02);
                        chartView.chartDataSet(chartData);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the pie chart keeps whatever state the layout gave it.
            @Override
            public void onfail(String response) {

            }
        });

    }

    /**
     * Requests the organisation ranking sorted descending for the upper bar chart; httpLast calls
     * the same URL with "asc".
     */
    private void httpTop(){
        HttpParams params = new HttpParams();
        params.put("orgId",orgId);
        params.put("sort","desc");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this, Constant.getPatrolTopUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("data")){
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        LinkedList<Double> value = new LinkedList<>();
                        List<String> label = new LinkedList<>();
                        List<Integer> colors = new LinkedList<>();
                        // An empty ranking hides the whole top section with GONE, so it takes no
                        // space.
                        if(jsonArray.length()<1){
                            llTop.setVisibility(View.GONE);
                            return;
                        }
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1= (JSONObject) jsonArray.get(i);
                            // Adding 0.0 widens the integer count to double for the chart's value
                            // list; axisText becomes the matching bar label.
                            value.add(jsonObject1.getInt("axisCount")+0.0);
                            label.add(jsonObject1.getString("axisText"));
                            // Colours follow the index with a six-colour palette, indices 6 to 9
                            // reusing the first four. An index of 10 or more adds no colour,
                            // leaving colors shorter than value.
                            switch (i){
                                case 0:
                                    colors.add(Color.rgb(245, 125, 150));
                                    break;
                                case 1:
                                    colors.add(Color.rgb(30, 123, 168));
                                    break;
                                case 2:
                                    colors.add(Color.rgb(103, 194, 114));
                                    break;
                                case 3:
                                    colors.add(Color.rgb(218, 207, 85));
                                    break;
                                case 4:
                                    colors.add(Color.rgb(255, 136, 39));
                                    break;
                                case 5:
                                    colors.add(Color.rgb(174, 119, 180));
                                    break;
                                case 6:
                                    colors.add(Color.rgb(245, 125, 150));
                                    break;
                                case 7:
                                    colors.add(Color.rgb(30, 123, 168));
                                    break;
                                case 8:
                                    colors.add(Color.rgb(103, 194, 114));
                                    break;
                                case 9:
                                    colors.add(Color.rgb(218, 207, 85));
                                    break;
                            }

                        }
                        // Values and colours are set before initView supplies the labels and the
                        // chart title.
                        chartViewTopzhu.chartDataSet(value,colors);
                        chartViewTopzhu.initView(label,"当前各机构巡查完成率前10分布视图");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String response) {

            }
        });
    }

    /**
     * Same parsing as httpTop, but the ranking is sorted ascending and feeds the lower bar chart
     * and the llLast section.
     */
    private void httpLast(){
        HttpParams params = new HttpParams();
        params.put("orgId",orgId);
        params.put("sort","asc");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this, Constant.getPatrolTopUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("data")){
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        LinkedList<Double> value = new LinkedList<>();
                        List<String> label = new LinkedList<>();
                        List<Integer> colors = new LinkedList<>();
                        // An empty ascending ranking hides the bottom section with GONE.
                        if(jsonArray.length()<1){
                            llLast.setVisibility(View.GONE);
                            return;
                        }
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1= (JSONObject) jsonArray.get(i);
                            value.add(jsonObject1.getInt("axisCount")+0.0);
                            label.add(jsonObject1.getString("axisText"));
                            // Uses the same index-based palette as httpTop, so bar i has the same
                            // colour in both charts.
                            switch (i){
                                case 0:
                                    colors.add(Color.rgb(245, 125, 150));
                                    break;
                                case 1:
                                    colors.add(Color.rgb(30, 123, 168));
                                    break;
                                case 2:
                                    colors.add(Color.rgb(103, 194, 114));
                                    break;
                                case 3:
                                    colors.add(Color.rgb(218, 207, 85));
                                    break;
                                case 4:
                                    colors.add(Color.rgb(255, 136, 39));
                                    break;
                                case 5:
                                    colors.add(Color.rgb(174, 119, 180));
                                    break;
                                case 6:
                                    colors.add(Color.rgb(245, 125, 150));
                                    break;
                                case 7:
                                    colors.add(Color.rgb(30, 123, 168));
                                    break;
                                case 8:
                                    colors.add(Color.rgb(103, 194, 114));
                                    break;
                                case 9:
                                    colors.add(Color.rgb(218, 207, 85));
                                    break;
                            }

                        }
                        // Values and colours go in first, then the labels and the title for the
                        // lower ranking.
                        chartViewLastzhu.chartDataSet(value,colors);
                        chartViewLastzhu.initView(label,"当前各机构巡查完成率后10分布视图");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String response) {

            }
        });
    }

    /**
     * Builds the line chart from the "thans" object inside "data", parsed with Gson into
     * XunChaZheXianBack.
     */
    private void httpXunchaZhexian(){
        HttpParams params = new HttpParams();
        params.put("orgId",orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getkeepWatchMonthUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("data")){
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        Gson gson = new Gson();
                        XunChaZheXianBack xunChaZheXianBack = gson.fromJson(jsonObject1.getString("thans"), XunChaZheXianBack.class);
                        // Gson returns null for an empty string, which leaves the line chart
                        // without data.
                        if(xunChaZheXianBack==null) return;
                        LinkedList<Double> value = new LinkedList<>();
                        // The twelve getters are read in order 1 to 12, so point n of the line is
                        // getMath_n widened to double.
                        value.add((double) xunChaZheXianBack.getMath_1());
                        value.add((double) xunChaZheXianBack.getMath_2());
                        value.add((double) xunChaZheXianBack.getMath_3());
                        value.add((double) xunChaZheXianBack.getMath_4());
                        value.add((double) xunChaZheXianBack.getMath_5());
                        value.add((double) xunChaZheXianBack.getMath_6());
                        value.add((double) xunChaZheXianBack.getMath_7());
                        value.add((double) xunChaZheXianBack.getMath_8());
                        value.add((double) xunChaZheXianBack.getMath_9());
                        value.add((double) xunChaZheXianBack.getMath_10());
                        value.add((double) xunChaZheXianBack.getMath_11());
                        value.add((double) xunChaZheXianBack.getMath_12());
                        // One red series with an empty title. Labels are shown on rectangle dots
                        // in blue, size 22, left-aligned and rotated 45 degrees, drawn as plain
                        // text without a box.
                        LineData data01 = new LineData("", value, Color.rgb(234, 83, 71));
                        data01.setLabelVisible(true);
                        data01.setDotStyle(XEnum.DotStyle.RECT);
                        data01.getDotLabelPaint().setColor(Color.BLUE);
                        data01.getDotLabelPaint().setTextSize(22);
                        data01.getDotLabelPaint()
                                .setTextAlign(Paint.Align.LEFT);
                        data01.setItemLabelRotateAngle(45.f);
                        data01.getLabelOptions().setLabelBoxStyle(XEnum.LabelBoxStyle.TEXT);

                        // The series goes into the shared list, and the whole list is handed to
                        // chartYear.
                        chartDataYear.add(data01);

                        chartYear.chartDataSet(chartDataYear);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String response) {

            }
        });
    }


    /**
     * Public with a single View parameter, the signature that android:onClick handlers need; it
     * closes the screen with finish().
     */
    public void back(View v) {
        finish();
    }
}
