/*
 * Exercises the settings entries of the side menu. Each test focuses one of the eight settings
 * rows, works its panel or dialog, then checks the stored preference and the visible result, from
 * the player view to a restarted activity. Views are reached by child index under the system menu,
 * so these tests depend on the layout order. idle advances time for delayed steps, such as the
 * restart after a font change or the login shown two seconds after a reset.
 */
package com.galtevel.playersub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.widget.SoftwareUpdateView;
import com.galtevel.playersub.widget.media.IjkVideoView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


public class SettingsTest extends AppTest {

    /**
     * Before each test, the store is loaded and Sport One is saved as the last channel. The
     * screen-size and decoder tests expect that channel to be playing.
     */
    @Before
    public void load() throws Exception {
        activateAndLoad();
        PrefsUtil.putString("last_channel", "Sport One");
    }

    /**
     * Child 0 of the menu is the left column, and entry 3 of its root list is settings. Focusing
     * it fills child 1 with the eight rows: 0 update, 3 factory reset, 4 auto start, 5 font size,
     * 6 screen size, 7 decoder. Focusing a row opens its panel, if it has one, as child 1 of the
     * menu.
     */
    private static View focusSetting(MainActivity a, int item) {
        ViewGroup left = (ViewGroup) menu(a).getChildAt(0);
        ((ViewGroup) left.getChildAt(0)).getChildAt(3).requestFocus();
        ViewGroup rows = (ViewGroup) ((ViewGroup) left.getChildAt(1)).getChildAt(0);
        assertEquals(8, rows.getChildCount());
        rows.getChildAt(item).requestFocus();
        return rows.getChildAt(item);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T panel(MainActivity a, int item) {
        focusSetting(a, item);
        return (T) menu(a).getChildAt(1);
    }

    /**
     * Option rows sit inside the panel's first child. Row 2 of the font panel stores tv_size "2",
     * and in the decoder panel row 1 selects ijk and row 0 selects ExoPlayer.
     */
    private static void check(View panel, int row) {
        ((ViewGroup) ((ViewGroup) panel).getChildAt(0)).getChildAt(row).findViewById(R.id.check_button).performClick();
    }

    private static ViewGroup menu(MainActivity a) {
        return a.findViewById(R.id.system_menu);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Software update: installed vs panel version; download offered only when newer; up or left
    // from the button returns to the settings list.
    @Test
    public void updatePanelComparesVersionsAndOffersDownload() throws Exception {
        MainActivity a = startMain();
        View row = focusSetting(a, 0);
        final SoftwareUpdateView u = (SoftwareUpdateView) menu(a).getChildAt(1);
        // The button turns enabled only once the latest version is known, so the text checks below
        // wait for it.
        waitFor(() -> u.getBtn().isEnabled());
        u.getBtn().requestFocus();
        // Pressing up from the button must move focus back to the update row in the list.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(row.hasFocus());
        assertEquals("Installed version: 1.0 (1)", text(u, R.id.settings_update_installed));
        assertEquals("Latest version: 1.1 (2)", text(u, R.id.settings_update_latest));
        // versionCode 2 is above the installed 1, so an update is offered, and clicking starts an
        // ACTION_VIEW for the download URL.
        assertEquals(a.getString(R.string.settings_update_available), text(u, R.id.settings_update_status));
        u.getBtn().performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/playersub-1.1.apk", view.getDataString());

        // A versionCode equal to the installed 1 counts as up to date: the status text changes and
        // the button is disabled.
        VersionInfo same = new VersionInfo();
        same.versionCode = 1;
        same.downloadUrl = "http://download.example/x.apk";
        u.setVersionInfo(same);
        assertEquals(a.getString(R.string.settings_up_to_date), text(u, R.id.settings_update_status));
        assertFalse(u.getBtn().isEnabled());
    }

    // Factory reset: No only closes; Yes wipes store and activation, shows result, login after 2 s.
    @Test
    public void factoryResetClearsAndGoesToLogin() throws Exception {
        MainActivity a = startMain();
        View row = focusSetting(a, 3);
        // Focusing the reset row opens no panel, so the menu keeps one child. The dialog opens
        // only on click.
        assertEquals(1, menu(a).getChildCount());
        row.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(d.isShowing());
        // No leaves the stored activation code in place.
        assertEquals("TEST-CODE", PrefsUtil.getString("active_code"));

        row.performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_yes).performClick();
        assertEquals("", PrefsUtil.getString("active_code"));
        assertEquals("", PrefsUtil.getString("active_msg"));
        assertTrue(ChanStore.getChansByCategory(21).isEmpty());
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_result).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.fl_content).getVisibility());
        // At 1.9 s nothing has started yet. Another 0.2 s passes the 2 s delay, so LoginActivity
        // starts and MainActivity finishes.
        idle(1900);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(200);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Auto start: the check box shows the stored setting and stores each change.
    @Test
    public void autoStartBoxShowsAndStoresSetting() {
        // The setting is stored before the activity starts, so the box must start checked. Each
        // click then stores "0" or "1".
        PrefsUtil.putString("auto_start", "1");
        MainActivity a = startMain();
        CheckBox box = panel(a, 4).findViewById(R.id.settings_auto_start_box);
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("0", PrefsUtil.getString("auto_start"));
        box.performClick();
        assertEquals("1", PrefsUtil.getString("auto_start"));
    }

    // Boot: the app is started after boot only when auto start is on.
    @Test
    public void bootStartsAppOnlyWhenAutoStartOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A short idle lets the broadcast reach its receiver. With auto_start unset, no activity
        // starts.
        idle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        PrefsUtil.putString("auto_start", "1");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(10);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Font size: stored, activity restarted, the restarted root menu labels take the chosen size (Large: 12sp).
    @Test
    public void fontSizeRestartsWithChosenTextSize() {
        MainActivity a = startMain();
        check(panel(a, 5), 2);
        // The restart is delayed, so idle runs it before checking that the activity is finishing.
        idle(600);
        assertEquals("2", PrefsUtil.getString("tv_size"));
        assertTrue(a.isFinishing());
        // The restarted activity is built from the intent that the old one started.
        MainActivity b = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        float size = ((TextView) b.findViewById(R.id.root_menu_item_tv)).getTextSize();
        // 12sp is converted to pixels with the new activity's display metrics and compared within
        // 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, b.getResources().getDisplayMetrics()), size, 0.01f);
    }

    // Screen size: stored and applied to the playing ExoPlayer view.
    @Test
    public void screenSizeSetsPlayerResizeMode() {
        MainActivity a = startMain();
        panel(a, 6).findViewById(R.id.sb_large).performClick();
        // The large button stores 2, the player view switches to fixed-width resizing, and the
        // menu hides.
        assertEquals(2, PrefsUtil.getInt("screen_size", 0));
        PlayerView player = ReflectionHelpers.getField(a, "playerView");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, player.getResizeMode());
        assertEquals(View.GONE, menu(a).getVisibility());
    }

    // Decoder: stored, the channel restarts on ijk (with the stored 4:3 size), then on ExoPlayer.
    @Test
    public void decoderRestartsChannelOnChosenPlayer() {
        // screen_size 2 is stored before start, so ijk picks it up when the channel restarts on
        // it.
        PrefsUtil.putInt("screen_size", 2);
        MainActivity a = startMain();
        View decoders = panel(a, 7);
        check(decoders, 1);
        idle(100);
        assertEquals(1, PrefsUtil.getInt("decode_type", 0));
        View video = ((ViewGroup) a.findViewById(R.id.video_view)).getChildAt(0);
        assertTrue(video instanceof IjkVideoView);
        video.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        // Measured at 960×540, the video fills the full height and takes a 4:3 width: 540 × 4 / 3
        // = 720.
        assertEquals(720, ((ViewGroup) video).getChildAt(0).getMeasuredWidth());
        check(decoders, 0);
        idle(100);
        assertTrue(((ViewGroup) a.findViewById(R.id.video_view)).getChildAt(0) instanceof PlayerView);
    }
}
