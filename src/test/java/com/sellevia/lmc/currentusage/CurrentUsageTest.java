/*
 * Checks the current-usage pages (usage table, alerts, inventory, expired list and holder details)
 * against a fixed setup made once in start: an extra gateway licence, a reporter user, a lower
 * usage warning level and five checkouts. Helpers parse the pages' data rows into cell text, pick
 * a row by product and find a feature's details popup link. Only one test writes anything, a
 * licence file that it deletes again, so the checkouts and setup hold for every test.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.flexlm.standin.CheckoutClient;
import com.sellevia.lmc.ConsoleTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The current-usage area over HTTP, with the license-server stand-in on the sample licences and a
 * feature of a third model (neither _CCU nor _NCCU), two licences each of SMP_STD_CCU and
 * SMP_DSK_NCCU and one of that feature checked out.
 */
public class CurrentUsageTest {

    private static ConsoleTestSupport console;

    @BeforeClass
    public static void start() throws Exception {
        // The gateway licence is written before startLicenseServer is called, so it is among the
        // files present when the server starts.
        console = ConsoleTestSupport.start(false);
        ConsoleTestSupport.write(new File(console.runtime, "licenses/z_gateway.lic"), "SERVER this_host ANY " + console.licensePort
                + "\nVENDOR CITRIX\nINCREMENT SMP_GATEWAY CITRIX 2027.0401 permanent 2 VENDOR_STRING=\"LT=Retail;SA=0\" NOTICE=\"Sample Gateway\"\n");
        console.startLicenseServer();
        // a user of the console without the current-usage role
        File users = new File(console.runtime, "lmc-users.xml");
        ConsoleTestSupport.write(users, ConsoleTestSupport.read(users).replace("</tomcat-users>",
                "<user username=\"reporter\" password=\"lmcreporter\" fullName=\"en_US\" roles=\"lmc-access-role,lmc-historical-usage-role\"/>\n</tomcat-users>"));
        // a usage warning level that 2 of 3 in use passes
        File settings = new File(console.runtime, "lmc.xml");
        ConsoleTestSupport.write(settings, ConsoleTestSupport.read(settings).replace("thresholdLicenseUsageWarning=\"80\"", "thresholdLicenseUsageWarning=\"60\""));
        // Five checkouts: two of the concurrent feature with holder data, two of the named-user
        // feature without it, and one of the gateway feature; each must exit with 0.
        checkout("SMP_STD_CCU", "alice", "host1", "24:ALICE:SRV1:host1.example.com:123");
        checkout("SMP_STD_CCU", "bob", "host2", "24:BOB:SRV2:host2.example.com:124");
        checkout("SMP_DSK_NCCU", "carol", "host3", "");
        checkout("SMP_DSK_NCCU", "dave", "host1", "");
        checkout("SMP_GATEWAY", "erin", "host5", "24:ERIN:SRV5:host5.example.com:125");
    }

    @AfterClass
    public static void stop() throws Exception {
        console.stop();
    }

    /**
     * Passes the port, the checkout command, feature, user, host and the extra data string to
     * CheckoutClient, and fails the test unless it returns 0.
     */
    private static void checkout(String feature, String user, String host, String data) {
        assertEquals(0, CheckoutClient.run(new String[] {String.valueOf(console.licensePort), "checkout", feature, user, host, data}));
    }

    private static String message(String key) {
        return ResourceBundle.getBundle("LMCUserMessagesBundle_us").getString(key);
    }

    private static ConsoleTestSupport.Client admin() throws Exception {
        ConsoleTestSupport.Client client = console.client();
        client.post("/login", "username", "admin", "password", "lmcadmin");
        return client;
    }

