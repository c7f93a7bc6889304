/*
 * Renders the license alerts panel for a JSP page. insertContentHere first calls getData, which
 * either refreshes or reuses the session usage data, asks the superclass to derive the complete
 * license inventory, and tallies six alert counters from the two lists. A null result from getData
 * means one of the lists was missing. insertContentHere then prints one of three things: the table
 * from displayConnectionErrorAlert, a bare "&nbsp;", or the full alert table, and each is built as
 * one string before a single print. Both table builders wrap their content in the same four nested
 * tables: the opening tags come from the string attributes set through the setters, while every
 * closing tag is a literal.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.Constants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tag that prints one of three things. If no usage data can be loaded, it prints a
 * connection-error table. If there are no alerts, it prints a single "&nbsp;". Otherwise it prints
 * a table with one row for each alert category whose count is above zero. The string attributes
 * are raw HTML fragments spliced in without escaping. Because StringBuffer.append writes a null
 * String as "null", any attribute left unset shows up as that text in the page.
 */
public final class DisplayAlertsTableTag extends LmcCurrentUsageNoBodyTag {
    private static final boolean PRINT_DEBUG_MESSAGES = false;
    
    /**
     * img is the icon on the subscription-advantage and expiration rows, and imgAction is the icon
     * on the two in-use rows. Both pass through localizeImgTag before they are written.
     */
    private String img = null;  
    private String imgAction = null;
    /**
     * p1 opens the "Alerts" heading paragraph and p2 opens each label and count paragraph. The
     * code always appends a literal "</p>" after them, so each fragment is expected to open
     * exactly one paragraph.
     */
    private String p1 = null;   
    private String p2 = null;
    /**
     * Opening tags for the four nested tables, in order of depth. table4 holds the alert rows, and
     * table3 wraps table4 inside its first cell. The closing tags are hard-coded, so each fragment
     * must open exactly one table.
     */
    private String table1 = null;
    private String table2 = null;
    private String table3 = null;
    private String table4 = null;
    /**
     * Opens the label cell of each alert row. A literal "</td>" closes it right after the label
     * paragraph.
     */
    private String td = null;
    
    /**
     * Six counters that all start at zero. getData creates an instance only after both session
     * lists were found, so a non-null instance means the data loaded, even if every count stays
     * zero.
     */
    private final class AlertCounts {
        private int expirationCritical = 0;
        private int expirationWarning = 0;
        private int inUseCritical = 0;
        private int inUseWarning = 0;
        private int subscriptionAdvantageCritical = 0;
        private int subscriptionAdvantageWarning = 0;
    }

