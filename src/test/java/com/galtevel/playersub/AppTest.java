package com.galtevel.playersub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtevel.playersub.d.ChanStore;
import com.galtevel.playersub.d.PrefsUtil;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.util.TapTimer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import panel.PanelServer;

/**
 * Base of the app's tests: the panel stand-in on this machine, the app's panel setting pointed at
 * it, and helpers that wait for background work and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class AppTest {
    protected static PanelServer panel;

    @Before
    public void pointAtPanel() throws Exception {
        // activities of earlier tests stay subscribed to the default bus, and the tap timer keeps
        // the last tap: each test starts with its own
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(TapTimer.class, "lastClick", 0L);
        if (panel == null) {
            panel = PanelServer.start(0);
        }
        PrefsUtil.putString("panel_url", panel.baseUrl());
    }

    /** What an accepted activation leaves behind: the code, and an expiry 90 days away. */
    protected static void activate() {
        long expiry = System.currentTimeMillis() / 1000 + 90L * 24 * 3600;
        PrefsUtil.putString("active_code", "TEST-CODE");
        PrefsUtil.putString("active_msg", expiry + "==Example TV==Renew at example.tv==" + panel.baseUrl() + "img/poster.png");
    }

    /** Activates and loads every list from the panel into the store. */
    protected static void activateAndLoad() throws Exception {
        activate();
        final Channel[] loaded = new Channel[1];
        ChanStore.fetchChannel().subscribe(new Consumer<Channel>() {
            @Override
            public void accept(Channel channel) {
                loaded[0] = channel;
            }
        });
        waitFor(() -> loaded[0] != null);
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        return activity;
    }

    /** Runs the main looper's tasks due within ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds (background work delivers through it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
