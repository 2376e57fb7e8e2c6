package com.bratara.meisdk.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.SettingTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;

import server.StandInServer;

/** The service classes against the stand-in server, started in-process on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLayerTest {
    private StandInServer server;

    /** Records what the service layer hands back on the main thread. */
    static class Reply implements HTTPRemote.CallbackListener {
        String text;
        boolean failed;

        public void callBackSucceed(String result) {
            text = result;
        }

        public void callBackFailed() {
            failed = true;
        }

        Reply await() throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10000; text == null && !failed && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no reply", text != null || failed);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(new File("stubs/seed.json"));
        pointAt(server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void pointAt(int port) {
        SettingTools settings = new SettingTools(RuntimeEnvironment.getApplication());
        settings.setStringShared(SettingTools.SETTING_HOST, "127.0.0.1");
        settings.setStringShared(SettingTools.SETTING_HOST_PORT, "" + port);
        RemoteInfo.initHost(RuntimeEnvironment.getApplication());
    }

    @Test
    public void nothingListeningGivesFailed() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        pointAt(port);
        Reply reply = new Reply();
        new RestfulWCFServiceTracker().getTrackerList("u1", reply);
        assertTrue(reply.await().failed);
        assertNull(reply.text);
    }
}
