/*
 * Settings panel holding one check box tied to the "auto_start" preference. Each toggle is written
 * straight to the preference, so there is no save step, and focusing the panel hands the focus to
 * the box.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.PrefsUtil;

/**
 * The "auto_start" setting ("1" on, "0" off, default off) read by BootReceiver.
 */
public class AutoStartView extends FrameLayout implements Focusable {
    private CheckBox box;

    public AutoStartView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_auto_start, this);
        box = findViewById(R.id.settings_auto_start_box);
        // The box is set before the listener is attached, so the initial state is not written
        // back.
        box.setChecked("1".equals(PrefsUtil.getString("auto_start", "0")));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every change, whether it comes from the user or from a setChecked call
                // on the box returned by getBox.
                PrefsUtil.putString("auto_start", isChecked ? "1" : "0");
            }
        });
    }

    public CheckBox getBox() {
        return box;
    }

    @Override
    public void getFocus() {
        // Focus goes to the box so a remote's select key toggles it.
        box.requestFocus();
    }
}
