/*
 * Drives the console's named-user report pages over HTTP. Each test logs in as admin on a new
 * ConsoleTestSupport client, so no session state passes between tests. A session must load
 * namedUserReports.jsp, post a feature and date range, and add the report log from the runtime's
 * reportlogs folder before a user list or report can run. A run has two steps: the POST answers
 * with a wait page, and a GET of the same address runs the engine, which the tests expect to
 * answer with REFUSAL. Form errors are matched against LMCUserMessagesBundle_us text, not literal
 * strings.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.ConsoleTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Named-user reports over HTTP against the console: product and date range, the unique user list,
 * editing the report's user list and the named-user report. Every report run ends in the report
 * engine's licence refusal.
 */
public class NamedUserReportsTest {

    /** the sample licences' named-user feature */
    private static final String FEATURE = "SMP_DSK_NCCU";

    /** what the engine says when it may not read a report log */
    private static final String REFUSAL = "no report-engine licence is held";

    /**
     * One console server is shared by every test in the class. It is started once with start(true)
     * and stopped after the last test.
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
     * Reads expected text by key from LMCUserMessagesBundle_us, so assertions follow the bundle's
     * wording. A missing key throws MissingResourceException and fails the test.
     */
    private static String message(String key) {
        return ResourceBundle.getBundle("LMCUserMessagesBundle_us").getString(key);
    }

