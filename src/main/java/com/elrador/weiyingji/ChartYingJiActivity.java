/*
 * Shows alarm statistics for one organization. Counts passed in the launching intent fill four
 * text lines with totals and a response rate. Two requests then fetch an alarm-type breakdown for
 * the pie chart and twelve monthly values for two spline lines. Views are bound before the intent
 * values are written to them. Each request callback fills its own data list and hands it to its
 * chart view. A failed request or a JSON error leaves that chart as it was.
 */
package com.elrador.weiyingji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.YanganRes;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.view.chartsview.ClickPieChart01View;
import com.elrador.view.chartsview.SplineChart04View;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;
import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineData;
import org.xclcharts.renderer.XEnum;

/**
 * 统计图
 */
public class ChartYingJiActivity extends BaseActivity {

    @Bind(R.id.chart_view)
    ClickPieChart01View chartView;

    @Bind(R.id.tv_all)
    TextView tvAll;

    @Bind(R.id.tv_no)
    TextView tvNo;

    @Bind(R.id.tv_ing)
    TextView tvIng;

    @Bind(R.id.tv_yes)
    TextView tvYes;

    @Bind(R.id.tv_lv)
    TextView tvLv;

    @Bind(R.id.chart_year)
    SplineChart04View chartYear;

    /**
     * Holds the three pie slices built by the breakdown response. Slices are appended, never
     * cleared, before the list is handed to the chart.
     */
    private LinkedList<PieData> chartData = new LinkedList<>();

    /**
     * Holds the two spline series built by the monthly response, in the order smoke line then
     * manual-report line.
     */
    private LinkedList<SplineData> chartDataYear = new LinkedList<>();

    private String orgId = "";