    /** the data rows of the page's table, each as its cells' text */
    private static List<String[]> rows(String page) {
        List<String[]> rows = new ArrayList<String[]>();
        // Only rows with class lmcData count as data rows, so header rows are skipped; DOTALL lets
        // a row span lines, and the lazy group stops at the first closing tr.
        Matcher row = Pattern.compile("<tr class='lmcData'[^>]*>(.*?)</tr>", Pattern.DOTALL).matcher(page);
        while (row.find()) {
            List<String> cells = new ArrayList<String>();
            // Each cell's text loses inner tags and &nbsp; and is trimmed, e.g. <td><a
            // href=x>carol</a>&nbsp;</td> gives carol.
            Matcher cell = Pattern.compile("<td[^>]*>(.*?)</td>", Pattern.DOTALL).matcher(row.group(1));
            while (cell.find()) cells.add(cell.group(1).replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim());
            rows.add(cells.toArray(new String[0]));
        }
        return rows;
    }

    /**
     * Returns the first row whose first cell equals the product name, or null when no row matches.
     */
    private static String[] row(List<String[]> rows, String product) {
        for (String[] row : rows)
            if (row[0].equals(product)) return row;
        return null;
    }

    /** the popup link the usage table gives the feature */
    private static String detailsLink(String usagePage, String feature) {
        // The captured URL drops the /lmc prefix to match the client's relative paths, and it must
        // end in featureName equal to the feature; any page under current_usage qualifies, such as
        // namedUserDetails.jsp.
        Matcher link = Pattern.compile("window.open\\('/lmc(/current_usage/\\w+\\.jsp\\?[^']*featureName=" + feature + ")'").matcher(usagePage);
        assertTrue(feature, link.find());
        return link.group(1);
    }

    @Test
    public void usageTableShowsEveryFeatureWithProductModelAndCounts() throws Exception {
        List<String[]> rows = rows(admin().get("/current_usage/currentUsage.jsp"));
        // Five features are listed; each row is compared without its product cell as
        // model|type|installed|in use|available|% in use|overdraft, e.g. 2 of 3 in use shows 66.7.
        assertEquals(5, rows.size());
        assertEquals("Concurrent User|Evaluation|3|2|1|66.7|0", join(row(rows, "Sample Server Standard Edition")));
        assertEquals("Named User|Retail|4|2|2|50|0", join(row(rows, "Sample Desktop Named User")));
        assertEquals("Concurrent User|Retail|10|0|10|0|2", join(row(rows, "Sample Server Advanced Edition")));
        // Only the start of the Enterprise row is fixed; its later cells are left open.
        assertTrue(join(row(rows, "Sample Server Enterprise Edition")).startsWith("Concurrent User|NFR; Retail|7|"));
    }

    private static String join(String[] row) {
        StringBuilder out = new StringBuilder();
        // Joins the cells from index 1, so the product name is skipped, with | between them.
        for (int i = 1; i < row.length; i++) out.append(i > 1 ? "|" : "").append(row[i]);
        return out.toString();
    }

    @Test
    public void alertsTableCountsUsageSubscriptionAndExpirationAlerts() throws Exception {
        String page = admin().get("/current_usage/currentUsage.jsp");
        // SMP_STD_CCU: 2 of 3 in use, subscription date 31 Dec 2026, expiry 5 Jan 2027
        assertEquals(1, alertCount(page, "Warning % in use alerts"));
        assertEquals(1, alertCount(page, "Critical SA expiration alerts"));
        assertEquals(1, alertCount(page, "Critical expiration alerts"));
        assertFalse(page.contains(message("Critical % in use alerts")));
        assertFalse(page.contains(message("Warning expiration alerts")));
        // The alert counts link to the usage table sorted by percent in use and to the inventory
        // sorted by expiration date.
        assertTrue(page.contains("currentUsage.jsp?sortColumn=percentInUseDescending&useCache=true"));
        assertTrue(page.contains("completeLicenseInventory.jsp?sortColumn=expirationDateAscending"));
    }

