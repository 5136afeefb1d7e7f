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

public class TimePickerView {

    /** 选择器类型：ALL 为年月日时分 */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private int startYear;
    private int endYear;
    private boolean cyclic = true;
    private boolean cancelable;
    private OnTimeSelectListener listener;

    /**
     * The type argument is ignored; the dialog always shows both date and time, the ALL layout.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** 可选的年份范围 */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** 选择器当前显示的时间 */
    public void setTime(Date date) {
        time.setTime(date);
    }

    /** 滚轮是否循环 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** 点外面或返回键可否关闭 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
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

        // An AlertDialog built from Android's own pickers, with fixed button labels, unlike the
        // library's wheel view.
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
                            listener.onTimeSelect(time.getTime());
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
