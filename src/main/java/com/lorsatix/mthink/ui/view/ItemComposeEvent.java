/*
 * Compose-screen row for an event attachment that keeps start and end as epoch millis and mirrors
 * them in date and time labels. It starts at now and now plus one hour. The date and time setters
 * edit one part through a shared Calendar. If start then lies after end, they move the other side
 * to one hour away. All four labels, the all-day area and the delete button share one click
 * listener, while the all-day switch has its own change listener. Every setter needs
 * onFinishInflate to have run first.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.material.widget.Switch;

import java.util.Calendar;
import java.util.Date;

/**
 * List Item View - 첨부파일 캘린더
 *
 */
public class ItemComposeEvent extends RelativeLayout {

    public Button deleteButton ;


    public TextView startDateText = null;
    public TextView startTimeText = null;
    public TextView endDateText = null;
    public TextView endTimeText = null;

    /**
     * Scratch Calendar shared by every setter; each one loads it with setTimeInMillis before
     * editing, so no earlier value carries over.
     */
    private Calendar calendar = Calendar.getInstance();
    ComposeEventListener composeCalendarListener = null;
    /**
     * A single listener instance serves every clickable child in this row and is built with this
     * row at field initialisation.
     */
    private View.OnClickListener clickListener = new ComposeEventClickListener(this);


    /**
     * Epoch millis that the setters keep in step with the four labels.
     */
    public long startMillis;
    public long endMillis;

    public Switch allDaySwitch;
    public Switch attendeeSwitch;

    public ItemComposeEvent(Context context) {
        super(context);
    }

    public ItemComposeEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public ItemComposeEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnComposeCalenderListener(ComposeEventListener li) {

        this.composeCalendarListener = li;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        allDaySwitch = (Switch) ViewUtils.findView(this , ViewIds.all_day_switch);
        allDaySwitch.setOnCheckedChangeListener(new ComposeEventSwitchListener(this));
        allDaySwitch.setChecked(false);



        startDateText = (TextView) ViewUtils.findView(this, ViewIds.event_date_start_text);
        startTimeText = (TextView) ViewUtils.findView(this, ViewIds.event_time_start_text);
        endDateText = (TextView) ViewUtils.findView(this, ViewIds.event_date_end_text);
        endTimeText = (TextView) ViewUtils.findView(this, ViewIds.event_time_end_text);

        Context context = getContext();
        Date startDate = new Date();
        calendar.setTime(startDate);
        // Default end is one hour after the current time, e.g. 14:20 gives an end of 15:20 on the
        // same day, or the next day after 23:00.
        calendar.add(Calendar.HOUR, 1);
        Date endDate = calendar.getTime();

        startMillis = startDate.getTime();
        endMillis = endDate.getTime();

        startDateText.setText(TextFormatter.formatDate(context, startDate));
        startTimeText.setText(TextFormatter.formatTime(context, startDate));
        endDateText.setText(TextFormatter.formatDate(context, endDate));
        endTimeText.setText(TextFormatter.formatTime(context, endDate));


        startDateText.setOnClickListener(clickListener);
        startTimeText.setOnClickListener(clickListener);
        endDateText.setOnClickListener(clickListener);
        endTimeText.setOnClickListener(clickListener);


        View allDay = ViewUtils.findView(this, ViewIds.layout_all_day);
        allDay.setOnClickListener(clickListener);

        // The attendee section starts hidden and its switch unchecked.
        ViewUtils.findView(this, ViewIds.attendee_layout).setVisibility(View.GONE);
        attendeeSwitch = (Switch)ViewUtils.findView(this, ViewIds.attendee_switch);
        attendeeSwitch.setChecked(false);

        deleteButton = (Button)ViewUtils.findView(this, ViewIds.btn_attach_delete);
        deleteButton.setOnClickListener(clickListener);


    }

    //all day 표시여부
    public boolean isAllDay() {
        return allDaySwitch.isChecked();
    }

    //all day 설정
    public void setAllDayChecked(boolean checked) {

        // Setting the switch here may also reach ComposeEventSwitchListener; the time labels are
        // disabled while all-day is on and enabled again when it is off.
        allDaySwitch.setChecked(checked);

        startTimeText.setEnabled(!checked);
        endTimeText.setEnabled(!checked);
    }

