/*
 * Renders an HTML table of product details for one named-user license feature, chosen by the
 * "featureName" request parameter. insertContentHere finds that feature's row through findRowData.
 * It writes a header of four localized labels and one data row holding the license type,
 * expiration date, Subscription Advantage date and installed count, and marks dates close to their
 * limit with a CSS class and an icon. getNewNamedUsersTableData builds such rows from the license
 * server's feature list and stores them in the session under "LMC.namedUsersData"; getData reads
 * that list back. sort reorders a row list in place with one of four case-insensitive comparators,
 * and the string attributes are raw HTML fragments set by the page and copied into the output as
 * given.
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
 * Displays the product info table for a named-user feature.
 */
public final class DisplayEditNamedUsersProductInfoTableTag extends LmcUserAdminNoBodyTag
{
    private final static boolean PRINT_DEBUG_MESSAGES = false;
    
// members

    private String	sortArrowDown		= null;
    private String	sortArrowUp		= null;
    /**
     * Markup written first, before the header labels; a null value appears in the page as the text
     * "null", because StringBuffer.append(String) writes null that way.
     */
    private String	table			= null;
    /**
     * Opening header-cell markup placed before a column label; th1 to th4 pair with labels 1 to 4
     * in that order.
     */
    private String	th1Attributes		= null;
    private String	th2Attributes		= null;
    private String	th3Attributes		= null;
    private String	th4Attributes		= null;
    /**
     * Markup placed before the single data row, which insertContentHere closes with its own "
     * </tr>".
     */
    private String	trFormat		= null;
    private String	namedUsersLinkImg	= null;


	// Returns the table data cached in the user's session, so it can be
	// sorted quickly without asking the license server again.
    private ArrayList getData()
    {
        ArrayList data = null;

        try
        {
            // The cast assumes the session value is an ArrayList; any other type throws
            // ClassCastException, which is logged below and ends in an empty list.
            data = (ArrayList) super.getSessionValue("LMC.namedUsersData");


            if (data != null)
            {
            	return data;
            }
            else
            {
            	// A null value is only logged; the rows are not fetched again from the license
            	// server here.
            	super.logError(this, "getData()", "data not found: is there a license server running?");
            }
        }
        catch (Exception e) { super.logException(this, "getData()", e); }

        // Reached on a missing value or on any exception, so callers always get a non-null list
        // and need no null check.
        return new ArrayList(); // Return an empty ArrayList
    }
// delegate methods

    /**
     * Gets "sortArrowDown" attribute.
     */
    public String getSortArrowDown()
    {
        return sortArrowDown;
    }

    /**
     * Gets "sortArrowUp" attribute.
     */
    public String getSortArrowUp()
    {
        return sortArrowUp;
    }

    /**
     * Gets "table" attribute.
     */
    public String getTable()
    {
        return table;
    }

    /**
     * Gets "th1Attributes" attribute.
     */
    public String getTh1Attributes()
    {
        return th1Attributes;
    }

    /**
     * Gets "th2Attributes" attribute.
     */
    public String getTh2Attributes()
    {
        return th2Attributes;
    }

    /**
     * Gets "th3Attributes" attribute.
     */
    public String getTh3Attributes()
    {
        return th3Attributes;
    }

    /**
     * Gets "th4Attributes" attribute.
     */
    public String getTh4Attributes()
    {
        return th4Attributes;
    }

    /**
     * Gets "trFormat" attribute.
     */
    public String getTrFormat()
    {
        return trFormat;
    }

    /**
     * Gets "namedUsersLinkImg" attribute.
     */
    public String getNamedUsersLinkImg()
    {
        return namedUsersLinkImg;
    }

