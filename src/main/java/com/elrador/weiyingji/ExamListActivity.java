/*
 * Shows two tabbed lists, one of exam entries and one of study entries, inside a scroll view, with
 * an indicator view that slides under the chosen tab. onCreate binds the views, records the screen
 * width, fills both lists with ten placeholder items each and sets the row click handlers.
 * onViewClicked switches tabs by toggling the visibility of the matching layouts and lists and
 * animating the indicator, while the record row only shows a toast. Nothing is switched until a
 * tab is clicked, so the first state shown is the one the layout declares.
 */
package com.elrador.weiyingji;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrador.adapter.ExamListAdapter;
import com.elrador.adapter.StudyListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.Exam;
import com.elrador.clazz.Study;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends BaseActivity {
    @Bind(R.id.tv_exam)
    TextView tvExam;
    @Bind(R.id.tv_study)
    TextView tvStudy;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.layout_exam)
    LinearLayout layoutExam;
    @Bind(R.id.layout_study)
    LinearLayout layoutStudy;
    @Bind(R.id.tv_list_litle)
    TextView tvListLitle;
    @Bind(R.id.layout_record)
    LinearLayout layoutRecord;
    @Bind(R.id.lv_exam)
    ListView lvExam;
    @Bind(R.id.lv_study)
    ListView lvStudy;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Screen width in pixels, read once in onCreate; half of it is the indicator's offset for the
     * study tab.
     */
    private int width;
    private ExamListAdapter examListAdapter = null;
    private StudyListAdapter studyListAdapter = null;
    /**
     * Backing lists passed to the adapters; each fill call appends to them, so a second call would
     * show twenty rows instead of ten.
     */
    private List<Exam> examList = new ArrayList<>();
    private List<Study> studyList = new ArrayList<>();
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before anything touches the views, since httpExam and
        // httpStudy below call setAdapter on the bound lists.
        setContentView(R.layout.activity_exam_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, on a 1080-pixel-wide screen width is 1080 and the study tab slides the
        // indicator to 540.
        width = size.x;
        httpExam();
        httpStudy();
        // Keeps the lists from taking focus inside the scroll view, then sets the scroll position
        // to the top.
        lvStudy.setFocusable(false);
        lvExam.setFocusable(false);
        scrollView.scrollTo(0, 0);
        lvExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every exam row opens the same checkpoint screen; the row position is not passed
                // on.
                ActivityUtil.start(ExamListActivity.this, ExamCheckPointActivity.class);
            }
        });
        lvStudy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Study rows only show a toast with the row index appended, e.g. tapping the third
                // row appends 2.
                ToastUtil.showLongToast("学习" + position);
            }
        });
    }

    @OnClick({R.id.tv_exam, R.id.tv_study, R.id.layout_record})
    public void onViewClicked(View view) {
        // Any id other than the three bound ones falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_exam:
                // ObjectAnimator exists only from Honeycomb on; on older systems the tab still
                // switches, only without the slide.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // translationX 0 returns the indicator to its laid-out place under the exam
                    // tab over 500 ms.
                    animator = ObjectAnimator.ofFloat(this.view, "translationX", 0);
                    animator.setDuration(500);
                    animator.setStartDelay(0);
                    animator.start();
                }
                tvExam.setTextColor(Color.parseColor("#FF8827"));
                tvStudy.setTextColor(Color.parseColor("#151414"));
                layoutExam.setVisibility(View.VISIBLE);
                layoutStudy.setVisibility(View.GONE);
                // The record row shows only with the exam tab; the study tab hides it with
                // INVISIBLE, which keeps its space in the layout, unlike the GONE used for the
                // other views.
                layoutRecord.setVisibility(View.VISIBLE);
                tvListLitle.setText("闯关模式");
                lvExam.setVisibility(View.VISIBLE);
                lvStudy.setVisibility(View.GONE);
                break;
            case R.id.tv_study:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Integer division: an odd width such as 1081 gives 540.
                    animator = ObjectAnimator.ofFloat(this.view, "translationX", width / 2);
                    animator.setDuration(500);
                    animator.setStartDelay(0);
                    animator.start();
                }
                tvExam.setTextColor(Color.parseColor("#151414"));
                tvStudy.setTextColor(Color.parseColor("#FF8827"));
                layoutStudy.setVisibility(View.VISIBLE);
                layoutExam.setVisibility(View.GONE);
                layoutRecord.setVisibility(View.INVISIBLE);
                tvListLitle.setText("学习知识");
                lvStudy.setVisibility(View.VISIBLE);
                lvExam.setVisibility(View.GONE);
                break;
            case R.id.layout_record:
                ToastUtil.showLongToast("我的闯关纪录");
                break;
            default:
                break;
        }
    }


    /**
     * Fills the exam list with ten identical placeholder entries and attaches a new adapter built
     * on the row layout; no network data is read.
     */
    private void httpExam() {
        for (int i = 0; i < 10; i++) {
            examList.add(new Exam("消防培训"));
        }
        examListAdapter = new ExamListAdapter(this, R.layout.layout_exam, examList);
        lvExam.setAdapter(examListAdapter);
    }

    private void httpStudy() {
        for (int i = 0; i < 10; i++) {
            studyList.add(new Study("消防知识"));
        }
        studyListAdapter = new StudyListAdapter(this, R.layout.layout_study, studyList);
        lvStudy.setAdapter(studyListAdapter);
    }

    /**
     * Takes the clicked View so it can serve as a click handler; it closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
