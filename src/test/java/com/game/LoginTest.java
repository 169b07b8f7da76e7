/*
 * Reads the login reply the app logs as method:login: followed by JSON. With the server up,
 * auto-login at launch gives ret 0 and userId 1. A login made after the server stops is still
 * answered with id 1. With the server stopped before launch, the reply has ret -1.
 */
package com.game;

import static org.junit.Assert.assertEquals;

import com.eq4096.up.core.Module;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.callback_interface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends AppTestBase {

    @Test
    public void autoLoginReachesTheClientAndASecondLoginIsAnsweredFromTheCache() throws Exception {
        launch();
        JSONObject first = loginReply();
        assertEquals(0, first.getInt("ret"));
        assertEquals(1, first.getInt("userId"));

        server.stop();
        List<String> replies = new ArrayList<>();
        // replies.get(0) is read right after execute, so the answer must arrive during the call.
        Module.pthis.execute(UP.app, "{\"method\":\"login\"}", (callback_interface) (data, ret) -> replies.add((String) data));
        JSONObject second = new JSONObject(replies.get(0));
        assertEquals(0, second.getInt("ret"));
        assertEquals(1, second.getJSONObject("data").getInt("id"));
    }

    @Test
    public void aLoginTheServerCannotCheckIsAnsweredAsAFailure() throws Exception {
        server.stop();
        launch();
        assertEquals(-1, loginReply().getInt("ret"));
    }

    private static JSONObject loginReply() throws Exception {
        waitFor(() -> logged("method:login:"));
        // The substring drops the prefix: method:login:{"ret":0} gives {"ret":0}.
        String msg = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("method:login:")).findFirst().get().msg;
        return new JSONObject(msg.substring("method:login:".length()));
    }
}
