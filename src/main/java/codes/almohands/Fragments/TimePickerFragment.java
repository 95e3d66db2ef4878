/*
 * Shows a time picker that opens at the current time and writes the chosen time, in 12-hour form,
 * into one of four text views of the host activity. The target view is chosen by the "type" entry
 * of the "timeType" preferences, which must be set before the dialog is shown. After every pick
 * that entry is reset to "0", so a missing or reset entry updates no view.
 */
package codes.almohands.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import codes.almohands.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Whether the picker uses a 24-hour clock follows the device's own time-format setting.
        TimePickerDialog tpd = new TimePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        return tpd;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String aMpM = getResources().getString(R.string.AM);
        int currentHour;
        // Hours 12 to 23 are PM and lose 12: 15 becomes 3 PM and 12 becomes 0 PM, while hour 0
        // stays 0 AM.
        if (hourOfDay > 11) {
            currentHour = hourOfDay - 12;
            aMpM = getResources().getString(R.string.PM);
        } else {
            currentHour = hourOfDay;
        }
        SharedPreferences shared = getActivity().getSharedPreferences("timeType", Context.MODE_PRIVATE);
        String type = shared.getString("type", "0");
        if (type.equals("supplierStart")) {
            TextView startTime = getActivity().findViewById(R.id.startTime);
            // A zero hour (noon or midnight) is shown as 12. For example, hourOfDay 0 and minute 5
            // give "12 : 5 AM".
            if (String.valueOf(currentHour).equals("0")) {
                startTime.setText("12 : " + String.valueOf(minute) + " " + aMpM);
            } else {
                startTime.setText(String.valueOf(currentHour) + " : " + String.valueOf(minute) + " " + aMpM);
            }
        } else if (type.equals("supplierEnd")) {
            TextView endTime = getActivity().findViewById(R.id.endTime);
            if (String.valueOf(currentHour).equals("0")) {
                endTime.setText("12 : " + String.valueOf(minute) + " " + aMpM);
            } else {
                endTime.setText(String.valueOf(currentHour) + " : " + String.valueOf(minute) + " " + aMpM);
            }
        } else if (type.equals("companyStart")) {
            TextView startTime = getActivity().findViewById(R.id.companyStartTime);
            if (String.valueOf(currentHour).equals("0")) {
                startTime.setText("12 : " + String.valueOf(minute) + " " + aMpM);
            } else {
                startTime.setText(String.valueOf(currentHour) + " : " + String.valueOf(minute) + " " + aMpM);
            }
        } else if (type.equals("companyEnd")) {
            TextView endTime = getActivity().findViewById(R.id.companyEndTime);
            if (String.valueOf(currentHour).equals("0")) {
                endTime.setText("12 : " + String.valueOf(minute) + " " + aMpM);
            } else {
                endTime.setText(String.valueOf(currentHour) + " : " + String.valueOf(minute) + " " + aMpM);
            }
        }
        // Clearing the target key means the next pick updates nothing until the caller sets a type
        // again.
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("type", "0");
        editor.apply();
    }
}
