package com.galtevel.playersub.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.galtevel.playersub.R;

/**
 * Static help for the remote and touch controls; takes focus itself so up/down scroll the text.
 */
public class UseTutorialView extends ScrollView implements Focusable {

    public UseTutorialView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_use_tutorial, this);
        setFocusable(true);
        setBackgroundResource(R.drawable.settings_focus_bg);
    }

    @Override
    public void getFocus() {
        requestFocus();
    }
}
