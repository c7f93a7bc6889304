/*
 * Renders an HTML table of named-user license features, with sortable product and model columns
 * and an edit link on each row. insertContentHere gets its rows from getData, which either
 * rebuilds them from flexlm through getNewNamedUsersTableData or reuses the list stored in the
 * session under "LMC.namedUsersData". Each rebuild also stores its list in the session. A row is
 * built only for features whose parsed model equals the named-user license model, and there is one
 * row for each Feature of that usage. sort reorders the list in place and returns a SortData
 * holding the sort state and an iterator, which then drive the header links, the arrows and the
 * row loop.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FeatureSpecifier;
import com.sellevia.flexlm.FeatureUsage;
import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.NamedUsersTableRowData;
import com.sellevia.lmc.utilities.ProductModelData;
import com.sellevia.lmc.utilities.SortData;
import com.sellevia.lmc.utilities.VendorStringData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The tag keeps only markup fragments between the setters and insertContentHere, while the row
 * list itself lives in the session.
 */
final public class DisplayNamedUsersTableTag extends LmcUserAdminNoBodyTag {

    ////////////////////////////////////////////////////////////////////////////////
    // Define a Custom Comparators
    ////////////////////////////////////////////////////////////////////////////////

    private final class ByProductDescendingComparator implements Comparator {
        /**
         * The operands are swapped (o2 is read first) to reverse the order, and lowercasing makes
         * "Alpha" and "alpha" equal. Any exception, such as a row whose product is null, is logged
         * and the pair counts as equal (0), so the sort still finishes.
         */
        public int compare (Object o1, Object o2) {
            String tmpString1 = null;
            String tmpString2 = null;
            int result = 0;
            try {
                tmpString1 = ((NamedUsersTableRowData)o2).product.toLowerCase();
                tmpString2 = ((NamedUsersTableRowData)o1).product.toLowerCase();
                result = tmpString1.compareTo (tmpString2);
            }
            catch (Exception e) {
                Logger.getInstance().logException (this, "compare()", e);
            }
            return result;
        }
    }

