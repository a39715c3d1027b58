/*
 * Drives MainActivity's side menu through views, keys and touches to check how channels are
 * chosen, locked, marked as favourites and zapped, and when the menu shows and hides. The helpers
 * share the field a, which is set only by open(), so start() or open() must run before any other
 * helper. panel() finds a panel by its type among the children of the menu's first child; list()
 * and option() build on it, and showing() waits on both. Timings are checked with idle(ms) steps
 * just before and just after each threshold.
 */
package com.galtevel.playersub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.widget.MenuView;
import com.galtevel.playersub.widget.OptionsView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.media.ChanViewNew;
import com.google.android.exoplayer2.source.MediaSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class LiveMenuTest extends AppTest {
    private MainActivity a;

    private void start(String last) throws Exception {
        activateAndLoad();
        open(last);
    }

    private void open(String last) throws Exception {
        // The last channel is stored before the activity starts, so that channel is the one it
        // opens on. The test then waits until the list panel exists and gives it another 200 ms.
        PrefsUtil.putString("last_channel", last);
        a = startMain();
        waitFor(() -> list() != null);
        idle(200);
    }

    private SUBMenuView menu() {
        return a.findViewById(R.id.system_menu);
    }

    private <T extends View> T panel(Class<T> type) {
        // Only the direct children of the menu's first child are searched; the first child of the
        // requested type is returned, or null if there is none.
        ViewGroup left = (ViewGroup) menu().getChildAt(0);
        for (int i = 0; i < left.getChildCount(); i++) {
            if (type.isInstance(left.getChildAt(i))) return type.cast(left.getChildAt(i));
        }
        return null;
    }

    private ChanViewNew list() {
        return panel(ChanViewNew.class);
    }

    private String option() {
        return ((TextView) panel(OptionsView.class).findViewById(R.id.option_content)).getText().toString();
    }

    private void showing(String option, String first) throws Exception {
        // Waits until the option row shows the given category and the list's first row has the
        // expected title, so that asynchronous list refreshes have finished.
        waitFor(() -> option().equals(option) && list() != null && ((Chan) list().getItemAtPosition(0)).channelTitle.equals(first));
    }

    private String playing() {
        // Reads the activity's private currentChan field by reflection.
        return ((Chan) ReflectionHelpers.getField(a, "currentChan")).channelTitle;
    }

    private void key(int code) {
        // Only ACTION_DOWN is dispatched; the idle(0) after it lets queued work run before the
        // test asserts.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle(0);
    }

    private static String password(String entry) {
        // Works on the most recently shown dialog: fills in the password field, presses OK and
        // returns the message text, which is empty on success.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.menu_password_input)).setText(entry);
        d.findViewById(R.id.menu_password_ok).performClick();
        return ((TextView) d.findViewById(R.id.menu_password_message)).getText().toString();
    }

    // guards: the live list opens on the playing channel's category and row; a click plays the channel
    @Test
    public void clickingChannelPlaysIt() throws Exception {
        start("Match Replay");
        assertEquals("Sports", option());
        // Match Replay is the second Sports channel (index 1), so the list must open on the Sports
        // category with row 1 selected.
        assertEquals(1, list().getSelection());
        list().performItemClick(null, 0, 0);
        assertEquals(View.GONE, menu().getVisibility());
        assertEquals("Sport One", PrefsUtil.getString("last_channel"));
        assertEquals("Sport One", playing());
        MediaSource source = ReflectionHelpers.getField(a, "mediaSource");
        // The played URL is checked only by its path suffix.
        assertTrue(source.getUri().toString().endsWith("sport1/index.m3u8"));
    }

    // guards: a locked channel plays only after the activation code is entered
    @Test
    public void lockedChannelPlaysOnlyWithPassword() throws Exception {
        start("Music Box");
        // Row 1 of the Music list is Late Club, which is locked in the test data.
        list().performItemClick(null, 1, 1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please enter the password", password(""));
        // A wrong or empty entry leaves the dialog open and the old channel playing. Only the
        // activation code clears the message, closes the dialog and plays the channel.
        assertEquals("Wrong password", password("WRONG"));
        assertTrue(prompt.isShowing());
        assertEquals("Music Box", playing());
        assertEquals("", password("TEST-CODE"));
        assertFalse(prompt.isShowing());
        assertEquals("Late Club", playing());
    }

    // guards: long press: favourite/lock persist (unlock asks the password), EPG flips, favourites list the channel
    @Test
    public void favouriteAndLockPersistAndFavouritesListThem() throws Exception {
        start("News 24");
        // Row 1 of the News list is World Report. The long-click listener is called directly to
        // open its settings dialog.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.menu_cb_favorite).performClick();
        // Dropping the store's cached instance proves that the favourite flag was persisted and
        // not only held in memory.
        ReflectionHelpers.setStaticField(ChanStore.class, "store", null);
        assertTrue(ChanStore.findChan("World Report").isFavorite);
        d.findViewById(R.id.menu_cb_lock).performClick();
        assertTrue(ChanStore.findChan("World Report").isLock);
        idle(100);
        assertEquals(View.VISIBLE, list().getChildAt(1).findViewById(R.id.menu_row_fav).getVisibility());
        assertEquals(View.VISIBLE, list().getChildAt(1).findViewById(R.id.menu_row_lock).getVisibility());
        // Setting the lock needed no password, but clearing it does: the flag stays set until the
        // activation code is entered.
        d.findViewById(R.id.menu_cb_lock).performClick();
        assertTrue(ChanStore.findChan("World Report").isLock);
        password("TEST-CODE");
        assertFalse(ChanStore.findChan("World Report").isLock);
        d.findViewById(R.id.menu_cb_epg).performClick();
        // Each click toggles epg_show between "0" and "1".
        assertEquals("0", PrefsUtil.getString("epg_show"));
        d.findViewById(R.id.menu_cb_epg).performClick();
        assertEquals("1", PrefsUtil.getString("epg_show"));
        // The third entry of the menu list switches to the Favourites category, which then holds
        // only World Report.
        panel(MenuView.class).getChildAt(2).requestFocus();
        showing("Favourites", "World Report");
        assertEquals(1, list().getCount());
    }

    // guards: menu hidden: up/down zap with wrap-around, number keys pick a channel by position
    @Test
    public void zappingAndNumberKeysPlayFromPlayingList() throws Exception {
        // 120 channels C1 to C120 in one category, so channel n is at list position n and
        // three-digit numbers are reachable.
        Channel load = new Channel();
        load.category = new ArrayList<>();
        load.category.add(new Cat(21L, "News", 200L, false, false));
        load.channels = new ArrayList<>();
        for (int i = 1; i <= 120; i++) {
            Chan c = new Chan();
            c.channelId = i;
            c.channelTitle = "C" + i;
            c.channelUrl = "http://stream.example/c" + i + ".m3u8";
            c.catId = 21L;
            load.channels.add(c);
        }
        ChanStore.save(load);
        activate();
        open("C1");
        // Back hides the menu, so the arrow and number keys go to zapping and not to the list.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Up from the first channel wraps to the last. The two downs that follow go from C120 to
        // C1 and then to C2.
        assertEquals("C120", playing());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("C2", playing());
        TextView num = a.findViewById(R.id.num_chan);
        key(KeyEvent.KEYCODE_4);
        key(KeyEvent.KEYCODE_2);
        assertEquals("42", num.getText().toString());
        // Two digits are held. At 1900 ms after the last digit nothing has changed yet, and by
        // 2100 ms C42 plays. The number stays on screen until between 2100 and 3100 ms.
        idle(1900);
        assertEquals("C2", playing());
        idle(200);
        assertEquals("C42", playing());
        assertEquals(View.VISIBLE, num.getVisibility());
        idle(1000);
        assertEquals(View.GONE, num.getVisibility());
        key(KeyEvent.KEYCODE_1);
        key(KeyEvent.KEYCODE_0);
        key(KeyEvent.KEYCODE_2);
        // After three digits the channel plays at once, with no wait.
        assertEquals("C102", playing());
        idle(3000);
        // The 3000 ms pause clears the earlier entry. A leading zero is dropped, so "07" plays C7
        // once the delay has passed.
        key(KeyEvent.KEYCODE_0);
        key(KeyEvent.KEYCODE_7);
        idle(2100);
        assertEquals("C7", playing());
    }

    // guards: MENU options dialog: none outside live/VOD; focus previews, choice shows the menu, closing restarts the timer
    @Test
    public void optionsDialogPreviewsAndChoosesCategory() throws Exception {
        start("Sport One");
        // With the fourth menu entry focused, MENU shows a toast and opens no dialog.
        panel(MenuView.class).getChildAt(3).requestFocus();
        key(KeyEvent.KEYCODE_MENU);
        assertEquals("No options for this menu", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        panel(MenuView.class).getChildAt(0).requestFocus();
        showing("Sports", "Sport One");
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_MENU);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's list is the second child of the first child of its content view.
        ChanViewNew opts = (ChanViewNew) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(2, opts.getSelection());
        // Moving focus in the dialog previews the category: the menu shows and the list changes
        // before any click.
        opts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(View.VISIBLE, menu().getVisibility());
        showing("News", "News 24");
        // While the dialog is open the menu does not auto-hide, even after 9000 ms.
        idle(9000);
        assertEquals(View.VISIBLE, menu().getVisibility());
        opts.performItemClick(null, 0, 0);
        idle(0);
        assertFalse(d.isShowing());
        showing("Music", "Music Box");
        // After the choice closes the dialog, the hide timer starts again: the menu is still shown
        // at 7900 ms and gone by 8100 ms.
        idle(7900);
        assertEquals(View.VISIBLE, menu().getVisibility());
        idle(200);
        assertEquals(View.GONE, menu().getVisibility());
    }

    // guards: option arrows and left/right in the list step through the categories with wrap-around
    @Test
    public void optionsRowAndListStepCategoriesWithWrap() throws Exception {
        start("Sport One");
        OptionsView options = panel(OptionsView.class);
        // The left arrow and the right arrow move in opposite directions, so the right arrow
        // returns to Sports.
        options.findViewById(R.id.left_option).performClick();
        showing("Music", "Music Box");
        options.findViewById(R.id.right_option).performClick();
        showing("Sports", "Sport One");
        idle(200);
        // DPAD_RIGHT inside the list moves to the same category as the left arrow. DPAD_LEFT,
        // pressed after moving down a row, still steps back.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        showing("Music", "Music Box");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        showing("Sports", "Sport One");
    }

    // guards: menu shows 550 ms after resume, on a tap and on OK; hides 8 s after the last key or touch, and on Back
    @Test
    public void menuShowsAndHides() throws Exception {
        activateAndLoad();
        // The activity is built directly and not through open(), so the 550 ms show delay can be
        // measured from resume: still gone at 500 ms, shown by 600 ms.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        assertEquals(View.GONE, menu().getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, menu().getVisibility());
        idle(7000);
        // The key at 7000 ms and the touch at 14000 ms each restart the 8 s timer. The menu is
        // visible 7900 ms after the touch and gone 8100 ms after it.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(7000);
        menu().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(7900);
        assertEquals(View.VISIBLE, menu().getVisibility());
        idle(200);
        assertEquals(View.GONE, menu().getVisibility());
        // A down and an up on the activity count as a tap and show the menu again.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 300, 0));
        assertEquals(View.VISIBLE, menu().getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, menu().getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(600);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(600);
        assertEquals(View.VISIBLE, menu().getVisibility());
    }
}
