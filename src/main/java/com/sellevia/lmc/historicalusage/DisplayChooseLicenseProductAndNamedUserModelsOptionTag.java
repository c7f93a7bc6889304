/*
 * Builds a product picker for the page. The feature names that flexlm reports become the options
 * of a select named featureName, each labelled through the data dictionary, with the first option
 * preselected. getFeatureList copies the names into a list and also stores that list in the
 * session under "LMC.allFeaturesData". If flexlm returns no list, insertContentHere prints a
 * bordered warning table from displayConnectionError instead of the select. getData fills the same
 * session key from a pipe-delimited string supplied by LocaleManager.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.LocaleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public final class DisplayChooseLicenseProductAndNamedUserModelsOptionTag extends LmcHistoricalUsageNoBodyTag {

    /**
     * When true, the logDebugEvent calls in this class write their messages; it is false, so none
     * are written.
     */
    private boolean PRINT_DEBUG_MESSAGES = false;

    /**
     * Returns null when flexlm gives no names, which insertContentHere treats as a connection
     * failure; otherwise returns a new list in flexlm's order.
     */
    private Collection getFeatureList() {
	
	String[] featureList = null;
	
	featureList = flexlm.getFeatureList();
	
	if (featureList == null) {
	    super.logError(this, "getFeatureList()", "\"featureList\" is null for vendor name \"EXAMPLEVENDOR\"");
	    return null;
	}
		
	if (PRINT_DEBUG_MESSAGES) super.logDebugEvent(this, "getFeatureList()", "featureList.length : " + featureList.length);
	if (PRINT_DEBUG_MESSAGES) super.logDebugEvent(this, "getFeatureList()", "featureList : " + featureList);
	
	List list = new ArrayList();
	for (int i = 0; i < featureList.length; i++) 
	{
	    if (PRINT_DEBUG_MESSAGES) super.logDebugEvent(this, "getFeatureList()", "feature[" + i + "] : "
		+ featureList[i]);
	    list.add(featureList[i]);
	}
	// The stored list replaces any earlier value under this session key, including one written by
	// getData.
	super.setSessionValue("LMC.allFeaturesData", list);		
	return list;
	
    }
    
    /**
     * Splits the LocaleManager string on "|", and StringTokenizer skips empty tokens, so "a|b||c"
     * gives a, b and c. On an exception the list built so far is returned, and the session value
     * may not be set.
     */
    private Collection getData() {
	
	List list = null;
	
	try {
	    	list = new ArrayList();
		StringTokenizer stringtokenizer = new StringTokenizer(LocaleManager.getInstance().getLMCallFeatures(), "|");
		while (stringtokenizer.hasMoreTokens())
		{
		    list.add(stringtokenizer.nextToken());
		}
		super.setSessionValue("LMC.allFeaturesData", list);			
	} 
	catch (Exception exception) {
	    super.logException(this, "getData()", exception);
	}
	
	return list;   
    
    }

	/**
	 * Returns nested tables holding the "Alerts" heading and the "current0004" message, both
	 * resolved through getUserMessage.
	 */
	private String displayConnectionError() 
	{   
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<table border=1 cellspacing=0 cellpadding=0 align=left>");
		buffer.append("<tr>");
		buffer.append("<td>");
		buffer.append("<table border=0 cellspacing=1 cellpadding=1 width='100%' class='warning'>");
		buffer.append("<tr>");
		buffer.append("<td>");
		buffer.append("<p class='warningBold'>");
		buffer.append(super.getUserMessage("Alerts"));
		buffer.append("</p>");
		buffer.append("</td>");
		buffer.append("</tr>");
	    buffer.append("<tr>");
		buffer.append("<td>");
	    buffer.append("<table width='100%' border=0 cellspacing=0 cellpadding=0 align=left>");
		buffer.append("<tr>");
	    buffer.append("<td>");
	    buffer.append("<table border=0 cellspacing=1 cellpadding=1 width='100%' class='warning'>");
		buffer.append("<tr>");
	    buffer.append("<td width=220>");
        buffer.append(super.getUserMessage("current0004"));
		buffer.append("</td>");
		buffer.append("</tr>");
	    buffer.append("</table>");
		buffer.append("</td>");
		buffer.append("</tr>");
	    buffer.append("</table>");
		buffer.append("</td>");
		buffer.append("</tr>");
	    buffer.append("</table>");
		buffer.append("</td>");
		buffer.append("</tr>");
		buffer.append("</table>");
		
		return buffer.toString();
		
	}

	/** Writes a select list of the license features, the first one selected,
	*   or a connection error if the feature list could not be read.
	*/
		
    void insertContentHere() {
			
		try {
	
			if (PRINT_DEBUG_MESSAGES) super.logDebugEvent(this, "insertContentHere()", "DisplayChooseLicenseProductAndNamedUserModelsOptionTag Called");
			
			// A null list means flexlm gave no feature names, so only the warning is printed.
			if (getFeatureList() == null) {
				pageContext.getOut().print(displayConnectionError());
			}
			else 
			{
				boolean firstFeature = true;
				Iterator iterator = getFeatureList().iterator();
				
				// The whole select is built in memory and printed once at the end, so an exception
				// in the loop leaves no partial select on the page.
				StringBuffer text = new StringBuffer();
				text.append("<select id=\"").append("featureName")
					.append("\" name=\"").append("featureName").append("\">").append(Constants.NEWLINE);
				
				while (iterator.hasNext()) {
				
					String featureName = (String)(iterator.next());
			
					text.append("    <option value=\"" + featureName + "\"");
			
					if (firstFeature) {
						text.append(" selected>");
						firstFeature = false;
					}
					else {
						text.append(">");
					}
								
					// Looks up the label under the feature name plus ".FEATURE"; for feature "f1"
					// the key is "f1.FEATURE".
					String temp = super.dataDictionary(featureName + ".FEATURE");
				
					if (PRINT_DEBUG_MESSAGES) super.logDebugEvent(this, "insertContentHere()", "temp : " + temp);
					
					// A result that is null, empty or equal to the key itself counts as no label,
					// and the raw name "f1" is shown instead.
					if ( (temp != null) && (!temp.equals("")) && (!temp.equals(featureName + ".FEATURE")) ) {
						text.append(temp);
					}
					else {
						text.append(featureName);
					}
			
					text.append("</option>").append(Constants.NEWLINE);
		
				} // end while (iterator.hasNext())
				
				text.append("</select>").append(Constants.NEWLINE);
				pageContext.getOut().print(text.toString());
				
			} // end if (getFeatureList() == null)
						
		}
		catch (Exception exception) {
			super.logException(this, "insertContentHere()", exception);
		}
		
	}
	
}
