/*
 * Level popup whose window is untitled, transparent and does not dim what lies behind it. setIcon
 * and setProgress update its icon, bar and percentage text.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.playersub.R;

// Volume / brightness level shown while the user swipes over the video.
public class VoiceAndLightProgressDialog extends Dialog {

    private final ImageView icon;
    private final ProgressBar progressBar;
    private final TextView percent;

    public VoiceAndLightProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voice_light);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        icon = (ImageView) findViewById(R.id.player_vl_icon);
        progressBar = (ProgressBar) findViewById(R.id.player_vl_progress);
        percent = (TextView) findViewById(R.id.player_vl_percent);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setProgress(int progress, int max) {
        // Max is set first so the new progress is not clamped by an older, smaller max.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Integer percentage rounded down: 7 of 15 gives 46%. Max 0 shows 0% instead of dividing
        // by zero.
        percent.setText((max > 0 ? progress * 100 / max : 0) + "%");
    }
}