    /**
     * For example, "beta" against "Alpha" compares "beta" with "alpha" and gives a positive
     * result, so Alpha sorts first. Failures are logged and return 0, as in the descending form.
     */
    private final class ByProductAscendingComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            String tmpString1 = null;
            String tmpString2 = null;
            int result = 0;
            try {
                tmpString1 = ((NamedUsersTableRowData)o1).product.toLowerCase();
                tmpString2 = ((NamedUsersTableRowData)o2).product.toLowerCase();
                result = tmpString1.compareTo (tmpString2);
            }
            catch (Exception e) {
                Logger.getInstance().logException (this, "compare()", e);
            }
            return result;
        }
    }

    /**
     * This is the same reversed, case-insensitive comparison as the product one, but on the model
     * field.
     */
    private final class ByModelDescendingComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            String tmpString1 = null;
            String tmpString2 = null;
            int result = 0;
            try {
                tmpString1 = ((NamedUsersTableRowData)o2).model.toLowerCase();
                tmpString2 = ((NamedUsersTableRowData)o1).model.toLowerCase();
                result = tmpString1.compareTo (tmpString2);
            }
            catch (Exception e) {
                Logger.getInstance().logException (this, "compare()", e);
            }
            return result;
        }
    }

    /**
     * Model counterpart of the product ascending comparator, with the same lowercasing and the
     * same fallback of 0 on an exception.
     */
    private final class ByModelAscendingComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            String tmpString1 = null;
            String tmpString2 = null;
            int result = 0;
            try {
                tmpString1 = ((NamedUsersTableRowData)o1).model.toLowerCase();
                tmpString2 = ((NamedUsersTableRowData)o2).model.toLowerCase();
                result = tmpString1.compareTo (tmpString2);
            }
            catch (Exception e) {
                Logger.getInstance().logException (this, "compare()", e);
            }
            return result;
        }
    }

    private static final boolean PRINT_DEBUG_MESSAGES = false;

    /**
     * Markup appended after the header link of whichever column is currently sorted descending;
     * sortArrowUp is used the same way for ascending.
     */
    private String sortArrowDown = null;
    private String sortArrowUp = null;
    /**
     * Written first. The header row is closed with "</tr>" but this code never opens it, so this
     * fragment or th1Attributes has to supply the opening row tag.
     */
    private String table = null;
    /**
     * Each header fragment is appended as the start of its cell, and the code closes the cell with
     * "</th>". So each fragment should end with a complete opening th tag.
     */
    private String th1Attributes = null;
    private String th2Attributes = null;
    private String th3Attributes = null;
    /**
     * These open each data row. Rows are counted from 1, so the first row uses trOdd.
     */
    private String trEven = null;
    private String trOdd = null;
    /**
     * Appended inside the edit link, after the localized "Edit" label and two non-breaking spaces.
     */
    private String namedUsersLinkImg = null;

    private ArrayList
    getData (
    ) {
        ArrayList result = null;
        Object o = null;
        try {
            // When the cache is not wanted, the rebuilt list is returned as it is, even null.
            // insertContentHere then treats null the same as an empty list.
            if (!parseUseCache()) {
                result = getNewNamedUsersTableData();
                if (result == null) {
                    logError (this, "getData()", "data not found: is there a license server running?");
                }
                return result;
            } else {
                // This is the list stored by an earlier rebuild. If it is absent, a rebuild runs,
                // and that rebuild also stores its list for later requests.
                o = getSessionValue ("LMC.namedUsersData");
                if (o == null) {
                    o = getNewNamedUsersTableData();
                }
            }
            if (o != null) {
                result = (ArrayList)o;
            } else {
                logError (this, "getData()", "data not found: is there a license server running?");
                result = new ArrayList();
            }
        } catch (Exception e) {
            logException (this, "getData()", e);
            result = new ArrayList();
        }
        return result;
    }

    public String
    getSortArrowDown (
    ) {
        return sortArrowDown;
    }

    public String
    getSortArrowUp (
    ) {
        return sortArrowUp;
    }

    public String
    getTable (
    ) {
        return table;
    }

    public String
    getTh1Attributes (
    ) {
        return th1Attributes;
    }

    public String
    getTh2Attributes (
    ) {
        return th2Attributes;
    }

    public String
    getTh3Attributes (
    ) {
        return th3Attributes;
    }

    public String
    getTrEven (
    ) {
        return trEven;
    }

    public String
    getTrOdd (
    ) {
        return trOdd;
    }

    public String getNamedUsersLinkImg (
    ) {
        return namedUsersLinkImg;
    }

    /**
     * Queries every feature name that flexlm reports and turns matching usages into
     * NamedUsersTableRowData rows, then stores the list in the session. It returns null when the
     * feature list is null or a model cannot be parsed.
     */
    private ArrayList getNewNamedUsersTableData (
    ) {
        String[] featureList = null;
        ArrayList result = null;
        FeatureSpecifier featureSpecifier = null;
        FeatureUsage featureUsage = null;
        Feature[] features = null;
        NamedUsersTableRowData rowData = null;
        ProductModelData pmd = null;
        VendorStringData vsd = null;
        int location = 0;
        try {
            result = new ArrayList();
            featureList = flexlm.getFeatureList();
            if (featureList == null) {
                // With no feature list the result is null and the session entry is left as it was.
                logError (this, "getNewNamedUsersTableData()", "\"featureList\" is null for vendor name \"EXAMPLEVENDOR\"");
                result = null;
            } else {
                for (int i = 0; i < featureList.length; i++) {
                    // Get the usage of the feature.
                    featureSpecifier = new FeatureSpecifier (featureList[i], "0.0");
                    featureUsage = flexlm.getFeatureUsage (featureSpecifier);

                    if (featureUsage == null) {
                        logError (this, "getNewNamedUsersTableData()", "licenseSource.getFeatureUsage() returned null for feature name \"" + featureList[i] + "\"");
                        // Only this feature is skipped; the rest of the list is still processed.
                        continue;
                    }

                    // Get the features.
                    features = featureUsage.getFeatures();
                    if (features == null) {
                        logError (this, "getNewNamedUsersTableData()", "featureUsage.getFeatures() returned null for feature name \"" + featureList[i] + "\"");
                    }

                    // Parse the product/model data from the feature usage feature name
                    pmd = super.parseProductModelData (featureUsage.getFeatureName());
                    // One feature name without a parseable model aborts the whole build. Rows
                    // collected so far are discarded, and the session is not updated.
                    if (pmd.model == null) {
                        return null;
                    }

                    // Initialize the marker, used for debugging.
                    location = 1;

                    // Only add the table row if the model is the named user license model.
                    if (pmd.model.equals (dataDictionary ("NCCU.LICENSEMODEL"))) {

                        // Update the marker, used for debugging.
                        location = 2;

                        // Build a separate row for each feature.
                        for (int j = 0; j < features.length; j++) {

                            // Parse the vendor string data.
                            if (features[j].getVendorString() == null) {
                                vsd = super.parseVendorStringData (features[j].toString());
                            } else {
                                vsd = super.parseVendorStringData (features[j].getVendorString());
                            }

                            // Update the marker, used for debugging.
                            location = 3;

                            // If the vendor string data is null, then create a default VendorStringData object.
                            if (vsd == null) {
                                logError (this, "getNewData()", "feature name \"" + featureList[i] + "\" vendor string data is null");
                                vsd = new VendorStringData();
                                // The type is set to a non-breaking space entity, so it is not
                                // null and the "Not Available" branch below is skipped.
                                vsd.type = "&nbsp;";
                            }

                            // Update the marker, used for debugging.
                            location = 4;

                            // Populate a NamedUsersTableRowData object with this feature usage's data.
                            rowData = new NamedUsersTableRowData();
                            rowData.product = pmd.product;
                            rowData.model = pmd.model;
                            if (vsd.type != null) {
                                rowData.type = vsd.type;
                            } else {
                                rowData.type = getUserMessage ("Not Available");
                            }
                            // The raw expiration date passes through transformExpirationDate
                            // before parseDate. The subscription advantage date is derived from
                            // the feature version, and only when the vendor data flag is set.
                            rowData.expirationDate = parseDate (transformExpirationDate (features[j].getExpirationDate()));
                            if (vsd.subscriptionAdvantage) {
                                rowData.subscriptionAdvantageDate = parseDate (transformSADate (features[j].getVersion()));
                            } else {
                                rowData.subscriptionAdvantageDate = null;
                            }
                            // The count comes from the usage, so every row built from one feature
                            // name carries the same installed value.
                            rowData.installed = featureUsage.getCount();
                            // The name from the flexlm list, not the parsed one, is stored,
                            // because the edit link passes this value on.
                            rowData.featureName = featureList[i];

                            // Add the rowData object to the result.
                            result.add (rowData);
                        }
                    }
                }

                // Update the marker, used for debugging.
                location = 5;

                // Cache the named users data.
                setSessionValue ("LMC.namedUsersData", result);
            }
        } catch (Exception e) {
            // An exception returns whatever rows were added so far. The session is not written,
            // because storing the list is the last step of the try block.
            logException (this, "getNewNamedUsersTableData() location: " + location, e);
            e.printStackTrace (System.err);
        }
        return result;
    }

    /**
     * Builds the whole table in a buffer and prints it once at the end. An exception before that
     * print writes nothing to the page.
     */
    void
    insertContentHere (
    ) {
        SortData sortData = null;
        NamedUsersTableRowData rowData = null;
        StringBuffer buffer = null;
        String errorMessage = null;
        ArrayList rows = null;
        int i = 0;
        try {

            rows = getData();

            // A null list and an empty list both show the same localized "user0007" message.
            errorMessage = "<p class=\"validationErrorMessage\">" + getUserMessage ("user0007") + "</p>";
            if (rows == null) {
                logError (this,"insertContentHere()", "\"rows\" is null");
                pageContext.getOut().print (errorMessage);
            } else if (rows.size() == 0) {
                pageContext.getOut().print (errorMessage);
            } else {

                // Sort data values.
                sortData = sort (rows, super.parseSortColumn());

                // Construct the HTML.
                buffer = new StringBuffer (512);
                buffer.append (table);
                buffer.append (Constants.NEWLINE);
                buffer.append (th1Attributes);
                // The link toggles the sort. While product is ascending it requests
                // productDescending, and in any other state it requests productAscending. For
                // example, with state MODEL_DESCENDING the product link asks for productAscending.
                buffer.append ("<a href='namedUserAdministration.jsp?sortColumn=");
                if (sortData.sortState == UserAdminConstants.STATE_PRODUCT_ASCENDING) {
                    buffer.append ("productDescending");
                    } else {
                    buffer.append ("productAscending");
                }
                // useCache=true makes the next request take the cached branch of getData, so a
                // re-sort reuses the session list.
                buffer.append ("&useCache=true' class='sortable'>");
                buffer.append (getUserMessage ("namedUsersTableColumnLabel1"));
                buffer.append ("</a>");
                // An arrow appears only on the column the current state refers to; a model sort
                // leaves this header without one.
                if (sortData.sortState == UserAdminConstants.STATE_PRODUCT_ASCENDING) {
                    buffer.append (sortArrowUp);
                } else if (sortData.sortState == UserAdminConstants.STATE_PRODUCT_DESCENDING) {
                    buffer.append (sortArrowDown);
                }
                buffer.append ("</th>");
                buffer.append (Constants.NEWLINE);
                buffer.append (th2Attributes);
                buffer.append ("<a href='namedUserAdministration.jsp?sortColumn=");
                if (sortData.sortState == UserAdminConstants.STATE_MODEL_ASCENDING) {
                    buffer.append ("modelDescending");
                    } else {
                    buffer.append ("modelAscending");
                }
                buffer.append ("&useCache=true' class='sortable'>");
                buffer.append (getUserMessage ("namedUsersTableColumnLabel2"));
                buffer.append ("</a>");
                if (sortData.sortState == UserAdminConstants.STATE_MODEL_ASCENDING) {
                    buffer.append (sortArrowUp);
                } else if (sortData.sortState == UserAdminConstants.STATE_MODEL_DESCENDING) {
                    buffer.append (sortArrowDown);
                }
                buffer.append ("</th>");
                buffer.append (Constants.NEWLINE);
                // The third column has a plain label and no sort link.
                buffer.append (th3Attributes);
                buffer.append (getUserMessage ("namedUsersTableColumnLabel3"));
                buffer.append ("</th>");
                buffer.append (Constants.NEWLINE);
                buffer.append ("</tr>");

                // i starts at 1, so rows 1, 3, 5 get trOdd and rows 2, 4 get trEven. The iterator
                // from sort is used up by this loop.
                for (i = 1; sortData.iter.hasNext(); i++) {
                    rowData = (NamedUsersTableRowData)sortData.iter.next();
                    buffer.append ("    ");
                    // print an open table row
                    if (i%2 == 0) {
                        buffer.append (trEven);
                        } else {
                        buffer.append (trOdd);
                    }
                    buffer.append (Constants.NEWLINE);
                    // print the product
                    buffer.append ("        <td>");
                    buffer.append (rowData.product);
                    buffer.append ("</td>");
                    buffer.append (Constants.NEWLINE);
                    // print the model
                    buffer.append ("        <td>");
                    buffer.append (rowData.model);
                    buffer.append ("</td>");
                    buffer.append (Constants.NEWLINE);
                    // print the edit link
                    buffer.append ("        <td>");
                    // The link carries the row's feature name from the flexlm list, which
                    // identifies the feature to edit.
                    buffer.append ("<a href=\"editNamedUserAdministration.jsp?featureName=");
                    buffer.append (rowData.featureName);
                    buffer.append ("\" class=\"action\">");
                    buffer.append (getUserMessage ("Edit"));
                    buffer.append ("&nbsp;&nbsp;");
                    buffer.append (namedUsersLinkImg);
                    buffer.append ("</a>");
                    buffer.append (Constants.NEWLINE);
                    buffer.append ("</td>");
                    // print a close table row
                    buffer.append (Constants.NEWLINE);
                    buffer.append ("    </tr>");
                    buffer.append (Constants.NEWLINE);
                }

                buffer.append ("</table>");

                pageContext.getOut().print (buffer.toString());
                
            }
        } catch (Exception e) {
            logException (this,"insertContentHere()", e);
        }
    }

    public void setSortArrowDown (
        String aString
    ) {
        sortArrowDown = aString;
    }

    public void setSortArrowUp (
        String aString
    ) {
        sortArrowUp = aString;
    }

    public void setTable (
        String aString
    ) {
        table = aString;
    }

    public void setTh1Attributes (
        String aString
    ) {
        th1Attributes = aString;
    }

    public void setTh2Attributes (
        String aString
    ) {
        th2Attributes = aString;
    }

    public void setTh3Attributes (
        String aString
    ) {
        th3Attributes = aString;
    }

    public void setTrEven (
        String aString
    ) {
        trEven = aString;
    }

    public void setTrOdd (
        String aString
    ) {
        trOdd = aString;
    }

    public void setNamedUsersLinkImg (
        String aString
    ) {
        namedUsersLinkImg = aString;
    }

    /**
     * Maps the sortColumn request value to one of the four comparators, sorts rows in place and
     * records the matching state. It returns null if anything throws.
     */
    private SortData
    sort (
        ArrayList rows,
        String sortColumn
    ) {
        SortData result = null;
        try {
            // The state starts at product ascending. So an unrecognized sortColumn leaves the rows
            // in their current order while the header still shows the product-ascending arrow.
            result = new SortData (UserAdminConstants.STATE_PRODUCT_ASCENDING);
            if ( (sortColumn == null) || sortColumn.equals ("") || sortColumn.equals ("productAscending") ) {
                Collections.sort (rows, new ByProductAscendingComparator());
                result.sortState = UserAdminConstants.STATE_PRODUCT_ASCENDING;
            } else if (sortColumn.equals ("productDescending")) {
                Collections.sort (rows, new ByProductDescendingComparator());
                result.sortState = UserAdminConstants.STATE_PRODUCT_DESCENDING;
            } else if (sortColumn.equals ("modelAscending")) {
                Collections.sort (rows, new ByModelAscendingComparator());
                result.sortState = UserAdminConstants.STATE_MODEL_ASCENDING;
            } else if (sortColumn.equals ("modelDescending")) {
                Collections.sort (rows, new ByModelDescendingComparator());
                result.sortState = UserAdminConstants.STATE_MODEL_DESCENDING;
            }

            // Set the data element for the result value.
            result.iter = rows.iterator();
        }
        catch (Exception e) {
            logException (this, "sort()", e);
            result = null;
        }
        return result;
    }
}
