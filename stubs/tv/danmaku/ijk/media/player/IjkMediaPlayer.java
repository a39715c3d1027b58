// Stand-in for ijkplayer's IjkMediaPlayer: no decoding; it keeps its options and a clock-driven position, and posts its callbacks on the main looper.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int FFP_PROPV_DECODER_AVCODEC = 1;
    public static final int FFP_PROPV_DECODER_MEDIACODEC = 2;
    private static final long NOMINAL_FILE_DURATION_MS = 3_600_000L; // nothing is demuxed to learn the real length

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private String dataSource;
    private SurfaceHolder display;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private boolean playing;
    private long durationMs;       // 0: live
    private long positionMs;       // position at positionRealtime
    private long positionRealtime;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            playing = false;
            updateScreenOn();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    // the "mediacodec" player option picks hardware decoding
    public int getVideoDecoder() {
        Long mediaCodec = options.get(OPT_CATEGORY_PLAYER + ":mediacodec");
        return mediaCodec != null && mediaCodec != 0 ? FFP_PROPV_DECODER_MEDIACODEC : FFP_PROPV_DECODER_AVCODEC;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        updateScreenOn();
    }

    // A missing file or a uri without a host fails; an HLS playlist is live (duration 0), anything else a file.
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(dataSource);
                String path = String.valueOf(uri.getPath());
                boolean unreachable = (uri.getScheme() == null || "file".equals(uri.getScheme()))
                        ? !new File(path).exists() : TextUtils.isEmpty(uri.getHost());
                if (unreachable) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                durationMs = path.toLowerCase(Locale.US).endsWith(".m3u8") ? 0 : NOMINAL_FILE_DURATION_MS;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (playing) {
            return;
        }
        if (durationMs > 0 && positionMs >= durationMs) {
            positionMs = 0;
        }
        positionRealtime = SystemClock.elapsedRealtime();
        playing = true;
        scheduleCompletion();
        updateScreenOn();
    }

    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
        updateScreenOn();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        long position = positionMs + (playing ? SystemClock.elapsedRealtime() - positionRealtime : 0);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    public void seekTo(long msec) {
        positionMs = Math.max(0, durationMs > 0 ? Math.min(msec, durationMs) : msec);
        positionRealtime = SystemClock.elapsedRealtime();
        scheduleCompletion();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        updateScreenOn();
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && durationMs > 0) {
            handler.postDelayed(completion, durationMs - positionMs);
        }
    }

    private void updateScreenOn() {
        if (display != null) {
            display.setKeepScreenOn(playing);
        }
    }
}
