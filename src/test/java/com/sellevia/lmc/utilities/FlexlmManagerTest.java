package com.sellevia.lmc.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.sellevia.flexlm.FeatureSpecifier;
import com.sellevia.flexlm.FeatureUsage;
import com.sellevia.flexlm.LicenseSource;
import com.sellevia.flexlm.Userdata;
import com.sellevia.flexlm.standin.CheckoutClient;
import com.sellevia.flexlm.standin.LicenseServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's license-manager wrapper on a test licence folder, with the license-server
 * stand-in running in this JVM on the port of the folder's SERVER line.
 */
public class FlexlmManagerTest {

    private static File folder;
    private static int port;
    /**
     * Receives every byte printed after layOut, so a test can note its size and read only what it
     * logged from that point.
     */
    private static final ByteArrayOutputStream logged = new ByteArrayOutputStream();
    private LicenseServerStandIn server;

    @BeforeClass
    public static void layOut() throws Exception {
        // the console's Logger keeps the System.out it finds when it is created
        final PrintStream console = System.out;
        // Each byte goes to both the buffer and the original console, so output stays visible
        // while it is captured.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                logged.write(b);
                console.write(b);
            }
        }, true));
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        File home = Files.createTempDirectory("flexlm-test").toFile();
        folder = new File(home, "licenses");
        folder.mkdir();
        // T_CCU has two lines, of 3 and 2 licences, with OVERDRAFT=1 on the first; the checkout
        // test expects them summed to a count of 5 with an overdraft of 1, and expects OLD_CCU to
        // be left out of the feature list.
        write(new File(folder, "test.lic"),
              "SERVER this_host ANY " + port + "\n"
            + "VENDOR CITRIX\n"
            + "INCREMENT T_CCU CITRIX 2027.0101 permanent 3 OVERDRAFT=1 \\\n"
            + "    VENDOR_STRING=\"LT=Retail;SA=1\"\n"
            + "INCREMENT T_CCU CITRIX 2027.0101 31-dec-2099 2 VENDOR_STRING=\"LT=NFR\"\n"
            + "INCREMENT T_NCCU CITRIX 2027.0101 permanent 4 USER_BASED\n"
            + "INCREMENT OLD_CCU CITRIX 2020.0101 1-jan-2020 2\n");
        File properties = new File(home, "lmc.xml");
        write(properties, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lmc licenseFilesFolder=\"" + folder.getPath() + "\"/>\n");
        // These must be in place before console code first looks them up; the lmc.xml entry
        // carries the path of the licence folder written above.
        TestNaming.install("LMCXMLPropertiesFileLocation", properties.getPath(),
                           "eventLogLevel", "1", "logDebugEvents", "false", "logErrors", "false",
                           "logExceptions", "false", "logSecurityEvents", "false");
    }

    @Before
    public void startServer() throws Exception {
        server = new LicenseServerStandIn(folder, null);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void readsThePortOfTheServerLine() {
        assertEquals(port, FileManager.readPortNumberFromLicenseFile());
    }

    @Test
    public void givesFeaturesCountsAndUsageAfterACheckout() throws Exception {
        FlexlmManager flexlm = FlexlmManager.getInstance(folder.getPath());
        assertArrayEquals(new String[] {"T_CCU", "T_NCCU"}, flexlm.getFeatureList());
        FeatureUsage usage = flexlm.getFeatureUsage(new FeatureSpecifier("T_CCU", "0.0"));
        assertEquals(5, usage.getCount());
        assertEquals(1, usage.getOverdraftCount());
        assertEquals(0, usage.getCountInUse());

        assertEquals(0, CheckoutClient.run(new String[] {String.valueOf(port), "checkout", "T_CCU", "alice", "pc1", "24:alice:SRV1:pc1.test:1"}));
        // The usage object was fetched before the checkout and must now report it, so its count in
        // use reflects current server state.
        assertEquals(1, usage.getCountInUse());
        Userdata[] users = flexlm.getUserlist("T_CCU").getUserdata();
        assertEquals(1, users.length);
        assertEquals("alice", users[0].getUsername());
        assertEquals("pc1", users[0].getHostname());
        assertEquals("24:alice:SRV1:pc1.test:1", users[0].getCheckoutDataString());
        assertEquals("T_CCU", users[0].getFeature().getName());
    }

    @Test
    public void reconnectsOnceWhenTheServerIsGone() throws Exception {
        FlexlmManager flexlm = FlexlmManager.getInstance(folder.getPath());
        server.stop();
        LicenseSource before = flexlm.getLicenseSource();
        int from = logged.size();

        // With no server, getUserlist is expected to give null, replace the licence source and log
        // a reconnect attempt.
        assertNull(flexlm.getUserlist("T_CCU"));
        assertNotSame(before, flexlm.getLicenseSource());
        String log = new String(logged.toByteArray(), "UTF-8").substring(from);
        // A split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // the number of occurrences; one message at the very end gives two pieces, 2 - 1 = 1.
        assertEquals(1, log.split("getUserlist\\(\\): Can't communicate with license server, attempting reconnect", -1).length - 1);
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
