/*
 * Shows patrol inspection figures for one organisation. Counts passed in the launching intent fill
 * four text views, and two network requests fill a pie chart and a bar chart. onCreate reads the
 * extras, derives the unresolved count and the handling rate, and starts both requests only when
 * the reported total is non-zero. Each request callback parses the JSON "data" array and builds
 * values, labels and colours by array index. It then passes them to the chart fields that the
 * ViewBinder set.
 */
package com.elrador.weiyingji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.RightOne;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.view.chartsview.BarChart03View;
import com.elrador.view.chartsview.ClickPieChart02View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.GsonUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;

/*
巡检统计
 */
public class ChartPatrollActivity extends BaseActivity {
    ClickPieChart02View chartViewType;//异常占比饼图
    BarChart03View chartViewZhu;//视图
    TextView tvAll;//已上报异常
    TextView tvYes;//已消除异常
    TextView tvNo;//未消除异常
    TextView tvLv;//异常处理率

    /**
     * Pie slices collect here across the slice loop and are never cleared; httpPatrollNum, the
     * only writer, runs once per onCreate.
     */
    private LinkedList<PieData> chartDataType = new LinkedList<>();
    private String orgId = "";
    /**
     * Also the divisor for the rate and for every pie percentage, which is why onCreate never
     * leaves it at zero.
     */
    private int all = 0;//已上报异常
    private int hasDone = 0;//已消除异常
    private int noDone = 0;//未消除异常

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields are bound before super.onCreate, so the views exist
        // before anything else touches them.
        setContentView(R.layout.activity_chart_patroll);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        orgId = getIntent().getStringExtra("orgId");
        // Integer.parseInt throws NumberFormatException when the "all" or "hasDone" extra is
        // missing or not a whole number.
        all = Integer.parseInt(getIntent().getStringExtra("all"));
        hasDone = Integer.parseInt(getIntent().getStringExtra("hasDone"));
        noDone = all - hasDone;
        tvAll.setText("已上报异常：" + all);
        tvYes.setText("已消除异常：" + hasDone);
        tvNo.setText("未消除异常：" + noDone);
        // A zero total is replaced by 1 only after tvAll has shown the real value, so the rate
        // division below cannot divide by zero. With hasDone also 0 the rate reads 0%. In that
        // case neither request runs and the pie chart is hidden.
        if (all == 0) {
            all = 1;
            chartViewType.setVisibility(View.INVISIBLE);
        }else {
            chartViewType.setVisibility(View.VISIBLE);
            httpPatrollNum();
            httpPatrollDist();
        }
        // Example: all = 8, hasDone = 3 gives 3 / 8 * 100 = 37.5, which rounds to 38 and shows as
        // "38%".
        tvLv.setText("异常处理率：" + Math.round((float) hasDone / (float) all * 100) + "%");
    }

    /**
     * Posts orgId to the distribution URL and turns each array element's axisCount and axisText
     * into one bar and its label.
     */
    private void httpPatrollDist() {

        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartPatrollActivity.this, Constant.getPatrollDistUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        String dataStatus = jsonObject.getString("data");
                        Gson gson = new Gson();
                        JSONArray status = new JSONArray(dataStatus);
                        LinkedList<Double> dataSeries = new LinkedList<Double>();
                        List<String> labels = new LinkedList<>();
                        List<Integer> barColor = new LinkedList<>();
                        // Bar colours go by position: indexes 6 to 9 repeat the colours of 0 to 3.
                        // An element at index 10 or above adds a value and label but no colour, so
                        // the colour list then holds fewer entries than the data list.
                        for (int i = 0; i < status.length(); i++) {
                            JSONObject temps = (JSONObject) status.get(i);

                            dataSeries.add((double) temps.getInt("axisCount"));
                            labels.add(temps.getString("axisText"));

                            switch (i) {
                                case 0:
                                    barColor.add(Color.rgb(245, 125, 150));
                                    break;
                                case 1:
                                    barColor.add(Color.rgb(30, 123, 168));
                                    break;
                                case 2:
                                    barColor.add(Color.rgb(103, 194, 114));
                                    break;
                                case 3:
                                    barColor.add(Color.rgb(218, 207, 85));
                                    break;
                                case 4:
                                    barColor.add(Color.rgb(255, 136, 39));
                                    break;
                                case 5:
                                    barColor.add(Color.rgb(174, 119, 180));
                                    break;
                                case 6:
                                    barColor.add(Color.rgb(245, 125, 150));
                                    break;
                                case 7:
                                    barColor.add(Color.rgb(30, 123, 168));
                                    break;
                                case 8:
                                    barColor.add(Color.rgb(103, 194, 114));
                                    break;
                                case 9:
                                    barColor.add(Color.rgb(218, 207, 85));
                                    break;
                            }
                        }
                        // The data and colours are set before initView receives the labels and the
                        // title.
                        chartViewZhu.chartDataSet(dataSeries, barColor);
                        chartViewZhu.initView(labels, "当前各机构异常处理率前10分布视图");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String error) {

            }
        });
    }

    /**
     * Posts orgId to the RightOne URL and converts each returned item into a pie slice showing its
     * percentage of the reported total.
     */
    private void httpPatrollNum() {

        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartPatrollActivity.this, Constant.getRightOneUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        String dataStatus = jsonObject.getString("data");
                        List<RightOne> data = GsonUtil.getGson().fromJson(dataStatus, new TypeToken<List<RightOne>>() {
                        }.getType());
                        // A null parse result, for example when "data" holds JSON null, leaves the
                        // pie chart without data.
                        if (data == null) {
                            return;
                        }
                        int percentSoFar = 0;
                        for (int i = 0; i < data.size(); i++) {
                            int percent;
                            // the last slice takes the remainder so the percentages sum to 100
                            if (i == data.size() - 1)
                                percent = 100 - percentSoFar;
                            else {
                                // Each slice except the last is its count over all, rounded.
                                // Example: all = 7 with counts 3, 2, 2 gives 43 and 29, and the
                                // last slice takes 100 - 72 = 28. A single item gets 100.
                                percent = Math.round((float) data.get(i).getAxisCount() / (float) all * 100);
                                percentSoFar = percentSoFar + percent;
                            }
                            // Items past index 4 keep colour 0, the fully transparent ARGB value.
                            int color = 0;
                            switch (i) {
                                case 0:
                                    color = Color.rgb(215, 104, 124);
                                    break;
                                case 1:
                                    color = Color.rgb(253, 180, 90);
                                    break;
                                case 2:
                                    color = Color.rgb(77, 83, 97);
                                    break;
                                case 3:
                                    color = Color.rgb(213, 140, 90);
                                    break;
                                case 4:
                                    color = Color.rgb(52, 154, 188);
                                    break;
                            }
                            // The same "percent%text" string is used for both of PieData's text
                            // arguments.
                            PieData pieData = new PieData("" + percent + "%" + data.get(i).getAxisText(), "" + percent + "%" + data.get(i).getAxisText(), percent, color);
                            chartDataType.add(pieData);
                        }
                        chartViewType.chartDataSet(chartDataType);

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String error) {

            }
        });
    }

    /**
     * Closes the activity. Its public single-View signature matches what a layout onClick
     * attribute requires.
     */
    public void back(View view) {
        finish();
    }
}
