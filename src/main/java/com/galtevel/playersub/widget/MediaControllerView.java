/*
 * Drives any player through MediaPlayerControl; the SimpleExoPlayer overload of setMediaPlayer
 * adapts ExoPlayer to it. All timing runs on one main-looper Handler. show() makes the bar
 * visible, starts a progress loop that runs every 500 ms and stops itself once the bar is hidden,
 * and re-arms a 4 s hide. Play/pause, seek-bar drags and seekBy each call show(), so the bar stays
 * up while in use. Track buttons start disabled and dimmed; clicks reach the OnInfoListener only
 * after the owner enables them with setTrackButtonEnabled.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

// VOD controller bar: play/pause, position, seek bar, duration and the video/audio/subtitle track buttons.
public class MediaControllerView extends LinearLayout {

    /**
     * Receives the button index (1 video, 4 audio, 6 text) and the clicked button, whose tag holds
     * the renderer index.
     */
    public interface OnInfoListener {
        void onInfo(int what, TextView view);
    }

    // What the controller drives: the ExoPlayer (see setMediaPlayer(SimpleExoPlayer)) or IjkVideoView.
    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        long getCurrentPosition();

        long getDuration(); // <= 0 when unknown (live)

        void seekTo(long positionMs);
    }

    private static final long SHOW_TIMEOUT_MS = 4000;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final long SEEK_SPAN_MS = 60000; // seekBy(1.0) moves one minute

    /**
     * Uses the main looper, so both runnables change views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView playPause;
    private final TextView position;
    private final TextView duration;
    private final SeekBar seekBar;
    /**
     * Keyed by button index (1, 4, 6), not by renderer index.
     */
    private final SparseArray<TextView> trackButtons = new SparseArray<>();
    private MediaPlayerControl player;
    private OnInfoListener onInfoListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Only hides the bar; progressRunnable sees this on its next tick and stops
            // rescheduling.
            setVisibility(GONE);
        }
    };
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the bar is hidden the loop ends; the next show() restarts it.
            if (getVisibility() == VISIBLE) {
                updateProgress();
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public MediaControllerView(Context context) {
        this(context, null);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.player_panel_bg);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this, true);
        playPause = (ImageView) findViewById(R.id.player_play_pause);
        position = (TextView) findViewById(R.id.player_position);
        duration = (TextView) findViewById(R.id.player_duration);
        seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. updateProgress calls setProgress with fromUser false, so
                // refreshing the bar never seeks back. With max 100 and a 600,000 ms duration,
                // progress 25 seeks to 150,000 ms; multiplying before dividing keeps the
                // precision.
                if (fromUser && player != null && player.getDuration() > 0) {
                    player.seekTo(player.getDuration() * progress / bar.getMax());
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the bar from hiding in the middle of a drag; onStopTrackingTouch re-arms
                // the hide.
                beginSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        // All three buttons start disabled through addTrackButton.
        addTrackButton(1, R.id.player_track_video, 0);
        addTrackButton(4, R.id.player_track_audio, 1);
        addTrackButton(6, R.id.player_track_text, 2);
    }

    // which: the button index passed to onInfo; the tag is the renderer index (0 video, 1 audio, 2 text)
    private void addTrackButton(final int which, int id, int rendererIndex) {
        TextView button = (TextView) findViewById(id);
        button.setTag(rendererIndex);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isEnabled() && onInfoListener != null) {
                    onInfoListener.onInfo(which, (TextView) v);
                }
            }
        });
        trackButtons.put(which, button);
        // Starts disabled and dimmed until the owner reports that tracks exist.
        setTrackButtonEnabled(which, false);
    }

    public void setMediaPlayer(final SimpleExoPlayer exoPlayer) {
        setMediaPlayer(new MediaPlayerControl() {
            @Override
            public void start() {
                // Play and pause map to playWhenReady, so isPlaying reports the requested state,
                // which is true even while the player is buffering.
                exoPlayer.setPlayWhenReady(true);
            }

            @Override
            public void pause() {
                exoPlayer.setPlayWhenReady(false);
            }

            @Override
            public boolean isPlaying() {
                return exoPlayer.getPlayWhenReady();
            }

            @Override
            public long getCurrentPosition() {
                return exoPlayer.getCurrentPosition();
            }

            @Override
            public long getDuration() {
                long d = exoPlayer.getDuration();
                // C.TIME_UNSET, an unknown duration, maps to -1 so the interface's <= 0 rule
                // covers it.
                return d == C.TIME_UNSET ? -1 : d;
            }

            @Override
            public void seekTo(long positionMs) {
                exoPlayer.seekTo(positionMs);
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // Refreshes at once only while visible; otherwise the next show() refreshes.
        if (getVisibility() == VISIBLE) {
            updateProgress();
        }
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setTrackButtonEnabled(int which, boolean enabled) {
        // which must be 1, 4 or 6; any other index gets null here and the next line throws.
        TextView button = trackButtons.get(which);
        button.setEnabled(enabled);
        // A disabled button is dimmed to 40% opacity.
        button.setAlpha(enabled ? 1f : 0.4f);
    }

    public void togglePlayPause() {
        if (player == null) {
            // Does nothing before a player is attached, and does not show the bar.
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // Shows the bar and refreshes the icon right after the state change.
        show();
    }

    // shows the bar, refreshing the position while it is up, and hides it after SHOW_TIMEOUT_MS
    public void show() {
        setVisibility(VISIBLE);
        // Removing the pending tick before running keeps repeated show() calls from stacking
        // several progress loops.
        handler.removeCallbacks(progressRunnable);
        // Runs once now for an immediate refresh; that run schedules the next tick.
        progressRunnable.run();
        // Resets the timer, so each call keeps the bar up for 4 s from now.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, SHOW_TIMEOUT_MS);
    }

    // a seek gesture is under way: cancel the pending hide; the next show() re-arms it
    public void beginSeek() {
        handler.removeCallbacks(hideRunnable);
    }

    // fraction: the swipe in quarters of the screen width; 1.0 moves SEEK_SPAN_MS forward
    public void seekBy(float fraction) {
        // Seeking is ignored for live streams and when no player is attached.
        if (player == null || player.getDuration() <= 0) {
            return;
        }
        // At 30,000 ms, fraction 0.5 targets 60,000 ms; at 20,000 ms, fraction -1 targets -40,000
        // ms.
        long target = player.getCurrentPosition() + (long) (fraction * SEEK_SPAN_MS);
        // Clamps to the range 0 to duration, so the -40,000 target above becomes 0.
        player.seekTo(Math.max(0, Math.min(player.getDuration(), target)));
        show();
    }

    private void updateProgress() {
        // With no player the bar shows the play icon, 00:00 and the live label.
        boolean playing = player != null && player.isPlaying();
        long pos = player == null ? 0 : player.getCurrentPosition();
        long dur = player == null ? -1 : player.getDuration();
        playPause.setImageResource(playing ? R.drawable.player_pause : R.drawable.player_play);
        position.setText(formatTime(pos));
        if (dur > 0) {
            duration.setText(formatTime(dur));
            seekBar.setEnabled(true);
            // For example, position 300,000 ms with max 100 and duration 600,000 ms gives progress
            // 50.
            seekBar.setProgress((int) (pos * seekBar.getMax() / dur));
        } else {
            // An unknown duration (live) shows the live label and disables dragging.
            duration.setText(R.string.player_live);
            seekBar.setEnabled(false);
            seekBar.setProgress(0);
        }
    }

    private static String formatTime(long ms) {
        // Whole seconds; the leftover milliseconds are dropped.
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            // From one hour up the hours are shown too: 3,725,000 ms is "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour: 65,000 ms is "01:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
