/*
 * Covers the console's user administration pages over HTTP, checking the results both in the
 * rendered HTML and in the runtime's lmc-users.xml and lmc.opt files. All tests share one console
 * and one user database, so users a test adds, such as carl, erin and fred, stay for the tests
 * that run after it. The access table test reads the database at run time, so it holds for
 * whatever users exist. The test that breaks the database restores it in a finally block. Labels
 * and error texts come from LMCUserMessagesBundle_us, and checkbox fields use the LMC|user|role
 * names the change form renders.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.ConsoleTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user administration area over HTTP: user access, change access, add users, named users,
 * and the refusal for a user without the user-admin role.
 */
public class UserAdministrationTest {

    /**
     * One console server shared by every test, started once and stopped after the last.
     */
    private static ConsoleTestSupport console;
    /**
     * The tomcat-users database in the runtime folder, which tests read and edit directly.
     */
    private static File users;
    /**
     * The options file that receives INCLUDE lines when named users are edited.
     */
    private static File options;

    @BeforeClass
    public static void start() throws Exception {
        console = ConsoleTestSupport.start(true);
        users = new File(console.runtime, "lmc-users.xml");
        options = new File(console.runtime, "lmc.opt");
    }

    @AfterClass
    public static void stop() throws Exception {
        console.stop();
    }

    /**
     * Reads expected text by key from LMCUserMessagesBundle_us; a missing key throws
     * MissingResourceException.
     */
    private static String message(String key) {
        return ResourceBundle.getBundle("LMCUserMessagesBundle_us").getString(key);
    }

    /**
     * Each login gets a new client, so sessions of different users never mix.
     */
    private static ConsoleTestSupport.Client login(String username, String password) throws Exception {
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", username, "password", password);
        return client;
    }

    /** adds user lines to the user database as an administrator would by hand */
    private static void addUserLines(String lines) throws Exception {
        // Puts the given lines just before the closing tag. With one closing tag, they become the
        // last users in the file.
        ConsoleTestSupport.write(users, ConsoleTestSupport.read(users).replace("</tomcat-users>", lines + "</tomcat-users>"));
    }

