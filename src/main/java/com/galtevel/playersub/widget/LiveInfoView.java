/*
 * Horizontal padded bar inflated from view_live_info. setData fills it for a channel and shows it,
 * setSpeed updates only the speed text, and hide removes the bar from the layout. Speed text comes
 * from the caller, for example a SpeedCalculator result.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.model.Chan;

// Banner with the playing live channel's number and title, and the download speed.
public class LiveInfoView extends LinearLayout {

    private final TextView number;
    private final TextView title;
    private final TextView speed;

    public LiveInfoView(Context context) {
        this(context, null);
    }

    public LiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.player_panel_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.player_padding);
        // The horizontal padding is twice the vertical padding.
        setPadding(padding * 2, padding, padding * 2, padding);
        LayoutInflater.from(context).inflate(R.layout.view_live_info, this, true);
        number = (TextView) findViewById(R.id.player_info_number);
        title = (TextView) findViewById(R.id.player_info_title);
        speed = (TextView) findViewById(R.id.player_info_speed);
    }

    public void setData(Chan chan) {
        // The number is the channel's 1-based position in its category list from ChanStore,
        // matched by Chan.equals on channelId. A channel missing from the list gets indexOf -1 and
        // shows 0.
        number.setText(String.valueOf(ChanStore.getChansByCategory(chan.catId).indexOf(chan) + 1));
        title.setText(chan.channelTitle);
        // Cleared so the previous channel's speed is not shown until the next setSpeed call.
        speed.setText("");
        setVisibility(VISIBLE);
    }

    public void setSpeed(String text) {
        speed.setText(text);
    }

    public void hide() {
        // GONE also gives up the bar's layout space, unlike INVISIBLE.
        setVisibility(GONE);
    }
}
