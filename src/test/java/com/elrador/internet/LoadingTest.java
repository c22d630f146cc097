/*
 * Calls IntenetRequest.load in JSON_TEXT mode directly, with no screen, and checks which listener
 * callback gets the reply. A known login name comes back in onsuccess with the user, and an
 * unknown one also reaches onsuccess, with an error text. A refused connection reaches onfail with
 * the exception's text. The server is started once for the class and not reset between tests.
 */
package com.elrador.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrador.constants.Constant;
import com.elrador.server.StandInServer;
import com.elrador.testing.Net;
import com.lzy.okgo.model.HttpParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /**
     * Slot 0 holds the success text and slot 1 the failure text. Each test waits until either one
     * is set.
     */
    private final String[] reply = new String[2];

    private final CallBackLinstener listener = new CallBackLinstener() {
        @Override
        public void onsuccess(String res) {
            reply[0] = res;
        }

        @Override
        public void onfail(String e) {
            reply[1] = e;
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void jsonTextPostReachesServerWithItsParams() {
        HttpParams params = new HttpParams();
        params.put("loginName", "lisi");
        // The params object is sent as the request's body. The server looks the user up by
        // loginName.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RuntimeEnvironment.getApplication(),
                Constant.selectUserByLoginNameUrl, params, listener);
        Net.await(() -> reply[0] != null || reply[1] != null);
        assertNull(reply[1]);
        assertTrue(reply[0], reply[0].contains("\"userName\":\"李四\""));

        params.put("loginName", "nobody");
        // Only the success slot is cleared, since the first call left the failure slot null, as
        // asserted above.
        reply[0] = null;
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RuntimeEnvironment.getApplication(),
                Constant.selectUserByLoginNameUrl, params, listener);
        Net.await(() -> reply[0] != null || reply[1] != null);
        assertTrue(reply[0], reply[0].contains("不存在"));
    }

    @Test
    public void refusedConnectionReachesOnfail() {
        // Port 9 on the loopback address is expected to refuse the connection, so the call fails
        // before any HTTP exchange and the text names ConnectException.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:9/auth/service/remote/vlogin", new HttpParams(), listener);
        Net.await(() -> reply[0] != null || reply[1] != null);
        assertNull(reply[0]);
        assertTrue(reply[1], reply[1].contains("ConnectException"));
    }
}
