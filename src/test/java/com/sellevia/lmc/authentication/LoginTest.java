/*
 * Drives the console's login servlet, locale chooser and home page through HTTP clients, all
 * against one console started before the class and stopped after it. Results are checked by
 * searching the returned HTML for area links, form actions and bundle messages. Each test takes a
 * fresh client from console.client(), so a session carries over only where one client is reused
 * within a test. Two tests change the runtime lmc-users.xml, and because the console is shared
 * those changes stay for the tests that run after them.
 */
package com.sellevia.lmc.authentication;

import com.sellevia.lmc.ConsoleTestSupport;

import org.apache.catalina.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging in, the home page by role and the choice of language, over HTTP against the console.
 */
public class LoginTest {

    /**
     * Shared by every test in the class; start sets it and stop shuts it down.
     */
    private static ConsoleTestSupport console;

    @BeforeClass
    public static void start() throws Exception {
        console = ConsoleTestSupport.start(true);
    }

    @AfterClass
    public static void stop() throws Exception {
        console.stop();
    }

    /**
     * Loads the bundle named by the suffix, e.g. message("fr", "Password") reads
     * LMCUserMessagesBundle_fr, so assertions follow whatever text the bundle holds.
     */
    private static String message(String bundle, String key) {
        return ResourceBundle.getBundle("LMCUserMessagesBundle_" + bundle).getString(key);
    }

    @Test
    public void adminReachesHomePageWithAllFourAreas() throws Exception {
        // A successful post answers with the home page body, and the four area links in it are the
        // ones the admin's roles reach.
        String home = console.client().post("/login", "username", "admin", "password", "lmcadmin");
        assertTrue(home, home.contains("/lmc/current_usage/currentUsage.jsp"));
        assertTrue(home.contains("/lmc/eltetra/productReports.jsp"));
        assertTrue(home.contains("/lmc/configuration/licenseFiles.jsp"));
        assertTrue(home.contains("/lmc/useradmin/userAccess.jsp"));
        // the signed-in session times out as the web application's sessions do
        for (Session session : console.context().getManager().findSessions())
            assertEquals(console.context().getSessionTimeout() * 60, session.getMaxInactiveInterval());
    }

    @Test
    public void usersLoggingInTogetherAreAllSignedIn() throws Exception {
        // a team's user database: each parse takes a while
        File users = new File(console.runtime, "lmc-users.xml");
        // Each of the 500 entries is built from its index, e.g. member7 with password pw7 and the
        // access role; they go in just before the closing tag so the file stays one well-formed
        // element.
        StringBuilder team = new StringBuilder();
        for (int i = 0; i < 500; i++)
            team.append("<user username=\"member" + i + "\" password=\"pw" + i + "\" fullName=\"en_US\" roles=\"lmc-access-role\"/>\n");
        ConsoleTestSupport.write(users, ConsoleTestSupport.read(users).replace("</tomcat-users>", team + "</tomcat-users>"));
        // Four threads share 40 login posts for the same viewer, so several logins are in flight
        // at once; each future yields the home page its post received.
        ExecutorService browsers = Executors.newFixedThreadPool(4);
        List<Future<String>> homes = new ArrayList<Future<String>>();
        for (int i = 0; i < 40; i++)
            homes.add(browsers.submit(() -> console.client().post("/login", "username", "viewer", "password", "lmcviewer")));
        // Future.get waits for each login and rethrows any failure from its task, so one failed
        // post fails the test.
        for (Future<String> home : homes)
            assertTrue(home.get().contains("/lmc/current_usage/currentUsage.jsp"));
        browsers.shutdown();
    }

    @Test
    public void limitedUserSeesCurrentUsageOnly() throws Exception {
        // The viewer's roles give only the current-usage link, so the other three area links must
        // be absent.
        String home = console.client().post("/login", "username", "viewer", "password", "lmcviewer");
        assertTrue(home, home.contains("/lmc/current_usage/currentUsage.jsp"));
        assertFalse(home.contains("/lmc/eltetra/productReports.jsp"));
        assertFalse(home.contains("/lmc/configuration/licenseFiles.jsp"));
        assertFalse(home.contains("/lmc/useradmin/userAccess.jsp"));
    }

    @Test
    public void failedLoginsStayOnLoginPageWithTheirMessage() throws Exception {
        // Each row is username, password and the expected message key: an empty username, an empty
        // password, then a wrong password for a known user.
        String[][] cases = {
            {"", "lmcadmin", "auth0001"},
            {"admin", "", "auth0002"},
            {"admin", "wrong", "auth0003"},
        };
        for (String[] c : cases) {
            String page = console.client().post("/login", "username", c[0], "password", c[1]);
            // The page must hold the bundle message and still carry the login form's action, which
            // shows the user stays on the login page.
            assertTrue(c[2] + ": " + page, page.contains(message("us", c[2])));
            assertTrue(page.contains("action=\"/lmc/login\""));
        }
    }

    @Test
    public void getOnLoginUrlShowsNotFoundPage() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        // The client keeps the HTTP status of its last request in its status field, which is read
        // after get.
        String page = client.get("/login");
        assertEquals(404, client.status);
        assertTrue(page, page.contains("(404)"));
    }

    @Test
    public void languageChosenOnLoginPageShowsThere() throws Exception {
        // page=login makes the locale chooser answer with the login page in the chosen language,
        // which the localized Password label and the login form action confirm.
        String french = console.client().get("/chooseLocale?localePreference=fr&page=login");
        assertTrue(french, french.contains(message("fr", "Password")));
        assertTrue(french.contains("action=\"/lmc/login\""));
        // A second fresh client makes the Japanese choice without any earlier session.
        String japanese = console.client().get("/chooseLocale?localePreference=ja&page=login");
        assertTrue(japanese, japanese.contains(message("ja", "Password")));
    }

    @Test
    public void languageChosenOnHomePageIsStoredAndUsedAtNextLogin() throws Exception {
        // One client keeps its session across the login and the locale choice, so the choice
        // applies to the signed-in viewer.
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", "viewer", "password", "lmcviewer");
        String home = client.get("/chooseLocale?localePreference=ja");
        assertTrue(home, home.contains(message("ja", "Current Usage")));
        // The choice is saved as the user's fullName attribute in lmc-users.xml, here ja.
        String users = ConsoleTestSupport.read(new File(console.runtime, "lmc-users.xml"));
        assertTrue(users, users.contains("username=\"viewer\" password=\"lmcviewer\" fullName=\"ja\""));
        // A new client has no session, so the Japanese home page after this login shows the stored
        // preference was read back.
        String next = console.client().post("/login", "username", "viewer", "password", "lmcviewer");
        assertTrue(next, next.contains(message("ja", "Current Usage")));
    }
}
