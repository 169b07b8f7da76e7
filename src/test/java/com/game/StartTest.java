package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eq4096.up.init_miad;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startRunsPreInitsAndReachesThePaySdk() {
        assertEquals(1, init_miad.init_ok);
        assertTrue(logged("Init success"));
        launch();
        assertTrue(logged("method:start_app:"));
        assertTrue(logged("method:get_support:"));
    }
}
