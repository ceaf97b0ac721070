/*
 * Shows centered, white-backed date and time picker dialogs for the list row whose index is held
 * in position. The listener fields are passed into each dialog when it is built, so callers must
 * assign onDateSetListener or onTimeSetListener before calling the matching show method.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dalnozo.chime.chimesite.R;
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder;

import java.util.Calendar;

public class AddDateTime {

    public DatePickerDialog datePickerDialog;
    public TimePickerDialog timePickerDialog;
    public DatePickerDialog.OnDateSetListener onDateSetListener;
    public TimePickerDialog.OnTimeSetListener onTimeSetListener;

    public int position;
    public ProjectListViewHolder holder;

    public AddDateTime(int position){

        this.position = position;
    }

    public void showDateDialog(Activity activity){

        Calendar calendar = Calendar.getInstance();
        // Opens on today's date from the device calendar; Calendar.MONTH is zero-based, which is
        // what DatePickerDialog expects.
        datePickerDialog = new DatePickerDialog(activity, R.style.Theme_AppCompat_DayNight,onDateSetListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Window styling is applied after construction and before show(), so it takes effect when
        // the dialog appears.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        datePickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        datePickerDialog.getWindow().setGravity(Gravity.CENTER);
        datePickerDialog.show();
    }

    public void showTimeDialog(Activity activity){

        // Always opens at 11:12 in 24-hour mode, not at the current time.
        timePickerDialog = new TimePickerDialog(activity,R.style.Theme_AppCompat_DayNight,onTimeSetListener,11,12,
                true);
        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        timePickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        timePickerDialog.getWindow().setGravity(Gravity.CENTER);
        timePickerDialog.show();
    }
    public int getPosition() {
        return position;
    }

}
