/*
 * Extends the pickerview BasePicker with two TimeWheelLayouts in mPickerContainer, separated by a
 * 至 label, both built from the same Builder settings. The Builder collects the context, wheel
 * type, listener, range, minute step and end inclusion, and create passes it to the private
 * constructor. On confirm, the listener gets the dates the two wheels show at that moment.
 */
package com.elrador.utils;

import android.content.Context;
import android.widget.TextView;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.widget.TimeWheelLayout;

import java.util.Date;

/**
 * A picker of a time span: start wheels, "至", end wheels; 确定 reports both Dates.
 */
public class TimeSelectPicker extends BasePicker {

    public interface OnTimeSelectListener {
        void onTimeSelect(TimeSelectPicker picker, Date startDate, Date endDate);
    }

    private final TimeWheelLayout startWheels, endWheels;
    private final OnTimeSelectListener listener;

    private TimeSelectPicker(Builder b) {
        super(b.context);
        listener = b.listener;
        // The order of addView calls sets the layout: start wheels, label, end wheels.
        startWheels = addWheels(b, b.start);
        TextView to = new TextView(b.context);
        to.setText("至");
        mPickerContainer.addView(to);
        endWheels = addWheels(b, b.end);
    }

    private TimeWheelLayout addWheels(Builder b, long selected) {
        TimeWheelLayout wheels = new TimeWheelLayout(b.context, b.type);
        wheels.setMinuteOffset(b.minuteOffset);
        // The range is applied only when start is strictly before end; if setRangDate is never
        // called, both are 0 and no range is set.
        if (b.start < b.end) {
            wheels.setRange(b.start, b.end, b.containsEnd);
        }
        // The start wheels open at the range start and the end wheels at the range end; a value of
        // 0 or less opens them at the current time.
        wheels.setDate(selected > 0 ? selected : System.currentTimeMillis());
        mPickerContainer.addView(wheels);
        return wheels;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(this, startWheels.getDate(), endWheels.getDate());
        }
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long start, end;
        /**
         * Defaults: a minute step of 1, with the end date included.
         */
        private int minuteOffset = 1;
        private boolean containsEnd = true;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        public Builder setRangDate(long start, long end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setTimeMinuteOffset(int offset) {
            minuteOffset = offset;
            return this;
        }

        public Builder setContainsEndDate(boolean contains) {
            containsEnd = contains;
            return this;
        }

        public TimeSelectPicker create() {
            return new TimeSelectPicker(this);
        }
    }
}
