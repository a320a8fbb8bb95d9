package com.obrevex.mobi.api;

import com.obrevex.mobi.TestEnv;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.model.FreeAp;
import com.obrevex.mobi.model.FreeApsResponse;
import com.obrevex.mobi.model.SuccessResponse;
import com.obrevex.mobi.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Free APs for scanned BSSIDs and shared passwords against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiApiTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<FreeAp> freeAps(String... bssids) {
        Reply<FreeApsResponse> reply = new Reply<>();
        ApiClient.getFreeAps(Arrays.asList(bssids), reply);
        return reply.await().getData();
    }

    @Test
    public void freeApsForScannedBssids() {
        // 03 is only known to the 360 service, the last one to nobody.
        List<FreeAp> aps = freeAps("00:11:22:33:44:01", "00:11:22:33:44:03", "00:11:22:33:44:05", "aa:bb:cc:dd:ee:ff");
        assertEquals(2, aps.size());
        assertEquals("coffee2024", aps.get(0).getPwd());
        assertFalse(aps.get(0).isWifiin());
        assertEquals("CMCC-WEB", aps.get(1).getSsid());
        assertTrue(aps.get(1).isWifiin());
    }

    @Test
    public void uploadedPasswordIsServed() {
        Reply<SuccessResponse> upload = new Reply<>();
        ApiClient.uploadWifiPassword("[{\"bssid\":\"aa:bb:cc:dd:ee:ff\",\"pwd\":\"shared123\"}]", upload);
        assertEquals(0, upload.awaitCode());
        assertEquals("shared123", freeAps("aa:bb:cc:dd:ee:ff").get(0).getPwd());
    }
}
