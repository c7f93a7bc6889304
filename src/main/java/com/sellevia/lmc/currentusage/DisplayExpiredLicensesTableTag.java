/*
 * Builds the HTML table of expired licenses by collecting row data, sorting it and writing the
 * markup to the page in one piece. Rows come either from a list kept in the HTTP session or from a
 * fresh scan of every ".lic" file in the configured folder. A fresh scan runs each license file
 * through parseLicenseFile and parseFeature, which keep only features whose expiration is neither
 * permanent nor in the future, and then stores the resulting list in the session.
 * insertContentHere picks the data source, asks displayOverdraftColumn whether the Overdraft
 * column is needed and lets sort order the list by the requested column, getting back the sort
 * state and an iterator. It then writes the header links, whose toggled sortColumn and
 * useCache=true send the next request back to the cached list, and one styled row per entry. The
 * presentation strings set through the setters are appended verbatim, so they must hold complete
 * opening tags before insertContentHere runs.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.LicenseSource;
import com.sellevia.flexlm.licsource.LicenseFile;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;
import com.sellevia.flexlm.lictext.UpgradeLine;
import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.ProductModelData;
import com.sellevia.lmc.utilities.SortData;
import com.sellevia.lmc.utilities.VendorStringData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * This class is a custom tag that generates the HTML markup displayed
 * on the "Expired Licenses" page.
 */
public final class DisplayExpiredLicensesTableTag extends LmcCurrentUsageNoBodyTag {

    //===============================================================================
    // presentation-related property values
    //===============================================================================

    private String sortArrowDown = null;
    /**
     * sortArrowUp and sortArrowDown are appended right after the closing anchor of the header for
     * the active sort column: the up arrow when that column is ascending, the down arrow when it
     * is descending, and neither for the other headers.
     */
    private String sortArrowUp = null;
    /**
     * The table string is written first and the first header cell follows it directly; the code
     * closes the header row itself with </tr>, so any opening <tr> for that row has to come from
     * table or th1Attributes.
     */
    private String table = null;
    /**
     * Each thNAttributes string stands in for the opening markup of one header cell and is
     * followed directly by an anchor, while the code writes the closing </th>, so each value must
     * hold a complete opening th tag; th1 to th6 are always used and th7 only when the Overdraft
     * column is shown.
     */
    private String th1Attributes = null;
    private String th2Attributes = null;
    private String th3Attributes = null;
    private String th4Attributes = null;
    private String th5Attributes = null;
    private String th6Attributes = null;
    private String th7Attributes = null;
    /**
     * trEven and trOdd open each data row and are chosen by row parity (the first row counts as
     * odd); the code writes the closing </tr> for every row.
     */
    private String trEven = null;
    private String trOdd = null;

    //===============================================================================
    // control constants
    //===============================================================================

    private static final boolean PRINT_DEBUG_MESSAGES = false;
    
    //===============================================================================
    // utility methods
    //===============================================================================

    /**
     * Return 'true' (i.e. display the "Overdraft" column) iff any of
     * the rows in the expired licenses data collection has a valid
     * overdraft value.
     */
    private boolean displayOverdraftColumn(ArrayList expiredLicensesTableData) {
        // Any exception is logged and the result is false, which hides the column, including the
        // NullPointerException raised when loading produced a null list instead of rows.
        try {
            ExpiredLicenseTableRowData entryData = null;
            Iterator iter = expiredLicensesTableData.iterator();
            while (iter.hasNext()) {
                entryData = (ExpiredLicenseTableRowData)iter.next();
                // ...any positive overdraft value will flip this method's return value
                if (entryData.overdraft > 0) {
                    return true;
                }
            }
            // Reached when the list is empty or no overdraft is positive; for example, overdrafts
            // 0, 0, 2 return true at the third row, while 0, 0, 0 and the unset default of -1 end
            // up here.
            return false;
        }
        catch (Exception e) {
            super.logException(this, "displayOverdraftColumn()", e);
        }
        return false;
    }
    