    /** An administrator whose session has seen the product page (which caches the feature names). */
    private static ConsoleTestSupport.Client admin() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", "admin", "password", "lmcadmin");
        String page = client.get("/eltetra/namedUserReports.jsp");
        // Fails early when the product page does not offer FEATURE, since every later post names
        // it.
        assertTrue(page, page.contains("<option value=\"" + FEATURE + "\""));
        return client;
    }

    /** admin() with the named-user feature and all dates chosen, and the stand-in's report log in the list */
    private static ConsoleTestSupport.Client adminWithProductAndLog() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // lastHours "default" picks the default range, so no date fields are posted.
        client.post("/eltetra/setNamedUserProductAndDateRange", "featureName", FEATURE, "lastHours", "default");
        // The log sits in the console runtime's reportlogs folder. Asserting that it exists makes
        // a missing log fail here rather than inside a later report run.
        File log = new File(console.runtime, "reportlogs/lmc.rl");
        assertTrue(log.getPath(), log.isFile());
        client.post("/eltetra/addUsageLogToList", "addUsageLogs", log.getPath());
        return client;
    }

    @Test
    public void productAndDateRangeShowOnTheReportPage() throws Exception {
        // lastHours -1 is the value under which the posted start and end dates are used and shown
        // on the report form.
        String page = admin().post("/eltetra/setNamedUserProductAndDateRange", "featureName", FEATURE, "lastHours", "-1",
                "startDateMonth", "10", "startDateDay", "1", "startDateYear", "2026",
                "endDateMonth", "11", "endDateDay", "14", "endDateYear", "2026");
        assertTrue(page, page.contains("<form name=\"generateNamedUserReport\""));
        assertTrue(page.contains("Sample Desktop Named User"));
        // Month fields count from zero: month 10 is shown as Nov and 11 as Dec, while day and year
        // pass through unchanged.
        assertTrue(page.contains("<td>Nov</td><td>1</td><td>2026</td>"));
        assertTrue(page.contains("<td>Dec</td><td>14</td><td>2026</td>"));
    }

    @Test
    public void badProductOrDateRangeStaysOnProductPageWithItsMessage() throws Exception {
        // Each row holds a feature, a lastHours value and the expected message key. Every row
        // posts a start later than its end, and only the -1 row asks for the posted dates to be
        // used.
        String[][] cases = {
            {"NO_SUCH_FEATURE", "default", "hist0011"},
            {FEATURE, "5", "hist0012"},
            {FEATURE, "-1", "hist0017"},
        };
        // admin() gives each case a new session, so one case's choices cannot reach the next.
        for (String[] c : cases) {
            String page = admin().post("/eltetra/setNamedUserProductAndDateRange", "featureName", c[0], "lastHours", c[1],
                    "startDateMonth", "11", "startDateDay", "14", "startDateYear", "2026",
                    "endDateMonth", "10", "endDateDay", "1", "endDateYear", "2026");
            assertTrue(c[2] + ": " + page, page.contains(message(c[2])));
            // On each of these errors the reply is the product and date range form again.
            assertTrue(page.contains("<form name=\"setNamedUserProductAndDateRange\""));
        }
    }

    @Test
    public void userListNeedsALogAndItsRunEndsInTheLicenceRefusal() throws Exception {
        // This session has a feature chosen but no log in its list, so the list request gives the
        // hist0010 message.
        ConsoleTestSupport.Client client = admin();
        client.post("/eltetra/setNamedUserProductAndDateRange", "featureName", FEATURE, "lastHours", "default");
        String page = client.post("/eltetra/generateNamedUserList");
        assertTrue(page, page.contains(message("hist0010")));

        // A new session that does hold the log, so the run gets past the hist0010 check.
        client = adminWithProductAndLog();
        client.post("/eltetra/generateNamedUserList");
        // the wait page asks for the same address again, which runs the engine
        page = client.get("/eltetra/generateNamedUserList");
        // The refusal arrives as a normal 200 page, not as an error status.
        assertEquals(200, client.status);
        assertTrue(page, page.contains(REFUSAL));
        assertTrue(page.contains("<form name=\"spoolNamedUserList\""));
    }

    @Test
    public void reportUserListIsEditedThenSubmittedOrCancelled() throws Exception {
        ConsoleTestSupport.Client client = adminWithProductAndLog();
        // An empty name is refused. This message key is an English sentence rather than a code.
        String page = client.post("/eltetra/addNamedUserToList", "namedUser", "");
        assertTrue(page, page.contains(message("Enter a valid user name before clicking Add")));
        client.post("/eltetra/addNamedUserToList", "namedUser", "alice");
        client.post("/eltetra/addNamedUserToList", "namedUser", "bob");
        page = client.post("/eltetra/addNamedUserToList", "namedUser", "carol");
        // Names are listed in the order they were added.
        assertEquals(Arrays.asList("alice", "bob", "carol"), ConsoleTestSupport.options(page, "namedUsers"));
        page = client.post("/eltetra/removeNamedUserFromList", "namedUsers", "bob");
        assertEquals(Arrays.asList("alice", "carol"), ConsoleTestSupport.options(page, "namedUsers"));

        // Submitting keeps the edited list and returns a page that submits the
        // generateNamedUserReport form.
        page = client.post("/eltetra/submitNamedUsersFromList");
        assertEquals(Arrays.asList("alice", "carol"), ConsoleTestSupport.options(page, "namedUsers"));
        assertTrue(page, page.contains("SubmitForm('generateNamedUserReport')"));

        // removeAll empties only the list being edited. Cancel then restores alice and carol, the
        // list as last submitted, and the edit page shows that same list.
        page = client.post("/eltetra/removeAllNamedUsersFromList");
        assertEquals(Arrays.asList(), ConsoleTestSupport.options(page, "namedUsers"));
        page = client.post("/eltetra/cancelNamedUsersFromList");
        assertEquals(Arrays.asList("alice", "carol"), ConsoleTestSupport.options(page, "namedUsers"));
        assertEquals(Arrays.asList("alice", "carol"), ConsoleTestSupport.options(client.get("/eltetra/editNamedUsers.jsp"), "namedUsers"));
    }

    @Test
    public void namedUserReportRunAndItsCsvEndInTheLicenceRefusal() throws Exception {
        ConsoleTestSupport.Client client = adminWithProductAndLog();
        // The report needs a submitted user list, so alice is added and submitted first.
        client.post("/eltetra/addNamedUserToList", "namedUser", "alice");
        client.post("/eltetra/submitNamedUsersFromList");

        // peak_count with the default summary period. The POST gives the wait page and the GET
        // below runs the report.
        client.post("/eltetra/generateNamedUserReport", "summaryPeriod", "default", "reportType", "peak_count");
        String page = client.get("/eltetra/generateNamedUserReport");
        assertTrue(page, page.contains(REFUSAL));
        // After the refusal the reply returns to the product and date range form.
        assertTrue(page.contains("<form name=\"setNamedUserProductAndDateRange\""));

        // With submit_csv the POST runs the CSV itself, with no wait step, and ends in the same
        // refusal.
        page = client.post("/eltetra/generateNamedUserReport", "summaryPeriod", "week", "reportType", "usage_time", "submit_csv", "CSV");
        assertTrue(page, page.contains(REFUSAL));

        // An unknown reportType gives the hist0013 message.
        page = client.post("/eltetra/generateNamedUserReport", "summaryPeriod", "week", "reportType", "bogus");
        assertTrue(page, page.contains(message("hist0013")));
    }
}