    /**
     * Changes only the date of the start, keeping its time of day; month is passed straight to
     * Calendar.MONTH, so it is zero-based.
     */
    public void setStartDate(int year, int month, int day) {
        Context context = getContext();

        calendar.setTimeInMillis(startMillis);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        Date startDate = calendar.getTime();
        startDateText.setText(TextFormatter.formatDate(context, startDate));

        startMillis = startDate.getTime();

        // Only a start strictly later than the end moves the end, to start plus one hour, since
        // calendar still holds the new start. E.g. start 10 Mar 09:00, end 10 Mar 10:00, new date
        // 12 Mar gives an end of 12 Mar 10:00.
        if (startMillis > endMillis) {
            calendar.add(Calendar.HOUR, 1);
            Date endDate = calendar.getTime();

            updateEnd(context, endDate);
        }
    }

    public void setStartTime(int hour, int minute) {
        Context context = getContext();

        // Seconds and milliseconds are kept from the old start. E.g. start 09:00, end 10:00,
        // setStartTime(11, 30) gives start 11:30 and end 12:30.
        calendar.setTimeInMillis(startMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        Date startDate = calendar.getTime();
        startTimeText.setText(TextFormatter.formatTime(context, startDate));

        startMillis = startDate.getTime();

        if (startMillis > endMillis) {
            calendar.add(Calendar.HOUR, 1);
            Date endDate = calendar.getTime();

            updateEnd(context, endDate);
        }
    }

    /**
     * Sets the start directly with no comparison to the end, so a caller restoring both values
     * must also call setEndDateTime.
     */
    public void setStartDateTime(long timeMillis) {
        Context context = getContext();

        startMillis = timeMillis;

        calendar.setTimeInMillis(timeMillis);
        Date startDate = calendar.getTime();

        startDateText.setText(TextFormatter.formatDate(context, startDate));
        startTimeText.setText(TextFormatter.formatTime(context, startDate));
    }

    public void setEndDate(int year, int month, int day) {
        Context context = getContext();

        calendar.setTimeInMillis(endMillis);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        Date endDate = calendar.getTime();
        endDateText.setText(TextFormatter.formatDate(context, endDate));

        endMillis = endDate.getTime();

        // Mirror of the start case: an end earlier than the start pulls the start back to one hour
        // before the new end. E.g. start 12 Mar 09:00 and new end date 10 Mar at 10:00 give a
        // start of 10 Mar 09:00.
        if (startMillis > endMillis) {
            calendar.add(Calendar.HOUR, -1);
            Date startDate = calendar.getTime();

            updateStart(context, startDate);
        }
    }

    public void setEndTime(int hour, int minute) {
        Context context = getContext();

        calendar.setTimeInMillis(endMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        Date endDate = calendar.getTime();
        endTimeText.setText(TextFormatter.formatTime(context, endDate));

        endMillis = endDate.getTime();

        // E.g. start 09:00, end 10:00, setEndTime(8, 0) gives end 08:00, which is before start, so
        // the start becomes 07:00.
        if (startMillis > endMillis) {
            calendar.add(Calendar.HOUR, -1);
            Date startDate = calendar.getTime();

            updateStart(context, startDate);
        }
    }

    /**
     * Like setStartDateTime, it stores the value without checking it against the start.
     */
    public void setEndDateTime(long timeMillis) {
        Context context = getContext();

        endMillis = timeMillis;

        calendar.setTimeInMillis(timeMillis);
        Date endDate = calendar.getTime();

        endDateText.setText(TextFormatter.formatDate(context, endDate));
        endTimeText.setText(TextFormatter.formatTime(context, endDate));
    }


    /**
     * Keeps startMillis and both start labels in sync after an automatic adjustment.
     */
    private void updateStart(Context context, Date startDate) {
        startMillis = startDate.getTime();

        startDateText.setText(TextFormatter.formatDate(context, startDate));
        startTimeText.setText(TextFormatter.formatTime(context, startDate));
    }

    /**
     * Keeps endMillis and both end labels in sync after an automatic adjustment.
     */
    private void updateEnd(Context context, Date endDate) {
        endMillis = endDate.getTime();

        endDateText.setText(TextFormatter.formatDate(context, endDate));
        endTimeText.setText(TextFormatter.formatTime(context, endDate));
    }
}
