/*
 * Takes the hour and minute chosen in a time picker dialog, turns them into text through the
 * owning activity's getTime, and shows that text in the view given at construction.
 */
package com.veltevio.xchangemall.xchangemall.activities.business_page;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

class TuesdayOpenTimeListener implements TimePickerDialog.OnTimeSetListener {
    final EditSevicesActivity activity;
    final TextView view;

    TuesdayOpenTimeListener(EditSevicesActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // The picker parameter is also named view, so this.view is needed on the next line to
        // reach the target text view.
        String time = activity.getTime(hour, minute);
        this.view.setText(time);
    }
}
