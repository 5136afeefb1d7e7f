/*
 * Checks the end time picked for an event against the activity's startTime and stores it in
 * seconds. It displays the time only when it is valid, and otherwise resets the picker.
 */
package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.alrorio.tutorg.util.DateUtil;

import java.util.Date;

final class HuodPostTimeSelectListener implements TimePickerView.OnTimeSelectListener {
    final HuodPostActivity activity;

    HuodPostTimeSelectListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Integer division drops the milliseconds before comparing, so 90,500 ms becomes 90 s.
        if(date.getTime()/1000 < activity.startTime){
            Toast.makeText(activity.getApplicationContext(), "请选择大于当前时间", Toast.LENGTH_SHORT).show();
            // The picker is moved back to the activity's calendar time, and endTime keeps its
            // previous value.
            activity.datePicker.setTime(activity.calendar.getTime());
        }else {
            activity.endTime = date.getTime()/1000;//转换为秒
            // The label gets the full millisecond time, formatted down to the minute.
            activity.endDateView.setText(DateUtil.formatTime(date.getTime(), "yyyy年MM月dd日 HH:mm"));
        }
    }
}
