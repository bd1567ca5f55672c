/*
 * Builds its rows in code and draws a CalendarModel, which holds all calendar state, while the
 * view keeps only the bound day views. With a model set, each arrow, title or day tap first
 * changes the model and then calls refresh. refresh reads the period, the days and the selection
 * back from the model, rebinds the day views and adds or removes week rows so their count matches
 * the days. Entry dots come from the CalendarListener on each refresh, and clear recomputes only
 * the dots without touching the model.
 */
package com.lorsatix.mthink.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.mthink.AttrIds;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.ui.view.calendar.model.CalendarMode;
import com.lorsatix.mthink.ui.view.calendar.model.CalendarModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Calendar of a CalendarModel: a title with previous/next arrows, the weekday names and the days
 * of the shown week, or of the whole month when expanded. Tapping the title switches between week
 * and month; tapping a day selects it and tells the listener. Days the listener reports through
 * hasEntry carry a dot.
 */
public class CollapseCalendarView extends LinearLayout {

    /**
     * Null until setModel; refresh and every click handler return early without it, so nothing is
     * drawn before then.
     */
    private CalendarModel model = null;
    /**
     * May be null; then no day is marked and a tap is not reported.
     */
    private CalendarListener listener = null;

    private final TextView titleView;
    private final TextView previousView;
    private final TextView nextView;
    private final LinearLayout weekdaysRow;
    private final LinearLayout weeksLayout;