    /**
     * "Display Connection Error Alert" 
     * creates and returns the alerts table containing
     * the connection error message.
     * @return String containing formatted HTML table, or "&nbsp;" on error.
     */
    private String displayConnectionErrorAlert() {
        // buf stays null until the try block succeeds in creating it. The catch block replaces it,
        // so the return line always has a buffer to read.
        StringBuffer buf = null;
        
        // The markup follows the same nesting as the full alert table in insertContentHere. The
        // only difference is that the inner table holds one row with the connection error message
        // instead of the per-category rows.
        try {
            buf = new StringBuffer();
            
            // connection error alert
            // table1
            buf.append(table1).append(Constants.NEWLINE);
            // tr
            buf.append("    <tr>").append(Constants.NEWLINE);
            // td
            buf.append("        <td>").append(Constants.NEWLINE);
            
            // table2
            buf.append(table2).append(Constants.NEWLINE);
            
            // alert type
            // tr
            buf.append("            <tr>").append(Constants.NEWLINE);
            // td
            buf.append("                <td>").append(Constants.NEWLINE);
            // p
            buf.append(p1).append("            ");
            // Alerts
            buf.append(super.getUserMessage("Alerts")).append("</p>").append(Constants.NEWLINE);
            // Closes the heading cell and row. The alert content goes in the second row of table2.
            buf.append("                </td>").append(Constants.NEWLINE);
            buf.append("            </tr>").append(Constants.NEWLINE);
            
            // alert data
            // tr
            buf.append("            <tr>").append(Constants.NEWLINE);
            // td
            buf.append("                <td>").append(Constants.NEWLINE);
            // p
            buf.append("                    <p>").append(Constants.NEWLINE);
            
            // table for alerts
            buf.append("                ").append(table3).append(Constants.NEWLINE);
            
            // first tr
            buf.append("                            <tr>").append(Constants.NEWLINE);
            // td
            buf.append("                                <td>").append(Constants.NEWLINE);
            
            // alerts table
            buf.append(table4).append(Constants.NEWLINE);
            
            // alert text is a single table row
            buf.append("                                <tr>").append(Constants.NEWLINE);
            // td
            buf.append("                                    ").append(td).append(Constants.NEWLINE);
            // p
            buf.append("                                        ");
            // connection error message
            buf.append(super.getUserMessage("current0004")).append(" </p>").append(Constants.NEWLINE);
            // Closes the cell opened by the td fragment. The "</table>" after it closes table4 and
            // has no trailing newline, so the next closing tag is written on the same output line.
            buf.append("                                    </td>").append(Constants.NEWLINE);
            buf.append("                                </table>");
            buf.append("                                    </td>").append(Constants.NEWLINE);
            buf.append("                                </tr>").append(Constants.NEWLINE);
            buf.append("                            </table>").append(Constants.NEWLINE);
            buf.append("                        </p>").append(Constants.NEWLINE);
            buf.append("                    </td>").append(Constants.NEWLINE);
            buf.append("                </tr>").append(Constants.NEWLINE);
            buf.append("            </table>").append(Constants.NEWLINE);
            buf.append("        </td>").append(Constants.NEWLINE);
            buf.append("    </tr>").append(Constants.NEWLINE);
            buf.append("</table>").append(Constants.NEWLINE);
        } 
        catch (Exception e) {
            // A failure anywhere in the build throws away the partial markup. The method then
            // returns "&nbsp;", the same text insertContentHere prints when there are no alerts.
            super.logException(this,"displayConnectionErrorAlert()",e);
            buf =  new StringBuffer("&nbsp;");
        }
        
        return buf.toString();
    }
    
