package com.alrorio.tutorg.activity;

import android.widget.Toast;

import com.bigkoo.pickerview.b_2;
import com.alrorio.tutorg.util.DateUtil;

import java.util.Date;

final class HuodPostTimeSelectListener implements b_2.a_2 {
    final HuodPostActivity activity;

    HuodPostTimeSelectListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
        if(date.getTime()/1000 < activity.startTime){
            Toast.makeText(activity.getApplicationContext(), "请选择大于当前时间", Toast.LENGTH_SHORT).show();
            activity.datePicker.a(activity.calendar.getTime());
        }else {
            activity.endTime = date.getTime()/1000;//转换为秒
            activity.endDateView.setText(DateUtil.formatTime(date.getTime(), "yyyy年MM月dd日 HH:mm"));
        }
    }
}
