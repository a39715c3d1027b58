/*
 * Checks MainActivity's playback layer: the choice of player and media source, the VOD controller,
 * audio tracks, gestures, the exit and renew dialogs, error handling and the channel info overlay.
 * Channels are started by posting ChanAndVodMessage or DecodeMessage on the default EventBus, and
 * the results are read from private fields such as player, mediaSource, ijkVideoView and uiHandler
 * through reflection. The static helpers need an activity from main(), which starts MainActivity
 * and idles 500 ms.
 */
package com.galtevel.playersub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.ChanAndVodMessage;
import com.galtevel.playersub.model.DecodeMessage;
import com.galtevel.playersub.widget.VoiceAndLightProgressDialog;
import com.galtevel.playersub.widget.media.IjkVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerTest extends AppTest {

    private static MainActivity main() {
        MainActivity a = startMain();
        idle(500);
        return a;
    }

    private static void play(String title) {
        // A first argument of 0 with a Chan starts a live channel; the VOD tests post 1 with a
        // VodChan instead.
        EventBus.getDefault().post(new ChanAndVodMessage(0, ChanStore.findChan(title), null));
    }

    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Both down and up are sent, for handlers that act on either edge.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void touch(Activity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are set to the current uptime.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static boolean logged(String msg) {
        // Searches only the log entries tagged "playersub" for the given substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("playersub")) {
            if (item.msg.contains(msg)) return true;
        }
        return false;
    }

    // ExoPlayer plays an HLS channel: buffering shown, hidden when ready; epg_show "1" shows the channel info
    @Test
    public void hlsChannelPlaysOnExoPlayer() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        assertNull(getField(a, "renewDialog"));
        play("Sport One");
        // Buffering shows at once and is gone 100 ms later.
        assertEquals(View.VISIBLE, shown(a, R.id.loading_view));
        assertEquals(a.getString(R.string.player_buffering), text(a, R.id.player_loading_text));
        idle(100);
        assertEquals(View.GONE, shown(a, R.id.loading_view));
        assertEquals(View.GONE, shown(a, R.id.system_menu));
        // ExoPlayer playback puts a PlayerView as the first child of video_view, and the live info
        // overlay shows because of the epg_show setting.
        assertTrue(((ViewGroup) a.findViewById(R.id.video_view)).getChildAt(0) instanceof PlayerView);
        assertTrue(((SimpleExoPlayer) getField(a, "player")).getPlayWhenReady());
        assertEquals(View.VISIBLE, shown(a, R.id.live_info_view));
        assertEquals("Sport One", text(a, R.id.player_info_title));
    }

    // decode_type 1 and 2 play through IjkVideoView, with hardware decoding only for 1
    @Test
    public void decoderSettingPicksIjkPlayer() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        ShadowLog.clear();
        // DecodeMessage(1) switches to IjkVideoView with the ExoPlayer field cleared, and the log
        // shows the hardware decoder.
        EventBus.getDefault().post(new DecodeMessage(1));
        idle(100);
        IjkVideoView hw = getField(a, "ijkVideoView");
        assertSame(hw, ((ViewGroup) a.findViewById(R.id.video_view)).getChildAt(0));
        assertTrue(hw.isPlaying());
        assertNull(getField(a, "player"));
        assertTrue(logged("decoder: mediacodec"));
        ShadowLog.clear();
        EventBus.getDefault().post(new DecodeMessage(2));
        idle(100);
        IjkVideoView sw = getField(a, "ijkVideoView");
        // Type 2 builds a new IjkVideoView instance that logs the software decoder and not the
        // hardware one.
        assertNotSame(hw, sw);
        assertTrue(sw.isPlaying());
        assertTrue(logged("decoder: avcodec"));
        assertFalse(logged("decoder: mediacodec"));
    }

    // VOD controls: right shows the controller, OK and play/pause toggle, a horizontal swipe seeks, Back hides it
    @Test
    public void vodControllerPausesAndSeeks() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, ChanStore.findVodChan("The Long Road")));
        idle(100);
        SimpleExoPlayer p = getField(a, "player");
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, shown(a, R.id.mediacontroller));
        // The Long Road is one hour long, shown as "1:00:00".
        assertEquals("1:00:00", text(a, R.id.player_duration));
        // OK pauses, PLAY_PAUSE resumes, and the OK after it pauses again before the swipe.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(p.getPlayWhenReady());
        key(a, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(p.getPlayWhenReady());
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        long before = p.getCurrentPosition();
        int w = a.findViewById(R.id.video_view).getWidth();
        touch(a, MotionEvent.ACTION_DOWN, w / 4f, 200);
        // The swipe goes from a quarter to half the view width: a short first move, then the rest.
        // Here a quarter-width swipe seeks forward 60 s, within 1 s.
        touch(a, MotionEvent.ACTION_MOVE, w / 4f + 30, 200);
        touch(a, MotionEvent.ACTION_MOVE, w / 2f, 200);
        touch(a, MotionEvent.ACTION_UP, w / 2f, 200);
        assertEquals(before + 60000, p.getCurrentPosition(), 1000);
        assertEquals("01:00", text(a, R.id.player_position));
        assertEquals(View.GONE, shown(a, R.id.system_menu));
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, shown(a, R.id.mediacontroller));
        // Back hides the controller and does not open the exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // a film from a master playlist with two audio renditions: Audio opens the chooser, the second row selects that rendition
    @Test
    public void audioButtonChoosesRendition() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        File playlist = new File(a.getCacheDir(), "master.m3u8");
        // A local master playlist with two audio renditions in group "aud"; English is the
        // default.
        Files.write(playlist.toPath(), Arrays.asList("#EXTM3U",
                "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"en.m3u8\"",
                "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"de.m3u8\"",
                "#EXT-X-STREAM-INF:BANDWIDTH=1280000,AUDIO=\"aud\"", "video.m3u8"));
        VodChan film = ChanStore.findVodChan("Iron Harbour");
        // The film's URL is replaced in memory so that the playlist file is played.
        film.channelUrl = Uri.fromFile(playlist).toString();
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, film));
        waitFor(() -> shown(a, R.id.loading_view) == View.GONE);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView audio = a.findViewById(R.id.player_track_audio);
        assertTrue(audio.isEnabled());
        audio.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(audio.getText(), shadowOf(d).getTitle());
        // The chooser is titled with the button text and shows the current rendition as its
        // message. Clicking row 1 closes it and switches the player's audio format to Deutsch.
        assertEquals("English", shadowOf(d).getMessage());
        ViewGroup rows = (ViewGroup) shadowOf(d).getView();
        assertEquals(2, rows.getChildCount());
        assertEquals("Deutsch", ((CheckedTextView) rows.getChildAt(1)).getText());
        rows.getChildAt(1).performClick();
        assertFalse(d.isShowing());
        assertEquals("Deutsch", ((SimpleExoPlayer) getField(a, "player")).getAudioFormat().label);
    }

    // ten quick OK presses show the channel info with the speed, refreshed while shown; Back hides it
    @Test
    public void tenQuickOkPressesShowChannelInfo() throws Exception {
        activateAndLoad();
        // With epg_show "0", playing a channel does not show the info overlay, so only the ten
        // presses can show it.
        PrefsUtil.putString("epg_show", "0");
        MainActivity a = main();
        play("News 24");
        idle(1000);
        assertEquals(View.GONE, shown(a, R.id.live_info_view));
        for (int i = 0; i < 10; i++) {
            key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            idle(100);
        }
        idle(500);
        assertEquals(View.VISIBLE, shown(a, R.id.live_info_view));
        assertEquals("News 24", text(a, R.id.player_info_title));
        assertTrue(text(a, R.id.player_info_speed).endsWith("/s"));
        assertEquals(View.GONE, shown(a, R.id.system_menu));
        Handler ui = getField(a, "uiHandler");
        // While the overlay is shown, uiHandler keeps a message with what 3 pending. After Back
        // hides the overlay, none is pending within 800 ms.
        idle(800);
        assertTrue(ui.hasMessages(3));
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, shown(a, R.id.live_info_view));
        assertNull(ShadowDialog.getLatestDialog());
        idle(800);
        assertFalse(ui.hasMessages(3));
    }

    // vertical swipe on the right half sets the volume in the dialog, closed on lift; a short tap shows the menu
    @Test
    public void rightHalfSwipeChangesVolume() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        key(a, KeyEvent.KEYCODE_BACK);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0, so any upward swipe must raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // 75% of the screen width puts the touch on the right half.
        float x = a.getResources().getDisplayMetrics().widthPixels * 0.75f;
        touch(a, MotionEvent.ACTION_DOWN, x, 400);
        // An upward drag of 250 px raises the volume and shows VoiceAndLightProgressDialog.
        // Lifting the finger closes the dialog and does not show the menu.
        touch(a, MotionEvent.ACTION_MOVE, x, 360);
        touch(a, MotionEvent.ACTION_MOVE, x, 150);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof VoiceAndLightProgressDialog && d.isShowing());
        touch(a, MotionEvent.ACTION_UP, x, 150);
        assertFalse(d.isShowing());
        assertEquals(View.GONE, shown(a, R.id.system_menu));
        // A down and an up at the same point count as a tap, which shows the menu.
        touch(a, MotionEvent.ACTION_DOWN, x, 300);
        touch(a, MotionEvent.ACTION_UP, x, 300);
        assertEquals(View.VISIBLE, shown(a, R.id.system_menu));
    }

    // Back hides the menu first; with nothing shown it asks to exit: No stays, Yes finishes
    @Test
    public void backAsksBeforeExit() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        // The menu is shown after main(), so the first Back only hides it.
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, shown(a, R.id.system_menu));
        assertNull(ShadowDialog.getLatestDialog());
        key(a, KeyEvent.KEYCODE_BACK);
        // The second Back asks before exiting: No keeps the activity, and Yes on the next prompt
        // finishes it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        key(a, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
    }

    // an activation expiring within 30 days opens the renew dialog; the panel's renew message then fills it
    @Test
    public void renewReminderShowsPanelMessage() throws Exception {
        activateAndLoad();
        // The expiry is in seconds, 10 days from now, inside the 30-day reminder window.
        long expiry = System.currentTimeMillis() / 1000 + 10L * 24 * 3600;
        // active_msg holds the expiry, a name, a renew text and an image URL on the test panel,
        // separated by "==".
        PrefsUtil.putString("active_msg", expiry + "==Example TV==Renew at example.tv==" + panel.baseUrl() + "img/poster.png");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        // The dialog exists right after create and shows the name and the text joined by a space.
        // Once the activity resumes, the panel's renew message replaces the text and the image
        // loads.
        final Dialog d = getField(c.get(), "renewDialog");
        final TextView text = d.findViewById(R.id.renew_text_dialog);
        assertTrue(d.isShowing());
        assertEquals("Example TV Renew at example.tv", text.getText().toString());
        c.start().postCreate(null).resume().visible();
        waitFor(() -> text.getText().toString().startsWith("Dear"));
        assertEquals("Dear Example TV user, your subscription ends soon, renew here: http://renew.example/", text.getText().toString());
        waitFor(() -> ((ImageView) d.findViewById(R.id.renew_imgview)).getDrawable() != null);
    }

    // a source error shows the load error and reloads the channel once, not again for the same channel
    @Test
    public void sourceErrorReloadsOncePerChannel() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        List<Object> sources = new ArrayList<>();
        // The same broken channel, with id 900 and title "Broken", is posted twice.
        for (String title : new String[] {"Broken", "Broken"}) {
            Chan broken = new Chan();
            broken.channelId = 900;
            broken.channelTitle = title;
            broken.channelUrl = "file:///no/such/stream.m3u8";
            broken.catId = 21L;
            EventBus.getDefault().post(new ChanAndVodMessage(0, broken, null));
            // Runs at most 40 main-looper tasks per post and records each new mediaSource instance
            // it sees.
            for (int i = 0; i < 40 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (!sources.contains(getField(a, "mediaSource"))) sources.add(getField(a, "mediaSource"));
            }
        }
        // Three instances: the first post makes a source and one reload, and the second post for
        // the same channel makes a source but no further reload.
        assertEquals(3, sources.size());
        assertEquals(View.VISIBLE, shown(a, R.id.loading_view));
        assertEquals(a.getString(R.string.player_load_error), text(a, R.id.player_loading_text));
    }

    // the url's type picks the media source: .mpd DASH, .m3u8 HLS, .mp4 other; .avi plays on ijkplayer
    @Test
    public void urlTypePicksMediaSource() throws Exception {
        activateAndLoad();
        MainActivity a = main();
        play("World Report");
        // Each title's URL type picks the source class. Music Box moves playback to IjkVideoView,
        // and the next HLS channel clears that view and uses ExoPlayer again.
        assertTrue(getField(a, "mediaSource") instanceof DashMediaSource);
        play("News 24");
        assertTrue(getField(a, "mediaSource") instanceof HlsMediaSource);
        play("Match Replay");
        assertTrue(getField(a, "mediaSource") instanceof ExtractorMediaSource);
        play("Music Box");
        idle(100);
        assertNull(getField(a, "player"));
        assertTrue(((IjkVideoView) getField(a, "ijkVideoView")).isPlaying());
        play("News 24");
        assertNull(getField(a, "ijkVideoView"));
        assertTrue(getField(a, "mediaSource") instanceof HlsMediaSource);
    }

    // a start without network shows the network error and plays nothing
    @Test
    public void startWithoutNetworkShowsNetworkError() throws Exception {
        activateAndLoad();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, main() leaves the network error on the loading view and never
        // creates the ExoPlayer.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = main();
        assertEquals(View.VISIBLE, shown(a, R.id.loading_view));
        assertEquals(a.getString(R.string.player_network_error), text(a, R.id.player_loading_text));
        assertNull(getField(a, "player"));
    }
}