    /**
     * Load the set of sample/default license data used for development.
     */
    private ArrayList generateTestExpiredLicensesTableData() {
        
        ExpiredLicenseTableRowData entryData = null;
        StringTokenizer st = null;
        
        // Builds five fixed rows, caches them under the same session key the real scan uses and
        // returns them, so anything that reads the cache sees these rows exactly as it would see
        // scanned ones.
        try {
            ArrayList testLicensesTableData = new ArrayList();

            {    // license 1
                entryData = new ExpiredLicenseTableRowData();
                // The dictionary value is split on '|' and its first two tokens become product and
                // model; a value with fewer than two tokens throws NoSuchElementException, which
                // the catch logs before the method returns null.
                st = new StringTokenizer(super.dataDictionary("MF_XPA_CCU.FEATURE"), "|");
                entryData.product = st.nextToken();
                entryData.model = st.nextToken();
                entryData.type = "EVALUATION";
                entryData.subscriptionAdvantageDate = super.parseDate("2002-05-17");
                entryData.expirationDate = super.parseDate("2003-07-17");
                entryData.installed = 99;
                entryData.overdraft = 0;
                testLicensesTableData.add(entryData);
            }
            {    // license 2
                entryData = new ExpiredLicenseTableRowData();
                st = new StringTokenizer(super.dataDictionary("MF_XPE_CCU.FEATURE"), "|");
                entryData.product = st.nextToken();
                entryData.model = st.nextToken();
                entryData.type = "Retail";
                entryData.subscriptionAdvantageDate = super.parseDate("2002-06-17");
                entryData.expirationDate = super.parseDate("2003-04-18");
                entryData.installed = 500;
                entryData.overdraft = 0;
                testLicensesTableData.add(entryData);
            }
            {    // license 3
                entryData = new ExpiredLicenseTableRowData();
                st = new StringTokenizer(super.dataDictionary("MF_XPE_CCU.FEATURE"), "|");
                entryData.product = st.nextToken();
                entryData.model = st.nextToken();
                entryData.type = "Retail";
                entryData.subscriptionAdvantageDate = super.parseDate("2002-07-17");
                // A Date at Long.MAX_VALUE milliseconds is later than any parsed date, so this row
                // sorts last under ascending expiration order and first under descending.
                entryData.expirationDate = new Date(Long.MAX_VALUE);
                entryData.installed = 33;
                entryData.overdraft = 0;
                testLicensesTableData.add(entryData);
            }
            {    // license 4
                entryData = new ExpiredLicenseTableRowData();
                st = new StringTokenizer(super.dataDictionary("MF_XPS_CCU.FEATURE"), "|");
                entryData.product = st.nextToken();
                entryData.model = st.nextToken();
                entryData.type = "NFR";
                // A null date makes the table show an asterisk in the SA Date cell, and the date
                // comparators put this row first when ascending and last when descending.
                entryData.subscriptionAdvantageDate = null;    // special case
                entryData.expirationDate = super.parseDate("2003-04-10");
                entryData.installed = 44;
                entryData.overdraft = 0;
                testLicensesTableData.add(entryData);
            }
            {    // license 5
                entryData = new ExpiredLicenseTableRowData();
                entryData.product = "Z Product 5";
                entryData.model = "Model 5";
                entryData.type = "Type 5";
                entryData.subscriptionAdvantageDate = super.parseDate("2002-08-17");
                entryData.expirationDate = super.parseDate("2003-07-19");
                entryData.installed = 55;
                // This is the only sample row with a positive overdraft, so for this data
                // displayOverdraftColumn returns true and the Overdraft column appears for every
                // row, showing 0 for the other four.
                entryData.overdraft = 2;
                testLicensesTableData.add(entryData);
            }
            // cache the expired licenses table data in the session
            super.setSessionValue("LMC.expiredLicensesData", testLicensesTableData);

            return testLicensesTableData;
        }
        catch (Exception e) {
            // Any failure while building the rows, such as a missing dictionary token, is logged
            // here and the method falls through to return null, leaving the session value as it
            // was if the failure came before caching.
            super.logException(this, "generateTestData()", e);
        }
        finally {
            // Clearing the locals has no effect on the caller, because the return value has
            // already been fixed before the finally block runs.
            entryData = null;
            st = null;
        }
        return null;
    }
    
    /**
     * Return the cached "expired licenses" data from the user's HttpSession.
     */
    private ArrayList getCachedData() {
        
        Object dummy = null;
        
        try {
            // Reads the key that both data builders write; the result is null when nothing has
            // been cached yet, for example when a request carries useCache=true before any fresh
            // load in this session.
            dummy = super.getSessionValue("LMC.expiredLicensesData");
            if (dummy == null) {
                return null;
            }
            // A stored value of another type makes this cast throw ClassCastException, which is
            // logged and turned into a null result like a cache miss.
            return (ArrayList)dummy;
        }
        catch (Exception e) {
            super.logException(this, "getCachedData()", e);
        }
        return null;
    }

    /**
     * Scan the "licenseFilesFolder" directory and use FlexLM to build
     * an ArrayList of "expired licenses" data from its license files.
     */
    private ArrayList getNewExpiredLicensesTableData() {
        
        File nextFile = null;
        File licenseFilesDir = null;
        String licenseFilesFolder = null;
        String[] licenseFileList = null;
        
        try {
            // The licenseFilesFolder property names the directory to scan; its value is resolved
            // like any java.io.File path, relative to the working directory when not absolute.
            licenseFilesFolder = super.getPropertyValue("licenseFilesFolder");
            licenseFilesDir = new File(licenseFilesFolder);
            ArrayList testLicensesTableData = new ArrayList();
            
            // A missing path or a plain file makes isDirectory false, so the error is logged with
            // the canonical path and null is returned without replacing what is cached.
            if (licenseFilesDir.isDirectory()) {
                // File.list gives names in no guaranteed order, so the rows' order before sorting,
                // and therefore the order of rows that tie under a stable sort, depends on the
                // file system.
                licenseFileList = licenseFilesDir.list();
                for (int z=0; z<licenseFileList.length; ++z) {
                    // The suffix test is case-sensitive: "site.lic" is parsed but "SITE.LIC" is
                    // skipped, and every other file name is ignored.
                    if (licenseFileList[z].endsWith(".lic")) {
                        nextFile = new File(licenseFilesDir, licenseFileList[z]);
                        // parseLicenseFile appends to the list it is given and returns it, so
                        // reassigning keeps a single list collecting rows from every file in turn.
                        testLicensesTableData = parseLicenseFile(nextFile, testLicensesTableData);
                    }
                }
            }
            else {
                super.logError(this, "getNewExpiredLicensesTableData()", "File \"" + licenseFilesDir.getCanonicalPath() + "\" is not a directory");
                return null;
            }
            
            // cache the expired licenses table data in the session
            super.setSessionValue("LMC.expiredLicensesData", testLicensesTableData);
            // The list is cached before it is returned so that the sort links, which carry
            // useCache=true, reuse these rows instead of rescanning the folder on every click.
            return testLicensesTableData;
        }
        catch (Exception e) {
            // Exceptions such as an IOException from getCanonicalPath are logged and null is
            // returned; a failure before the caching step leaves any earlier cached list in place.
            super.logException(this, "getNewExpiredLicensesTableData()", e);
        }
        finally {
            nextFile = null;
            licenseFilesDir = null;
            licenseFilesFolder = null;
            licenseFileList = null;
        }
        return null;
    }

    //=============================================================================
    // property accessor methods
    //=============================================================================

    public String getSortArrowDown() {
        return sortArrowDown;
    }

    public String getSortArrowUp() {
        return sortArrowUp;
    }

    public String getTable() {
        return table;
    }

    public String getTh1Attributes() {
        return th1Attributes;
    }

    public String getTh2Attributes() {
        return th2Attributes;
    }

    public String getTh3Attributes() {
        return th3Attributes;
    }

    public String getTh4Attributes() {
        return th4Attributes;
    }

