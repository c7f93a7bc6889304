/*
 * Bodiless tags for user-administration pages extend this base. Its final doStartTag sets headers
 * and checks the user-admin permission. It then either logs a security event and sends a 401, or
 * calls the subclass's insertContentHere to write the page content. Both paths skip the tag body.
 * findRowData lets subclasses fetch the named-users row for one feature from the list kept in the
 * session under "LMC.namedUsersData", the same key as NAMED_USERS_DATA.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.LmcNoBodyTag;
import com.sellevia.lmc.utilities.NamedUsersTableRowData;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

abstract class LmcUserAdminNoBodyTag extends LmcNoBodyTag
{
    /**
     * Perform role based authentication before processing the tag.
     * 
     */

    public final int doStartTag()
    {
        super.setHeaders();

        if (super.userHasUserAdminPermission() == false)
        {
            super.logSecurityEvent(this, "doStartTag()",
                "User " + super.getUserId((HttpServletRequest)this.pageContext.getRequest()) +
                " attempted unauthorized access to page " +
                                    ((HttpServletRequest)this.pageContext.getRequest()).getRequestURL());

            try
            {
                ((HttpServletResponse)this.pageContext.getResponse()).sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
            }
            catch (Exception anException)
            {
                super.logException(this, "doStartTag()", anException);
            }
        }
        else
        {
            insertContentHere();
        }

        // SKIP_BODY is returned on both paths, so all allowed output comes from insertContentHere.
        return SKIP_BODY;
    }

    abstract void insertContentHere();

    /**
     * Scans the session list in order and returns the first row whose featureName equals the
     * argument. It returns null when the session value is absent (logged), when no row matches or
     * the argument is null, or on any exception (logged). Exceptions include a session value that
     * is not an ArrayList, or an element that is null or has a null featureName.
     */
    protected final NamedUsersTableRowData findRowData(String aFeatureName)
    {
        NamedUsersTableRowData rowData = null;
        Object rowDatas = null;

        try
        {
            rowDatas = super.getSessionValue("LMC.namedUsersData");

            if (rowDatas == null)
            {
                super.logError(this, "insertContentHere()", "named users data not found in session");

                return null;
            }

            Iterator anIterator = ((ArrayList)rowDatas).iterator();
            
            while (anIterator.hasNext() == true)
            {
                rowData = (NamedUsersTableRowData)anIterator.next();
                
                if (rowData.featureName.equals(aFeatureName) == true)
                {
                    return rowData;
                }
            }

            return null;
        }
        catch (Exception anException)
        {
            super.logException(this, "findRowData()", anException);
            
            return null;
        }
    }
}
