/*
 * Renders the named-user details table as HTML: it takes the row list that the in-use count tag
 * cached in the session, sorts it by the requested column, and prints a table with two sortable
 * header links and one row per user. The page supplies the markup fragments through the setters
 * before insertContentHere runs. The list is removed from the session when read, so each stored
 * list feeds one table render. The SortData from sort drives both the header links and the row
 * loop, through its sortState and its iterator.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.SortData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class is used to build the table in the named user details page.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayNamedUserDetailsTableTag extends LmcCurrentUsageNoBodyTag
{   
    private static final boolean 
        PRINT_DEBUG_MESSAGES = false;        
    
    /**
     * Markup fragments supplied by the page and appended verbatim. th1Attributes and th2Attributes
     * must open a header cell, because insertContentHere closes each header with </th> itself.
     * trEven and trOdd must open a row, which is closed with </tr>.
     */
    private String 
        sortArrowDown = null,
        sortArrowUp = null,
        table = null,
        th1Attributes = null,
        th2Attributes = null,
        trEven = null,
        trOdd = null;    
    
    public DisplayNamedUserDetailsTableTag()
    {
    }

    /**
     * Returns the list cached under "LMC.namedUserDetailsData" and removes that key. A second call
     * before the list is stored again therefore returns null. A missing key gives null, and an
     * exception during session access gives an empty list.
     */
    private ArrayList getData(String featureName)
    {
        ArrayList rows = null;
        try
        {
            rows = (ArrayList)super.getSessionValue("LMC.namedUserDetailsData");
            super.removeSessionValue("LMC.namedUserDetailsData");
            if (rows == null)
            {
                super.logError(this,"getInUseCount()","data not found in cache");
                return null;
            }            
        }
        catch (Exception e)
        {
            super.logException(this,"getData()",e);
            rows = new ArrayList();
        }
        return rows;
    }
    
    public String getSortArrowDown()
    {
        return this.sortArrowDown;
    }

    public String getSortArrowUp()
    {
        return this.sortArrowUp;
    }

    public String getTable()
    {
        return this.table;
    }

    public String getTh1Attributes()
    {
        return this.th1Attributes;
    }

    public String getTh2Attributes()
    {
        return this.th2Attributes;
    }

    public String getTrEven()
    {
        return this.trEven;
    }

    public String getTrOdd()
    {
        return this.trOdd;
    }

    /**
     * The whole table is built in one buffer and printed once at the end. An exception anywhere in
     * the build therefore prints nothing and is only logged.
     */
    void insertContentHere()
    {
        ArrayList rows = null;
        NamedUserDetailsTableRowData row = null;
        int counter = 0;        
        StringBuffer body = null;
        String product = null, model = null, featureName = null,
            sortColumn = null;
        SortData sortData = null;
        try
        {
            featureName = pageContext.getRequest().getParameter("featureName");
            rows = this.getData(featureName);
            if (rows == null)
            {
                super.logError(this,"insertContentHere()","\"rows\" is null");
                //!!! enhance error handling.
            }
            // A missing or empty product or model is replaced with the text "ERROR", so the header
            // links still carry a value.
            product = pageContext.getRequest().getParameter("product");
            if (product == null || product.equals(""))
            {
                super.logError(this,"insertContentHere()","\"product\" is null");
                product = "ERROR";
            }
            model = pageContext.getRequest().getParameter("model");
            if (model == null || model.equals(""))
            {
                super.logError(this,"insertContentHere()","\"model\" is null");
                model = "ERROR";
            }                
            sortColumn = super.parseSortColumn();
            sortData = this.sort(rows,sortColumn);
            // sort sets sortState to 222 for ascending orders and 2222 for descending ones. It
            // does not record which column was used, so byServerName is needed to tell the two
            // headers apart before choosing each link and arrow.
            boolean byServerName = "serverNameAscending".equals(sortColumn) || "serverNameDescending".equals(sortColumn);
            body = new StringBuffer(512);
            body.append(this.table); body.append(Constants.NEWLINE);
            body.append(this.th1Attributes); 
            body.append("<a href='namedUserDetails.jsp?sortColumn=");
            // The user-name header link reverses the current order: it asks for userNameDescending
            // only when rows are already ascending by user name, and for userNameAscending
            // otherwise. Example: with no sortColumn, rows sort ascending by user name, sortState
            // is 222 and byServerName is false, so the link requests userNameDescending and the up
            // arrow follows.
            if (!byServerName && sortData.sortState == 222)
                body.append("userNameDescending");
            else
                body.append("userNameAscending");
            // The link keeps useCache=true and the current product, model and featureName, so the
            // re-sorted page shows the same feature. Values are escaped because they sit inside a
            // single-quoted href. A null featureName is appended by StringBuffer as the text
            // "null".
            body.append("&");
            body.append("useCache=true");
            body.append("&");
            body.append("product=");
            body.append(escapeHtml(product));
            body.append("&");
            body.append("model=");
            body.append(escapeHtml(model));
            body.append("&");
            body.append("featureName=");
            body.append(escapeHtml(featureName));
            body.append("'" + " ");
            body.append("class=" + "'" + "sortable" + "'" + ">");
            {   // scope the following
                String userName = null;
                // The label comes from the data dictionary. If the lookup returns null, an empty
                // string or its own key (compared ignoring case), the user message
                // "usageDetailsTableColumnLabel3" is used instead.
                userName = super.dataDictionary("UserName.COLUMNHEADER");
                if (userName == null || userName.equals("") || userName.equalsIgnoreCase("UserName.COLUMNHEADER"))
                    userName = super.getUserMessage("usageDetailsTableColumnLabel3");
                body.append(userName);
            }   // scope the above
            body.append("</a>");
            // Only the header of the column currently sorted gets an arrow: up for ascending
            // (222), down for descending (2222).
            if (!byServerName && sortData.sortState == 222)
                body.append(this.sortArrowUp);
            else if (!byServerName && sortData.sortState == 2222)
                body.append(this.sortArrowDown);
            body.append("</th>"); body.append(Constants.NEWLINE);
            body.append(this.th2Attributes);
            body.append("<a href='namedUserDetails.jsp?sortColumn=");
            // Same toggle for the server-name column. Example: sortColumn "serverNameDescending"
            // gives sortState 2222, so this link requests serverNameAscending and the down arrow
            // follows.
            if (byServerName && sortData.sortState == 222)
                body.append("serverNameDescending");
            else
                body.append("serverNameAscending");
            body.append("&");
            body.append("useCache=true");
            body.append("&");
            body.append("product=");
            body.append(escapeHtml(product));
            body.append("&");
            body.append("model=");
            body.append(escapeHtml(model));
            body.append("&");
            body.append("featureName=");
            body.append(escapeHtml(featureName));
            body.append("'" + " ");
            body.append("class=" + "'" + "sortable" + "'" + ">");
            body.append(super.getUserMessage("usageDetailsTableColumnLabel2"));
            body.append("</a>");        
            if (byServerName && sortData.sortState == 222)
                body.append(this.sortArrowUp);
            else if (byServerName && sortData.sortState == 2222)
                body.append(this.sortArrowDown);               
            body.append("</th>"); body.append(Constants.NEWLINE);        
            // counter is incremented before the parity test, so the first row gets trOdd, the
            // second trEven, and so on. User and server names are escaped so that characters such
            // as <, & or quotes render as text.
            while (sortData.iter.hasNext())
            {
                row = (NamedUserDetailsTableRowData)sortData.iter.next();
                ++counter;
                body.append("    ");
                if (counter % 2 == 0)
                    body.append(this.trEven);
                else
                    body.append(this.trOdd);
                body.append(Constants.NEWLINE);
                body.append("        <td>"); body.append(escapeHtml(row.userName)); body.append("</td>"); body.append(Constants.NEWLINE);
                body.append("        <td>"); body.append(escapeHtml(row.serverName)); body.append("</td>"); body.append(Constants.NEWLINE);
                body.append("    </tr>"); body.append(Constants.NEWLINE);                
            } // end of while-loop
            body.append("</table>");
            pageContext.getOut().print(body.toString());
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }
    
    // Escapes characters with a special meaning in HTML text and attribute values.
    private static String escapeHtml(String value)
    {
        // Null is returned as null. Each of & < > " ' becomes its entity and every other character
        // is copied. Example: O'Neil & Co becomes O&#39;Neil &amp; Co.
        if (value == null)
            return null;
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
    public void setSortArrowDown(String argSortArrowDown)
    {
        this.sortArrowDown = argSortArrowDown;
    }
    
    public void setSortArrowUp(String argSortArrowUp)
    {
        this.sortArrowUp = argSortArrowUp;
    }
    
    public void setTable(String argTable)
    {
        this.table = argTable;
    }
    
    public void setTh1Attributes(String argTh1Attributes)
    {
        this.th1Attributes = argTh1Attributes;
    }
    
    public void setTh2Attributes(String argTh2Attributes)
    {
        this.th2Attributes = argTh2Attributes;
    }
    
    public void setTrEven(String argTrEven)
    {
        this.trEven = argTrEven;
    }
    
    public void setTrOdd(String argTrOdd)
    {
        this.trOdd = argTrOdd;
    }    
    
    /**
     * Sorts rows in place with Collections.sort and returns a SortData holding the order state and
     * an iterator over the sorted list. A null or empty sortColumn, or "userNameAscending", sorts
     * ascending by user name. An unrecognised value leaves the list order unchanged. Any exception
     * is logged and null is returned.
     */
    private SortData sort(ArrayList rows, String sortColumn)
    {
        SortData sortData = null;
        ByServerNameAscendingComparator serverNameAscending = null;
        ByServerNameDescendingComparator serverNameDescending = null;
        ByUserNameAscendingComparator userNameAscending = null;
        ByUserNameDescendingComparator userNameDescending = null;        
        try
        {
            // Starting at 222 makes an unrecognised sortColumn read as ascending in
            // insertContentHere.
            sortData = new SortData(222);
            if (sortColumn == null || sortColumn.equals("") || sortColumn.equals("userNameAscending"))
            {
                userNameAscending = new ByUserNameAscendingComparator();
                Collections.sort(rows,userNameAscending);
                sortData.sortState = 222;
            }
            else if (sortColumn.equals("userNameDescending"))
            {
                userNameDescending = new ByUserNameDescendingComparator();
                Collections.sort(rows,userNameDescending);
                sortData.sortState = 2222;
            }
            else if (sortColumn.equals("serverNameAscending"))
            {
                serverNameAscending = new ByServerNameAscendingComparator();
                Collections.sort(rows,serverNameAscending);
                sortData.sortState = 222;
            }
            else if (sortColumn.equals("serverNameDescending"))
            {
                serverNameDescending = new ByServerNameDescendingComparator();
                Collections.sort(rows,serverNameDescending);
                sortData.sortState = 2222;
            }            
            // The iterator is taken only after sorting, so the row loop walks the sorted order.
            sortData.iter = rows.iterator();
        }
        catch (Exception e)
        {
            super.logException(this,"sort()",e);
            sortData = null;
        }
        return sortData;
    }
    
    /**
     * Orders rows by server name, lowercased so case does not affect order: "alpha" comes before
     * "Beta". If a cast fails or a name is null, the exception is logged and the pair compares as
     * equal.
     */
    private final class ByServerNameAscendingComparator implements java.util.Comparator
    {
        ByServerNameAscendingComparator()
        {
        }
        
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            NamedUserDetailsTableRowData row1 = null, row2 = null;
            try
            {
                row1 = (NamedUserDetailsTableRowData)o1;
                row2 = (NamedUserDetailsTableRowData)o2;
                result = row1.serverName.toLowerCase().compareTo(row2.serverName.toLowerCase());
            }
            catch (Exception e)
            {
                Logger.getInstance().logException(this,"compare()",e);
                result = 0;
            }
            return result;
        }
    }
    
    /**
     * Swaps the operands of the ascending comparison, so names run from z to a, ignoring case.
     */
    private final class ByServerNameDescendingComparator implements java.util.Comparator
    {
        ByServerNameDescendingComparator()
        {
        }
        
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            NamedUserDetailsTableRowData row1 = null, row2 = null;
            try
            {
                row1 = (NamedUserDetailsTableRowData)o1;
                row2 = (NamedUserDetailsTableRowData)o2;
                result = row2.serverName.toLowerCase().compareTo(row1.serverName.toLowerCase());
            }
            catch (Exception e)
            {
                Logger.getInstance().logException(this,"compare()",e);
                result = 0;
            }
            return result;
        }
    }
    
    /**
     * Same as the server-name comparator but on userName: lowercased, with 0 returned when an
     * exception is logged.
     */
    private final class ByUserNameAscendingComparator implements java.util.Comparator
    {
        ByUserNameAscendingComparator()
        {
        }
        
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            NamedUserDetailsTableRowData row1 = null, row2 = null;
            try
            {
                row1 = (NamedUserDetailsTableRowData)o1;
                row2 = (NamedUserDetailsTableRowData)o2;
                result = row1.userName.toLowerCase().compareTo(row2.userName.toLowerCase());
            }
            catch (Exception e)
            {
                Logger.getInstance().logException(this,"compare()",e);
                result = 0;
            }
            return result;
        }
    }
    
    /**
     * Descending user-name order, produced by swapping the operands of the ascending comparison.
     */
    private final class ByUserNameDescendingComparator implements java.util.Comparator
    {
        ByUserNameDescendingComparator()
        {
        }
        
        public int compare(Object o1, Object o2)
        {
            int result = 0;
            NamedUserDetailsTableRowData row1 = null, row2 = null;
            try
            {
                row1 = (NamedUserDetailsTableRowData)o1;
                row2 = (NamedUserDetailsTableRowData)o2;
                result = row2.userName.toLowerCase().compareTo(row1.userName.toLowerCase());
            }
            catch (Exception e)
            {
                Logger.getInstance().logException(this,"compare()",e);
                result = 0;
            }
            return result;
        }        
    }        
}