    /**
     * Pixels per dp, used by dp() for row heights, arrow widths and the circle and dot sizes.
     */
    private final float density;
    private final int accentColor;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.calendarViewStyle);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        density = getResources().getDisplayMetrics().density;
        accentColor = getResources().getColor(ColorResources.title_bar_background_color);

        // The arrows take a fixed 48dp each and the title, with weight 1, takes the width left
        // between them.
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        previousView = createArrow(context, "\u2039");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nextView = createArrow(context, "\u203a");
        titleRow.addView(previousView, new LayoutParams(dp(48), dp(40)));
        titleRow.addView(titleView, new LayoutParams(0, dp(40), 1));
        titleRow.addView(nextView, new LayoutParams(dp(48), dp(40)));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekdaysRow = new LinearLayout(context);
        weekdaysRow.setOrientation(HORIZONTAL);
        addView(weekdaysRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Holds one horizontal row of seven DayViews per shown week; refresh changes the row count
        // and reuses existing rows.
        weeksLayout = new LinearLayout(context);
        weeksLayout.setOrientation(VERTICAL);
        addView(weeksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The model ignores a move past its range, and refresh then hides the arrow that can go no
        // further.
        previousView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    model.previous();
                    refresh();
                }
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    model.next();
                    refresh();
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    model.toggleMode();
                    refresh();
                }
            }
        });
    }

    public void setModel(CalendarModel model) {
        this.model = model;
        refresh();
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
        // Only the dots are recomputed, from the days already bound; before the first refresh
        // there are no rows, so this does nothing.
        clear();
    }

    /**
     * The model's selected day, or null without a model.
     */
    public Date getSelectedDate() {
        return model == null ? null : model.getSelectedDate();
    }

    /**
     * Draws the model's period again: title, arrows, selection and the entry dots.
     */
    public void refresh() {
        if (model == null) {
            return;
        }
        Date periodStart = model.getPeriodStart();
        // A week running from the end of one month into the next, with the selected day in the
        // next month, is titled with that next month rather than the month of its first day.
        Date titleDate = model.getMode() == CalendarMode.WEEK && model.isInPeriod(model.getSelectedDate())
                ? model.getSelectedDate() : periodStart;
        // Date and year without the day of month, so the title reads as month and year.
        titleView.setText(DateUtils.formatDateTime(getContext(), titleDate.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
        previousView.setEnabled(model.hasPrevious());
        // INVISIBLE rather than GONE keeps the 48dp slot, so the title does not shift sideways.
        previousView.setVisibility(model.hasPrevious() ? VISIBLE : INVISIBLE);
        nextView.setEnabled(model.hasNext());
        nextView.setVisibility(model.hasNext() ? VISIBLE : INVISIBLE);

        List<Date> days = model.getDays();
        bindWeekdays(days);

        // getDays returns whole weeks, so this is the row count: a month touching five weeks gives
        // 35 days and five rows, and switching back to week mode removes four of them.
        int weeks = days.size() / 7;
        while (weeksLayout.getChildCount() > weeks) {
            weeksLayout.removeViewAt(weeksLayout.getChildCount() - 1);
        }
        while (weeksLayout.getChildCount() < weeks) {
            weeksLayout.addView(createWeekRow(), new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }

        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        for (int i = 0; i < days.size(); i++) {
            Date day = days.get(i);
            // Day i goes to row i / 7, column i % 7; for example i = 9 lands in row 1, column 2.
            DayView dayView = (DayView) ((LinearLayout) weeksLayout.getChildAt(i / 7)).getChildAt(i % 7);
            calendar.setTime(day);
            dayView.date = day;
            dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            dayView.selected = model.isSelected(day);
            dayView.setEnabled(model.isInRange(day));
            dayView.setTypeface(DateUtils.isToday(day.getTime()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Days outside the period, such as the leading and trailing days of neighbouring
            // months in month mode, are light grey; a selected day's text is white over the accent
            // circle.
            int textColor = model.isInPeriod(day) ? Color.DKGRAY : Color.LTGRAY;
            dayView.setTextColor(dayView.selected ? Color.WHITE : textColor);
            // A disabled view does not fire its click listener, so days outside minDate..maxDate
            // are faded and cannot be tapped.
            dayView.setAlpha(dayView.isEnabled() ? 1f : 0.4f);
            // hasEntry is asked once for every shown day on every refresh.
            dayView.marked = listener != null && listener.hasEntry(day);
            dayView.invalidate();
        }
    }

    /**
     * Shows the selected day's period again, after browsing with the arrows, and redraws.
     */
    public void reset() {
        if (model != null) {
            model.showSelectedDate();
        }
        refresh();
    }

    /**
     * Drops every entry dot and puts back those of the days the listener reports now.
     */
    public void clear() {
        for (int w = 0; w < weeksLayout.getChildCount(); w++) {
            LinearLayout row = (LinearLayout) weeksLayout.getChildAt(w);
            for (int d = 0; d < row.getChildCount(); d++) {
                DayView dayView = (DayView) row.getChildAt(d);
                // Rows never bound by a refresh have a null date and stay unmarked.
                dayView.marked = listener != null && dayView.date != null && listener.hasEntry(dayView.date);
                dayView.invalidate();
            }
        }
    }

    private void onDayClicked(DayView dayView) {
        if (model == null || dayView.date == null) {
            return;
        }
        // The model also moves the period to the tapped day: in month mode a leading day of the
        // previous month switches the calendar to that month.
        model.onDateSelected(dayView.date);
        refresh();
        // Called after the redraw, so getSelectedDate already returns the new day inside the
        // callback.
        if (listener != null) {
            listener.onDateSelected(dayView.date);
        }
    }

    private void bindWeekdays(List<Date> days) {
        // The seven labels are created on the first refresh and only their text changes
        // afterwards.
        if (weekdaysRow.getChildCount() == 0) {
            for (int i = 0; i < 7; i++) {
                TextView label = new TextView(getContext());
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                label.setTextColor(Color.GRAY);
                weekdaysRow.addView(label, new LayoutParams(0, dp(24), 1));
            }
        }
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // Names come from the first seven shown days, so the header follows the model's first
            // day of the week rather than a fixed order.
            calendar.setTime(days.get(i));
            ((TextView) weekdaysRow.getChildAt(i)).setText(
                    calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        }
    }

    private LinearLayout createWeekRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            // Each listener holds its own DayView and reads its date at click time, so reused rows
            // report whatever day was bound last.
            final DayView dayView = new DayView(getContext());
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(dayView);
                }
            });
            row.addView(dayView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return row;
    }

    private TextView createArrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return arrow;
    }

    /**
     * For example, at density 2 dp(48) is 96 pixels.
     */
    private int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * One day: its number, a filled circle behind it when selected and a dot below it when marked.
     */
    private class DayView extends TextView {
        Date date = null;
        boolean selected = false;
        boolean marked = false;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            if (selected) {
                paint.setColor(accentColor);
                // The circle fills the shorter side of the cell less 3dp, leaving a small gap
                // between neighbouring selected days.
                canvas.drawCircle(cx, cy, Math.min(getWidth(), getHeight()) / 2f - dp(3), paint);
            }
            // The circle is drawn before the text so the day number stays on top.
            super.onDraw(canvas);
            if (marked) {
                // The dot turns white on a selected day, where the accent colour would vanish into
                // the circle.
                paint.setColor(selected ? Color.WHITE : accentColor);
                // The dot sits 7dp above the bottom edge with a 2dp radius, below the centred
                // number.
                canvas.drawCircle(cx, getHeight() - dp(7), dp(2), paint);
            }
        }
    }
}
