// Stand-in for ExoPlayer's SimpleExoPlayer: no decoding; it keeps the state and clock-driven position of the prepared MediaSource
// and reports them to its listeners on the main looper. Tracks: an HLS master playlist that can be read gives one audio group per
// audio rendition and one text group per subtitle rendition (read off the main thread); otherwise one nominal track per renderer.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final int[] rendererTypes;
    private final MappingTrackSelector trackSelector;
    private MediaSource mediaSource;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean loading;
    private int playbackState = STATE_IDLE;
    private long positionMs;        // position at positionRealtime
    private long positionRealtime;

    private final Runnable sourcePrepared = new Runnable() {
        @Override
        public void run() {
            onSourcePrepared(Collections.<Integer, List<Format>>emptyMap());
        }
    };
    private final Runnable ended = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(RenderersFactory renderersFactory, MappingTrackSelector trackSelector) {
        this.rendererTypes = renderersFactory.getRendererTypes();
        this.trackSelector = trackSelector;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    // analytics listeners get the same events as player listeners here
    public void addAnalyticsListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void prepare(final MediaSource source) {
        handler.removeCallbacksAndMessages(null);
        mediaSource = source;
        prepared = false;
        positionMs = 0;
        trackSelector.setMappedTrackInfo(null, null);
        setState(STATE_BUFFERING);
        if (!(source instanceof HlsMediaSource) || !((HlsMediaSource) source).hasReadablePlaylist()) {
            handler.post(sourcePrepared);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<Integer, List<Format>> renditions = ((HlsMediaSource) source).readRenditions();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a later prepare or a release drops what was read for this source
                        if (mediaSource == source && playbackState == STATE_BUFFERING) {
                            onSourcePrepared(renditions);
                        }
                    }
                });
            }
        }).start();
    }

    // A file that does not exist or a uri without a host cannot be opened; anything else is taken as playable.
    private void onSourcePrepared(Map<Integer, List<Format>> renditions) {
        Uri uri = mediaSource.getUri();
        boolean unreachable = "file".equals(uri.getScheme())
                ? !new File(String.valueOf(uri.getPath())).exists() : TextUtils.isEmpty(uri.getHost());
        if (unreachable) {
            ExoPlaybackException error = ExoPlaybackException.createForSource(new FileNotFoundException("Cannot open " + uri));
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            setState(STATE_IDLE);
            return;
        }
        prepared = true;
        for (EventListener listener : listeners) {
            // The manifest is always null here, whereas ExoPlayer passes the source's manifest,
            // such as an HlsManifest for HLS.
            listener.onTimelineChanged(new Timeline(1), null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        List<TrackGroup> groups = new ArrayList<>();
        TrackGroupArray[] rendererGroups = new TrackGroupArray[rendererTypes.length];
        for (int i = 0; i < rendererTypes.length; i++) {
            List<Format> formats = renditions.get(rendererTypes[i]);
            TrackGroup[] rendererGroup = new TrackGroup[formats == null ? 1 : formats.size()];
            for (int j = 0; j < rendererGroup.length; j++) {
                rendererGroup[j] = formats == null ? nominalGroup(rendererTypes[i]) : new TrackGroup(formats.get(j));
            }
            rendererGroups[i] = new TrackGroupArray(rendererGroup);
            Collections.addAll(groups, rendererGroup);
        }
        final TrackGroupArray trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        trackSelector.setMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(rendererTypes, rendererGroups), new Runnable() {
            @Override
            public void run() {
                notifyTracks(trackGroups);
            }
        });
        notifyTracks(trackGroups);
        setState(STATE_READY);
    }

    // Nothing is demuxed: without renditions a prepared stream offers one track of each renderer's type.
    private static TrackGroup nominalGroup(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return new TrackGroup(new Format("video", null, "video/avc", null));
            case C.TRACK_TYPE_AUDIO:
                return new TrackGroup(new Format("audio", null, "audio/mp4a-latm", "und"));
            default:
                return new TrackGroup(new Format("text", null, "text/vtt", "und"));
        }
    }

    private void notifyTracks(TrackGroupArray trackGroups) {
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, trackSelector.getSelections());
        }
    }

    private void setState(int state) {
        syncPosition();
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        if (loading != (state == STATE_BUFFERING)) {
            loading = state == STATE_BUFFERING;
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(loading);
            }
        }
        scheduleEnd();
    }

    private void syncPosition() {
        positionMs = getCurrentPosition();
        positionRealtime = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(ended);
        long duration = getDuration();
        if (playWhenReady && playbackState == STATE_READY && duration != C.TIME_UNSET) {
            handler.postDelayed(ended, duration - positionMs);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getDuration() {
        return prepared ? mediaSource.getDurationMs() : C.TIME_UNSET;
    }

    // advances with the clock while playing and READY, never past the duration
    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && playbackState == STATE_READY) {
            position += SystemClock.elapsedRealtime() - positionRealtime;
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    public void seekTo(long positionMs) {
        long duration = getDuration();
        this.positionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        positionRealtime = SystemClock.elapsedRealtime();
        // Both callbacks run during seekTo here. In ExoPlayer, onSeekProcessed comes later, once
        // the playback thread has handled the seek.
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
        if (playbackState == STATE_ENDED && this.positionMs < duration) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    /**
     * True exactly when a duration is known. ExoPlayer instead reads the isSeekable flag of the
     * current timeline window.
     */
    public boolean isCurrentWindowSeekable() {
        return getDuration() != C.TIME_UNSET;
    }

    public int getCurrentWindowIndex() {
        return 0; // one source, one window
    }

    public int getRendererType(int index) {
        return rendererTypes[index];
    }

    // the format of the audio group selected for the audio renderer; null before READY
    public Format getAudioFormat() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return null;
        }
        for (int i = 0; i < rendererTypes.length; i++) {
            int group = trackSelector.getSelectedGroup(i);
            if (rendererTypes[i] == C.TRACK_TYPE_AUDIO && group >= 0) {
                return info.getTrackGroups(i).get(group).getFormat(0);
            }
        }
        return null;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        syncPosition();
        playbackState = STATE_IDLE;
        prepared = false;
        trackSelector.setMappedTrackInfo(null, null);
        listeners.clear();
    }
}
