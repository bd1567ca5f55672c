/*
 * Runs login through DNS SRV discovery. Before each test it turns the DNS_LOOKUP preference on,
 * points the dnsjava resolver at the stub server's DNS port on the loopback address and reloads
 * the resolver defaults; after each test it clears that system property. One test expects a known
 * domain to give HTTPS and MQTT addresses on localhost with the server's ports and a working MQTT
 * connection. The other expects an unknown domain to end in the not-found dialog message.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.http.ServerAPIs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.ResolverConfig;

/**
 * The DNS SRV login (switch DNS_LOOKUP): the id's domain names the servers, here through the
 * stand-in's DNS, and the app then talks to the stand-in over TLS.
 */
public class DnsLoginTest extends AppTestBase {

    @Before
    public void dnsLookupOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTalkSettingPreferences", 0).edit()
                .putBoolean("DNS_LOOKUP", true).commit();
        System.setProperty("dns.server", "127.0.0.1:" + server.dnsPort());
        // ResolverConfig and the default Lookup keep the resolver they picked up, so both are
        // refreshed after dns.server changes; otherwise lookups could still go to a resolver
        // chosen earlier.
        ResolverConfig.refresh();
        Lookup.refreshDefault();
    }

    @After
    public void dnsServerOff() {
        System.clearProperty("dns.server");
    }

    @Test
    public void loginFindsTheServersOfTheDomainAndUsesTls() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim@mthink.test", "kim1234");
        assertFalse(main.get().isFinishing());
        // The stored server URL carries no port, while absoluteUrl adds the server's HTTPS port,
        // so both are checked separately.
        assertEquals("https://localhost", DeviceInfo.getServerUrl());
        assertEquals("https://localhost:" + server.httpsPort() + "/x", ServerAPIs.absoluteUrl("/x"));
        assertEquals("tcp://localhost:" + server.mqttPort(), SessionConfig.getMqttUri());
        connectMqtt();
    }

    @Test
    public void unknownDomainShowsServerNotFound() throws Exception {
        String message = RuntimeEnvironment.getApplication().getString(StringResourceIds.error_dns_server_url_notfound);
        submitLogin("minji.kim@unknown.test", "kim1234");
        waitUntil("the message", () -> shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
    }
}
