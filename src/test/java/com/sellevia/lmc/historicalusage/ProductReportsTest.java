/*
 * Exercises usage log selection, product report runs, chart settings, the wait page's cancel and
 * the report error page against one shared console. Before any test runs, checkout and checkin
 * requests to the license server at console.licensePort make it write entries to
 * reportlogs/lmc.rl. A copy of that log and a text file that is not a log are then placed beside
 * it. A session adds a log to its list and loads productReports.jsp before a report can run, which
 * is the setup adminReady() provides. Runs go POST then GET, and the tests expect a warning naming
 * the log path followed by the engine's refusal.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.flexlm.standin.CheckoutClient;
import com.sellevia.lmc.ConsoleTestSupport;

import org.apache.catalina.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ResourceBundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Usage logs, product reports, chart settings, the report wait page and its cancel, and the report
 * error page, over HTTP against the console. The report log is the one the license-server stand-in
 * writes; every report run ends in the report engine's licence refusal.
 */
public class ProductReportsTest {

    /** what the engine says when it may not read a report log */
    private static final String REFUSAL = "no report-engine licence is held";

    /**
     * One console server is shared by every test, started once with start(true) and stopped after
     * the last test.
     */
    private static ConsoleTestSupport console;

    /** the stand-in's report log, a copy of it and a file that is no report log, in one folder */
    private static File log, copy, notes;

    @BeforeClass
    public static void start() throws Exception {
        console = ConsoleTestSupport.start(true);
        // The license server's port, passed as the first argument of each CheckoutClient call.
        String port = String.valueOf(console.licensePort);
        // Each call takes the port, an action, a feature, a user and a host, and must return 0.
        // Together they leave alice's checkout and checkin and bob's checkout in the log.
        assertEquals(0, CheckoutClient.run(new String[] {port, "checkout", "SMP_ADV_CCU", "alice", "host1"}));
        assertEquals(0, CheckoutClient.run(new String[] {port, "checkout", "SMP_ENT_CCU", "bob", "host2"}));
        assertEquals(0, CheckoutClient.run(new String[] {port, "checkin", "SMP_ADV_CCU", "alice", "host1"}));
        File folder = new File(console.runtime, "reportlogs");
        log = new File(folder, "lmc.rl");
        // Confirms that alice's entry is in the log before any test reports on it.
        assertTrue(ConsoleTestSupport.read(log).contains("user=alice"));
        copy = new File(folder, "copy.rl");
        // Files.copy without REPLACE_EXISTING throws if copy.rl already exists, so this setup
        // needs a runtime folder that does not yet hold it.
        Files.copy(log.toPath(), copy.toPath());
        notes = new File(folder, "notes.txt");
        // notes.txt shares the folder so the folder listing can be seen to leave out a file that
        // is not a report log.
        ConsoleTestSupport.write(notes, "no report log\n");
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

    private static ConsoleTestSupport.Client admin() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", "admin", "password", "lmcadmin");
        return client;
    }

    /** admin() with the report log in the list and the product page seen (it caches the feature names) */
    private static ConsoleTestSupport.Client adminReady() throws Exception {
        ConsoleTestSupport.Client client = admin();
        client.post("/eltetra/addUsageLogToList", "addUsageLogs", log.getPath());
        String page = client.get("/eltetra/productReports.jsp");
        // Loading the product page is what makes SMP_ADV_CCU available to the report posts that
        // follow.
        assertTrue(page, page.contains("<option value=\"SMP_ADV_CCU\""));
        return client;
    }

    @Test
    public void usageLogFolderIsChosenAndLogsAreAddedAndRemoved() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // A folder under console.home that is never created, used to trigger the hist0004 message.
        String missing = new File(console.home, "no-such-folder").getPath();
        String page = client.post("/eltetra/changeUsageLogDirectory", "newUsageLogDirectory", missing);
        // The test fills the {0} placeholder itself with String.replace, so the assertion matches
        // the message with the missing path in it.
        assertTrue(page, page.contains(message("hist0004").replace("{0}", missing)));

