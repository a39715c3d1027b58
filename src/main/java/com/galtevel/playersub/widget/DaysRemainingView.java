/*
 * Settings panel with three text lines that setData fills. The panel is focusable and has a focus
 * background, so it can be highlighted when selected. A date that fails to parse is logged; the
 * code and the raw date are still shown, with 0 days.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Activation code, expiry date and whole days left until it (0 once it has passed).
 */
public class DaysRemainingView extends FrameLayout implements Focusable {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public DaysRemainingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_days_remaining, this);
        setFocusable(true);
        setBackgroundResource(R.drawable.settings_focus_bg);
    }

    /** expiry is "yyyy-MM-dd HH:mm:ss" in the default time zone (LeftMenuView.formatTime). */
    public void setData(String activationCode, String expiry) {
        // Stays 0 if parsing fails.
        long days = 0;
        try {
            long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expiry).getTime()
                    - System.currentTimeMillis();
            // Integer division drops partial days: 1.9 days left shows 1. A past date gives a
            // negative count, which is clamped to 0.
            days = Math.max(0, left / DAY_MS);
        } catch (ParseException e) {
            // Logged only; the text fields below are still filled.
            AppLog.error(e, "DaysRemainingView expiry " + expiry);
        }
        ((TextView) findViewById(R.id.settings_days_code)).setText(getContext().getString(R.string.settings_activation_code, activationCode));
        ((TextView) findViewById(R.id.settings_days_expiry)).setText(getContext().getString(R.string.settings_expiry_date, expiry));
        ((TextView) findViewById(R.id.settings_days_left)).setText(getResources().getQuantityString(R.plurals.settings_days_left, (int) days, (int) days));
    }

    /** The panel itself takes focus (highlighted), having no controls. */
    @Override
    public void getFocus() {
        requestFocus();
    }
}
