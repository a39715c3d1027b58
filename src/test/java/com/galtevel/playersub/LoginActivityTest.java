/*
 * Checks LoginActivity's activation screen and its forwarding to the player. An empty code is
 * refused before any request, a code the panel refuses and an unreachable panel each show their
 * own message, and a stored activation skips the screen.
 */
package com.galtevel.playersub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevel.playersub.d.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    // Activation: empty code refused without a request; refused code and unreachable panel show a message, store nothing, stay.
    @Test
    public void refusesEmptyRefusedAndUnreachable() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.login_message);
        View confirm = activity.findViewById(R.id.login_confirm);
        // With no code entered, the message appears and the button stays enabled.
        confirm.performClick();
        assertEquals(activity.getString(R.string.data_login_empty), message.getText().toString());
        assertTrue(confirm.isEnabled());

        ((EditText) activity.findViewById(R.id.login_code)).setText("ABC-123");
        confirm.performClick();
        // The panel refuses "ABC-123". The test waits for its message, since the check is
        // asynchronous.
        waitFor(() -> message.getText().toString().equals("Activation code not accepted"));

        // Port 1 on localhost is used to make the request fail to connect, which must show the
        // network message.
        PrefsUtil.putString("panel_url", "http://127.0.0.1:1/api/");
        confirm.performClick();
        waitFor(() -> message.getText().toString().equals(activity.getString(R.string.data_login_network)));
        // After both failures no code is stored, the activity stays open and no other activity was
        // started.
        assertEquals("", PrefsUtil.getString("active_code"));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Launcher: a stored activation goes straight on to the player.
    @Test
    public void storedCodeOpensMain() {
        activate();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an activation stored, LoginActivity starts MainActivity during setup and finishes
        // itself.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
