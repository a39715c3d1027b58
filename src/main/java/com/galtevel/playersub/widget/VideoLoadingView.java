/*
 * Overlay that displays one status message over the video, with or without a progress indicator.
 * The three public methods all go through show, which makes the overlay visible. Only buffering
 * keeps the indicator; both errors hide it and leave just the text.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;

// Shown over the video while it buffers or when it cannot be loaded.
public class VideoLoadingView extends FrameLayout {

    private final View progress;
    private final TextView message;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated layout a child of this frame, which the lookups
        // below then search.
        LayoutInflater.from(context).inflate(R.layout.view_video_loading, this, true);
        progress = findViewById(R.id.player_loading_progress);
        message = (TextView) findViewById(R.id.player_loading_text);
    }

    public void showBuffering() {
        show(true, R.string.player_buffering);
    }

    public void showLoadError() {
        show(false, R.string.player_load_error);
    }

    public void showNetworkError() {
        show(false, R.string.player_network_error);
    }

    private void show(boolean busy, int text) {
        setVisibility(VISIBLE);
        progress.setVisibility(busy ? VISIBLE : GONE);
        message.setText(text);
    }
}
