/*
 * Renders the editable list of named users for one feature as a table with a checkbox and a name
 * on each row. insertContentHere takes the feature from the "featureName" request parameter and
 * the options file path from the "optionsFileName" property. It reads that feature's users through
 * FileManager and writes a two-column header followed by one row per user, with escapeAttribute
 * encoding each name into the checkbox's name attribute. getNewNamedUsersTableData builds product
 * rows from the license server and stores them in the session under "LMC.namedUsersData", the key
 * DisplayEditNamedUsersProductInfoTableTag.getData reads.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FeatureSpecifier;
import com.sellevia.flexlm.FeatureUsage;
import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.NamedUsersTableRowData;
import com.sellevia.lmc.utilities.ProductModelData;
import com.sellevia.lmc.utilities.VendorStringData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The table, th1Attributes, th2Attributes and trFormat attributes are raw HTML fragments copied
 * into the output unescaped.
 */
public final class DisplayEditNamedUsersTableTag extends LmcUserAdminNoBodyTag
{
    private final static boolean PRINT_DEBUG_MESSAGES = false;
    
// members

    private String	table		= null;
    private String	th1Attributes	= null;
    private String	th2Attributes	= null;
    private String	trFormat	= null;

// delegate methods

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
     * Gets "trFormat" attribute.
     */
    public String getTrFormat()
    {
        return trFormat;
    }

    /**
     * Creates new data for the table.
     */
    private ArrayList getNewNamedUsersTableData()
    {
        final String routineName = "getNewNamedUsersTableData()";

        ArrayList	data = null;
        // Stage marker 1 to 5, added to the logged routine name when an exception escapes, showing
        // how far the build got.
        int		location = 0;

        try
        {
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

                // One row per Feature entry, so a single feature name can produce several rows.
                Feature[] features = featureUsage.getFeatures();

                if (features == null)
                {
                    super.logError(this, routineName, "featureUsage.getFeatures() returned null for feature name \"" + featureList[i] + "\"");
                }

                ProductModelData productModelData = super.parseProductModelData(featureUsage.getFeatureName());

                // Only a parsed model of exactly "Named User" yields rows.
                location = 1;

                // We only process "Named User" licenses
                if (productModelData.model.equals("Named User"))
                {
                    location = 2;

                    for (int j=0; j < features.length; j++)
                    {
                        VendorStringData vendorStringData;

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
                            // Default type so the cell renders blank when the vendor string could
                            // not be parsed.
                            vendorStringData.type = "&nbsp;";
                        }

                        location = 4;

                        NamedUsersTableRowData	rowData = new NamedUsersTableRowData();
                        rowData.product = productModelData.product;
                        rowData.model	= productModelData.model;

                        if (vendorStringData.type != null)
                            rowData.type = vendorStringData.type;
                        else
                            rowData.type = super.getUserMessage("Not Available");
                        
                        rowData.expirationDate = super.parseDate ( 
                        	transformExpirationDate ( features[j].getExpirationDate() ));
                        // A Subscription Advantage date is derived from the version string only
                        // when the vendor string flags it; otherwise it stays null.
                        if (vendorStringData.subscriptionAdvantage) 
                        {
                            rowData.subscriptionAdvantageDate  
                            		= super.parseDate (transformSADate(features[j].getVersion()));
                        }
                        else 
                        {
                            rowData.subscriptionAdvantageDate = null;
                        }

                        // Every row of one feature gets the usage's total count.
                        rowData.installed   = featureUsage.getCount();
                        rowData.featureName = featureList[i];

                        data.add(rowData);
                    }
                }
            }

            location = 5;

            // Replaces the cached list on each call; after an earlier exception the old session
            // value stays and the partial list is returned.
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

        TreeSet users = null;
        String featureName = null;
        String optionFileName = null;

        try
        {
            // Without a feature name nothing is printed.
            featureName = pageContext.getRequest().getParameter("featureName");

            if (featureName == null)
            {
                super.logError(this, routineName, "feature name not found in request");
                return;
            }
            
            // Only a missing or empty options file setting prints a message to the page; the other
            // early exits just log.
            optionFileName = super.getPropertyValue("optionsFileName");
            if (optionFileName == null || optionFileName.equals("")){
            	pageContext.getOut().print(super.getUserMessage("config0012"));
            	return;
            }
            File optionFile = new File(optionFileName);
            // Users come back in a TreeSet, so rows follow the set's ordering and each name
            // appears once.
            users = FileManager.readNamedUsersFromOptionFile (optionFile, featureName);

            // A null set is logged and no table is written; an empty set still gives a table with
            // only its header.
            if (users == null)
            {
                super.logError(this, routineName, "user names for feature name \"" + featureName + "\" not found in option file");
                return;
            }

            StringBuffer buffer = new StringBuffer(512);

            buffer.append(this.table);
            buffer.append(Constants.NEWLINE);

// first write out the table header

            buffer.append(this.th1Attributes);
            buffer.append(super.getUserMessage("editNamedUsersTableColumnLabel1"));
            buffer.append("</th>");
            buffer.append(Constants.NEWLINE);

            buffer.append(this.th2Attributes);
            buffer.append(super.getUserMessage("editNamedUsersTableColumnLabel2"));
            buffer.append("</th>");
            buffer.append(Constants.NEWLINE);
            
            // Closes the header row; no opening <tr> is written for it here.
            buffer.append("</tr>");


            // One row per user: a checkbox and the user name
            Iterator iter = users.iterator();
            while (iter.hasNext()){
            	String curUser=(String)iter.next();
            	// trFormat opens each user row, which the "    </tr>" at the end of the loop body
            	// closes.
            	buffer.append(trFormat);
                buffer.append(Constants.NEWLINE);

                buffer.append("        <td align=\"center\">");
                // The checkbox name is "LMC||" followed by the escaped user name; user a"b gives
                // name="LMC||a&quot;b".
                buffer.append("<input name=\"" + "LMC|" + "|" + escapeAttribute(curUser) + "\" type=checkbox >");
                buffer.append("</td>");
                buffer.append(Constants.NEWLINE);
                buffer.append("        <td>");
                // The visible name goes through formatDirectoryPath rather than escapeAttribute.
                buffer.append(super.formatDirectoryPath(curUser));
                buffer.append("</td>");

                buffer.append(Constants.NEWLINE);

                buffer.append("    </tr>");
                buffer.append(Constants.NEWLINE);
            }


            buffer.append("</table>");

            // Printed once after the loop, so an exception while building leaves the page with no
            // part of the table.
            pageContext.getOut().print(buffer.toString());
        }
        catch (Exception e) { super.logException(this, routineName, e); }
    }

    /**
     * Encodes a value for use inside a double-quoted HTML attribute.
     */
    private static String escapeAttribute(String value)
    {
        // Null becomes an empty string, which gives a checkbox named just "LMC||".
        if (value == null)
            return "";

        // Sixteen extra characters of starting room absorb a few entities before the buffer has to
        // grow.
        StringBuffer out = new StringBuffer(value.length() + 16);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Each of the five characters that can end or change a quoted attribute becomes an
            // entity, so Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;; everything else is copied
            // unchanged.
            switch (c)
            {
                case '&':  out.append("&amp;");  break;
                case '<':  out.append("&lt;");   break;
                case '>':  out.append("&gt;");   break;
                case '"':  out.append("&quot;"); break;
                case '\'': out.append("&#39;");  break;
                default:   out.append(c);
            }
        }
        return out.toString();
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
     * Sets "trFormat" attribute.
     */
    public void setTrFormat(String trFormat)
    {
        this.trFormat = trFormat;
    }
}