    /**
     * all and hasDone come from the intent, and noDone is their difference. all may later be
     * raised from 0 to 1, but only for the rate calculation.
     */
    private int all = 0, hasDone = 0, noDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chart_ying_ji);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // The extras arrive as strings. A missing or non-numeric "all" or "hasDone" makes parseInt
        // throw, and the screen does not open.
        orgId = getIntent().getStringExtra("orgId");
        all = Integer.parseInt(getIntent().getStringExtra("all"));
        hasDone = Integer.parseInt(getIntent().getStringExtra("hasDone"));
        // noDone is derived rather than passed in, so it goes negative if hasDone exceeds all.
        noDone = all - hasDone;

        tvAll.setText("本月报警数量：" + all);
        tvYes.setText("已处理报警数量：" + hasDone);
        tvNo.setText("未处理报警数量：" + noDone);

        // This runs after the totals are displayed, so the text still shows 0. It keeps the
        // division below from dividing by zero; with all = 0 the rate then shows hasDone × 100.
        if (all == 0) {
            all = 1;
        }
        // The float cast avoids integer division. For example, hasDone = 7 and all = 9 gives
        // 77.78, which rounds to 78%.
        tvLv.setText("本月应急响应率：" + Math.round((float) hasDone / all * 100) + "%");

        httplBaojingFenbu();
        httplBaojingFenbuByYear();
    }

    /************************
     * 接口使用方法
     *******************/
    private void httplBaojingFenbu() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId", orgId);

        // The response must carry a "data" member holding the counts early_1 to early_3; the
        // request is keyed by orgId.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getEarlycakeUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        // getString returns the text of "data" even when it is a nested object,
                        // and that text is then parsed as its own object.
                        String data = jsonObject.getString("data");
                        JSONObject jo = new JSONObject(data);
                        // getInt throws JSONException if a key is missing or not numeric. The
                        // catch below then skips the chart entirely.
                        int one = jo.getInt("early_1");
                        int two = jo.getInt("early_2");
                        int three = jo.getInt("early_3");

                        int total = one + two + three;

                        // A zero total would divide by zero in the percentages, so the chart is
                        // hidden instead.
                        if (total == 0) {
                            chartView.setVisibility(View.INVISIBLE);
                        } else {
                            chartView.setVisibility(View.VISIBLE);

                            // The first two shares are rounded independently, the second capped so
                            // the two never exceed 100.
                            int per1 = Math.round((float) one / total * 100);
                            // per2 is capped so that per1 + per2 never exceeds 100, and per3 takes
                            // the remainder, so the three add up to exactly 100 and none is
                            // negative. For counts 1, 1, 1: per1 = 33, per2 = min(33, 67) = 33,
                            // per3 = 34.
                            int per2 = Math.min(Math.round((float) two / total * 100), 100 - per1);
                            int per3 = 100 - per1 - per2;

                            // The same percentage text is passed as both of the first two
                            // arguments, and the slice value is the percentage rather than the raw
                            // count.
                            PieData pieData1 = new PieData(per1 + "% 确认火警", per1 + "% 确认火警", per1, Color.rgb(215, 104, 124));
                            PieData pieData2 = new PieData(per2 + "% 设备误报", per2 + "% 设备误报", per2, Color.rgb(253, 180, 90));
                            PieData pieData3 = new PieData(per3 + "% 设备故障", per3 + "% 设备故障", per3, Color.rgb(77, 83, 97));
                            chartData.add(pieData1);
                            chartData.add(pieData2);
                            chartData.add(pieData3);
                            chartView.chartDataSet(chartData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed breakdown request is ignored, so the pie chart keeps whatever it showed
            // before.
            @Override
            public void onfail(String errcode) {

            }
        });
    }

    private void httplBaojingFenbuByYear() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId", orgId);

        // This request is also keyed by orgId. Its "data" member is mapped onto YanganRes, which
        // exposes one entry per month.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getEarlyDistUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        YanganRes yanganRes = gson.fromJson(data, YanganRes.class);

                        // Gson yields null for empty input, so there is nothing to plot and the
                        // chart is left as it was.
                        if (yanganRes == null) {
                            return;
                        }
                        // The x values 0 to 11 stand for months 1 to 12, read through getMath_1 to
                        // getMath_12.
                        List<PointD> yanganList = new ArrayList<>();
                        yanganList.add(new PointD(0, yanganRes.getMath_1().getYangan()));
                        yanganList.add(new PointD(1, yanganRes.getMath_2().getYangan()));
                        yanganList.add(new PointD(2, yanganRes.getMath_3().getYangan()));
                        yanganList.add(new PointD(3, yanganRes.getMath_4().getYangan()));
                        yanganList.add(new PointD(4, yanganRes.getMath_5().getYangan()));
                        yanganList.add(new PointD(5, yanganRes.getMath_6().getYangan()));
                        yanganList.add(new PointD(6, yanganRes.getMath_7().getYangan()));
                        yanganList.add(new PointD(7, yanganRes.getMath_8().getYangan()));
                        yanganList.add(new PointD(8, yanganRes.getMath_9().getYangan()));
                        yanganList.add(new PointD(9, yanganRes.getMath_10().getYangan()));
                        yanganList.add(new PointD(10, yanganRes.getMath_11().getYangan()));
                        yanganList.add(new PointD(11, yanganRes.getMath_12().getYangan()));

                        // The smoke line is drawn dashed with a stroke width of 3. Its point
                        // labels and dots are hidden so that only the curve shows.
                        SplineData yanganData = new SplineData("烟感", yanganList, Color.rgb(54, 141, 238));
                        yanganData.getLinePaint().setStrokeWidth(3);
                        yanganData.setLineStyle(XEnum.LineStyle.DASH);
                        yanganData.setLabelVisible(false);
                        yanganData.setDotStyle(XEnum.DotStyle.HIDE);


                        // This builds the second series the same way from getShobao, drawn as a
                        // solid line with labels and dots hidden.
                        List<PointD> shoubaoList = new ArrayList<>();
                        shoubaoList.add(new PointD(0, yanganRes.getMath_1().getShobao()));
                        shoubaoList.add(new PointD(1, yanganRes.getMath_2().getShobao()));
                        shoubaoList.add(new PointD(2, yanganRes.getMath_3().getShobao()));
                        shoubaoList.add(new PointD(3, yanganRes.getMath_4().getShobao()));
                        shoubaoList.add(new PointD(4, yanganRes.getMath_5().getShobao()));
                        shoubaoList.add(new PointD(5, yanganRes.getMath_6().getShobao()));
                        shoubaoList.add(new PointD(6, yanganRes.getMath_7().getShobao()));
                        shoubaoList.add(new PointD(7, yanganRes.getMath_8().getShobao()));
                        shoubaoList.add(new PointD(8, yanganRes.getMath_9().getShobao()));
                        shoubaoList.add(new PointD(9, yanganRes.getMath_10().getShobao()));
                        shoubaoList.add(new PointD(10, yanganRes.getMath_11().getShobao()));
                        shoubaoList.add(new PointD(11, yanganRes.getMath_12().getShobao()));

                        SplineData shoubaoData = new SplineData("手报", shoubaoList, Color.rgb(255, 165, 132));
                        shoubaoData.setLabelVisible(false);
                        shoubaoData.setDotStyle(XEnum.DotStyle.HIDE);

                        // Both series are appended in a fixed order before the chart receives the
                        // list.
                        chartDataYear.add(yanganData);
                        chartDataYear.add(shoubaoData);
                        chartYear.chartDataSet(chartDataYear);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed monthly request is ignored, so the year chart keeps whatever it showed
            // before.
            @Override
            public void onfail(String errcode) {

            }
        });
    }


    /*******************
     * 按钮点击处理
     *******************/
    //返回
    public void back(View view) {
        // Closes this screen and returns to the previous one.
        finish();
    }
}