    /**
     * Creates new data for the table.
     */
    private ArrayList getNewNamedUsersTableData()
    {
        final String routineName = "getNewNamedUsersTableData()";

        ArrayList	data = null;
        // Progress marker added to the logged routine name if an exception escapes: 1 after
        // product and model are parsed, 2 inside the named-user branch, 3 after the vendor string
        // is parsed, 4 before the row is built, 5 after every feature. For example, "location: 3"
        // points at the vendor string handling.
        int		location = 0;

        try {
            // Allocated inside the try so the catch can still return the rows added before a
            // failure.
            data = new ArrayList();

            String[] featureList = this.flexlm.getFeatureList();

            if (featureList == null)
                super.logError(this, routineName, "\"featureList\" is null for vendor name \"CITRIX\"");

            for (int i=0; i < featureList.length; i++)
            {
                // Find the license usage for the current feature name
                FeatureSpecifier featureSpecifier = new FeatureSpecifier(featureList[i], "0.0");

                FeatureUsage featureUsage = this.flexlm.getFeatureUsage(featureSpecifier);

                if (featureUsage == null)
                {
                    super.logError(this, routineName, "licenseSource.getFeatureUsage() returned null for feature name \"" + featureList[i] + "\"");
                }

                // Each Feature entry of this usage becomes its own row, so one feature name can
                // yield several rows.
                Feature[] features = featureUsage.getFeatures();

                if (features == null)
                {
                    super.logError(this, routineName, "featureUsage.getFeatures() returned null for feature name \"" + featureList[i] + "\"");
                }

                // Product and model come from the name the usage reports, not from featureList[i].
                ProductModelData productModelData = super.parseProductModelData(featureUsage.getFeatureName());

                // Rows are made only when the parsed model equals "Named User" exactly, case
                // included; other features are passed over without any log entry.
                location = 1;

                // We only process "Named User" licenses
                if (productModelData.model.equals("Named User"))
                {
                    location = 2;

                    for (int j=0; j < features.length; j++)
                    {
                        VendorStringData vendorStringData;

                        // Without a vendor string the feature's toString text is parsed instead,
                        // so a row can still be built.
                        if (features[j].getVendorString() == null)
                            vendorStringData = super.parseVendorStringData(features[j].toString());
                        else
                            vendorStringData = super.parseVendorStringData(features[j].getVendorString());

                        location = 3;

                        if (vendorStringData == null)
                        {
                            super.logError(this, "getNewData()", "feature name \"" + featureList[i] + "\" vendor string data is null");

                            // Default the vendor string data
                            vendorStringData = new VendorStringData();
                            // With no parsed data the Type cell shows a non-breaking space; the
                            // other fields keep whatever a new VendorStringData starts with.
                            vendorStringData.type = "&nbsp;";
                        }

                        location = 4;

                        NamedUsersTableRowData	rowData = new NamedUsersTableRowData();
                        rowData.product = productModelData.product;
                        rowData.model	= productModelData.model;

                        // A parsed record with no type shows the localized "Not Available"
                        // message.
                        if (vendorStringData.type != null)
                            rowData.type = vendorStringData.type;
                        else
                            rowData.type = super.getUserMessage("Not Available");
                        
                        // The raw expiration value passes through transformExpirationDate before
                        // parseDate turns it into the date that insertContentHere tests and
                        // formats.
                        rowData.expirationDate = super.parseDate ( 
                        	transformExpirationDate ( features[j].getExpirationDate() ));
                        // A Subscription Advantage date exists only when the vendor string flags
                        // one, and it is derived from the feature's version string, not from a
                        // date field.
                        if (vendorStringData.subscriptionAdvantage) 
                        {
                            rowData.subscriptionAdvantageDate  
                            		= super.parseDate (transformSADate(features[j].getVersion()));
                        }
                        else 
                        {
                            // Null here is what insertContentHere shows as "*".
                            rowData.subscriptionAdvantageDate = null;
                        }

                        // The count belongs to the whole usage, so every row made from the same
                        // feature name carries it; two Feature entries under a usage count of 10
                        // give two rows that both show 10.
                        rowData.installed   = featureUsage.getCount();
                        // Keyed by the name as listed in featureList, not by the usage name used
                        // for parsing.
                        rowData.featureName = featureList[i];

                        data.add(rowData);
                    }
                }
            }

            location = 5;

            // Each call replaces the whole cached list; if an exception comes first, the earlier
            // session value stays and the partial list is still returned.
            super.setSessionValue("LMC.namedUsersData", data);
        }
        catch (Exception e) { super.logException(this, routineName + " location: " + location, e); }

        return data;
    }

// functional methods