    /**
     * Collects the text of every left-aligned cell in page order. The tests use this as the
     * user-name column.
     */
    private static List<String> userColumn(String page) {
        List<String> names = new ArrayList<String>();
        Matcher m = Pattern.compile("<td align='left'>([^<]*)</td>").matcher(page);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    @Test
    public void userAccessMarksEveryRoleOfEveryUserAndSortsByName() throws Exception {
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        String page = admin.get("/useradmin/userAccess.jsp");
        assertEquals(200, admin.status);
        // Roles in column order. Role i uses label userAccessTableColumnLabel(i+2), so
        // lmc-current-usage-role is label2 and lmc-user-admin-role is label5.
        String[] roles = {"lmc-current-usage-role", "lmc-historical-usage-role", "lmc-configuration-role", "lmc-user-admin-role"};
        List<String> names = new ArrayList<String>();
        // Reads each user's name and roles from the database itself, so the expectations follow
        // its current contents.
        Matcher m = Pattern.compile("username=\"([^\"]*)\"[^>]*roles=\"([^\"]*)\"").matcher(ConsoleTestSupport.read(users));
        while (m.find()) {
            names.add(m.group(1));
            for (int i = 0; i < roles.length; i++) {
                String column = message("userAccessTableColumnLabel" + (i + 2));
                // A held role shows checked.gif with alt "name column Checked". A role not held
                // shows unchecked.gif, whose alt ends with the column and a space. For example,
                // fred with lmc-user-admin-role gets alt 'fred <label5> <Checked>'.
                String mark = m.group(2).contains(roles[i])
                    ? "checked.gif' border='0' width='16' height='16' alt='" + m.group(1) + " " + column + " " + message("Checked") + "'"
                    : "unchecked.gif' border='0' width='16' height='16' alt='" + m.group(1) + " " + column + " '";
                assertTrue(mark + "\n" + page, page.contains(mark));
            }
        }
        // At least admin and viewer must be present.
        assertTrue(names.size() >= 2);
        Collections.sort(names);
        // The page sorts by name ascending by default, and sortColumn=userDescending reverses that
        // order.
        assertEquals(names, userColumn(page));
        Collections.reverse(names);
        assertEquals(names, userColumn(admin.get("/useradmin/userAccess.jsp?sortColumn=userDescending")));
    }

    @Test
    public void changedAccessIsWrittenAndFollowedAtNextLogin() throws Exception {
        // carl holds current usage; dora holds only the access role.
        addUserLines("<user username=\"carl\" password=\"pwcarl\" roles=\"lmc-access-role,lmc-current-usage-role\"/>\n"
            + "<user username=\"dora\" password=\"pwdora\" roles=\"lmc-access-role\"/>\n");
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        String form = admin.get("/useradmin/changeUserAccess.jsp");
        // The change form shows carl's currentUsage box checked.
        assertTrue(form, form.contains("<input name=\"LMC|carl|currentUsage\" title=\"carl " + message("userAccessTableColumnLabel2") + "\" type=checkbox checked>"));
        // Unticked boxes are not posted. Sending only carl's configuration box therefore drops
        // current usage and adds configuration. Each user also sends its ignore field, and dora's
        // DELETE box removes her.
        String page = admin.post("/useradmin/changeUserAccess",
            "LMC|carl|configuration", "on", "LMC|carl|ignore", "ignore",
            "LMC|dora|DELETE", "on", "LMC|dora|ignore", "ignore");
        assertTrue(page, page.contains(message("User Access") + "</p>"));
        String db = ConsoleTestSupport.read(users);
        // lmc-access-role stays first, ahead of the roles chosen on the form.
        assertTrue(db, db.contains("username=\"carl\" password=\"pwcarl\" roles=\"lmc-access-role,lmc-configuration-role\"/>"));
        assertFalse(db, db.contains("dora"));
        // carl's next login follows the new roles: his home page links to configuration and no
        // longer to current usage.
        String home = login("carl", "pwcarl").get("/index.jsp");
        assertTrue(home, home.contains("/lmc/configuration/licenseFiles.jsp"));
        assertFalse(home.contains("/lmc/current_usage/currentUsage.jsp"));
        // dora's login is refused with the auth0003 message.
        assertTrue(console.client().post("/login", "username", "dora", "password", "pwdora").contains(message("auth0003")));
    }

    @Test
    public void administratorKeepsOwnAdminRoleAndCannotDeleteThemselves() throws Exception {
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        String form = admin.get("/useradmin/changeUserAccess.jsp");
        // The form offers no DELETE or userAdmin box for the admin who is logged in.
        assertFalse(form, form.contains("LMC|admin|DELETE") || form.contains("LMC|admin|userAdmin"));
        // a forged post without the admin's own userAdmin box and with their DELETE box
        admin.post("/useradmin/changeUserAccess", "LMC|admin|currentUsage", "on", "LMC|admin|historicalUsage", "on",
            "LMC|admin|configuration", "on", "LMC|admin|DELETE", "on", "LMC|admin|ignore", "ignore");
        String db = ConsoleTestSupport.read(users);
        // Despite the forged post, admin keeps every role and the fullName attribute.
        assertTrue(db, db.contains("username=\"admin\" password=\"lmcadmin\" fullName=\"en_US\" roles=\"lmc-access-role,"
            + "lmc-current-usage-role,lmc-historical-usage-role,lmc-configuration-role,lmc-user-admin-role\"/>"));
        admin.get("/useradmin/userAccess.jsp");
        assertEquals(200, admin.status);
        // A new admin login still reaches a page linking to userAccess.jsp.
        assertTrue(console.client().post("/login", "username", "admin", "password", "lmcadmin").contains("/lmc/useradmin/userAccess.jsp"));
    }

    @Test
    public void failedChangeReturnsToChangeUserAccessPage() throws Exception {
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        // A snapshot that is written back in finally, since the other tests share this database.
        String before = ConsoleTestSupport.read(users);
        // a user line without username="…" makes FileManager.changeUserAccess fail
        addUserLines("<user name=\"ghost\"/>\n");
        try {
            // The post changes viewer's access. With the ghost line present the change fails, and
            // the change form comes back with status 200.
            String page = admin.post("/useradmin/changeUserAccess", "LMC|viewer|configuration", "on", "LMC|viewer|ignore", "ignore");
            assertEquals(200, admin.status);
            assertTrue(page, page.contains(message("Change User Access") + "</p>"));
            assertTrue(page.contains("name=\"LMC|viewer|configuration\""));
        } finally {
            ConsoleTestSupport.write(users, before);
        }
    }

    @Test
    public void twoNewUsersAreAddedAtOnceWithTheirRoles() throws Exception {
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        // Rows are numbered 1 to 3 with their boxes suffixed to match. Row 3 is empty and adds
        // nobody.
        String page = admin.post("/useradmin/addUser",
            "username1", "erin", "password1", "pwerin", "currentUsage1", "on", "historicalUsage1", "on",
            "username2", "fred", "password2", "pwfred", "configuration2", "on", "userAdmin2", "on",
            "username3", "", "password3", "");
        assertTrue(page, page.contains(message("User Access") + "</p>"));
        String db = ConsoleTestSupport.read(users);
        // Roles are written with the access role first, then current, historical, configuration
        // and user admin, as ticked.
        assertTrue(db, db.contains("<user username=\"erin\" password=\"pwerin\" roles=\"lmc-access-role,lmc-current-usage-role,lmc-historical-usage-role\"/>"));
        assertTrue(db, db.contains("<user username=\"fred\" password=\"pwfred\" roles=\"lmc-access-role,lmc-configuration-role,lmc-user-admin-role\"/>"));
        // fred's user-admin column, label5, is shown checked.
        assertTrue(page.contains("alt='fred " + message("userAccessTableColumnLabel5") + " " + message("Checked") + "'"));
    }

    @Test
    public void rejectedNewUserGivesTheMessageAndAddsNobody() throws Exception {
        // user0006 contains a {0} placeholder. Only the text after it is compared: indexOf("{0}")
        // + 3 skips the three placeholder characters, so the comparison does not depend on how the
        // name is filled in.
        String user0006 = message("user0006");
        // Each row holds a username, a password and the expected text.
        String[][] cases = {
            {"ADMIN", "pw", message("user0003")},
            {"gu;s", "pw", user0006.substring(user0006.indexOf("{0}") + 3)},
            {"gus", "", message("user0002")},
        };
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        for (String[] c : cases) {
            // A snapshot for each case, which must equal the database after the post.
            String before = ConsoleTestSupport.read(users);
            // Only row 1 is filled; rows 2 and 3 are posted empty.
            String page = admin.post("/useradmin/addUser", "username1", c[0], "password1", c[1], "currentUsage1", "on",
                "username2", "", "password2", "", "username3", "", "password3", "");
            assertTrue(c[0] + ": " + page, page.contains(c[2]));
            // A rejected add stays on the addUser form.
            assertTrue(page.contains("<form name=\"addUser\""));
            assertEquals(c[0], before, ConsoleTestSupport.read(users));
        }
    }

    @Test
    public void namedUsersOfAFeatureAreAddedFromTheTextareaAndDeleted() throws Exception {
        ConsoleTestSupport.Client admin = login("admin", "lmcadmin");
        String list = admin.get("/useradmin/namedUserAdministration.jsp");
        // The list offers SMP_DSK_NCCU and no SMP_..._CCU feature. The (?s) flag lets .* cross
        // line breaks.
        assertTrue(list, list.contains("editNamedUserAdministration.jsp?featureName=SMP_DSK_NCCU"));
        assertFalse(list, list.matches("(?s).*featureName=SMP_\\w*_CCU.*"));
        // The addNamedUsers post names no feature. This visit comes right before it, and the lines
        // written name SMP_DSK_NCCU.
        admin.get("/useradmin/editNamedUserAdministration.jsp?featureName=SMP_DSK_NCCU");
        // a browser sends the textarea's lines with CRLF; a name with a space is left out
        String page = admin.post("/useradmin/addNamedUsers", "newNamedUsers", "hana\r\nivan\r\njo lee\r\n");
        // Each added name gets its own LMC||name checkbox.
        assertTrue(page, page.contains("name=\"LMC||hana\"") && page.contains("name=\"LMC||ivan\""));
        String opt = ConsoleTestSupport.read(options);
        // The names are written as separate INCLUDE lines ending in \n, in posted order, and with
        // no carriage return.
        assertTrue(opt, opt.contains("\nINCLUDE SMP_DSK_NCCU USER hana\nINCLUDE SMP_DSK_NCCU USER ivan\n"));
        assertFalse(opt, opt.contains("jo lee"));
        assertFalse(opt.contains("\r"));
        // Ticking hana's box deletes only her line; ivan's stays.
        page = admin.post("/useradmin/deleteNamedUsers", "LMC||hana", "on");
        assertFalse(page, page.contains("LMC||hana"));
        opt = ConsoleTestSupport.read(options);
        assertFalse(opt, opt.contains("USER hana"));
        assertTrue(opt.contains("INCLUDE SMP_DSK_NCCU USER ivan\n"));
    }

    @Test
    public void userWithoutUserAdminRoleIsRefused() throws Exception {
        // A snapshot to show that none of viewer's posts change the database.
        String before = ConsoleTestSupport.read(users);
        ConsoleTestSupport.Client viewer = login("viewer", "lmcviewer");
        String[] pages = {"userAccess.jsp", "changeUserAccess.jsp", "addNewUser.jsp", "namedUserAdministration.jsp",
            "editNamedUserAdministration.jsp?featureName=SMP_DSK_NCCU"};
        for (String p : pages) {
            // Each page answers 401, and its body must not contain the viewer's name.
            String page = viewer.get("/useradmin/" + p);
            assertEquals(p, 401, viewer.status);
            assertFalse(p, page.contains("viewer"));
        }
        // viewer's attempt to delete admin is refused with 401.
        viewer.post("/useradmin/changeUserAccess", "LMC|admin|DELETE", "on", "LMC|admin|ignore", "ignore");
        assertEquals(401, viewer.status);
        viewer.post("/useradmin/addUser", "username1", "mallory", "password1", "pw");
        assertEquals(401, viewer.status);
        assertEquals(before, ConsoleTestSupport.read(users));
    }
}
