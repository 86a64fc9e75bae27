/*
 * The constructor inflates the layout, sets the title and caps the picker at the time of
 * construction. Cancel only closes the window. OK closes it and then reads the picker.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elnenix.yangfan.R;

/**
 * A bottom date picker with a title, up to today. OK closes it and reports the date, the month
 * counted from 1.
 */
public class BottomDatePicker extends BottomMenuWindow {

    public interface OnDateSelectListener {
        void onSelected(int year, int month, int day);
    }

    private OnDateSelectListener onDateSelectListener;
    private final DatePicker datePicker;

    public BottomDatePicker(Activity activity, String title) {
        super(activity);
        setContentView(R.layout.bottom_date_picker);
        ((TextView) getContentView().findViewById(R.id.picker_title)).setText(title);
        datePicker = (DatePicker) getContentView().findViewById(R.id.date_picker);
        // The limit is taken once, when the picker is built. A picker left open past midnight
        // still stops at the day it was created.
        datePicker.setMaxDate(System.currentTimeMillis());
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDateSelectListener != null) {
                    // DatePicker counts months from 0, so 1 is added: choosing March reports 3,
                    // not 2. With no listener set, OK only closes the window.
                    onDateSelectListener.onSelected(datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth());
                }
            }
        });
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.onDateSelectListener = listener;
    }
}
