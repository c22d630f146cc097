/*
 * Runs a nine-question multiple-choice exam screen. On start it builds a fixed list of sample
 * questions, shows the first one, and sets the counter to the total. Tapping an option row
 * highlights it and calls changgeSubject. That method waits 500 ms, moves nowPosition forward,
 * resets the highlight and shows the next question. On the last question it opens the submit
 * dialog instead. The submit and pause dialogs share one Dialog instance and are given fresh
 * content each time they open.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.ExamSubject;
import com.elrador.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamAnswerActivity extends BaseActivity {


    ImageView ivStop;
    TextView tvLeftNumber;
    Button btnCommit;
    TextView tvType;
    TextView tvContent;
    ImageView ivA;
    TextView tvAnswer1;
    LinearLayout layoutA;
    ImageView ivB;
    TextView tvAnswer2;
    LinearLayout layoutB;
    ImageView ivC;
    TextView tvAnswer3;
    LinearLayout layoutC;
    ImageView ivD;
    TextView tvAnswer4;
    LinearLayout layoutD;
    /**
     * Created lazily by whichever dialog method runs first, then reused by both. Only its content
     * view is replaced on each call.
     */
    Dialog dialog;
    View inflate;
    TextView meg;
    TextView cancle;
    TextView ok;

    /**
     * Filled once by initSubject. Its size sets both the counter and the last-question check.
     */
    private List<ExamSubject> subjectList = new ArrayList<>();
    /**
     * Index of the question on screen. It starts at 0 and is raised only by the delayed runnable
     * in changgeSubject.
     */
    private int nowPosition = 0;
    /**
     * True while a delayed advance is pending. It stops taps within the 500 ms window from
     * scheduling a second advance.
     */
    private boolean advancing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_answer);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Runs after binding, because it writes to the bound text views.
        initSubject();
    }

    private void initSubject() {
        // Builds nine entries from one template, with only the leading number changing (1 to 9) in
        // the question text.
        for (int i = 0; i < 9; i++) {
            subjectList.add(new ExamSubject("单项选择题","A","",(i+1)+"、消防是面向全体人民，防患于未然，人人学习，这说明消防教育具有（）","答案一","答案二","答案三","答案四"));
        }
        ExamSubject subject = subjectList.get(nowPosition);
        tvAnswer1.setText(subject.getAnswerA());
        tvAnswer2.setText(subject.getAnswerB());
        tvAnswer3.setText(subject.getAnswerC());
        tvAnswer4.setText(subject.getAnswerD());
        tvContent.setText(subject.getContent());
        // At start the counter shows the full count, which is 9.
        tvLeftNumber.setText(subjectList.size()+"");
    }

    /**
     * A single click entry point for all six bound clickable views, chosen by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_stop:
                showDialog2();
                break;
            case R.id.btn_commit:
                showDialog();
                break;
            case R.id.layout_a:
                // The chosen row gets the orange rgb(247,181,88) and the yellow letter icon, while
                // the other three get light grey rgb(245,245,245) and grey icons. Each option case
                // repeats this pattern with its own letter.
                layoutA.setBackgroundColor(Color.rgb(247,181,88));
                layoutB.setBackgroundColor(Color.rgb(245,245,245));
                layoutC.setBackgroundColor(Color.rgb(245,245,245));
                layoutD.setBackgroundColor(Color.rgb(245,245,245));
                ivA.setImageResource(R.drawable.a_yellow);
                ivB.setImageResource(R.drawable.b_grey);
                ivC.setImageResource(R.drawable.c_grey);
                ivD.setImageResource(R.drawable.d_grey);
                changgeSubject();
                break;
            case R.id.layout_b:
                layoutB.setBackgroundColor(Color.rgb(247,181,88));
                layoutA.setBackgroundColor(Color.rgb(245,245,245));
                layoutC.setBackgroundColor(Color.rgb(245,245,245));
                layoutD.setBackgroundColor(Color.rgb(245,245,245));
                ivA.setImageResource(R.drawable.a_grey);
                ivB.setImageResource(R.drawable.b_yellow);
                ivC.setImageResource(R.drawable.c_grey);
                ivD.setImageResource(R.drawable.d_grey);
                changgeSubject();
                break;
            case R.id.layout_c:
                layoutC.setBackgroundColor(Color.rgb(247,181,88));
                layoutB.setBackgroundColor(Color.rgb(245,245,245));
                layoutA.setBackgroundColor(Color.rgb(245,245,245));
                layoutD.setBackgroundColor(Color.rgb(245,245,245));
                ivA.setImageResource(R.drawable.a_grey);
                ivB.setImageResource(R.drawable.b_grey);
                ivC.setImageResource(R.drawable.c_yellow);
                ivD.setImageResource(R.drawable.d_grey);
                changgeSubject();
                break;
            case R.id.layout_d:
                layoutD.setBackgroundColor(Color.rgb(247,181,88));
                layoutB.setBackgroundColor(Color.rgb(245,245,245));
                layoutC.setBackgroundColor(Color.rgb(245,245,245));
                layoutA.setBackgroundColor(Color.rgb(245,245,245));
                ivA.setImageResource(R.drawable.a_grey);
                ivB.setImageResource(R.drawable.b_grey);
                ivC.setImageResource(R.drawable.c_grey);
                ivD.setImageResource(R.drawable.d_yellow);
                changgeSubject();
                break;
            default:
                break;
        }
    }

//    切换试题
    private void changgeSubject() {
        // Ignores the call while an advance is already scheduled. The highlight from this tap
        // still applies, but no extra question is skipped.
        if (advancing) {
            return;
        }
        // Checks whether the current question is the last one. For example, with 9 questions at
        // nowPosition 8, 8+1>=9 holds, so the counter shows 0 and the submit dialog opens.
        if(nowPosition+1>=subjectList.size()){
            tvLeftNumber.setText("0");
            showDialog();
        }else {
            // The 500 ms delay keeps the chosen option highlighted briefly. Taps inside that
            // window do not queue another advance.
            advancing = true;
            // The handler is created on the main thread inside a click callback, so the runnable
            // later runs on the main thread and can update views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that the next tap can schedule an advance once this one has
                    // run.
                    advancing = false;
                    try{
                        nowPosition++;
                        layoutA.setBackgroundColor(Color.rgb(245,245,245));
                        layoutB.setBackgroundColor(Color.rgb(245,245,245));
                        layoutC.setBackgroundColor(Color.rgb(245,245,245));
                        layoutD.setBackgroundColor(Color.rgb(245,245,245));
                        // Shows the questions left counting the current one. After the first
                        // advance it shows 9-1=8, and on the last question it shows 9-8=1.
                        tvLeftNumber.setText((subjectList.size()-nowPosition)+"");
                        // Every row and icon goes back to grey so that the new question starts
                        // with nothing selected.
                        ivA.setImageResource(R.drawable.a_grey);
                        ivB.setImageResource(R.drawable.b_grey);
                        ivC.setImageResource(R.drawable.c_grey);
                        ivD.setImageResource(R.drawable.d_grey);
                        ExamSubject subject = subjectList.get(nowPosition);
                        tvAnswer1.setText(subject.getAnswerA());
                        tvAnswer2.setText(subject.getAnswerB());
                        tvAnswer3.setText(subject.getAnswerC());
                        tvAnswer4.setText(subject.getAnswerD());
                        tvContent.setText(subject.getContent());
                    }catch (IndexOutOfBoundsException e){

                    }
                }
            },500);
        }
    }


    /**
     * Opens the submit confirmation. A fresh layout is inflated on every call, so the labels
     * changed by showDialog2 do not carry over and the new listeners attach to the new buttons.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setContentView(inflate);
        meg.setText("确定交卷吗？");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming opens the result screen and finishes this one, so going back skips the exam.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtil.start(ExamAnswerActivity.this,ResultExamActivity.class);
                finish();
            }
        });
    }


    /**
     * Opens the pause dialog in the same shared Dialog with relabelled buttons. Here cancel ends
     * the activity and ok only dismisses, which is the reverse of showDialog.
     */
    public void showDialog2(){
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setContentView(inflate);
        meg.setText("休息中...");
        cancle.setText("退出本关");
        ok.setText("继续闯关");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaves the exam without showing any result screen.
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
