// Stand-in for Android-PickerView's TimePickerView: a dialog on Android's DatePicker and TimePicker that hands the chosen time to its listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class b_2 {

    /** 选择器类型：a 为年月日时分 */
    public enum b {
        a
    }

    /** OnTimeSelectListener */
    public interface a_2 {
        void a(Date date);
    }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private int startYear;
    private int endYear;
    private boolean cyclic = true;
    private boolean cancelable;
    private a_2 listener;

    public b_2(Context context, b type) {
        this.context = context;
    }

    /** setRange：可选的年份范围 */
    public void a(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** setTime：选择器当前显示的时间 */
    public void a(Date date) {
        time.setTime(date);
    }

    /** setCyclic(false)：滚轮不循环 */
    public void a() {
        cyclic = false;
    }

    /** setCancelable(true)：点外面或返回键可关闭 */
    public void d() {
        cancelable = true;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** show */
    public void b() {
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        if (startYear != 0) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(startYear, Calendar.JANUARY, 1);
            datePicker.setMinDate(c.getTimeInMillis());
            c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            datePicker.setMaxDate(c.getTimeInMillis());
        }
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.get(Calendar.MINUTE));
        setWrap(datePicker);
        setWrap(timePicker);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scroll)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        time.set(Calendar.MILLISECOND, 0);
                        if (listener != null) {
                            listener.a(time.getTime());
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /** 滚轮样式下按 cyclic 决定是否循环 */
    private void setWrap(View v) {
        if (v instanceof NumberPicker) {
            ((NumberPicker) v).setWrapSelectorWheel(cyclic);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                setWrap(g.getChildAt(i));
            }
        }
    }
}