    /**
     * Returns the alert tallies, or null when usage data or inventory data cannot be found. It
     * never throws, because every exception is logged and the current value of result is returned.
     * The tallies come from two passes: one pass over the current usage rows for percent-in-use
     * alerts, and one pass over the complete inventory rows for expiration and
     * subscription-advantage alerts.
     */
    private AlertCounts getData() {
        AlertCounts result = null;
        
        ArrayList completeLicenseInventoryData = null;
        ArrayList currentUsageData = null;
        
        Throwable throwable = null;
        
        try {
            // Unless parseUseCache reports true, getNewData runs first to refresh the session. The
            // value read next is then the refreshed one; otherwise the value already in the
            // session is reused.
            if (super.parseUseCache() != true) {
                super.getNewData();
            }

            // get the latest currentUsageData after getNewData() has executed
            Object currentUsageValue = super.getSessionValue(CurrentUsageConstants.CURRENT_USAGE_DATA);

            // A null here makes the method return null. insertContentHere turns that null into the
            // connection error table instead of an empty panel.
            if (currentUsageValue == null) {
                throwable = new Throwable();
                super.logError(throwable,"current usage data not found in cache, is there a license server running?");
                return result;
            }
            
            // compute complete license inventory data
            super.computeCompleteLicenseInventoryData();
            // get the latest completeLicenseInventoryData after computeCompleteLicenseInventoryData() has executed
            Object completeLicenseInventoryValue = super.getSessionValue(CurrentUsageConstants.COMPLETE_LICENSE_INVENTORY_DATA);
            // The inventory list is read only after computeCompleteLicenseInventoryData has run,
            // because that call is what places it in the session. A null value again ends the
            // method with a null result.
            if (completeLicenseInventoryValue == null) {
                throwable = new Throwable();
                super.logError(throwable,"complete license inventory data not available");
                return result;
            }

            // result is created before the casts and loops. So if a cast or a row check throws,
            // the catch block returns this object with whatever counts were reached, not null.
            result = new AlertCounts();
            
            currentUsageData = (ArrayList)currentUsageValue;
            completeLicenseInventoryData = (ArrayList)completeLicenseInventoryValue;
            
            Iterator it = null;
            CurrentUsageTableRowData currentUsageTableRowData = null;
            // For each usage row, the critical check runs first and the warning check runs only in
            // the else branch. A row that meets both thresholds adds 1 to inUseCritical only. For
            // example, rows at critical, warning and neither levels give inUseCritical=1 and
            // inUseWarning=1.
            it = currentUsageData.iterator();
            while (it.hasNext()) {
                currentUsageTableRowData = (CurrentUsageTableRowData)it.next();
                
                // process currentUsageTableRowData.percentInUse
                // to see if this feature has a warning or critical alert
                if (super.licenseUsageIsCritical(currentUsageTableRowData.percentInUse) == true) {
                    // this feature has a critical alert
                    result.inUseCritical++;
                }
                else if (super.licenseUsageIsWarning(currentUsageTableRowData.percentInUse) == true) {
                    // this feature has a warning alert
                    result.inUseWarning++;
                }
            
            }

            CompleteLicenseInventoryTableRowData completeLicenseInventoryTableRowData = null;
            // A single inventory row can add to one expiration counter and one
            // subscription-advantage counter, because the two checks below are independent if
            // statements.
            it = completeLicenseInventoryData.iterator();
            while (it.hasNext()) {
                completeLicenseInventoryTableRowData = (CompleteLicenseInventoryTableRowData)it.next();

                // Expiration dates that expirationDateIsPermanent accepts are skipped. As with
                // in-use, critical is checked before warning, so a row adds to at most one
                // expiration counter.
                if (super.expirationDateIsPermanent(completeLicenseInventoryTableRowData.expirationDate) != true) {

                    // process completeLicenseInventoryTableRowData.expirationDate
                    // to see if this feature has a warning or critical alert
                    if (super.expirationDateIsCritical(completeLicenseInventoryTableRowData.expirationDate) == true) {
                        // this feature has a critical alert
                        result.expirationCritical++;
                    }
                    else if (super.expirationDateIsWarning(completeLicenseInventoryTableRowData.expirationDate) == true) {
                        // this feature has a warning alert
                        result.expirationWarning++;
                    }
                }
                
                // Rows with a null subscriptionAdvantageDate add nothing to the
                // subscription-advantage counters. For other rows, critical wins over warning in
                // the same way as above.
                if (completeLicenseInventoryTableRowData.subscriptionAdvantageDate != null) {
                    
                    // process completeLicenseInventoryTableRowData.subscriptionAdvantageDate
                    // to see if this feature has a warning or critical alert
                    if (super.subscriptionAdvantageDateIsCritical(completeLicenseInventoryTableRowData.subscriptionAdvantageDate) == true) {
                        // this feature has a critical alert
                        result.subscriptionAdvantageCritical++;
                    }
                    else if (super.subscriptionAdvantageDateIsWarning(completeLicenseInventoryTableRowData.subscriptionAdvantageDate) == true) {
                        // this feature has a warning alert
                        result.subscriptionAdvantageWarning++;
                    }
                } 
            }           
            
        }
        catch (Exception e) {
            // Exceptions are only logged here. If one happens after result was created, the caller
            // gets partial counts; if it happens before, the caller gets null.
            super.logException(e);
        } 
        
        return result;
    }

    /**
     * Getters return the attribute values exactly as they were set, with no default markup put in
     * place of null.
     */
    public String getImg() {
        return img;
    }

