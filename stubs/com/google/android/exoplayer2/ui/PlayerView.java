// Stand-in for ExoPlayer's PlayerView: a black frame holding the video surface in an AspectRatioFrameLayout; no built-in controller, nothing is drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private static final float VIDEO_ASPECT_RATIO = 16f / 9; // no decoder reports a video size here
    private final AspectRatioFrameLayout contentFrame;

    public PlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setAspectRatio(VIDEO_ASPECT_RATIO);
        contentFrame.addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    // there is no built-in controller to use
    public void setUseController(boolean useController) {
    }

    public void setPlayer(Player player) {
        setKeepScreenOn(player != null);
    }

    // a built-in controller would call it to retry; there is none
    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }
}
