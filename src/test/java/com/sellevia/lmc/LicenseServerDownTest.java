/*
 * Checks that the console keeps working when no license server answers. The class starts the
 * console with start(false) and never starts the server, then logs in as admin. The home page must
 * still link to current usage, and that page must return 200 with the current0004 message and no
 * exception text.
 */
package com.sellevia.lmc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ResourceBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The console started without the license server: logging in works and the current-usage page
 * answers with the code's own connection-error message.
 */
public class LicenseServerDownTest {

    private static ConsoleTestSupport console;

    @BeforeClass
    public static void start() throws Exception {
        console = ConsoleTestSupport.start(false);
    }

    @AfterClass
    public static void stop() throws Exception {
        console.stop();
    }

    @Test
    public void pagesAnswerWithConnectionErrorText() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        String home = client.post("/login", "username", "admin", "password", "lmcadmin");
        assertTrue(home, home.contains("/lmc/current_usage/currentUsage.jsp"));
        String usage = client.get("/current_usage/currentUsage.jsp");
        assertEquals(200, client.status);
        // The expected text is read at run time from the LMCUserMessagesBundle_us bundle rather
        // than copied here, so rewording the message does not break the test.
        assertTrue(usage, usage.contains(ResourceBundle.getBundle("LMCUserMessagesBundle_us").getString("current0004")));
        assertFalse(usage.contains("Exception"));
    }
}
