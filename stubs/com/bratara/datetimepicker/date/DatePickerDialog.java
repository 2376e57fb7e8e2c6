// Stand-in for the maker's datetimepicker library (not served): a support DialogFragment around the platform DatePicker; reports year, zero-based month and day to the listener.
package com.bratara.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mListener;
    private int mYear, mMonth, mDay;
    private int mMinYear = 1900, mMaxYear = 2100;
    private boolean mCloseOnSingleTapDay;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog d = new DatePickerDialog();
        d.mListener = listener;
        d.mYear = year;
        d.mMonth = month;
        d.mDay = day;
        return d;
    }

    public void setYearRange(int minYear, int maxYear) {
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    /** A tap on a day reports it and closes the dialog. */
    public void setCloseOnSingleTapDay(boolean close) { mCloseOnSingleTapDay = close; }

    /** Taps do not vibrate here. */
    public void setVibrate(boolean vibrate) { }

    private void report(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        if (mListener != null) mListener.onDateSet(this, year, month, day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        Calendar c = Calendar.getInstance();
        c.set(mMinYear, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(c.getTimeInMillis());
        c.set(mMaxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(c.getTimeInMillis());
        // choosing a year keeps month and day; a day tap changes one of them
        picker.init(mYear, mMonth, mDay, (view, y, m, d) -> {
            if (mCloseOnSingleTapDay && (m != mMonth || d != mDay)) {
                report(y, m, d);
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> report(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
