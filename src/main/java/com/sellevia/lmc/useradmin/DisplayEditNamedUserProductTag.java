/*
 * Prints the product of the named-users row for the featureName request parameter. It also stores
 * that feature name in the session as LMC.namedUsersCurrentFeatureName, the value the add and
 * delete servlets later use up. The session value is written before the row lookup, so it is kept
 * even when no row is found and nothing is printed.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.utilities.NamedUsersTableRowData;

public final class DisplayEditNamedUserProductTag extends LmcUserAdminNoBodyTag
{
	void insertContentHere()
	{
		String featureName = null;
		NamedUsersTableRowData rowData = null;

		try
		{
			featureName = pageContext.getRequest().getParameter("featureName");
			if ( featureName == null )
			{
				super.logError( this, "insertContentHere()", "feature name not found in request" );
				return;
			}

			super.setSessionValue( "LMC.namedUsersCurrentFeatureName", featureName );

			rowData = super.findRowData(featureName);
			if ( rowData == null )
			{
				super.logError( this, "insertContentHere()", "row data for feature name \"" + featureName + "\" not found in session" );
				return;
			}

			pageContext.getOut().print(rowData.product);
		}
		catch( Exception e ) { super.logException( this, "insertContentHere()", e ); }
	}
}
