package com.game;

import com.eq4096.up.core.service;
import com.game.server.GameServer;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app with Robolectric in Android's place: the Application from the manifest, then
 * com.game.Ultraman, with the game server stand-in at global.config's api_url. Prints what the
 * app logged. Run: mvn -B -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Runs the one test below through JUnit, so Robolectric supplies Android.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's looper thread outlives the run: end the JVM with the run's result
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Listens on the port from global.config's api_url, so the app's requests reach this
        // server.
        GameServer server = new GameServer(new URL(service.config.getString("api_url")).getPort());
        try {
            Robolectric.buildActivity(Ultraman.class).setup();
            // Ends once the plug-ins have started and a login reply with a userId has been logged.
            AppTestBase.waitFor(() -> AppTestBase.logged("method:get_support:") && AppTestBase.logged("\"userId\""));
        } finally {
            server.stop();
            // Printed in finally, so the log shows even when the wait times out.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
