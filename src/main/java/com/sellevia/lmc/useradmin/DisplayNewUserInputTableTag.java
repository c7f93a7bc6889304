/*
 * Emits an HTML form table of blank rows for entering new users. Each row has a username field, a
 * password field on non-Windows platforms, and four role checkboxes. The header and each row both
 * test platformIsWindows, so the password column is present in both or in neither and the cells
 * stay aligned. The row count comes from the "addNewUsersCount" property, and input names get a
 * 1-based suffix so the fields of one user share a number. The markup fragments come from the
 * setters and are inserted verbatim.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.ContainerUtilities;

public final class DisplayNewUserInputTableTag extends LmcUserAdminNoBodyTag 
{
       
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    /**
     * The header row ends with "</tr>" but is never opened here, so this fragment or th1Attributes
     * must supply the opening row tag.
     */
    private String table = null;
    private String th1Attributes = null;
    /**
     * Each header fragment opens a cell that the code closes with "</th>". th2Attributes is used
     * only off Windows.
     */
    private String th2Attributes = null;
    private String th3Attributes = null;
    private String th4Attributes = null;
    private String th5Attributes = null;
    private String th6Attributes = null;
    /**
     * These open each input row. Parity is taken from j, which starts at 1, so the first row uses
     * trOdd.
     */
    private String trEven = null;
    private String trOdd = null;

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
    getTh4Attributes (
    ) {
        return th4Attributes;
    }

    public String
    getTh5Attributes (
    ) {
        return th5Attributes;
    }

    public String
    getTh6Attributes (
    ) {
        return th6Attributes;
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

    /**
     * Writes the header, then one input row per requested user, and prints the finished buffer in
     * a single call. An exception before that call writes nothing to the page.
     */
    void
    insertContentHere (
    ) {
        StringBuffer buffer = null;
        String userLabel = null;
        String passwordLabel = null;
        String currentUsageLabel = null;
        String historicalUsageLabel = null;
        String configurationLabel = null;
        String userAdminLabel = null;
        String usernameLabel = null;
        String passwordHelpLabel = null;
        int i = 0;
        int j = 0;
        int numberOfUsers = 0;
        String addNewUsersCountString = null;
        try {
            
            buffer = new StringBuffer (512);
            buffer.append (table);
            buffer.append (Constants.NEWLINE);
            
            // get the labels.
            userLabel = getUserMessage ("User");
            passwordLabel = getUserMessage ("Password");
            currentUsageLabel = getUserMessage ("Current Usage");
            historicalUsageLabel = getUserMessage ("Historical Usage");
            configurationLabel = getUserMessage ("Configuration");
            userAdminLabel = getUserMessage ("User Administration");
            usernameLabel = getUserMessage ("Username");
            // This is the same message key as passwordLabel. The password header and the password
            // field titles use this variable.
            passwordHelpLabel = getUserMessage ("Password");

            // Print the table header.
            buffer.append (th1Attributes);
			buffer.append (userLabel);
			buffer.append ("</th>");
			buffer.append (Constants.NEWLINE);
            // The same platform test guards the password cell in each row, keeping the column
            // counts equal.
            if (!ContainerUtilities.platformIsWindows()) {
				buffer.append (th2Attributes);
				buffer.append (passwordHelpLabel);
				buffer.append ("</th>");
				buffer.append (Constants.NEWLINE);
			}
		buffer.append (th3Attributes);
			buffer.append (currentUsageLabel);
			buffer.append ("</th>");
			buffer.append (Constants.NEWLINE);
		buffer.append (th4Attributes);
			buffer.append (historicalUsageLabel);
			buffer.append ("</th>");
			buffer.append (Constants.NEWLINE);
		buffer.append (th5Attributes);
			buffer.append (configurationLabel);
			buffer.append ("</th>");
			buffer.append (Constants.NEWLINE);
		buffer.append (th6Attributes);
			buffer.append (userAdminLabel);
			buffer.append ("</th>");
			buffer.append (Constants.NEWLINE);
			buffer.append ("</tr>");

            // Get the number of new user rows, defaulting to 3.
            addNewUsersCountString = getPropertyValue ("addNewUsersCount");
            // A missing property makes parseInt throw, as does a non-numeric value such as "abc",
            // and either case falls back to 3. "5" gives five rows. "0" or a negative number
            // leaves only the header.
            try {
                numberOfUsers = Integer.parseInt (addNewUsersCountString);
            } catch (Exception e) {
                numberOfUsers = 3;
            }

            // Print the table rows.
            for (i = 0, j = 1; (i < numberOfUsers) ; i++, j++) {
                
                // print the open table row.
                if (j % 2 == 0) {
                    buffer.append (trEven);
                } else {
                    buffer.append (trOdd);
                }
                buffer.append (Constants.NEWLINE);

                // print the username
                buffer.append ("        <td align='left'><input name=\"username");
                buffer.append(i + 1);
                buffer.append("\" title=\"");
                buffer.append (userLabel);
                buffer.append (" ");
                buffer.append (i + 1);
                buffer.append (" ");
                buffer.append (usernameLabel);
                buffer.append ("\" type=text size=20 maxlength=256></td>");
                buffer.append (Constants.NEWLINE);
                // print the password
                //   Check if running on a Windows OS -- if so, we don't show 
                //   the password input field
                if (!ContainerUtilities.platformIsWindows()) {
                    buffer.append ("        <td align='left'><input name=\"password");
                    buffer.append(i + 1);
                    buffer.append("\" title=\"");
                    buffer.append (userLabel);
                    buffer.append (" ");
                    buffer.append (i + 1);
                    buffer.append (" ");
                    buffer.append (passwordHelpLabel);
                    // The password field is masked and accepts at most 8 characters.
                    buffer.append ("\" type=password size=8 maxlength=8 autocomplete=off></td>");
                }
                // The newline is appended whether or not the password cell was written, so only
                // the whitespace differs.
                buffer.append (Constants.NEWLINE);
                // print the current usage role
                buffer.append ("        <td align='center'><input name=\"currentUsage");
                buffer.append(i + 1);
                buffer.append("\" title=\"");
                buffer.append (userLabel);
                buffer.append (" ");
                buffer.append (i + 1);
                buffer.append (" ");
                buffer.append (currentUsageLabel);
                buffer.append ("\" type=checkbox></td>");
                buffer.append (Constants.NEWLINE);
                // print the historical usage role
                buffer.append ("        <td align='center'><input name=\"historicalUsage");
                buffer.append(i + 1);
                buffer.append("\" title=\"");
                buffer.append (userLabel);
                buffer.append (" ");
                buffer.append (i + 1);
                buffer.append (" ");
                buffer.append (historicalUsageLabel);
                buffer.append ("\" type=checkbox></td>");
                buffer.append (Constants.NEWLINE);
                // print the configuration role
                buffer.append ("        <td align='center'><input name=\"configuration");
                buffer.append(i + 1);
                buffer.append("\" title=\"");
                buffer.append (userLabel);
                buffer.append (" ");
                buffer.append (i + 1);
                buffer.append (" ");
                buffer.append (configurationLabel);
                buffer.append ("\" type=checkbox></td>");
                    buffer.append (Constants.NEWLINE);
                // print the user administration role
                buffer.append ("        <td align='center'><input name=\"userAdmin");
                buffer.append(i + 1);
                buffer.append("\" title=\"");
                buffer.append (userLabel);
                buffer.append (" ");
                buffer.append (i + 1);
                buffer.append (" ");
                buffer.append (userAdminLabel);
                buffer.append ("\" type=checkbox></td>");
                buffer.append (Constants.NEWLINE);
                // print a close table row
                buffer.append ("</tr>");
                buffer.append (Constants.NEWLINE);

            }
        
            // print a close table
            buffer.append ("</table>");

            // print to the out.
            pageContext.getOut().print (buffer.toString());

        } catch (Exception e) {
            logException (this, "insertContentHere()", e);
        }
    }

    /**
     * These setters store markup exactly as given, and insertContentHere appends it without
     * escaping.
     */
    public void
    setTable (
        String aString
    ) {
        table = aString;
    }

    public void
    setTh1Attributes (
        String aString
    ) {
        this.th1Attributes = aString;
    }

    public void
    setTh2Attributes (
        String aString
    ) {
        this.th2Attributes = aString;
    }

    public void
    setTh3Attributes (
        String aString
    ) {
        this.th3Attributes = aString;
    }

    public void
    setTh4Attributes (
        String aString
    ) {
        this.th4Attributes = aString;
    }

    public void
    setTh5Attributes (
        String aString
    ) {
        this.th5Attributes = aString;
    }

    public void
    setTh6Attributes (
        String aString
    ) {
        this.th6Attributes = aString;
    }

    public void
    setTrEven (
        String aString
    ) {
        trEven = aString;
    }

    public void
    setTrOdd (
        String aString
    ) {
        trOdd = aString;
    }
}
