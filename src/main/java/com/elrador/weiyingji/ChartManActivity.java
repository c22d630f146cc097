/*
 * Shows personnel statistics for one organisation: summary counts taken from the launching intent,
 * a pie chart of background percentages and a line chart of twelve values. onCreate reads orgId,
 * all and hasDone from string extras and writes the four summary texts. It then starts two
 * independent requests keyed by orgId. Each success callback parses the "data" member of the JSON
 * reply and hands the series it builds to its own chart view. A failed request is ignored and
 * leaves its chart unfilled.
 */
package com.elrador.weiyingji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.PersonBackground;
import com.elrador.clazz.XunChaZheXianBack;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.view.chartsview.BarChartManView;
import com.elrador.view.chartsview.ClickPieChart04View;
import com.elrador.view.chartsview.LineChart02View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.GsonUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;

public class ChartManActivity extends BaseActivity {
    /**
     * These view fields are assigned by ChartManActivity$$ViewBinder during ButterKnife.bind, so
     * they are null until onCreate has bound them.
     */
    ClickPieChart04View chartView;
    TextView tvAll;
    TextView tvYesCount;
    TextView tvNoCount;
    TextView tvLv;
    BarChartManView chartViewZhu;
    LineChart02View chartViewZhe;

    /**
     * Slices are appended by the background request's callback, and the whole list is then passed
     * to chartView.
     */
    private LinkedList<PieData> chartData = new LinkedList<>();//饼图数据

    private String orgId = "";
    /**
     * Total from the intent; after the header is written it is forced to at least 1, so later it
     * only serves as the divisor for the rate.
     */
    private int all = 0;
    private int hasDone = 0;
    private int noDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before binding, or the binder would find none of the required
        // views.
        setContentView(R.layout.activity_chart_man);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        orgId = getIntent().getStringExtra("orgId");
        // The extras must be numeric strings; a missing or non-numeric value makes parseInt throw,
        // and onCreate stops here.
        all = Integer.parseInt(getIntent().getStringExtra("all"));
        hasDone = Integer.parseInt(getIntent().getStringExtra("hasDone"));

        tvAll.setText("辖区人员数量：" + all);
        tvYesCount.setText("今日在岗人数：" + hasDone);
        // Derived rather than passed in: for example, all 20 and hasDone 15 give 5 off duty.
        noDone = all - hasDone;
        tvNoCount.setText("今未在岗人数：" + noDone);
        // The substitution comes after the total is displayed, so the header still shows 0 while
        // the division below cannot divide by zero; with all 0 and hasDone 0 the rate reads 0%.
        if (all == 0) {
            all = 1;
        }
        // The float cast keeps the fraction: 15 of 20 gives 0.75 × 100 = 75%, and 1 of 3 gives
        // 33.33, which rounds to 33%.
        tvLv.setText("今日在岗比率：" + Math.round(hasDone / (float) all * 100) + "%");

        // The two requests do not depend on each other; each callback fills only its own chart.
        httpManBackground();
        httpManYear();


    }

    private void httpManBackground() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartManActivity.this, Constant.personBackgroundUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply without "data" leaves the pie chart empty.
                    if (jsonObject.has("data")) {
                        String str = jsonObject.getString("data");
                        // The TypeToken keeps the generic List type so that Gson builds
                        // PersonBackground elements; a JSON null yields null, which the check
                        // below handles.
                        List<PersonBackground> personBackgrounds = GsonUtil.getGson().fromJson(str, new TypeToken<List<PersonBackground>>() {
                        }.getType());
                        if (personBackgrounds == null) {
                            return;
                        }
                        int percentage;
                        for (int i = 0; i < personBackgrounds.size(); i++) {
                            percentage = personBackgrounds.get(i).getPercentage();
                            // Only indexes 0 to 3 get a colour; from the fifth entry on, color
                            // stays 0.
                            int color = 0;
                            //饼图数据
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
                            }
                            // The label and the key are the same text, the percentage glued to the
                            // name, for example 40 and "X" give "40%X"; the percentage is also the
                            // slice value.
                            PieData pieData = new PieData(percentage + "%" + personBackgrounds.get(i).getNames(), percentage + "%" + personBackgrounds.get(i).getNames(), percentage, color);
                            chartData.add(pieData);
                        }
                        // The chart receives the whole accumulated list at once, after the loop.
                        chartView.chartDataSet(chartData);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the chart stays as it was.
                    e.printStackTrace();
                }
            }

            // Failures are swallowed, so the chart simply stays empty.
            @Override
            public void onfail(String data) {
            }
        });
    }


    private void httpManYear() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ChartManActivity.this, Constant.getMountGuardNumUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        String str = jsonObject.getString("data");
                        // The "data" member is read as a single object with twelve getters, not as
                        // a list.
                        XunChaZheXianBack xunChaZheXianBack = new Gson().fromJson(str, XunChaZheXianBack.class);
                        if (xunChaZheXianBack == null) {
                            return;
                        }
                        // Twelve values in order getMath_1 to getMath_12, each capped at 1000 and
                        // then widened to double; for example, 1500 becomes 1000.0 and 320 stays
                        // 320.0.
                        LinkedList<Double> dd = new LinkedList<>();
                        dd.add((double) (xunChaZheXianBack.getMath_1() > 1000 ? 1000 : xunChaZheXianBack.getMath_1()));
                        dd.add((double) (xunChaZheXianBack.getMath_2() > 1000 ? 1000 : xunChaZheXianBack.getMath_2()));
                        dd.add((double) (xunChaZheXianBack.getMath_3() > 1000 ? 1000 : xunChaZheXianBack.getMath_3()));
                        dd.add((double) (xunChaZheXianBack.getMath_4() > 1000 ? 1000 : xunChaZheXianBack.getMath_4()));
                        dd.add((double) (xunChaZheXianBack.getMath_5() > 1000 ? 1000 : xunChaZheXianBack.getMath_5()));
                        dd.add((double) (xunChaZheXianBack.getMath_6() > 1000 ? 1000 : xunChaZheXianBack.getMath_6()));
                        dd.add((double) (xunChaZheXianBack.getMath_7() > 1000 ? 1000 : xunChaZheXianBack.getMath_7()));
                        dd.add((double) (xunChaZheXianBack.getMath_8() > 1000 ? 1000 : xunChaZheXianBack.getMath_8()));
                        dd.add((double) (xunChaZheXianBack.getMath_9() > 1000 ? 1000 : xunChaZheXianBack.getMath_9()));
                        dd.add((double) (xunChaZheXianBack.getMath_10() > 1000 ? 1000 : xunChaZheXianBack.getMath_10()));
                        dd.add((double) (xunChaZheXianBack.getMath_11() > 1000 ? 1000 : xunChaZheXianBack.getMath_11()));
                        dd.add((double) (xunChaZheXianBack.getMath_12() > 1000 ? 1000 : xunChaZheXianBack.getMath_12()));
                        // The series is passed in before initView is called.
                        chartViewZhe.chartDataSet(dd);
                        chartViewZhe.initView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String data) {

            }
        });
    }


    /**
     * Takes a View so that it matches a click-handler signature; it just closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
