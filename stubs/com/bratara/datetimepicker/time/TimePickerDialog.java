// Stand-in for the maker's datetimepicker library (not served): a support DialogFragment around the platform TimePicker; reports hour of day and minute to the listener.
package com.bratara.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute);
    }

    private OnTimeSetListener mListener;
    private int mHour, mMinute;
    private boolean mIs24Hour;
    private boolean mCloseOnSingleTapMinute;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog d = new TimePickerDialog();
        d.mListener = listener;
        d.mHour = hourOfDay;
        d.mMinute = minute;
        d.mIs24Hour = is24HourMode;
        return d;
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        return newInstance(listener, hourOfDay, minute, is24HourMode);
    }

    /** A tap on a minute reports the time and closes the dialog. */
    public void setCloseOnSingleTapMinute(boolean close) { mCloseOnSingleTapMinute = close; }

    /** Taps do not vibrate here. */
    public void setVibrate(boolean vibrate) { }

    private void report(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
        if (mListener != null) mListener.onTimeSet(this, hour, minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(mIs24Hour);
        picker.setHour(mHour);
        picker.setMinute(mMinute);
        picker.setOnTimeChangedListener((view, h, m) -> {
            if (mCloseOnSingleTapMinute && m != mMinute) {
                report(h, m);
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> report(picker.getHour(), picker.getMinute()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