    private static int alertCount(String page, String key) {
        // Finds the bundle label for key, then the first popup link after its closing paragraph
        // tag, and returns that link's number; the lazy .*? keeps the match to the nearest link.
        Matcher count = Pattern.compile(Pattern.quote(message(key)) + "</p>.*?class=\"popup\">(\\d+)</a>", Pattern.DOTALL).matcher(page);
        assertTrue(key, count.find());
        return Integer.parseInt(count.group(1));
    }

    @Test
    public void usageTableSortsByEachColumnBothWays() throws Exception {
        ConsoleTestSupport.Client client = admin();
        // The plain request comes first, so the later requests with useCache=true have a list to
        // re-sort.
        client.get("/current_usage/currentUsage.jsp");
        // The names follow the table's cell order, so index c picks the same cell in every row;
        // from index 3 on the cells are numeric.
        String[] columns = {"product", "model", "type", "installed", "inUse", "available", "percentInUse", "overdraft"};
        for (int c = 0; c < columns.length; c++) {
            for (int descending = 0; descending < 2; descending++) {
                String sort = columns[c] + (descending == 1 ? "Descending" : "Ascending");
                String page = client.get("/current_usage/currentUsage.jsp?sortColumn=" + sort + "&useCache=true");
                // the header links back with the other direction
                String toggled = columns[c] + (descending == 1 ? "Ascending" : "Descending");
                assertTrue(sort, page.contains("sortColumn=" + toggled + "&useCache=true"));
                List<String[]> rows = rows(page);
                assertEquals(sort, 5, rows.size());
                for (int i = 1; i < rows.size(); i++) {
                    // Adjacent rows must not decrease for Ascending or increase for Descending;
                    // ties pass either way.
                    int order = compare(rows.get(i - 1)[c], rows.get(i)[c], c >= 3);
                    assertTrue(sort + ": " + rows.get(i - 1)[c] + " then " + rows.get(i)[c], descending == 1 ? order >= 0 : order <= 0);
                }
            }
        }
    }

    private static int compare(String a, String b, boolean numeric) {
        // Numeric cells lose thousands commas before parsing, e.g. 1,250 compares as 1250; text
        // compares without regard to case.
        if (numeric) return Double.compare(Double.parseDouble(a.replace(",", "")), Double.parseDouble(b.replace(",", "")));
        return a.toLowerCase().compareTo(b.toLowerCase());
    }

    @Test
    public void inventoryListsLiveLicencesAndExpiredPageTheExpiredOne() throws Exception {
        ConsoleTestSupport.Client client = admin();
        String usage = client.get("/current_usage/currentUsage.jsp");
        // The usage page links the expired list and counts one expired licence.
        assertTrue(usage, usage.contains("window.open('expiredLicenses.jsp'"));
        assertTrue(usage.contains(message("Expired Licenses") + ":</span> 1</p>"));
        String inventory = client.get("/current_usage/completeLicenseInventory.jsp");
        assertEquals(200, client.status);
        List<String[]> rows = rows(inventory);
        assertTrue(inventory, row(rows, "Sample Server Standard Edition") != null);
        assertTrue(row(rows, "Sample Desktop Named User") != null);
        assertTrue(row(rows, "Sample Server Advanced Edition") != null);
        assertTrue(row(rows, "Sample Server Enterprise Edition") != null);
        // The Legacy Edition is missing from the inventory and is the single row of the expired
        // page.
        assertFalse(inventory.contains("Sample Server Legacy Edition"));
        String expired = client.get("/current_usage/expiredLicenses.jsp");
        rows = rows(expired);
        assertEquals(expired, 1, rows.size());
        assertEquals("Sample Server Legacy Edition", rows.get(0)[0]);
        // useCache=true ahead of another parameter re-sorts the list shown, without a new scan
        File gone = new File(console.runtime, "licenses/gone.lic");
        // The extra licence file is written before the cached request, and a count still of 1
        // shows it was not scanned; finally deletes it so later tests' scans never see it.
        ConsoleTestSupport.write(gone, "SERVER this_host ANY " + console.licensePort + "\nVENDOR CITRIX\nINCREMENT SMP_GONE_CCU CITRIX 2025.0101 1-jan-2026 2\n");
        try {
            assertEquals(1, rows(client.get("/current_usage/expiredLicenses.jsp?useCache=true&sortColumn=productDescending")).size());
        } finally {
            gone.delete();
        }
    }

