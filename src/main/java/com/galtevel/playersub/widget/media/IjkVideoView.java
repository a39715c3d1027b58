/*
 * Plays one video at a time through an IjkMediaPlayer drawn onto a child SurfaceView, sized in
 * onMeasure to the chosen aspect ratio. setVideoPath releases any old player, builds and
 * configures a new one and prepares it asynchronously; start and seekTo calls made before it is
 * prepared are remembered in targetState and seekWhenPrepared and applied in onPrepared. The
 * surface callbacks attach or detach the display as the surface comes and goes, so player and
 * surface may be created in either order.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galtevel.playersub.R;
import com.galtevel.playersub.d.AppLog;
import com.galtevel.playersub.widget.MediaControllerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

// Video view over ijkplayer (software or MediaCodec decoding, per the pref_key_using_media_codec setting).
public class IjkVideoView extends FrameLayout implements MediaControllerView.MediaPlayerControl {

    // aspect ratios: 0 fit, 1 fill, 3 16:9, 4 4:3
    public static final int ASPECT_FIT = 0;
    public static final int ASPECT_FILL = 1;
    public static final int ASPECT_4_3 = 4;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer mediaPlayer;
    /**
     * currentState is what the player is doing now, targetState what callers asked for; they
     * differ while preparing, which is when a start or pause is only remembered.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Pending seek in ms; 0 means none, which costs nothing because playback starts at 0.
     */
    private long seekWhenPrepared;
    private boolean looping;
    private int aspectRatio = ASPECT_FIT;

    public IjkVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setMediaControllerView(MediaControllerView controllerView) {
        controllerView.setMediaPlayer(this);
    }

    // looping: play again from the start when the video ends
    public void setVideoPath(String path, boolean looping) {
        this.looping = looping;
        seekWhenPrepared = 0;
        // false keeps targetState, so a view that was asked to play starts the new video by itself
        // once it is prepared.
        release(false);
        Context context = getContext();
        boolean useMediaCodec = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_key_using_media_codec), false);
        mediaPlayer = new IjkMediaPlayer();
        // The setting is read on every setVideoPath, so a change takes effect with the next video.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", useMediaCodec ? 1 : 0);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                AppLog.debug("ijk prepared, decoder: " + (mediaPlayer.getVideoDecoder()
                        == IjkMediaPlayer.FFP_PROPV_DECODER_MEDIACODEC ? "mediacodec" : "avcodec"));
                // The seek is applied before start so playback begins at the saved position.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Looping restarts in place and leaves both states as they were; otherwise both
                // become completed, which still counts as a playback state.
                if (IjkVideoView.this.looping) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } else {
                    currentState = STATE_COMPLETED;
                    targetState = STATE_COMPLETED;
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLog.debug("ijk error: " + what + "," + extra);
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                Toast.makeText(getContext(), R.string.player_playback_error, Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        mediaPlayer.setDataSource(path);
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.prepareAsync();
        // onPrepared later moves this to prepared.
        currentState = STATE_PREPARING;
    }

    private boolean isInPlaybackState() {
        // Prepared, playing, paused and completed allow calls on the player; idle, preparing and
        // error do not.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the call cannot act yet, so onPrepared starts playback.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a playing player is paused; the target is recorded either way.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // -1 while no duration can be known.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public void seekTo(long positionMs) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(positionMs);
            // A direct seek cancels any pending one.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = positionMs;
        }
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        // true also forgets a requested start or pause; setVideoPath passes false to keep it.
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Fill keeps the full-size surface from super.onMeasure, as does a view with a zero side.
        if (aspectRatio == ASPECT_FILL || width == 0 || height == 0) {
            return;
        }
        // no decoder reports a video size here, so "fit" frames the picture as 16:9
        float ratio = aspectRatio == ASPECT_4_3 ? 4f / 3 : 16f / 9;
        // Letterbox when the target is wider than the view, pillarbox otherwise. Example:
        // 1280x1024 with 16:9 gives 1.78 > 1.25, so height becomes 720; 1920x1080 with 4:3 gives
        // 1.33 < 1.78, so width becomes 1440.
        if (ratio > (float) width / height) {
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
        }
        // Measuring the surface exactly overrides the size super gave it; the CENTER gravity set
        // when it was added places it in the middle.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
