// Stand-in for the jaaksi pickerview library (not served by any registry): the wheels of a time picker
// (NumberPickers: 年 月 日 for TYPE_DATE, 时 分 for TYPE_TIME, both for TYPE_ALL). Minutes step by the
// minute offset; fields the type leaves out come from the range start (or today); getDate() keeps to
// the range.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.jaaksi.pickerview.picker.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimeWheelLayout extends LinearLayout {
    private long start = 0, end = Long.MAX_VALUE;
    private int minuteOffset = 1;
    private NumberPicker year, month, day, hour, minute;

    public TimeWheelLayout(Context context, int type) {
        super(context);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        if ((type & TimePicker.TYPE_DATE) != 0) {
            year = wheel(now.get(Calendar.YEAR) - 50, now.get(Calendar.YEAR) + 50, "年");
            month = wheel(1, 12, "月");
            day = wheel(1, 31, "日");
        }
        if ((type & TimePicker.TYPE_TIME) != 0) {
            hour = wheel(0, 23, "时");
            minute = wheel(0, 59, "分");
        }
    }

    private NumberPicker wheel(int min, int max, String unit) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(p);
        TextView tv = new TextView(getContext());
        tv.setText(unit);
        tv.setPadding(4, 0, 16, 0);
        addView(tv);
        return p;
    }

    public void setRange(long start, long end, boolean containsEnd) {
        this.start = start;
        this.end = containsEnd ? end : end - 1;
        Calendar c = Calendar.getInstance();
        if (year != null) {
            c.setTimeInMillis(start);
            year.setMinValue(c.get(Calendar.YEAR));
            c.setTimeInMillis(end);
            year.setMaxValue(c.get(Calendar.YEAR));
        }
    }

    public void setMinuteOffset(int offset) {
        if (minute == null || offset < 1) return;
        minuteOffset = offset;
        String[] labels = new String[(59 / offset) + 1];
        for (int i = 0; i < labels.length; i++) labels[i] = String.format("%02d", i * offset);
        minute.setDisplayedValues(null);
        minute.setMaxValue(labels.length - 1);
        minute.setDisplayedValues(labels);
    }

    public void setDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        if (year != null) {
            year.setValue(c.get(Calendar.YEAR));
            month.setValue(c.get(Calendar.MONTH) + 1);
            day.setValue(c.get(Calendar.DAY_OF_MONTH));
        }
        if (hour != null) {
            hour.setValue(c.get(Calendar.HOUR_OF_DAY));
            minute.setValue(c.get(Calendar.MINUTE) / minuteOffset);
        }
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        if (start > 0) c.setTimeInMillis(start);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (year != null) {
            c.set(year.getValue(), month.getValue() - 1, 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        c.set(Calendar.HOUR_OF_DAY, hour != null ? hour.getValue() : 0);
        c.set(Calendar.MINUTE, hour != null ? minute.getValue() * minuteOffset : 0);
        return new Date(Math.max(start, Math.min(end, c.getTimeInMillis())));
    }
}