    /**
     * Writes HTML to page.
     */
    void insertContentHere()
    {
        final String routineName = "insertContentHere()";

        String featureName = null;
        NamedUsersTableRowData rowData = null;

        try
        {
            // Without "featureName" the method logs and returns before anything is written, so the
            // page gets no table at all.
            featureName = pageContext.getRequest().getParameter("featureName");

            if (featureName == null)
            {
                super.logError(this, routineName, "feature name not found in request");
                return;
            }

            // A missing row is also logged and, like a missing name, leaves the page output empty.
            rowData = super.findRowData(featureName);

            if (rowData == null)
            {
                super.logError(this, routineName, "row data for feature name \"" + featureName + "\" not found in session");
                return;
            }

            // The whole table is built in memory and printed once, so an exception midway prints
            // nothing.
            StringBuffer	buffer = new StringBuffer(512);

            // Attribute markup is appended unescaped; a null attribute shows up in the page as the
            // text "null".
            buffer.append(this.table);
            buffer.append(Constants.NEWLINE);

// next write out the table header

            buffer.append(this.th1Attributes);
            buffer.append(super.getUserMessage("editNamedUsersProductInfoTableColumnLabel1"));
            buffer.append("</th>");
            buffer.append(Constants.NEWLINE);

            buffer.append(this.th2Attributes);
            buffer.append(super.getUserMessage("editNamedUsersProductInfoTableColumnLabel2"));
            buffer.append("</th>");

            buffer.append(Constants.NEWLINE);

            buffer.append(this.th3Attributes);
            buffer.append(super.getUserMessage("editNamedUsersProductInfoTableColumnLabel3"));
            buffer.append("</th>");
            buffer.append(Constants.NEWLINE);

            buffer.append(this.th4Attributes);
            buffer.append(super.getUserMessage("editNamedUsersProductInfoTableColumnLabel4"));
            buffer.append("</th>");
            buffer.append(Constants.NEWLINE);
            // Only the closing tag of the header row is written; this method emits no opening <tr>
            // for it.
            buffer.append("</tr>");

            // trFormat opens the one data row, closed by the "    </tr>" further down.
            buffer.append(this.trFormat);
            buffer.append(Constants.NEWLINE);

            // Type column
            buffer.append("        <td>");
            // The type is written as is, so the "&nbsp;" default renders as a blank cell.
            buffer.append(rowData.type);
            buffer.append("</td>");
            buffer.append(Constants.NEWLINE);

            // Expiration date column, flagged when critical or close to expiring
            if ( super.expirationDateIsPermanent (  rowData.expirationDate  ) ) {
            	// Branch order decides the cell: a permanent date shows the "current0001" message
            	// and is never formatted or flagged, and a date that would pass both the critical
            	// and the warning test is shown as critical.
            	buffer.append("<td>");
            	buffer.append(super.getUserMessage("current0001")); 
            }
            else if ( super.expirationDateIsCritical (  rowData.expirationDate  ) ) {
                // Critical and warning cells differ only in CSS class, icon file and the alt-text
                // message key.
                buffer.append("        <td class='critical'>");
            	// Every date cell passes the same format argument, 3, so all dates in the table
            	// look alike.
            	buffer.append(super.formatDate(rowData.expirationDate, 3)); 
            	buffer.append("&nbsp;&nbsp;");
            	buffer.append("<img src='../assets/images/critical.gif' vspace=0 hspace=0 align='top' border=0 alt=\"" 
            		    + super.getUserMessage("current0002")
            		    + "\">");            	
            }
            else if ( super.expirationDateIsWarning (  rowData.expirationDate  ) ) {
                buffer.append("        <td class='warning'>");
            	buffer.append(super.formatDate(rowData.expirationDate, 3)); 
            	buffer.append("&nbsp;&nbsp;");
            	buffer.append("<img src='../assets/images/warning.gif' vspace=0 hspace=0 align='top' border=0 alt=\"" 
    	                + super.getUserMessage("current0003")
    	                + "\">");            	
            }
            else {
                buffer.append("        <td>");
            	buffer.append(super.formatDate(rowData.expirationDate, 3));
            }
            // One closing tag serves all four branches above.
            buffer.append("</td>");
            buffer.append(Constants.NEWLINE);

            // Subscription Advantage date column, "*" when there is none
            if ( rowData.subscriptionAdvantageDate == null ) {
            	// With no Subscription Advantage date the cell shows a literal asterisk.
            	buffer.append("<td>*");
            } 
            else if (super.subscriptionAdvantageDateIsCritical( rowData.subscriptionAdvantageDate ) ) {
            	// Same critical, warning, plain order as the expiration column, using the
            	// Subscription Advantage tests.
            	buffer.append("        <td class='critical'>");
            	buffer.append(super.formatDate(rowData.subscriptionAdvantageDate, 3));
            	buffer.append("&nbsp;&nbsp;");
            	buffer.append("<img src='../assets/images/critical.gif' vspace=0 hspace=0 align='top' border=0 alt=\"" 
                    	            + super.getUserMessage("current0002")
                    	            + "\">");            	
            } 
            else if (super.subscriptionAdvantageDateIsWarning( rowData.subscriptionAdvantageDate ) ) {
            	buffer.append("        <td class='warning'>");
            	buffer.append(super.formatDate(rowData.subscriptionAdvantageDate, 3));
            	buffer.append("&nbsp;&nbsp;");
            	buffer.append("<img src='../assets/images/warning.gif' vspace=0 hspace=0 align='top' border=0 alt=\"" 
				                + super.getUserMessage("current0003")
				                + "\">");            	
            } 
            else {
            	buffer.append("        <td>");
            	buffer.append(super.formatDate(rowData.subscriptionAdvantageDate, 3));
            }
            buffer.append("</td>");
            buffer.append(Constants.NEWLINE);

            // Installed count column
            buffer.append("        <td>");
            // The installed count goes through formatNumber rather than being appended raw.
            buffer.append(super.formatNumber(rowData.installed));
            buffer.append("</td>");
            buffer.append(Constants.NEWLINE);


            buffer.append("    </tr>");
            buffer.append(Constants.NEWLINE);


            buffer.append("</table>");

            pageContext.getOut().print(buffer.toString());
        }
        catch (Exception e) { super.logException(this, routineName, e); }
    }