        page = client.post("/eltetra/changeUsageLogDirectory", "newUsageLogDirectory", log.getParent());
        // Listing the real folder offers copy.rl before lmc.rl and leaves out notes.txt.
        assertEquals(Arrays.asList(copy.getPath(), log.getPath()), ConsoleTestSupport.options(page, "addUsageLogs"));

        // lmc.rl is posted first, yet the selected list still shows copy.rl first, so the list's
        // order does not follow post order.
        page = client.post("/eltetra/addUsageLogToList", "addUsageLogs", log.getPath(), "addUsageLogs", copy.getPath());
        assertEquals(Arrays.asList(copy.getPath(), log.getPath()), ConsoleTestSupport.options(page, "selectedUsageLogs"));
        page = client.post("/eltetra/removeUsageLogFromList", "selectedUsageLogs", copy.getPath());
        assertEquals(Arrays.asList(log.getPath()), ConsoleTestSupport.options(page, "selectedUsageLogs"));
    }

    @Test
    public void productReportRunsFromTheWaitPageAndShowsTheLicenceRefusal() throws Exception {
        ConsoleTestSupport.Client client = adminReady();
        // Each row is a reportPage and a reportType. Both rows go through the same wait-then-run
        // path.
        String[][] reports = {
            {"product", "num_lic"},
            // the summary of percent of installed licences asks the engine for its "%_used" bar chart
            {"summary", "perc_installed"},
        };
        for (String[] report : reports) {
            // Repeating featureName selects two features; lastHours 168 is summarised by day.
            String wait = client.post("/eltetra/generateProductReport", "featureName", "SMP_ADV_CCU",
                    "featureName", "SMP_ENT_CCU", "lastHours", "168", "summaryPeriod", "day",
                    "reportPage", report[0], "reportType", report[1]);
            // The wait page replaces its own location with the same address, and its cancel link
            // targets a frame named cancelWait.
            assertTrue(wait, wait.contains("window.location.replace(\"/lmc/eltetra/generateProductReport\")"));
            assertTrue(wait, wait.contains("href=\"/lmc/common/cancelWait\" target=\"cancelWait\""));
            // This GET is the step that runs the engine. The warning names the log path followed
            // by the refusal.
            String page = client.get("/eltetra/generateProductReport");
            assertTrue(report[0] + ": " + page, page.contains("<p class=\"validationErrorMessage\"><br><pre>Warning: Unable to read report log "
                    + log.getPath() + ": " + REFUSAL));
        }

        // With submit_csv the POST runs the report itself, so the refusal comes back at once along
        // with the generateProductReport form.
        String csv = client.post("/eltetra/generateProductReport", "lastHours", "default", "summaryPeriod", "default",
                "reportPage", "product", "reportType", "num_lic", "submit_csv", "CSV");
        assertTrue(csv, csv.contains(REFUSAL));
        assertTrue(csv, csv.contains("<form name=\"generateProductReport\""));
    }

    @Test
    public void productReportInputErrorsGiveTheirMessages() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // A session with no log in its list gets the hist0010 message, even though no feature or
        // report fields are posted.
        String page = client.post("/eltetra/generateProductReport", "lastHours", "default");
        assertTrue(page, page.contains(message("hist0010")));

        // From here the session holds the log and the feature names, so the remaining messages
        // come from the posted fields.
        client = adminReady();
        page = client.post("/eltetra/generateProductReport", "featureName", "NO_SUCH_FEATURE", "lastHours", "default",
                "summaryPeriod", "default", "reportPage", "product", "reportType", "num_lic");
        assertTrue(page, page.contains(message("hist0011")));
        // lastHours -1 puts the posted dates in use, and startDateDay 32 gives the hist0014
        // message.
        page = client.post("/eltetra/generateProductReport", "lastHours", "-1",
                "startDateMonth", "1", "startDateDay", "32", "startDateYear", "2026",
                "endDateMonth", "11", "endDateDay", "1", "endDateYear", "2026",
                "summaryPeriod", "default", "reportPage", "product", "reportType", "num_lic");
        assertTrue(page, page.contains(message("hist0014")));
    }

    @Test
    public void chartSettingsAreChangedAndShown() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // The reply lists each chosen chart value in its own lmcData cell.
        String page = client.post("/eltetra/changeChartSettings", "LMC.chartColors", "High Contrast Black",
                "LMC.chartFontSize", "Very Large", "LMC.chartFontFace", "Arial", "LMC.chartThickLines", "Thick Lines");
        assertTrue(page, page.contains("<td class=\"lmcData\">High Contrast Black</td>"));
        assertTrue(page.contains("<td class=\"lmcData\">Very Large</td>"));
        assertTrue(page.contains("<td class=\"lmcData\">Arial</td>"));
        assertTrue(page.contains("<td class=\"lmcData\">Thick Lines</td>"));
        // Reloading the settings form shows Arial checked, so the choice is kept beyond the post
        // that made it.
        page = client.get("/eltetra/changeChartSettings.jsp");
        assertTrue(page, page.contains("<input value=\"Arial\" type=radio CHECKED name=\"LMC.chartFontFace\""));
    }

    @Test
    public void cancelFromTheWaitPageReachesTheSessionsGenerator() throws Exception {
        // this session alone reports on the copy, so its generator is the one whose status names it
        ConsoleTestSupport.Client client = admin();
        // Only copy.rl is added, so the generator's status names the copy path.
        client.post("/eltetra/addUsageLogToList", "addUsageLogs", copy.getPath());
        // Loads the product page so the session holds the feature names.
        client.get("/eltetra/productReports.jsp");
        client.post("/eltetra/generateProductReport", "lastHours", "default", "summaryPeriod", "default",
                "reportPage", "product", "reportType", "num_lic");
        // The GET runs the report, leaving the generator that is read back below.
        client.get("/eltetra/generateProductReport");
        // cancelWait answers with an empty body and status 200.
        assertEquals("", client.get("/common/cancelWait"));
        assertEquals(200, client.status);

        String status = null;
        // Walks every session in the context's manager, since earlier tests' sessions are there
        // too. A status that names copy.rl with the refusal marks this session's generator.
        for (Session session : console.context().getManager().findSessions()) {
            Object generator = session.getSession().getAttribute("LMC.cancelable");
            if (generator == null) continue;
            // getStatus is called through reflection because the test has no compile-time type for
            // the generator.
            String text = (String)generator.getClass().getMethod("getStatus").invoke(generator);
            if (text.contains(copy.getPath() + ": " + REFUSAL)) status = text;
        }
        assertNotNull(status);
        // After the cancel, the status reports that the generator stopped.
        assertTrue(status, status.contains("Report generator stopped!"));
    }

    @Test
    public void reportErrorPageRendersTheValidationRows() throws Exception {
        // The error page renders for an admin without any report run. It shows its title, a fixed
        // error text and a LogFilesList row marked Good.
        String page = admin().get("/eltetra/generalReportsError.jsp");
        assertTrue(page, page.contains("<p class=\"pageTitle\">" + message("Report Errors") + "</p>"));
        assertTrue(page, page.contains("An error has occured. Please close this window and resubmit your query."));
        assertTrue(page, page.contains("LogFilesList = Good"));
    }

    @Test
    public void viewerIsRefused() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", "viewer", "password", "lmcviewer");
        // Both pages answer 401 to a user logged in as viewer.
        for (String path : new String[] {"/eltetra/productReports.jsp", "/eltetra/generalReportsError.jsp"}) {
            client.get(path);
            assertEquals(path, 401, client.status);
        }
        // The report POST is refused with 401 as well.
        client.post("/eltetra/generateProductReport", "lastHours", "default");
        assertEquals(401, client.status);
    }
}
