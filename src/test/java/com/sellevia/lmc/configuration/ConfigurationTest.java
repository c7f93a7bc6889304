/*
 * Exercises the console's configuration servlets and pages through clients logged in as admin.
 * Each effect is also checked outside the pages: files under the runtime folder, the REPORTLOG
 * line in lmc.opt, lmc.xml, the data dictionary, and the licence server's answers to
 * CheckoutClient runs. The console is started once for the class, so a change one test makes, such
 * as a new usage log path or new thresholds, stays for the tests after it. Helpers read the
 * usage-log path from lmc.opt, post multipart uploads under an admin session cookie, and turn
 * numeric character references back into characters.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.flexlm.standin.CheckoutClient;
import com.sellevia.lmc.ConsoleTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The configuration area over HTTP against the console: licence files, upload, re-read, file
 * locations, the usage log's change and backup, and the thresholds.
 */
public class ConfigurationTest {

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
     * Reads the US bundle text for key and, when arguments are given, fills its placeholders with
     * MessageFormat; e.g. message("config0004", txt) puts txt into the message.
     */
    private static String message(String key, Object... args) {
        String text = ResourceBundle.getBundle("LMCUserMessagesBundle_us").getString(key);
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }

    /**
     * Each call logs in on a fresh client and returns that client with its admin session.
     */
    private static ConsoleTestSupport.Client admin() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", "admin", "password", "lmcadmin");
        return client;
    }

    private static String reportLog() throws Exception {
        // Finds the first line of lmc.opt that starts REPORTLOG +"…" (multi-line mode lets ^ match
        // at every line start) and returns the quoted path; the assertion fails the test when no
        // such line exists.
        Matcher m = Pattern.compile("(?m)^REPORTLOG \\+\"(.*)\"").matcher(ConsoleTestSupport.read(new File(console.runtime, "lmc.opt")));
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Runs CheckoutClient with the licence server's port, the command, feature, user and host pc1,
     * and returns its exit status for the tests to compare with 0.
     */
    private static int checkout(String command, String feature, String user) {
        return CheckoutClient.run(new String[] {String.valueOf(console.licensePort), command, feature, user, "pc1"});
    }

    @Test
    public void licenseFilesListedWithDatesAndDownloaded() throws Exception {
        ConsoleTestSupport.Client client = admin();
        String page = client.get("/configuration/licenseFiles.jsp");
        assertEquals(200, client.status);
        // For each sample licence file, the page must link the file's name and show its
        // modification date, in US medium format, in the next cell; the whole HTML fragment is
        // matched, including newlines and indent.
        for (String name : new String[] {"concurrent.lic", "named.lic", "trial.lic"}) {
            File file = new File(console.runtime, "licenses/" + name);
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(new Date(file.lastModified()));
            // a file whose licence count cannot be read is listed as "<name> - <error>"
            assertTrue(page, page.contains("SubmitForm('" + name + "')\">" + name + "</a>"));
            assertTrue(page, page.contains("value='" + file.getPath() + "'>\n        <a href=\"javascript:SubmitForm('" + name + "')\">" + name + "</a>\n        </form>\n        </td>\n        <td>" + date + "</td>"));
        }
        // spoolFile takes the file path as identifier and answers with the file's contents;
        // startsWith lets anything follow the file's text.
        String download = client.post("/configuration/spoolFile", "identifier", new File(console.runtime, "licenses/named.lic").getPath());
        assertTrue(download, download.startsWith(ConsoleTestSupport.read(new File(console.runtime, "licenses/named.lic"))));
        // A path with no file behind it gives config0131, the same message as an existing file
        // that no page offers.
        String missing = client.post("/configuration/spoolFile", "identifier", new File(console.runtime, "licenses/none.lic").getPath());
        assertTrue(missing, missing.contains(message("config0131")));
        // a readable file that no configuration page offers is not served
        String unoffered = client.post("/configuration/spoolFile", "identifier", new File(console.runtime, "lmc-users.xml").getPath());
        assertTrue(unoffered, unoffered.contains(message("config0131")));
    }

    @Test
    public void uploadedLicenseFileIsServedAndShownButEmptyFileIsRefused() throws Exception {
        // A one-feature licence whose SERVER line uses the running licence server's port; the
        // trailing backslash continues the INCREMENT line onto the tab-indented VENDOR_STRING
        // line.
        String licence = "SERVER this_host ANY " + console.licensePort + "\nVENDOR CITRIX\n"
                + "INCREMENT SMP_UPL_CCU CITRIX 2027.0601 permanent 7 \\\n\tVENDOR_STRING=\"LT=Retail;SA=1\" NOTICE=\"Sample Uploaded Edition\"\n";
        // The upload answers with the licence files page showing config0018 and the new file's
        // link, and the stored file must hold exactly the uploaded text.
        String page = upload("uploaded.lic", licence);
        assertTrue(page, page.contains(message("config0018")));
        assertTrue(page.contains("SubmitForm('uploaded.lic')"));
        assertEquals(licence, ConsoleTestSupport.read(new File(console.runtime, "licenses/uploaded.lic")));
        // The NOTICE text becomes the feature's display name in the data dictionary under the
        // webapp's classes, and the usage page then shows that name.
        String dictionary = ConsoleTestSupport.read(new File(console.webapp, "WEB-INF/classes/LMCDataDictionaryBundle_us.properties"));
        assertTrue(dictionary, dictionary.contains("SMP_UPL_CCU.FEATURE=Sample Uploaded Edition"));
        // the server re-read its files: it hands the new feature out
        assertEquals(0, checkout("checkout", "SMP_UPL_CCU", "upl"));
        assertEquals(0, checkout("checkin", "SMP_UPL_CCU", "upl"));
        String usage = admin().get("/current_usage/currentUsage.jsp");
        assertTrue(usage, usage.contains("Sample Uploaded Edition"));

        // Empty content is refused with config0020, and no file is left behind in the licences
        // folder.
        String refused = upload("empty.lic", "");
        assertTrue(refused, refused.contains(message("config0020")));
        assertFalse(new File(console.runtime, "licenses/empty.lic").exists());
    }

    @Test
    public void reReadFromBothPagesAndWithServerStopped() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // The identifier chooses which page the re-read returns: licenseFiles gives the licence
        // list, fileLocations the locations page.
        String files = client.post("/configuration/reReadLicenseServer", "identifier", "licenseFiles");
        assertTrue(files, files.contains("SubmitForm('named.lic')"));
        String locations = client.post("/configuration/reReadLicenseServer", "identifier", "fileLocations");
        assertTrue(locations, locations.contains("SubmitForm('spoolOptionsFile')"));
        // While the server runs, neither page carries the connection error.
        String refused = "Cannot connect to license server on port " + console.licensePort;
        assertFalse(files.contains(refused) || locations.contains(refused));
        // With the server stopped, each re-read still returns its page, now with the connection
        // error; finally restarts the server so later tests have it even when an assertion fails.
        console.stopLicenseServer();
        try {
            files = client.post("/configuration/reReadLicenseServer", "identifier", "licenseFiles");
            assertTrue(files, files.contains(refused) && files.contains("SubmitForm('named.lic')"));
            locations = client.post("/configuration/reReadLicenseServer", "identifier", "fileLocations");
            assertTrue(locations, locations.contains(refused) && locations.contains("SubmitForm('spoolOptionsFile')"));
        } finally {
            console.startLicenseServer();
        }
    }

    @Test
    public void fileLocationsShownAndDownloaded() throws Exception {
        File debugLog = new File(console.runtime, "licenseserver.log");
        ConsoleTestSupport.Client client = admin();
        String page = client.get("/configuration/fileLocations.jsp");
        // Each row pairs a form name on the locations page with the path it spools: the options
        // file, the usage log read from lmc.opt, and the debug log.
        String[][] forms = {
            {"spoolOptionsFile", new File(console.runtime, "lmc.opt").getPath()},
            {"spoolUsageLog", reportLog()},
            {"spoolDebugLog", debugLog.getPath()},
        };
        for (String[] form : forms) {
            // Each form must post its path as identifier to spoolFile, and the download must start
            // with that file's contents.
            assertTrue(page, page.contains("<form name=\"" + form[0] + "\" action=\"/lmc/configuration/spoolFile\" method=\"POST\"><input type=\"hidden\" name=\"identifier\" value=\"" + form[1] + "\"><a href=\"javascript:SubmitForm('" + form[0] + "')\">" + form[1] + "</a></form>"));
            String download = client.post("/configuration/spoolFile", "identifier", form[1]);
            assertTrue(form[0] + ": " + download, download.startsWith(ConsoleTestSupport.read(new File(form[1]))));
        }
        // The backup form's currentUsageLogLocation field carries the current usage log path.
        assertTrue(page.contains("name=\"currentUsageLogLocation\" value=\"" + reportLog() + "\""));
    }

    @Test
    public void changedUsageLogIsWrittenToOptionsFileAndUsedByServer() throws Exception {
        // The new log goes in a folder that exists, because a path in a missing folder is refused
        // further down.
        File folder = new File(console.runtime, "changedlogs");
        folder.mkdirs();
        String changed = new File(folder, "changed.rl").getPath();
        ConsoleTestSupport.Client client = admin();
        // The page echoes the new path and lmc.opt's REPORTLOG line now holds it; a checkout and
        // checkin then make an OUT record for that feature and user appear in the new file.
        String page = client.post("/configuration/changeUsageLogFile", "newReportLogFile", changed);
        assertTrue(page, page.contains("<p class=\"lmcData\">" + changed + "</p>"));
        assertEquals(changed, reportLog());
        assertEquals(0, checkout("checkout", "SMP_ENT_CCU", "changer"));
        assertEquals(0, checkout("checkin", "SMP_ENT_CCU", "changer"));
        String log = ConsoleTestSupport.read(new File(changed));
        assertTrue(log, log.startsWith("#REPORTLOG license-server stand-in 1\n") && log.contains("\tOUT\tfeature=SMP_ENT_CCU\tuser=changer\t"));

        String txt = new File(folder, "changed.txt").getPath();
        // Each refused input with its expected message: a .txt name (config0004 with the path), a
        // path in a missing folder (config0005 with that folder), and an empty path (config0003).
        String[][] cases = {
            {txt, message("config0004", txt)},
            {new File(console.runtime, "nofolder/x.rl").getPath(), message("config0005", new File(console.runtime, "nofolder").getPath())},
            {"", message("config0003")},
        };
        for (String[] c : cases) {
            // Entities are decoded first because the page writes names inside messages as
            // references; every refusal returns the locations page.
            String refused = decodeEntities(client.post("/configuration/changeUsageLogFile", "newReportLogFile", c[0]));
            assertTrue(c[0] + ": " + refused, refused.contains(c[1]) && refused.contains("SubmitForm('spoolOptionsFile')"));
        }
        // None of the refused inputs changed the REPORTLOG line.
        assertEquals(changed, reportLog());
    }

    @Test
    public void backedUpUsageLogShowsAsLastBackup() throws Exception {
        // Backs up whichever usage log lmc.opt currently names, which may be the changed one when
        // that test has run first.
        File log = new File(reportLog());
        ConsoleTestSupport.Client client = admin();
        String page = client.post("/configuration/backupUsageLogFile", "currentUsageLogLocation", log.getPath());
        // A backup name is the log's name, a dot, 14 digits and .bak; the page shows it followed
        // by the localized "at", and the file sits beside the log.
        Matcher backup = Pattern.compile(Pattern.quote(log.getName()) + "\\.\\d{14}\\.bak").matcher(page);
        assertTrue(page, backup.find());
        assertTrue(page.contains(backup.group() + " " + message("at") + " "));
        assertTrue(new File(log.getParentFile(), backup.group()).isFile());
        // A path with no file behind it is refused with config0031.
        String refused = client.post("/configuration/backupUsageLogFile", "currentUsageLogLocation", log.getPath() + ".missing");
        assertTrue(refused, refused.contains(message("config0031")));
    }

    @Test
    public void thresholdsChangedAndFollowedByAlerts() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // Field names in form order: usage warning and critical, version date warning and
        // critical, expiration date warning and critical.
        String[] names = {"thresholdLicenseUsageWarning", "thresholdLicenseUsageCritical", "thresholdVersionDateWarning",
                          "thresholdVersionDateCritical", "thresholdExpirationDateWarning", "thresholdExpirationDateCritical"};
        // Before the change the page shows 80, 90, 60, 30, 60, 30 in the order of names.
        assertTrue(client.get("/configuration/thresholdOptions.jsp").matches("(?s).*>80</td>.*>90</td>.*>60</td>.*>30</td>.*>60</td>.*>30</td>.*"));
        // One SMP_ADV_CCU checkout is held: no usage warning at the old level, a warning once it
        // is 5; finally checks it in so the server's count returns to what it was.
        assertEquals(0, checkout("checkout", "SMP_ADV_CCU", "alerted"));
        try {
            String warning = message("Warning % in use alerts");
            assertFalse(client.get("/current_usage/currentUsage.jsp").contains(warning));
            // The saved values show on the returned page and are written to lmc.xml as attributes.
            String page = client.post("/configuration/changeThresholds", names[0], "5", names[1], "50", names[2], "90", names[3], "20", names[4], "70", names[5], "10");
            assertTrue(page, page.matches("(?s).*>5</td>.*>50</td>.*>90</td>.*>20</td>.*>70</td>.*>10</td>.*"));
            String xml = ConsoleTestSupport.read(new File(console.runtime, "lmc.xml"));
            assertTrue(xml, xml.contains("thresholdLicenseUsageWarning=\"5\"") && xml.contains("thresholdExpirationDateCritical=\"10\""));
            String usage = client.get("/current_usage/currentUsage.jsp");
            assertTrue(usage, usage.contains(warning));
        } finally {
            checkout("checkin", "SMP_ADV_CCU", "alerted");
        }

        // Each refused warning value with its message key: 95, above the critical 90 posted
        // alongside it, a non-number, and an empty field; the other five fields keep valid values.
        String[][] cases = {{"95", "config0126"}, {"abc", "config0110"}, {"", "config0100"}};
        for (String[] c : cases) {
            String refused = client.post("/configuration/changeThresholds", names[0], c[0], names[1], "90", names[2], "60", names[3], "30", names[4], "60", names[5], "30");
            assertTrue(c[1] + ": " + refused, refused.contains("<td class=\"validationErrorMessage\">" + message(c[1]) + "</td>"));
        }
        // Refused posts leave lmc.xml holding the warning level 5 saved earlier.
        assertTrue(ConsoleTestSupport.read(new File(console.runtime, "lmc.xml")).contains("thresholdLicenseUsageWarning=\"5\""));
    }

    /** The code writes names in error messages as numeric character references. */
    private static String decodeEntities(String html) {
        // Matches decimal references with or without the closing semicolon, e.g. &#233; becomes é;
        // quoteReplacement keeps a $ or backslash in the decoded text from being read as a group
        // reference.
        Matcher m = Pattern.compile("&#(\\d+);?").matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find())
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(m.group(1)))));
        m.appendTail(out);
        return out.toString();
    }

    /** Logs in as admin and posts one file as multipart/form-data to the upload servlet. */
    private static String upload(String fileName, String content) throws Exception {
        // Logs in on a raw connection with redirects not followed, so the Set-Cookie read is the
        // login response's own; only the part before the first semicolon, the name=value pair, is
        // sent back.
        HttpURLConnection login = (HttpURLConnection)new URL(console.url("/login")).openConnection();
        login.setInstanceFollowRedirects(false);
        login.setDoOutput(true);
        login.getOutputStream().write("username=admin&password=lmcadmin".getBytes("UTF-8"));
        login.getResponseCode();
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        // The body has one part named licenseFile carrying the given file name and content, closed
        // by the boundary with two trailing dashes.
        String boundary = "----lmcTestBoundary";
        HttpURLConnection post = (HttpURLConnection)new URL(console.url("/configuration/uploadLicenseFile")).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", cookie);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = post.getOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"licenseFile\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        // A status of 400 or above is read from the error stream, because getInputStream throws
        // for those codes.
        InputStream in = post.getResponseCode() >= 400 ? post.getErrorStream() : post.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the body in 8 KB chunks until read returns -1, then decodes it as UTF-8.
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) body.write(buffer, 0, n);
        in.close();
        return new String(body.toByteArray(), "UTF-8");
    }
}
