/*
 * Builds a year, month and day picker inside the shared UIDialog frame. The constructor fills the
 * three NumberPickers with today's date. A shared change listener on year and month resizes the
 * day range to the length of the chosen month. Confirm passes the picked values to the listener,
 * and cancel calls its onCancel, whose default does nothing.
 */
package com.dalvofen.connectedcar.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.dalvofen.base.BaseDialog;
import com.dalvofen.connectedcar.R;

import java.util.Calendar;

/**
 * desc   : 日期选择对话框（年、月、日）
 */
public final class DateDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_date);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            // 默认选中今天，可选最近 100 年
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Example: in 2024 the year range is 1924 to 2024, and 2024 is selected.
            mYearView.setMinValue(year - 100);
            mYearView.setMaxValue(year);
            mYearView.setValue(year);
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            mDayView.setMinValue(1);
            // The first day range uses the length of the current month, before any change listener
            // has run.
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));

            // 年月变化时刷新当月的天数
            NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
                Calendar date = Calendar.getInstance();
                // clear() resets every field and day 1 is set explicitly, so the computed month is
                // not shifted by the current time or by rolling over from a long day such as the
                // 31st.
                date.clear();
                date.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
                // Example: picking February 2023 sets the maximum day to 28, and NumberPicker
                // lowers a current value above the new maximum down to it.
                mDayView.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
            };
            mYearView.setOnValueChangedListener(listener);
            mMonthView.setOnValueChangedListener(listener);
        }

        /**
         * 不选择日（只选年月）
         */
        public Builder setIgnoreDay() {
            mDayView.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            if (mListener != null) {
                // The day value is still sent after setIgnoreDay hides its picker, so callers that
                // ignore the day should disregard it.
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期后回调（month 从 1 开始）
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
