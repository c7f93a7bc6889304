/*
 * Renders the session's set of named users as an HTML table with one sortable user-name column.
 * insertContentHere reads the set stored under "LMC.usageLogNamedUserList" and copies it into a
 * list with getData. It then orders the list with sort, using the sortColumn value that
 * parseQueryString pulls from the request's query string. It then writes the header, one striped
 * row per name and the closing table tag to the page. The markup fragments for the table, header
 * cell, row stripes and sort arrows come from the tag's attribute setters, and when the session
 * holds no set the stored report-generator error text is written instead.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.SortData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

//*****************************************************************************
// DisplayUsageLogUniqueNamedUsersReportTableTag
//*****************************************************************************

public final class DisplayUsageLogUniqueNamedUsersReportTableTag extends LmcHistoricalUsageNoBodyTag
{
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    /**
     * Markup fragments set through the tag attributes and written verbatim, without escaping, into
     * the output; a field left null is appended by StringBuffer as the text null.
     */
    private String table          = null;
    private String th1Attributes  = null;
    private String th2Attributes  = null;
    private String trEven         = null;
    private String trOdd          = null;
    private String sortArrowDown  = null;
    private String sortArrowUp    = null;

    //*******************************************************************
    // Attribute accessor methods
    //*******************************************************************

    public String getTable()
    {
        return table;
    }

    public String getTh1Attributes()
    {
        return th1Attributes;
    }

    public String getTrOdd()
    {
        return trOdd;
    }

    public String getTrEven()
    {
        return trEven;
    }

    public String getSortArrowDown()
    {
        return sortArrowDown;
    }

    public String getSortArrowUp()
    {
        return sortArrowUp;
    }

    //*******************************************************************
    // insertContentHere
    //*******************************************************************

    void insertContentHere()
    {
        Object          value   = null;
        SortData        data    = null;
        StringBuffer    buffer  = null;
        int             count   = 0;
        String          string  = null;
        TreeSet         list    = null;

        try
        {
            // The set is expected to hold only Strings, since each element is cast to String both
            // when rows are written and inside the comparators.
            value = super.getSessionValue("LMC.usageLogNamedUserList");

            if (value != null)
            {
                list = (TreeSet) value;

                // getData copies the set into a list, so sorting reorders the copy and leaves the
                // session's set as it is; sort returns the chosen direction together with an
                // iterator over the sorted list.
                data = sort(getData(list),parseQueryString());

                buffer = new StringBuffer(512);
                buffer.append(table);
                buffer.append(Constants.NEWLINE);
                buffer.append(th1Attributes);
                buffer.append("<a href='namedUserList.jsp?sortColumn=");

                // Link toggles the current sort direction
                if (data.sortState == HistoricalUsageConstants.STATE_USERNAME_ASCENDING)
                {
                    buffer.append("usernameDescending");
                }
                else
                {
                    // Reached for descending and for any other state, so the next click on the
                    // header returns to ascending.
                    buffer.append("usernameAscending");
                }

                buffer.append("' class='sortable'>");

                buffer.append(super.getUserMessage("listNamedUsersTableColumnLabel2"));

                buffer.append("</a>");

                // Only the two known states draw an arrow; any other state leaves the header
                // without one.
                if (data.sortState == HistoricalUsageConstants.STATE_USERNAME_ASCENDING)
                {
                    buffer.append(sortArrowUp);
                }
                else
                {
                    if (data.sortState == HistoricalUsageConstants.STATE_USERNAME_DESCENDING)
                    {
                        buffer.append(sortArrowDown);
                    }
                }

                // The header's closing tags are appended here, so the opening row and header-cell
                // markup is expected to come from table and th1Attributes.
                buffer.append("</th>");
                buffer.append(Constants.NEWLINE);
                buffer.append("</tr>");

                while (data.iter.hasNext())
                {
                    string = (String)data.iter.next();
                    
                    // count is incremented before the parity test, so the first row (count 1)
                    // takes trOdd, the second (count 2) takes trEven, and so on alternately.
                    count++;

                    if (count % 2 == 0)
                    {
                        buffer.append(trEven);
                    }
                    else
                    {
                        buffer.append(trOdd);
                    }

                    // The row's opening tag comes from trEven or trOdd, while the cell and the
                    // closing tr are written here.
                    buffer.append (Constants.NEWLINE);

                    buffer.append("        <td>");
                    // Names come from usage data rather than markup, so they are escaped; for
                    // example a<b is written as a&lt;b.
                    buffer.append(escapeHtml(string));
                    buffer.append("</td>");
                    buffer.append(Constants.NEWLINE);

                    buffer.append("    </tr>");
                    buffer.append(Constants.NEWLINE);
                }

                buffer.append("</table>");
            }
            else
            {
                string = createErrorMessage();
                buffer = new StringBuffer(string);
            }

            // Output is printed in a single call at the end, so an exception anywhere earlier is
            // logged below and nothing is written for the tag.
            pageContext.getOut().print(buffer.toString());
        }
        catch(Exception e)
        {
            super.logException(this, "insertContentHere()", e);
        }
    }

    //*******************************************************************
    // Attribute mutator methods
    //*******************************************************************

    public void setTable (String value)
    {
        this.table = value;
    }

    public void setTh1Attributes (String value)
    {
        this.th1Attributes = value;
    }

    public void setTrOdd (String value)
    {
        this.trOdd = value;
    }

    public void setTrEven (String value)
    {
        this.trEven = value;
    }

    public void setSortArrowDown (String value)
    {
        this.sortArrowDown = value;
    }

    public void setSortArrowUp (String value)
    {
        this.sortArrowUp = value;
    }

    //*******************************************************************
    // getData
    //
    // Generates the ArrayList of data that will appear in the table.
    //*******************************************************************

    private ArrayList getData(TreeSet list)
    {
        ArrayList        data        = null;
        Iterator         iter        = null;

        try
        {
            // The list is created before iterating, so a failure part way returns the elements
            // copied so far. A null set makes the iterator call throw, and after logging an empty
            // list is returned.
            data = new ArrayList();

            iter = list.iterator();

            while (iter.hasNext())
            {
                data.add(iter.next());
            }
        }
        catch(Exception e)
        {
            super.logException(this, "getData()", e);
        }

        return data;
    }

    //*******************************************************************
    // sort
    //
    // Sorts the data that will appear in the table.
    //*******************************************************************

    private SortData sort(ArrayList list,String sortColumn)
    {
        SortData    data        = null;
        Comparator  comparator  = null;

        try
        {
            // Ascending is the starting state. A sortColumn value matching neither known name
            // keeps that state and leaves the list in the set's own iteration order.
            data = new SortData(HistoricalUsageConstants.STATE_USERNAME_ASCENDING);

            // A missing or empty sortColumn is handled exactly like usernameAscending.
            if ((sortColumn == null) || (sortColumn.equals("")) || (sortColumn.equals("usernameAscending")))
            {
                comparator = new ByUsernameAscendingComparator();
                Collections.sort(list, comparator);
                data.sortState = HistoricalUsageConstants.STATE_USERNAME_ASCENDING;
            }
            else if (sortColumn.equals("usernameDescending"))
            {
                comparator = new ByUsernameDescendingComparator();
                Collections.sort(list, comparator);
                data.sortState = HistoricalUsageConstants.STATE_USERNAME_DESCENDING;
            }

            // The iterator is taken after sorting, and the caller consumes it once to write the
            // rows.
            data.iter = list.iterator();
        }
        catch(Exception e)
        {
            super.logException(this, "sort()", e);
        }

        return data;
    }

    //*******************************************************************
    // parseQueryString
    //*******************************************************************

    private String parseQueryString()
    {
        String          queryString = null;
        int             offset      = 0;

        try
        {
            queryString = ((HttpServletRequest) pageContext.getRequest()).getQueryString();

            if (queryString == null)
            {
                return null;
            }

            // indexOf finds the first occurrence of the text anywhere in the query, not only where
            // it appears as a parameter name.
            offset = queryString.indexOf("sortColumn");

            if (offset == -1)
            {
                return null;
            }

            // Skip the parameter name and the following '='
            queryString = queryString.substring(offset + "sortColumn".length() + 1);

            // The value runs to the end of the query unless a '?' follows; for example
            // sortColumn=usernameDescending gives offset 0, skips 11 characters and yields
            // usernameDescending.
            offset = queryString.indexOf("?");

            if (offset != -1)
            {
                queryString = queryString.substring(0, offset);
            }
        }
        catch(Exception e)
        {
            super.logException(this, "parseQueryString()", e);
            // Any failure falls back to null, which sort treats as ascending. An example is a
            // query that is just sortColumn, where skipping 11 characters passes its length of 10.
            queryString = null;
        }

        return queryString;
    }

    //*******************************************************************
    // createErrorMessage
    //*******************************************************************

    private String createErrorMessage()
    {
        Object          obj     = null;
        String          string  = null;

        // Returns the session's report-generator error text, or an empty string when none is
        // stored, so the caller gets text rather than null.
        obj = super.getSessionValue("LMC.reportGeneratorErrors");

        if (obj != null)
        {
            string = (String)obj;
        } else
        	string = "";

        return string;
    }

    //*******************************************************************
    // escapeHtml
    //
    // Escapes characters that have a meaning in HTML markup.
    //*******************************************************************

    private static String escapeHtml(String value)
    {
        // Null passes through unchanged, and StringBuffer.append then writes it as the text null.
        if (value == null)
        {
            return null;
        }

        StringBuffer    escaped = new StringBuffer(value.length());

        for (int index = 0; index < value.length(); index++)
        {
            char c = value.charAt(index);

            // Only these five characters are replaced, which covers element content and attribute
            // values in either quote style.
            switch (c)
            {
                case '<':  escaped.append("&lt;");   break;
                case '>':  escaped.append("&gt;");   break;
                case '&':  escaped.append("&amp;");  break;
                case '"':  escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;");  break;
                default:   escaped.append(c);
            }
        }

        return escaped.toString();
    }

    //*******************************************************************
    // ByUsernameAscendingComparator
    //*******************************************************************

    private final class ByUsernameAscendingComparator implements Comparator
    {
        public ByUsernameAscendingComparator()
        {
            super();
        }

        public int compare(Object object1, Object object2)
        {
            int     result = 0;

            try
            {
                // The raw compareTo difference is reduced to -1, 0 or 1; for example ann against
                // bob gives a negative difference and returns -1.
                result = ((String) object1).compareTo((String) object2);

                if (result < 0)
                {
                    return -1;
                }
                else if (result > 0)
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            }
            catch(Exception e)
            {
                // A non-String element makes the cast throw; the failure is logged and the pair is
                // reported as equal (0).
                Logger.getInstance().logException(this, "compare()", e);
            }

            return 0;
        }
    }

    //*******************************************************************
    // ByUsernameDescendingComparator 
    //*******************************************************************

    private final class ByUsernameDescendingComparator implements Comparator 
    {
        public ByUsernameDescendingComparator ()
        {
            super();
        }

        public int compare(Object object1, Object object2) 
        {
            int     result = 0;

            try
            {
                result = ((String) object1).compareTo ((String) object2);

                // The signs are inverted relative to the ascending comparator, so bob sorts before
                // ann.
                if (result < 0)
                {
                    return 1;
                }
                else if (result > 0)
                {
                    return -1;
                }
                else
                {
                    return 0;
                }
            }
            catch(Exception e)
            {
                Logger.getInstance().logException(this, "compare()", e);
            }

            return 0;
        }
    }
}