    public String getImgAction() {
        return imgAction;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getTable1() {
        return table1;
    }

    public String getTable2() {
        return table2;
    }

    public String getTable3() {
        return table3;
    }

    public String getTable4() {
        return table4;
    }

    public String getTd() {
        return td;
    }

    /**
     * Entry point for the tag's output. It needs getData's result before any markup is built, and
     * every path prints at most once to pageContext's writer.
     */
    void insertContentHere() {
        StringBuffer stringBuffer = null;
        
        try {
            
            AlertCounts alertCounts = null;

            alertCounts = this.getData();
            
            // A null result means one of the session lists was missing, so the connection error
            // table is printed instead of the alert table.
            if (alertCounts == null) {
                super.logError(this,"insertContentHere()","\"counts\" is null, is there a license server running?");
                pageContext.getOut().print(displayConnectionErrorAlert());
                return;
            }
        
            // Check for any alerts
            if ((alertCounts.expirationCritical < 1)
                 && (alertCounts.expirationWarning < 1)
                 && (alertCounts.inUseCritical < 1)
                 && (alertCounts.inUseWarning < 1)
                 && (alertCounts.subscriptionAdvantageCritical < 1)
                 && (alertCounts.subscriptionAdvantageWarning < 1)) {
                // All six counters are zero. The panel still prints "&nbsp;" rather than nothing,
                // so the surrounding page keeps the same placeholder text it gets when the error
                // table's build fails.
                pageContext.getOut().print("&nbsp;");
                return;
            }

            // table1
            stringBuffer = new StringBuffer();
            // From this line through table4, the markup matches displayConnectionErrorAlert. After
            // that, up to six rows follow in fixed order: in-use critical, in-use warning,
            // subscription-advantage critical, subscription-advantage warning, expiration
            // critical, expiration warning. For example, inUseCritical=2 and expirationWarning=1
            // produce exactly two rows, in that order.
            stringBuffer.append(table1).append(Constants.NEWLINE);
                // tr
            stringBuffer.append("    <tr>").append(Constants.NEWLINE);
                // td
            stringBuffer.append("        <td>").append(Constants.NEWLINE);
        
                // table2
            stringBuffer.append(table2).append(Constants.NEWLINE);
            
                // alert type
                // tr
            stringBuffer.append("            <tr>").append(Constants.NEWLINE);
                // td
            stringBuffer.append("                <td>").append(Constants.NEWLINE);
                // p
            stringBuffer.append(p1).append("            ");
                // Alerts
            stringBuffer.append(super.getUserMessage("Alerts")).append("</p>").append(Constants.NEWLINE);            
            stringBuffer.append("                </td>").append(Constants.NEWLINE);
            stringBuffer.append("            </tr>").append(Constants.NEWLINE);
        
                // alert data
                // tr
            stringBuffer.append("            <tr>").append(Constants.NEWLINE);
                // td
            stringBuffer.append("                <td>").append(Constants.NEWLINE);
                // p
            stringBuffer.append("                    <p>").append(Constants.NEWLINE);
        
                // table for alerts
            stringBuffer.append("                ").append(table3).append(Constants.NEWLINE);
            
                // first tr
            stringBuffer.append("                            <tr>").append(Constants.NEWLINE);                
                // td
            stringBuffer.append("                                <td>").append(Constants.NEWLINE);
            
                // alerts table
            stringBuffer.append(table4).append(Constants.NEWLINE);
                    
                    // in-use critical alert
                    if (alertCounts.inUseCritical > 0) {
                        
                        // alert text is a single table row
            stringBuffer.append("                                <tr>").append(Constants.NEWLINE);
                        // td
            stringBuffer.append("                                    ").append(td).append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                                        ").append(p2);
                        // Critical % in use alerts
            stringBuffer.append(super.getUserMessage("Critical % in use alerts"));                
            // The label paragraph is closed here, so p2 must open exactly one paragraph for the
            // markup to stay balanced.
            stringBuffer.append("</p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            
                        // href
            stringBuffer.append("                                    <td>").append(Constants.NEWLINE);
            // Each alert row has a second cell with two links: the count as text, then the icon.
            stringBuffer.append("                    ").append(p2);
            // Both in-use links go to currentUsage.jsp sorted by percentInUseDescending and pass
            // useCache=true, so the target page lists the highest usage first.
            stringBuffer.append(" <a href=\"currentUsage.jsp?sortColumn=percentInUseDescending&useCache=true\" class=\"popup\">");
            // The int count is appended as decimal text inside the first link.
            stringBuffer.append(alertCounts.inUseCritical).append("</a>");        
                        // image
            stringBuffer.append(" <a href=\"currentUsage.jsp?sortColumn=percentInUseDescending&useCache=true\">").append(super.localizeImgTag(imgAction)).append("</a></p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
                    }   // in-use critical alert
                    
                    // in-use warning alert
                    if (alertCounts.inUseWarning > 0) {
                        // alert text is a single table row
                        stringBuffer.append("                                <tr>").append(Constants.NEWLINE);
                        // td
            stringBuffer.append("                ").append(td).append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                    ").append(p2);
                        // Warning % in use alerts
            stringBuffer.append(super.getUserMessage("Warning % in use alerts")).append("</p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
                        
                        // href
            stringBuffer.append("                                    <td>").append(Constants.NEWLINE);
            stringBuffer.append("                    ").append(p2);
            // The warning row links to the same sorted current usage view as the critical row, so
            // both in-use categories lead to one list.
            stringBuffer.append(" <a href=\"currentUsage.jsp?sortColumn=percentInUseDescending&useCache=true\" class=\"popup\">");
            stringBuffer.append(alertCounts.inUseWarning).append("</a>");
                        
                        // img
            stringBuffer.append(" <a href=\"currentUsage.jsp?sortColumn=percentInUseDescending&useCache=true\">").append(super.localizeImgTag(imgAction)).append("</a></p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
                    }   // in-use warning alert
                    
                    // subscription advantage critical alert
                    if (alertCounts.subscriptionAdvantageCritical > 0) {
                        // alert text is a single table row
            stringBuffer.append("                                <tr>").append(Constants.NEWLINE);
                        // td
            stringBuffer.append("                ").append(td).append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                    ").append(p2);
                        // Critical SA expiration alerts
            stringBuffer.append(super.getUserMessage("Critical SA expiration alerts"));            
            stringBuffer.append("</p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
                        
                        // href
            stringBuffer.append("                                    <td>").append(Constants.NEWLINE);
            stringBuffer.append("                                        ").append(p2);
            // Subscription-advantage links open completeLicenseInventory.jsp in a named 800x480
            // popup, sorted by subscriptionAdvantageDateAscending. Because the window name is
            // fixed, repeated clicks reuse one window, and "return false" stops the "#" href from
            // navigating the current page.
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=subscriptionAdvantageDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
                        // count value
            stringBuffer.append(alertCounts.subscriptionAdvantageCritical).append("</a>");
                        
                        // image
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=subscriptionAdvantageDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
            // img, not imgAction, is the icon for the subscription-advantage and expiration rows.
            stringBuffer.append(super.localizeImgTag(img)).append("</a></p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
                    }   // subscription advantage critical alert
                    
                    // subscription advantage warning alert
                    if (alertCounts.subscriptionAdvantageWarning > 0) {
                        // alert text is a single table row
            stringBuffer.append("                                <tr>").append(Constants.NEWLINE);
                        // td
            stringBuffer.append("                                    ").append(td).append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                                        ").append(p2);
                        // Warning SA expiration alerts
            stringBuffer.append(super.getUserMessage("Warning SA expiration alerts"));            
            stringBuffer.append("</p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
                        
                        // href
            stringBuffer.append("                                    <td>").append(Constants.NEWLINE);
            stringBuffer.append("                                        ").append(p2);
            // The warning row opens the same popup and sort as the critical row, so both
            // subscription-advantage categories lead to the same list.
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=subscriptionAdvantageDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
                        // count value
            stringBuffer.append(alertCounts.subscriptionAdvantageWarning).append("</a>");
                        
                        // img
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=subscriptionAdvantageDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
            // The icon link repeats the popup script so that clicking the image behaves the same
            // as clicking the count.
            stringBuffer.append(super.localizeImgTag(img)).append("</a></p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
                    }   // subscription advantage warning alert
                    
                    // expiration critical alert
                    if (alertCounts.expirationCritical > 0) {
                        // alert text is a single table row
            stringBuffer.append("                                <tr>").append(Constants.NEWLINE);
                        // td
            stringBuffer.append("                ").append(td).append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                    ").append(p2);
                        // Critical expiration alerts
            stringBuffer.append(super.getUserMessage("Critical expiration alerts"));                    
            stringBuffer.append("</p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
                        
                        // href
            stringBuffer.append("                                    <td>").append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                    ").append(p2);
            // Expiration links open the same named popup, sorted by expirationDateAscending, so
            // the licenses that expire soonest appear first.
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=expirationDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
            stringBuffer.append(alertCounts.expirationCritical).append("</a>");
                        
                        // img
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=expirationDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
            stringBuffer.append(super.localizeImgTag(img)).append("</a></p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
                    }   // expiration critical alert
        
                    // expiration warning alert
                    if (alertCounts.expirationWarning > 0) {
                        // alert text is a single table row
            stringBuffer.append("                                <tr>").append(Constants.NEWLINE);
                        // td
            stringBuffer.append("                ").append(td).append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                    ").append(p2);
                        // Warning expiration alerts
            stringBuffer.append(super.getUserMessage("Warning expiration alerts"));                    
            stringBuffer.append("</p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
                        
                        // href
            stringBuffer.append("                                    <td>").append(Constants.NEWLINE);
                        // p
            stringBuffer.append("                                        ").append(p2);
            // Same popup target and sort as the critical expiration row.
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=expirationDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
            stringBuffer.append(alertCounts.expirationWarning).append("</a>");
                        
                        // img
            stringBuffer.append(" <a href=\"#\" onclick=\"window.open('completeLicenseInventory.jsp?sortColumn=expirationDateAscending', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;\" class=\"popup\">");
            // The closing image link ends the label's paragraph and this row's second cell.
            stringBuffer.append(super.localizeImgTag(img)).append("</a></p>").append(Constants.NEWLINE);
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
                    }   // expiration warning alert
                    
                // tr etc.
            stringBuffer.append("                                </table>");
            stringBuffer.append("                                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                                </tr>").append(Constants.NEWLINE);
            stringBuffer.append("                            </table>").append(Constants.NEWLINE);
            stringBuffer.append("                        </p>").append(Constants.NEWLINE);
            stringBuffer.append("                    </td>").append(Constants.NEWLINE);
            stringBuffer.append("                </tr>").append(Constants.NEWLINE);
            stringBuffer.append("            </table>").append(Constants.NEWLINE);
            stringBuffer.append("        </td>").append(Constants.NEWLINE);
            stringBuffer.append("    </tr>").append(Constants.NEWLINE);
            // The last closing tag ends table1. The whole string is printed only after this, so a
            // failure during the build leaves no partial table on the page.
            stringBuffer.append("</table>").append(Constants.NEWLINE);

            // print output
            pageContext.getOut().print(stringBuffer.toString());
        }
        catch (Exception exception) {
            // Failures here are logged and nothing more is printed, so the page shows no panel at
            // all rather than the "&nbsp;" placeholder.
            super.logException(this, "insertContentHere()", exception);
        }
        
    }

    /**
     * Setters store each attribute value as given. Each value is written into the page without
     * escaping, and any attribute that is never set shows up in the output as "null".
     */
    public void setImg(String img) {
        this.img = img;
    }

    public void setImgAction(String imgAction) {
        this.imgAction = imgAction;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public void setTable1(String table1) {
        this.table1 = table1;
    }

    public void setTable2(String table2) {
        this.table2 = table2;
    }

    public void setTable3(String table3) {
        this.table3 = table3;
    }

    public void setTable4(String table4) {
        this.table4 = table4;
    }

    public void setTd(String td) {
        this.td = td;
    }
    
}