    public String getTh5Attributes() {
        return th5Attributes;
    }

    public String getTh6Attributes() {
        return th6Attributes;
    }

    public String getTh7Attributes() {
        return th7Attributes;
    }
    
    public String getTrEven() {
        return trEven;
    }
    
    public String getTrOdd() {
        return trOdd;
    }
    
    //=============================================================================
    // implementation of required method
    //=============================================================================

    void insertContentHere() {
        
        boolean displayOverdraftColumn = false;
        // z counts the data rows already written and is incremented before each row is styled, so
        // the first row is number 1.
        int z = 0;
        ArrayList expiredLicensesTableData = null;
        ExpiredLicenseTableRowData entryData = null;
        SortData sortData = null;
        StringBuffer sb = null;
        String columnHeader = null;
        
        try {
            //====================================================================
            // get the "expired licenses" data from the session cache (if requested),
            // or go to the data source
            //====================================================================
        
            if (super.parseUseCache()) {
                // The cache path reuses the rows from the last fresh load or from the sample data
                // and only reorders them; the license files are not read again.
                expiredLicensesTableData = getCachedData();
            }
            else {
                // The fresh path rescans every license file and also refreshes the session cache
                // as a side effect.
                expiredLicensesTableData = getNewExpiredLicensesTableData();
            }
            
            //====================================================================
            // decide if the "Overdraft" column should be displayed
            //====================================================================
        
            displayOverdraftColumn = displayOverdraftColumn(expiredLicensesTableData);
            
            //====================================================================
            // sort the data by the requested column
            //====================================================================
        
            sortData = sort(expiredLicensesTableData, super.parseSortColumn());
            // If loading produced null, sort logs the failure and returns null, the first sortData
            // access below then throws, and the catch at the end logs it, so nothing is printed.
            // The 512-character capacity is only a starting size that the buffer grows past as
            // rows are added.
            sb = new StringBuffer(512);
            
            //====================================================================
            // display the "Product" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            sb.append(table);
            // The header row follows on its own output line after the table markup.
            sb.append(Constants.NEWLINE);
            sb.append(th1Attributes);
            // A header link asks for the opposite direction only when its own column is currently
            // ascending; for example, state PRODUCT_ASCENDING links to productDescending, while
            // PRODUCT_DESCENDING or any other column's state links to productAscending.
            sb.append("<a href='expiredLicenses.jsp?sortColumn="); 
            if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_ASCENDING) {
                sb.append("productDescending");
            }
            else {
                sb.append("productAscending");
            }
            // useCache=true makes the next request sort the session list again instead of
            // rescanning the license folder, so clicking a header never rereads the files.
            sb.append("&useCache=true' class='sortable'>");
            columnHeader = null;
            // The header text comes from the data dictionary; a result that is null, empty or
            // equal to the lookup key itself (ignoring case) counts as missing and is replaced by
            // the numbered user message.
            columnHeader = super.dataDictionary("ProductName.COLUMNHEADER");
            if (columnHeader == null || columnHeader.equals("") || columnHeader.equalsIgnoreCase("ProductName.COLUMNHEADER") ) {
                columnHeader = super.getUserMessage("completeLicenseInventoryTableColumnLabel1");
            }
            sb.append(columnHeader);
            sb.append("</a>");
            // The arrow appears only next to the active column: up for ascending, down for
            // descending, and nothing when another column is active.
            if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_ASCENDING) {
                sb.append(this.sortArrowUp);
            }
            else if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_DESCENDING) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            //====================================================================
            // display the "Model" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            sb.append(this.th2Attributes);
            // Same toggle pattern as the Product header, using the model sort keys and states; the
            // key strings written here must match those tested in sort().
            sb.append("<a href='expiredLicenses.jsp?sortColumn=");
            if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_ASCENDING) {
                sb.append("modelDescending");
            }
            else {
                sb.append("modelAscending");
            }
            sb.append("&useCache=true' class='sortable'>");
            columnHeader = null;
            // The dictionary key differs from the column's sort key, but the fallback rule is the
            // same as for Product: null, empty or an echoed key falls back to the user message.
            columnHeader = super.dataDictionary("LicenseModel.COLUMNHEADER");
            if (columnHeader == null || columnHeader.equals("") || columnHeader.equalsIgnoreCase("LicenseModel.COLUMNHEADER") ) {
                columnHeader = super.getUserMessage("completeLicenseInventoryTableColumnLabel2");
            }
            sb.append(columnHeader);
            sb.append("</a>");
            if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_ASCENDING) {
                sb.append(this.sortArrowUp);
            }
            else if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_DESCENDING) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            //====================================================================
            // display the "Type" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            sb.append(this.th3Attributes);
            // Type header: the link toggles between typeAscending and typeDescending, following
            // the rule used for Product.
            sb.append("<a href='expiredLicenses.jsp?sortColumn=");
            if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_ASCENDING) {
                sb.append("typeDescending");
            }
            else {
                sb.append("typeAscending");
            }
            sb.append("&useCache=true' class='sortable'>");
            columnHeader = null;
            columnHeader = super.dataDictionary("LicenseType.COLUMNHEADER");
            if (columnHeader == null || columnHeader.equals("") || columnHeader.equalsIgnoreCase("LicenseType.COLUMNHEADER") ) {
                columnHeader = super.getUserMessage("completeLicenseInventoryTableColumnLabel3");
            }
            sb.append(columnHeader);
            sb.append("</a>");
            if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_ASCENDING) {
                sb.append(this.sortArrowUp);
            }
            else if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_DESCENDING) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            //====================================================================
            // display the "SA Date" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            sb.append(this.th4Attributes);
            // The SA Date column sorts on subscriptionAdvantageDate; if the sortColumn string
            // written here did not match one tested in sort(), the list would stay in its current
            // order while Product was shown as ascending.
            sb.append("<a href='expiredLicenses.jsp?sortColumn=");
            if (sortData.sortState == CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING) {
                sb.append("subscriptionAdvantageDateDescending");
            }
            else {
                sb.append("subscriptionAdvantageDateAscending");
            }
            sb.append("&useCache=true' class='sortable'>");
            columnHeader = null;
            // The SA Date header label is looked up under the VersionDate dictionary key, matching
            // how parseFeature derives this date from the feature version.
            columnHeader = super.dataDictionary("VersionDate.COLUMNHEADER");
            if (columnHeader == null || columnHeader.equals("") || columnHeader.equalsIgnoreCase("VersionDate.COLUMNHEADER") ) {
                columnHeader = super.getUserMessage("completeLicenseInventoryTableColumnLabel4");
            }
            sb.append(columnHeader);
            sb.append("</a>");
            if (sortData.sortState == CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING) {
                sb.append(this.sortArrowUp);
            }
            else if (sortData.sortState == CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_DESCENDING) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            //====================================================================
            // display the "Expiration Date" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            sb.append(this.th5Attributes);
            // Expiration Date header: the link toggles between expirationDateAscending and
            // expirationDateDescending.
            sb.append("<a href='expiredLicenses.jsp?sortColumn=");
            if (sortData.sortState == CurrentUsageConstants.STATE_EXPIRATION_DATE_ASCENDING) {
                sb.append("expirationDateDescending");
            }
            else {
                sb.append("expirationDateAscending");
            }
            sb.append("&useCache=true' class='sortable'>");
            // Expiration Date and Installed headers take their text straight from user messages,
            // with no data-dictionary lookup or fallback check.
            sb.append(super.getUserMessage("completeLicenseInventoryTableColumnLabel5"));
            sb.append("</a>");
            if (sortData.sortState == CurrentUsageConstants.STATE_EXPIRATION_DATE_ASCENDING) {
                sb.append(this.sortArrowUp);
            }
            else if (sortData.sortState == CurrentUsageConstants.STATE_EXPIRATION_DATE_DESCENDING) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            //====================================================================
            // display the "Installed" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            sb.append(this.th6Attributes);
            // Installed header: the link toggles between installedAscending and
            // installedDescending.
            sb.append("<a href='expiredLicenses.jsp?sortColumn=");
            if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_ASCENDING) {
                sb.append("installedDescending");
            }
            else {
                sb.append("installedAscending");
            }
            sb.append("&useCache=true' class='sortable'>");
            sb.append(super.getUserMessage("completeLicenseInventoryTableColumnLabel6"));
            sb.append("</a>");
            if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_ASCENDING) {
                sb.append(this.sortArrowUp);
            }
            else if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_DESCENDING) {
                sb.append(this.sortArrowDown);
            }
            // No NEWLINE follows this </th>, so the optional Overdraft header and the closing
            // </tr> continue on the same output line.
            sb.append("</th>");
            
            //====================================================================
            // display the "Overdraft" column heading (and tag-wrapped sort icon)
            //====================================================================
        
            if (displayOverdraftColumn) {
                // The header cell is written only when some row has a positive overdraft, the same
                // flag that controls the Overdraft cell in each row, so header and data rows
                // always have the same number of columns.
                sb.append(this.th7Attributes);
                sb.append("<a href='expiredLicenses.jsp?sortColumn=");
                if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING) {
                    sb.append("overdraftDescending");
                }
                else {
                    sb.append("overdraftAscending");
                }
                sb.append("&useCache=true' class='sortable'>");
                columnHeader = null;
                columnHeader = super.dataDictionary("Overdraft.COLUMNHEADER");
                if (columnHeader == null || columnHeader.equals("") || columnHeader.equalsIgnoreCase("Overdraft.COLUMNHEADER") ) {
                    columnHeader = super.getUserMessage("completeLicenseInventoryTableColumnLabel7");
                }
                sb.append(columnHeader);
                sb.append("</a>");
                if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING) {
                    sb.append(this.sortArrowUp);
                }
                else if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_DESCENDING) {
                    sb.append(this.sortArrowDown);
                }
                sb.append("</th>");
            }
            // Closes the header row that the table or th1Attributes markup opened.
            sb.append("</tr>");
            sb.append(Constants.NEWLINE);
            
            //====================================================================
            // iterate through the data collection; for each entry, create one row in the HTML table
            //====================================================================
        
            while (sortData.iter.hasNext()) {
                // Rows come from the iterator that sort() created after sorting, so they are
                // written in the requested order.
                entryData = (ExpiredLicenseTableRowData)sortData.iter.next();
                ++z;
                sb.append("    ");
                // Rows 1, 3 and 5 get trOdd and rows 2 and 4 get trEven, so the striping always
                // starts with the odd style regardless of sort order.
                if (z%2 == 0) {
                    // use the "even" styles
                    sb.append(this.trEven);
                }
                else {
                    // use the "odd" styles
                    sb.append(this.trOdd);
                }
                sb.append(Constants.NEWLINE);
                // "Product" column
                sb.append("        <td>");
                // Product, model and type are written exactly as stored in the row; the type is
                // never null for scanned rows because parseFeature puts a message in its place.
                sb.append(entryData.product);
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                // "Model" column
                sb.append("        <td>");
                sb.append(entryData.model);
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                // "Type" column
                sb.append("        <td>");
                sb.append(entryData.type);
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                // "SA Date" column
                if (entryData.subscriptionAdvantageDate == null) {
                    // special case -- no date, show an asterisk instead
                    sb.append("<td>*");
                }
                else if (super.subscriptionAdvantageDateIsCritical(entryData.subscriptionAdvantageDate)) {
                    // Critical is tested before warning, so a date that satisfies both tests gets
                    // only the critical class, icon and alt text.
                    sb.append("        <td class='critical'>");
                    sb.append(super.formatDate(entryData.subscriptionAdvantageDate, 3));
                    sb.append("&nbsp;&nbsp;");
                    sb.append("<img src='");
                    sb.append("../assets/images/critical.gif");
                    sb.append("' vspace=0 hspace=0 align='top' border=0 alt=\"");
                    // The icon's alt text is the user message current0002, the same one used for a
                    // critical expiration date below.
                    sb.append(super.getUserMessage("current0002"));
                    sb.append("\">");
                
                }
                else if (super.subscriptionAdvantageDateIsWarning(entryData.subscriptionAdvantageDate)) {
                    // Warning styling applies only when the date is not critical, and uses the
                    // warning icon with user message current0003 as its alt text.
                    sb.append("        <td class='warning'>");
                    sb.append(super.formatDate(entryData.subscriptionAdvantageDate, 3));
                    sb.append("&nbsp;&nbsp;");
                    sb.append("<img src='");
                    sb.append("../assets/images/warning.gif");
                    sb.append("' vspace=0 hspace=0 align='top' border=0 alt=\"");
                    sb.append(super.getUserMessage("current0003"));
                    sb.append("\">");
                }
                else {
                    sb.append("        <td>");
                    sb.append(super.formatDate(entryData.subscriptionAdvantageDate, 3));
                }
                // Closes whichever td was opened above; the asterisk case opens its td without
                // indentation, which changes only the whitespace of the output.
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                // "Expiration Date" column
                if (super.expirationDateIsPermanent(entryData.expirationDate)) {
                    // A permanent expiration is tested first, so it shows user message current0001
                    // instead of a date and never gets critical or warning styling.
                    sb.append("<td>");
                    sb.append(super.getUserMessage("current0001"));
                }
                else if (super.expirationDateIsCritical(entryData.expirationDate)) {
                    sb.append("        <td class='critical'>");
                    sb.append(super.formatDate(entryData.expirationDate, 3));
                    sb.append("&nbsp;&nbsp;");
                    sb.append("<img src='");
                    sb.append("../assets/images/critical.gif");
                    sb.append("' vspace=0 hspace=0 align='top' border=0 alt=\"");
                    sb.append(super.getUserMessage("current0002"));
                    sb.append("\">");
                }
                else if (super.expirationDateIsWarning(entryData.expirationDate)) {
                    sb.append("        <td class='warning'>");
                    sb.append(super.formatDate(entryData.expirationDate, 3));
                    sb.append("&nbsp;&nbsp;");
                    sb.append("<img src='");
                    sb.append("../assets/images/warning.gif");
                    sb.append("' vspace=0 hspace=0 align='top' border=0 alt=\"");
                    sb.append(super.getUserMessage("current0003"));
                    sb.append("\">");
                }
                else {
                    sb.append("        <td>");
                    sb.append(super.formatDate(entryData.expirationDate, 3));
                }
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                // "Installed" column
                sb.append("        <td>");
                // The installed count is passed through formatNumber rather than appended as a raw
                // int.
                sb.append(super.formatNumber(entryData.installed));
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                // "Overdraft" column
                if (displayOverdraftColumn) {
                    // Written under the same flag as the Overdraft header, so a row shows its
                    // overdraft (possibly 0) only when some row has a positive value.
                    sb.append("        <td>");
                    sb.append(super.formatNumber(entryData.overdraft));
                    sb.append("</td>");
                    sb.append(Constants.NEWLINE);
                }
                // Ends the data row opened with trOdd or trEven.
                sb.append("    </tr>");
                sb.append(Constants.NEWLINE);
            }
            // With an empty list the loop runs zero times and the table holds only the header row.
            sb.append("</table>");
            
            // All the markup is printed in a single write to the page's JspWriter; an exception
            // anywhere earlier skips this write, so a failure never produces a partial table.
            super.pageContext.getOut().print(sb.toString());
        }
        catch (Exception e) {
            // Failures are logged instead of propagated, so the page keeps rendering, just without
            // this table.
            super.logException(this, "insertContentHere()", e);
        }
        finally {
            // Resetting the locals in finally affects nothing outside this call.
            z = 0;
            entryData = null;
            sortData = null;
            sb = null;
        }
    }

    /**
     * Take one FlexLM "Feature" object and, if it has expired, add data from
     * that object to the ArrayList of "expired licenses" data.  Return the
     * ArrayList.
     */
    private ArrayList parseFeature(Feature nextFeature, Date now, ArrayList expiredLicensesTableData) {
        
        Date expirationDate = null;
        ExpiredLicenseTableRowData entryData = null;
        ProductModelData pmd = null;
        VendorStringData vsd = null;
        
        try {
            // The feature's raw expiration text goes through transformExpirationDate before
            // parseDate; any exception in this method is logged and the list comes back without a
            // row for this feature.
            expirationDate = super.parseDate(super.transformExpirationDate(nextFeature.getExpirationDate()));
            // Permanent licenses are excluded before the time comparison, so they never appear
            // however their date value compares with now.
            if (super.expirationDateIsPermanent(expirationDate)) {
                // do not create an "expired license" data entry for permanent licenses
                return expiredLicensesTableData;
            }
            // Expired means strictly earlier than now: with now at 1000 ms, an expiration of 1000
            // ms is skipped while 999 ms produces a row.
            if (now.getTime() <= expirationDate.getTime()) {
                // do not create an "expired license" data entry for non-expired licenses
                return expiredLicensesTableData;
            }
            
            // Product and model are derived from the feature name, not from the vendor string.
            pmd = super.parseProductModelData(nextFeature.getName());
            // When there is no vendor string, the feature's whole toString() text is handed to the
            // same parser to get the type and subscription-advantage flag.
            if (nextFeature.getVendorString() == null) {
                vsd = super.parseVendorStringData(nextFeature.toString());
            }
            else {
                vsd = super.parseVendorStringData(nextFeature.getVendorString());
            }
            entryData = new ExpiredLicenseTableRowData();
            entryData.product = pmd.product;
            entryData.model = pmd.model;
            // A missing type is replaced by the user message for "Not Available", which keeps the
            // type comparators from meeting a null for scanned rows.
            if (vsd.type != null) {
                entryData.type = vsd.type;
            }
            else {
                entryData.type = super.getUserMessage("Not Available");
            }
            // The SA date is derived from the feature version through transformSADate only when
            // the vendor data sets the subscription-advantage flag; otherwise it stays null and
            // shows as an asterisk.
            if (vsd.subscriptionAdvantage) {
                entryData.subscriptionAdvantageDate = super.parseDate(super.transformSADate(nextFeature.getVersion()));
            }
            else {
                // special case -- no subscription advantage date for this feature line
                entryData.subscriptionAdvantageDate = null;
            }
            entryData.expirationDate = expirationDate;
            // installed takes the feature's integer count and overdraft its overdraft value, and a
            // positive overdraft on any row turns the Overdraft column on.
            entryData.installed = nextFeature.getIntCount();
            entryData.overdraft = nextFeature.getOverdraft();
            
            // The row is added only after every field is set, so an exception part way through
            // leaves no half-filled row in the list.
            expiredLicensesTableData.add(entryData);
        }
        catch (Exception e) {
            super.logException(this, "parseFeature()", e);
        }
        finally {
            expirationDate = null;
            entryData = null;
            pmd = null;
            vsd = null;
        }
        // Always returns the list it was given, so the caller can chain calls; a failure drops
        // only this feature.
        return expiredLicensesTableData;
    }
    
    /**
     * Use FlexLM to parse the license file pointed to by the input parameter
     * and add an entry to the "expired licenses" data for each expired
     * feature found in it.
     */
    private ArrayList parseLicenseFile(File licenseFile, ArrayList expiredLicensesTableData) {

        LicenseSource licenseSource = null;
        LicenseFile thisLicenseFile = null;
        Date now = null;
        Feature nextFeature = null;
        FeatureLine nextFeatureLine = null;
        UpgradeLine nextUpgradeLine = null;
        LicenseCertificate[] certificates = null;
        LinkedList featureLines = null;
        Iterator featureLineListEnumerator = null;
        Iterator upgradeLineListEnumerator = null;
        
        try {
            // The license source is fetched once per file and passed to every createFeature call
            // for that file's lines.
            licenseSource = flexlm.getLicenseSource();
            // The lookup uses the canonical path; a null result is logged and the list comes back
            // unchanged, so this file adds no rows.
            thisLicenseFile = flexlm.getLicenseFile(licenseFile.getCanonicalPath());
            if (thisLicenseFile == null) {
                super.logError(this, "parseLicenseFile()", "\"licenseFile\" is null");
                return expiredLicensesTableData;
            }
            certificates = thisLicenseFile.getLicenseCertificates();
            if (certificates == null) {
                super.logError(this, "parseLicenseFile()", "\"certificates\" is null");
            }
            // now is taken once per file, so every feature in the file is compared against the
            // same instant even if parsing takes a while.
            now = new Date();
            
            // iterate through the license certificates
            for (int z=0; z<certificates.length; ++z) {
                // Feature lines are handled in list order, each turned into a Feature and checked
                // by parseFeature, which adds a row only when that feature has expired.
                featureLines = (LinkedList)certificates[z].getFeatures();
                featureLineListEnumerator = featureLines.iterator();
                // iterate through the feature lines
                while (featureLineListEnumerator.hasNext()) {
                    nextFeatureLine = (FeatureLine)featureLineListEnumerator.next();
                    if (nextFeatureLine == null) {
                        super.logError(this, "parseLicenseFile()", "\"featureLine\" is null");
                    }
                    // Each FeatureLine becomes a Feature through the shared license source before
                    // the expiry test.
                    nextFeature = nextFeatureLine.createFeature(licenseSource);
                    if (nextFeature == null) {
                        super.logError(this, "parseLicenseFile()", "\"feature\" is null");
                    }
                    expiredLicensesTableData = this.parseFeature(nextFeature, now, expiredLicensesTableData);
                }
                // Upgrade lines are examined only after every feature line of the same certificate
                // has been processed.
                upgradeLineListEnumerator = certificates[z].getUpgrades().iterator();
                if (upgradeLineListEnumerator.hasNext()) {
                    // only the first upgrade line is used; it ends the scan of this file
                    nextUpgradeLine = (UpgradeLine)upgradeLineListEnumerator.next();
                    if (nextUpgradeLine == null) {
                        super.logError(this, "parseLicenseFile()", "\"upgradeLine\" is null");
                    }
                    // An upgrade line becomes a Feature and goes through the same expiry filter as
                    // an ordinary feature line.
                    nextFeature = nextUpgradeLine.createFeature(licenseSource);
                    if (nextFeature == null) {
                        super.logError(this, "parseLicenseFile()", "\"feature\" is null");
                    }
                    expiredLicensesTableData = this.parseFeature(nextFeature, now, expiredLicensesTableData);
                    break;
                }
            }
        }
        catch (Exception e) {
            // An exception stops processing of this file, but rows already added from its earlier
            // features stay in the list, and the caller goes on to the next file.
            super.logException(this, "parseLicenseFile()", e);
        }
        finally {
            licenseSource = null;
            thisLicenseFile = null;
            now = null;
            nextFeature = null;
            nextFeatureLine = null;
            nextUpgradeLine = null;
            certificates = null;
            featureLines = null;
            featureLineListEnumerator = null;
            upgradeLineListEnumerator = null;
        }
        return expiredLicensesTableData;
    }
    
    //===============================================================================
    // property setter methods
    //===============================================================================

    public void setSortArrowDown(String sortArrowDown) {
        // Setters receive the tag's attribute values and store each string unchanged;
        // insertContentHere later appends them verbatim without checking for null.
        this.sortArrowDown = sortArrowDown;
    }

    public void setSortArrowUp(String sortArrowUp) {
        this.sortArrowUp = sortArrowUp;
    }
    
    public void setTable(String table) {
        this.table = table;
    }
    
    public void setTh1Attributes(String th1Attributes) {
        this.th1Attributes = th1Attributes;
    }
    
    public void setTh2Attributes(String th2Attributes) {
        this.th2Attributes = th2Attributes;
    }
    
    public void setTh3Attributes(String th3Attributes) {
        this.th3Attributes = th3Attributes;
    }
    
    public void setTh4Attributes(String th4Attributes) {
        this.th4Attributes = th4Attributes;
    }
    
    public void setTh5Attributes(String th5Attributes) {
        this.th5Attributes = th5Attributes;
    }
    
    public void setTh6Attributes(String th6Attributes) {
        this.th6Attributes = th6Attributes;
    }
    
    public void setTh7Attributes(String th7Attributes) {
        this.th7Attributes = th7Attributes;
    }
    
    public void setTrEven(String trEven) {
        this.trEven = trEven;
    }
    
    public void setTrOdd(String trOdd) {
        this.trOdd = trOdd;
    }
    
    /**
     * Sort the ArrayList object.
     */
    private SortData sort(ArrayList expiredLicensesTableData, String sortColumn) {
        
        SortData sortData = null;
        
        try {
            // The state starts as PRODUCT_ASCENDING, so an unrecognised sortColumn sorts nothing:
            // the list keeps its current order while the page marks Product as ascending.
            sortData = new SortData(CurrentUsageConstants.STATE_PRODUCT_ASCENDING);
            // A missing or empty sortColumn, as on the first visit, means product ascending.
            // Collections.sort is stable, so rows with equal keys keep their current relative
            // order.
            if (sortColumn == null || sortColumn.equals("") || sortColumn.equals("productAscending")) {
                Collections.sort(expiredLicensesTableData, new ByProductAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_PRODUCT_ASCENDING;
            }
            else if (sortColumn.equals("productDescending")) {
                // Each descending comparator swaps its arguments instead of negating the ascending
                // result; for example, products "b" and "a" compare as "a".compareTo("b") &lt; 0,
                // so "b" comes first.
                Collections.sort(expiredLicensesTableData, new ByProductDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_PRODUCT_DESCENDING;
            }
            else if (sortColumn.equals("modelAscending")) {
                Collections.sort(expiredLicensesTableData, new ByModelAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_MODEL_ASCENDING;
            }
            else if (sortColumn.equals("modelDescending")) {
                Collections.sort(expiredLicensesTableData, new ByModelDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_MODEL_DESCENDING;
            }
            else if (sortColumn.equals("typeAscending")) {
                Collections.sort(expiredLicensesTableData, new ByTypeAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_TYPE_ASCENDING;
            }
            else if (sortColumn.equals("typeDescending")) {
                Collections.sort(expiredLicensesTableData, new ByTypeDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_TYPE_DESCENDING;
            }
            else if (sortColumn.equals("subscriptionAdvantageDateAscending")) {
                // The two SA date comparators handle null dates explicitly, so NFR-style rows
                // without a date are grouped at one end rather than scattered.
                Collections.sort(expiredLicensesTableData, new BySubscriptionAdvantageDateAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING;
            }
            else if (sortColumn.equals("subscriptionAdvantageDateDescending")) {
                Collections.sort(expiredLicensesTableData, new BySubscriptionAdvantageDateDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_DESCENDING;
            }
            else if (sortColumn.equals("expirationDateAscending")) {
                // Expiration dates are compared as Date values, so the order is chronological, not
                // the order of the formatted text.
                Collections.sort(expiredLicensesTableData, new ByExpirationDateAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_EXPIRATION_DATE_ASCENDING;
            }
            else if (sortColumn.equals("expirationDateDescending")) {
                Collections.sort(expiredLicensesTableData, new ByExpirationDateDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_EXPIRATION_DATE_DESCENDING;
            }
            else if (sortColumn.equals("installedAscending")) {
                // Installed and overdraft sort numerically, so 500 follows 99, unlike a text sort
                // where "500" would come before "99".
                Collections.sort(expiredLicensesTableData, new ByInstalledAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_INSTALLED_ASCENDING;
            }
            else if (sortColumn.equals("installedDescending")) {
                Collections.sort(expiredLicensesTableData, new ByInstalledDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_INSTALLED_DESCENDING;
            }
            else if (sortColumn.equals("overdraftAscending")) {
                Collections.sort(expiredLicensesTableData, new ByOverdraftAscendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING;
            }
            else if (sortColumn.equals("overdraftDescending")) {
                Collections.sort(expiredLicensesTableData, new ByOverdraftDescendingComparator());
                sortData.sortState = CurrentUsageConstants.STATE_OVERDRAFT_DESCENDING;
            }
            // whatever sort was performed (or not), get the iterator
            sortData.iter = expiredLicensesTableData.iterator();
            
            // The iterator is taken after sorting so that it walks the new order; changing the
            // list structurally before the loop finishes would make ArrayList's iterator throw
            // ConcurrentModificationException.
            return sortData;
        }
        catch (Exception e) {
            // A null list makes Collections.sort throw NullPointerException; it is logged and null
            // is returned, which insertContentHere's own catch then handles.
            super.logException(this, "sort()", e);
        }
        return null;
    }

    /**
     * An instance of this class represents all of the data displayed in one row of the "Expired Licenses" table.
     */
    private final class ExpiredLicenseTableRowData {
        /**
         * Holds one row's display values: product, model and type text, two dates, and installed
         * and overdraft counts. Both counts start at -1 and are overwritten by every builder, and
         * displayOverdraftColumn treats -1 like zero.
         */
        private String product = null;
        private String model = null;
        private String type = null;
        private Date subscriptionAdvantageDate = null;
        private Date expirationDate = null;
        private int installed = -1;
        private int overdraft = -1;
    }
    
    /*
     * Comparators used to sort the list of "expired licenses."
     */
    
    private final class ByProductAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Ordering ignores case by lowercasing both values, so "alpha" and "Alpha" tie and
                // "Beta" follows "alpha"; a null product throws, which is logged and treated as a
                // tie.
                return (((ExpiredLicenseTableRowData)a).product.toLowerCase().compareTo(((ExpiredLicenseTableRowData)b).product.toLowerCase()));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByProductDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Same lowercased comparison with a and b swapped, giving reverse alphabetical
                // order.
                return (((ExpiredLicenseTableRowData)b).product.toLowerCase().compareTo(((ExpiredLicenseTableRowData)a).product.toLowerCase()));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByModelAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Case-insensitive model order; a null model is logged and the pair treated as
                // equal.
                return (((ExpiredLicenseTableRowData)a).model.toLowerCase().compareTo(((ExpiredLicenseTableRowData)b).model.toLowerCase()));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByModelDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Reverse case-insensitive model order, obtained by swapping the arguments.
                return (((ExpiredLicenseTableRowData)b).model.toLowerCase().compareTo(((ExpiredLicenseTableRowData)a).model.toLowerCase()));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByTypeAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Case-insensitive type order; scanned rows always have a type because
                // parseFeature substitutes a message for null.
                return (((ExpiredLicenseTableRowData)a).type.toLowerCase().compareTo(((ExpiredLicenseTableRowData)b).type.toLowerCase()));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByTypeDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Reverse case-insensitive type order, obtained by swapping the arguments.
                return (((ExpiredLicenseTableRowData)b).type.toLowerCase().compareTo(((ExpiredLicenseTableRowData)a).type.toLowerCase()));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class BySubscriptionAdvantageDateAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // special case: rows without a date are placed at the beginning
                if (((ExpiredLicenseTableRowData)a).subscriptionAdvantageDate == null && ((ExpiredLicenseTableRowData)b).subscriptionAdvantageDate != null) {
                    return -1;
                }
                else {
                    // When both dates are null neither guard matches and compareTo is called on
                    // null; the exception is logged and 0 is returned, so undated rows tie with
                    // each other.
                    if (((ExpiredLicenseTableRowData)b).subscriptionAdvantageDate == null && ((ExpiredLicenseTableRowData)a).subscriptionAdvantageDate != null) {
                        return 1;
                    }
                }
                // general case
                return (((ExpiredLicenseTableRowData)a).subscriptionAdvantageDate.compareTo(((ExpiredLicenseTableRowData)b).subscriptionAdvantageDate));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class BySubscriptionAdvantageDateDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // special case: rows without a date are placed at the end
                if (((ExpiredLicenseTableRowData)b).subscriptionAdvantageDate == null && ((ExpiredLicenseTableRowData)a).subscriptionAdvantageDate != null) {
                    return -1;
                }
                else {
                    if (((ExpiredLicenseTableRowData)a).subscriptionAdvantageDate == null && ((ExpiredLicenseTableRowData)b).subscriptionAdvantageDate != null) {
                        return 1;
                    }
                }
                // general case
                return (((ExpiredLicenseTableRowData)b).subscriptionAdvantageDate.compareTo(((ExpiredLicenseTableRowData)a).subscriptionAdvantageDate));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByExpirationDateAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Date.compareTo orders by millisecond value, so a Long.MAX_VALUE date sorts after
                // every real date.
                return (((ExpiredLicenseTableRowData)a).expirationDate.compareTo(((ExpiredLicenseTableRowData)b).expirationDate));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByExpirationDateDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Arguments swapped, so the latest expiration comes first.
                return (((ExpiredLicenseTableRowData)b).expirationDate.compareTo(((ExpiredLicenseTableRowData)a).expirationDate));
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByInstalledAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Returns -1 when a has fewer installed, 0 when equal and 1 when more; for
                // example, 33 against 99 gives -1, so 33 is listed first.
                if (((ExpiredLicenseTableRowData)a).installed < ((ExpiredLicenseTableRowData)b).installed) {
                    return -1;
                }
                if (((ExpiredLicenseTableRowData)a).installed == ((ExpiredLicenseTableRowData)b).installed) {
                    return 0;
                }
                if (((ExpiredLicenseTableRowData)a).installed <= ((ExpiredLicenseTableRowData)b).installed) {
                    return 0;
                }
                return 1;
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByInstalledDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // With the roles swapped, b &lt; a gives -1 and larger counts come first; for
                // example, a = 500 and b = 44 gives -1, so 500 precedes 44.
                if (((ExpiredLicenseTableRowData)b).installed < ((ExpiredLicenseTableRowData)a).installed) {
                    return -1;
                }
                if (((ExpiredLicenseTableRowData)b).installed == ((ExpiredLicenseTableRowData)a).installed) {
                    return 0;
                }
                if (((ExpiredLicenseTableRowData)b).installed <= ((ExpiredLicenseTableRowData)a).installed) {
                    return 0;
                }
                return 1;
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByOverdraftAscendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // Same three-way numeric comparison as installed, applied to overdraft; the -1
                // default compares below 0.
                if (((ExpiredLicenseTableRowData)a).overdraft < ((ExpiredLicenseTableRowData)b).overdraft) {
                    return -1;
                }
                if (((ExpiredLicenseTableRowData)a).overdraft == ((ExpiredLicenseTableRowData)b).overdraft) {
                    return 0;
                }
                if (((ExpiredLicenseTableRowData)a).overdraft <= ((ExpiredLicenseTableRowData)b).overdraft) {
                    return 0;
                }
                return 1;
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }
    
    private final class ByOverdraftDescendingComparator implements Comparator {
        public int compare(Object a, Object b) {
            try {
                // With the roles swapped, the largest overdraft comes first; for example, a = 2
                // and b = 0 gives -1.
                if (((ExpiredLicenseTableRowData)b).overdraft < ((ExpiredLicenseTableRowData)a).overdraft) {
                    return -1;
                }
                if (((ExpiredLicenseTableRowData)b).overdraft == ((ExpiredLicenseTableRowData)a).overdraft) {
                    return 0;
                }
                if (((ExpiredLicenseTableRowData)b).overdraft <= ((ExpiredLicenseTableRowData)a).overdraft) {
                    return 0;
                }
                return 1;
            }
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
            }
            return 0;
        }
    }

}