    /**
     * Sets "sortArrowDown" attribute.
     */
    public void setSortArrowDown(String sortArrowDown)
    {
        this.sortArrowDown = sortArrowDown;
    }

    /**
     * Sets "sortArrowUp" attribute.
     */
    public void setSortArrowUp(String sortArrowUp)
    {
        this.sortArrowUp = sortArrowUp;
    }

    /**
     * Sets "table" attribute.
     */
    public void setTable(String table)
    {
        this.table = table;
    }

    /**
     * Sets "th1Attributes" attribute.
     */
    public void setTh1Attributes(String th1Attributes)
    {
        this.th1Attributes = th1Attributes;
    }

    /**
     * Sets "th2Attributes" attribute.
     */
    public void setTh2Attributes(String th2Attributes)
    {
        this.th2Attributes = th2Attributes;
    }

    /**
     * Sets "th3Attributes" attribute.
     */
    public void setTh3Attributes(String th3Attributes)
    {
        this.th3Attributes = th3Attributes;
    }

    /**
     * Sets "th4Attributes" attribute.
     */
    public void setTh4Attributes(String th4Attributes)
    {
        this.th4Attributes = th4Attributes;
    }

    /**
     * Sets "trFormat" attribute.
     */
    public void setTrFormat(String trFormat)
    {
        this.trFormat = trFormat;
    }

    /**
     * Sets "namedUsersLinkImg" attribute.
     */
    public void setNamedUsersLinkImg(String namedUsersLinkImg)
    {
        this.namedUsersLinkImg = namedUsersLinkImg;
    }

