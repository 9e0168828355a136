// Stand-in for bigkoo Android-PickerView (not served): wheels for year, month, day, hour, minute and second
// (the columns type[] turns on); 确定 reports the date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, boolean dialogMode, boolean[] type, OnTimeSelectListener listener) {
        super(context, dialogMode);
        this.listener = listener;
        for (int i = 0; i < 6; i++) {
            final int index = i;
            columns[i] = addWheel();
            columns[i].setMinValue(MIN[i]);
            columns[i].setMaxValue(MAX[i]);
            columns[i].setFormatter(value -> value + LABELS[index]);
            columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (index < 2) {
                    updateDayRange();
                }
            });
            columns[i].setVisibility(type[i] ? NumberPicker.VISIBLE : NumberPicker.GONE);
        }
        setDate(calendar);
    }

    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            columns[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDayRange();
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
        columns[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(columns[0].getValue(), columns[1].getValue() - 1, columns[2].getValue(),
                columns[3].getValue(), columns[4].getValue(), columns[5].getValue());
        // The view argument is always null here, unlike Android-PickerView, which passes the
        // clicked view.
        listener.onTimeSelect(picked.getTime(), null);
    }
}