    @Test
    public void detailsFromTheUsageTableListTheHolders() throws Exception {
        ConsoleTestSupport.Client client = admin();
        String usage = client.get("/current_usage/currentUsage.jsp");
        // The concurrent feature's details list both holders in checkout order, each as its holder
        // data without the leading 24: field, with its host next to it.
        String details = client.get(detailsLink(usage, "SMP_STD_CCU"));
        assertTrue(details, details.contains("usageDetails.jsp?product="));
        assertTrue(details.contains("Sample Server Standard Edition"));
        List<String[]> rows = rows(details);
        assertEquals(2, rows.size());
        assertEquals("ALICE:SRV1:host1.example.com:123|host1", rows.get(0)[0] + "|" + rows.get(0)[1]);
        assertEquals("BOB:SRV2:host2.example.com:124|host2", rows.get(1)[0] + "|" + rows.get(1)[1]);
        String named = client.get(detailsLink(usage, "SMP_DSK_NCCU"));
        assertTrue(named, named.contains("Sample Desktop Named User"));
        // Named-user details give the user in the first cell; unsorted, carol comes before dave.
        assertEquals("carol|dave", users(rows(named)));
        assertTrue(named, named.contains("<td class=\"lmcData\">2</td>")); // in use
        // The gateway feature, of neither model, also links to a usageDetails page that lists its
        // holder.
        String gateway = client.get(detailsLink(usage, "SMP_GATEWAY"));
        assertTrue(gateway, gateway.contains("usageDetails.jsp?product=") && gateway.contains("Sample Gateway"));
        assertEquals("ERIN:SRV5:host5.example.com:125", rows(gateway).get(0)[0]);
        // the server-name header links back to this page, whose rows sort by server both ways
        assertTrue(named, named.contains("<a href='namedUserDetails.jsp?sortColumn=serverName"));
        // Putting sortColumn right after the ? keeps the link's own parameters; ascending by
        // server puts dave on host1 before carol on host3, and descending reverses them.
        named = client.get(detailsLink(usage, "SMP_DSK_NCCU").replace("?", "?sortColumn=serverNameAscending&"));
        assertEquals("dave|carol", users(rows(named)));
        named = client.get(detailsLink(usage, "SMP_DSK_NCCU").replace("?", "?sortColumn=serverNameDescending&"));
        assertEquals("carol|dave", users(rows(named)));
    }

    /**
     * Joins the first cell of each row with | between them.
     */
    private static String users(List<String[]> rows) {
        StringBuilder out = new StringBuilder();
        for (String[] row : rows) out.append(out.length() > 0 ? "|" : "").append(row[0]);
        return out.toString();
    }

    @Test
    public void viewerSeesTheAreaAndUserWithoutTheRoleGets401() throws Exception {
        // The viewer sees all five rows, while reporter, whose roles lack the current-usage one,
        // gets 401 on both the table and a details page.
        ConsoleTestSupport.Client viewer = console.client();
        viewer.post("/login", "username", "viewer", "password", "lmcviewer");
        String usage = viewer.get("/current_usage/currentUsage.jsp");
        assertEquals(200, viewer.status);
        assertEquals(5, rows(usage).size());
        ConsoleTestSupport.Client reporter = console.client();
        reporter.post("/login", "username", "reporter", "password", "lmcreporter");
        reporter.get("/current_usage/currentUsage.jsp");
        assertEquals(401, reporter.status);
        reporter.get("/current_usage/usageDetails.jsp?product=product1&model=model1&featureName=SMP_STD_CCU");
        assertEquals(401, reporter.status);
    }
}