    /**
     * Sorts the table by one of four possible sorts.
     * A case-insensitive comparison is performed on the string values
     * while maintaining the displayed data in its original
     * form (i.e. intact mixed-case).
     * @param rowData rows of data being sorted
     * @param criteria sorting criteria
     * @return the sort state and an iterator over the sorted rows, or null on error
     */
    private SortData sort(ArrayList rowData, String criteria)
    {
        final String routineName = "sort()";

        SortData	sortData = null;

        try
        {
            // Product ascending is the starting state; a criteria string matching none of the four
            // names leaves the list unsorted but still reports this state.
            sortData = new SortData(UserAdminConstants.STATE_PRODUCT_ASCENDING);

            // Null, empty and "productAscending" all pick the default. Collections.sort reorders
            // the caller's list in place and is stable, so rows with equal keys keep their earlier
            // relative order.
            if (criteria == null || criteria.equals("") || criteria.equals("productAscending"))
            {
            	// sort ascending by product
                Collections.sort(rowData, new ByProductAscendingComparator());
                sortData.sortState = UserAdminConstants.STATE_PRODUCT_ASCENDING;
            }
            else if (criteria.equals("productDescending"))
            {
            	// sort descending by product
                Collections.sort(rowData, new ByProductDescendingComparator());
                sortData.sortState = UserAdminConstants.STATE_PRODUCT_DESCENDING;
            }
            else if (criteria.equals("modelAscending"))
            {
            	// sort ascending by model
                Collections.sort(rowData, new ByModelAscendingComparator());
                sortData.sortState = UserAdminConstants.STATE_MODEL_ASCENDING;
            }
            else if (criteria.equals("modelDescending"))
            {
            	// sort descending by model
                Collections.sort(rowData, new ByModelDescendingComparator());
                sortData.sortState = UserAdminConstants.STATE_MODEL_DESCENDING;
            }

            // The iterator walks the list just sorted; changing that list's size before iteration
            // ends makes the iterator throw ConcurrentModificationException.
            sortData.iter = rowData.iterator();
        }
        catch (Exception e) { super.logException(this, routineName, e); return null; }

        // Null is returned only after a caught exception, so callers must check for it.
        return sortData;
    }

// inner classes

// Product

    /**
     * Comparison routine for sorting the table
     * by the "Product" column in ascending order.
     */
    private final class ByProductAscendingComparator implements Comparator
    {
        /**
         * Compares lower-cased product names. "apple" therefore sorts before "Banana", where plain
         * compareTo would put "Banana" first because 'B' (66) is below 'a' (97). The rows
         * themselves keep their original case.
         */
        public int compare(Object obj1, Object obj2)
        {
            final String routineName = "compare()";

            int	resultCode = 0;

            try
            {
                NamedUsersTableRowData rowData1 = (NamedUsersTableRowData) obj1;
                NamedUsersTableRowData rowData2 = (NamedUsersTableRowData) obj2;

                resultCode = rowData1.product.toLowerCase().compareTo(rowData2.product.toLowerCase());
            }
            catch (Exception e) { Logger.getInstance().logException(this, routineName, e); }

            // If a cast or a null product throws, the exception is logged and 0 is returned,
            // treating the pair as equal.
            return resultCode;
        }
     }

    /**
     * Comparison routine for sorting the table
     * by the "Product" column in descending order.
     */
    private final class ByProductDescendingComparator implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            final String routineName = "compare()";

            int	resultCode = 0;

            try
            {
                NamedUsersTableRowData rowData1 = (NamedUsersTableRowData) obj1;
                NamedUsersTableRowData rowData2 = (NamedUsersTableRowData) obj2;

                // Descending order comes from swapping the operands rather than negating the
                // result.
                resultCode = rowData2.product.toLowerCase().compareTo(rowData1.product.toLowerCase());
            }
            catch (Exception e) { Logger.getInstance().logException(this, routineName, e); }

            return resultCode;
        }
    }

// Model

    /**
     * Comparison routine for sorting the table
     * by the "Model" column in ascending order.
     */
    private final class ByModelAscendingComparator implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            final String routineName = "compare()";

            int	resultCode = 0;

            try
            {
                NamedUsersTableRowData rowData1 = (NamedUsersTableRowData) obj1;
                NamedUsersTableRowData rowData2 = (NamedUsersTableRowData) obj2;

                // Same lower-cased comparison as the product sort, applied to the model.
                resultCode = rowData1.model.toLowerCase().compareTo(rowData2.model.toLowerCase());
            }
            catch (Exception e) { Logger.getInstance().logException(this, routineName, e); }

            return resultCode;
        }
    }

    /**
     * Comparison routine for sorting the table
     * by the "Model" column in descending order.
     */
    private final class ByModelDescendingComparator implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            final String routineName = "compare()";

            int	resultCode = 0;

            try
            {
                NamedUsersTableRowData rowData1 = (NamedUsersTableRowData) obj1;
                NamedUsersTableRowData rowData2 = (NamedUsersTableRowData) obj2;

                // Operands are swapped for descending order, as in the product comparator.
                resultCode = rowData2.model.toLowerCase().compareTo(rowData1.model.toLowerCase());
            }
            catch (Exception e) { Logger.getInstance().logException(this, routineName, e); }

            return resultCode;
        }
    }
}
