package com.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eq4096.up.core.Module;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;
import com.eq4096.up.core.service_callback;
import com.game.server.GameServer;

import java.util.function.BooleanSupplier;

import org.hq.GameNative;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts each test on a new app: the Application from the manifest, the game server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;

    @Before
    public void newApp() throws Exception {
        // Clearing pthis makes UP.onCreate build a new Module, and so a fresh plug-in list, in
        // every test.
        Module.pthis = null;
        UP.act = null;
        UP.client = null;
        GameNative.received.clear();
        // Port 0 takes a free port. api_url points at it so the plug-ins post to this server.
        server = new GameServer(0);
        service.config.put("api_url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the game's activity as Android does and waits for the plug-ins' start. */
    protected Ultraman launch() {
        Ultraman game = Robolectric.buildActivity(Ultraman.class).setup().get();
        // get_support is logged once the plug-ins have started, and the tests rely on that state.
        waitFor(() -> logged("method:get_support:"));
        return game;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails after 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the posted messages, such as plug-in replies queued for ClientHandler.
            shadowOf(Looper.getMainLooper()).idle();
            // Lets background work, such as HTTP calls, progress between checks.
            Thread.yield();
        }
    }

    protected static boolean logged(String part) {
        // A log item's msg may be null, hence the check.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(part));
    }

    /** A plug-in's reply to the app, as a plug-in of this kind would send it. */
    protected static void reply(String json) {
        // Goes through the registered Handler, then idles so the reply is handled before this
        // returns.
        service_callback.callback(UP.client, json, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
