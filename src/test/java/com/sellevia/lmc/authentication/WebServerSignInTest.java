/*
 * Checks access that rests on credentials sent with each request instead of on the console's login
 * form: each client gets a user:password string, and the tests read status codes and home page
 * links to see what each user may reach. The console is started once for the class. Two tests
 * change lmc-users.xml, one through the console's user admin and one by editing the file directly,
 * and then poll with statusOnceReread until the server has picked up the change. Those changes
 * stay in place for later tests in the class.
 */
package com.sellevia.lmc.authentication;

import com.sellevia.lmc.ConsoleTestSupport;

import org.apache.catalina.Session;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Users signed in by the web server (HTTP credentials checked by Tomcat against the console's user
 * database) use the console without its login form, with the roles that database gives them.
 */
public class WebServerSignInTest {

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
     * Returns a fresh client whose credentials field holds user:password, e.g. "admin:lmcadmin",
     * for its requests to send; no login post is made.
     */
    private static ConsoleTestSupport.Client signedIn(String credentials) {
        ConsoleTestSupport.Client client = console.client();
        client.credentials = credentials;
        return client;
    }

    @Test
    public void remoteUsersRolesApplyWithoutTheForm() throws Exception {
        // The admin gets 200 on a configuration page, and a separate client sees all four area
        // links on the home page.
        ConsoleTestSupport.Client admin = signedIn("admin:lmcadmin");
        String page = admin.get("/configuration/licenseFiles.jsp");
        assertEquals(page, 200, admin.status);
        String home = signedIn("admin:lmcadmin").get("/index.jsp");
        assertTrue(home, home.contains("/lmc/current_usage/currentUsage.jsp"));
        assertTrue(home.contains("/lmc/eltetra/productReports.jsp"));
        assertTrue(home.contains("/lmc/configuration/licenseFiles.jsp"));
        assertTrue(home.contains("/lmc/useradmin/userAccess.jsp"));

        // The viewer's credentials reach the current-usage page but get 401 on the configuration
        // page.
        ConsoleTestSupport.Client viewer = signedIn("viewer:lmcviewer");
        viewer.get("/current_usage/currentUsage.jsp");
        assertEquals(200, viewer.status);
        viewer.get("/configuration/licenseFiles.jsp");
        assertEquals(401, viewer.status);
        // the signed-in sessions time out as the web application's sessions do
        for (Session session : console.context().getManager().findSessions())
            assertEquals(console.context().getSessionTimeout() * 60, session.getMaxInactiveInterval());
    }

    @Test
    public void wrongCredentialsGiveNoAccess() throws Exception {
        // A wrong password gets 401 and a body that does not contain the page's name.
        ConsoleTestSupport.Client client = signedIn("admin:wrong");
        String page = client.get("/configuration/licenseFiles.jsp");
        assertEquals(401, client.status);
        assertFalse(page, page.contains("licenseFiles"));
    }

    @Test
    public void usersAddedAndDeletedInTheConsoleAreSignedInOrRefused() throws Exception {
        // The admin adds and deletes gina through the login-form session, while gina's access is
        // checked with her credentials alone.
        ConsoleTestSupport.Client admin = console.client();
        admin.post("/login", "username", "admin", "password", "lmcadmin");
        // Fields ending in 1 describe one user row; after the add, gina's credentials must reach
        // the configuration page with 200.
        admin.post("/useradmin/addUser", "username1", "gina", "password1", "pwgina", "configuration1", "on");
        assertEquals(200, statusOnceReread("gina:pwgina", 200));
        // The key LMC|gina|DELETE marks gina for deletion; once the server rereads the file, her
        // credentials get 401.
        admin.post("/useradmin/changeUserAccess", "LMC|gina|DELETE", "on", "LMC|gina|ignore", "ignore");
        assertEquals(401, statusOnceReread("gina:pwgina", 401));
    }

    @Test
    public void userWithAnAccentedNameIsFoundInTheDatabase() throws Exception {
        // Puts a user with a non-ASCII name and the configuration role straight into the file, so
        // the reread database must match that name taken from the credentials.
        File users = new File(console.runtime, "lmc-users.xml");
        ConsoleTestSupport.write(users, ConsoleTestSupport.read(users).replace("</tomcat-users>",
            "<user username=\"jos\u00e9\" password=\"pwjose\" fullName=\"en_US\" roles=\"lmc-access-role,lmc-configuration-role\"/>\n</tomcat-users>"));
        assertEquals(200, statusOnceReread("jos\u00e9:pwjose", 200));
    }

    /** Tomcat rereads the user database a few seconds after it changes: asks until it answers expected, for at most 20 s. */
    private static int statusOnceReread(String credentials, int expected) throws Exception {
        ConsoleTestSupport.Client client = signedIn(credentials);
        // Polls every 250 ms until the status equals expected or 20 s have passed, then returns
        // the last status, so the caller's assertEquals fails only when the change never took
        // effect; the sleep is the loop's update step, so it runs after each unmatched request but
        // not after the break.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(250)) {
            client.get("/configuration/licenseFiles.jsp");
            if (client.status == expected) break;
        }
        return client.status;
    }
}
