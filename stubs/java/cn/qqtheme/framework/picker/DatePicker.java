/* Stand-in for AndroidPicker's DatePicker: year/month/day wheels in a plain dialog; OK reports the date as strings (month and day two digits). */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear = 1970;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private int selectedYear = -1;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearView;
    private NumberPicker monthView;
    private NumberPicker dayView;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        yearView = wheel(startYear, endYear, selectedYear < startYear ? endYear : Math.min(selectedYear, endYear));
        monthView = wheel(1, 12, selectedMonth);
        // The day wheel always runs 1 to 31 in this stub, unlike AndroidPicker, whose day wheel
        // follows the chosen month; onSubmit clamps instead, so day 31 in February 2023 reports
        // "28".
        dayView = wheel(1, 31, selectedDay);
        layout.addView(yearView);
        layout.addView(monthView);
        layout.addView(dayView);
        return layout;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    @Override
    protected void onSubmit() {
        int year = yearView.getValue();
        int month = monthView.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int day = Math.min(dayView.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (listener != null) {
            listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month),
                    String.format(Locale.US, "%02d", day));
        }
    }
}
