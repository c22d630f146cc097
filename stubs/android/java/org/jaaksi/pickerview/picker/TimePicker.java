// Stand-in for the jaaksi pickerview library (not served by any registry): a date and/or time picker
// dialog; 确定 reports the picked Date to the OnTimeSelectListener.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.widget.TimeWheelLayout;

import java.util.Date;

public class TimePicker extends BasePicker {
    public static final int TYPE_DATE = 1, TYPE_TIME = 2, TYPE_ALL = 3;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    private final TimeWheelLayout wheels;
    private final OnTimeSelectListener listener;

    private TimePicker(Builder b) {
        super(b.context);
        listener = b.listener;
        wheels = new TimeWheelLayout(b.context, b.type);
        wheels.setMinuteOffset(b.minuteOffset);
        if (b.start < b.end) wheels.setRange(b.start, b.end, b.containsEnd);
        wheels.setDate(b.selected);
        mPickerContainer.addView(wheels);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) listener.onTimeSelect(this, wheels.getDate());
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long start, end, selected = System.currentTimeMillis();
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

        public Builder setSelectedDate(long millis) {
            selected = millis;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }
}
