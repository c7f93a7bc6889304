/*
 * Renders a five-row multi-select list of license features (products). Feature names come from
 * flexlm.getFeatureList(). getFeatureList copies them into a list, stores it in the session as
 * LMC.allFeaturesData and returns it. It returns null when no array is available, and a
 * nested-table warning is then printed instead. Each option's value is the raw feature name; its
 * text is the feature's data dictionary entry when one exists.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.LocaleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class is a JSP tag handler used to get a multi-select list of license features (products).<p>
 *
 */
public final class DisplayChooseLicenseProductAndLicenseModelsMultiSelectTag extends LmcHistoricalUsageNoBodyTag {

    /**
     * Instance-level switch for debug logging of the feature list and the dictionary lookups;
     * false turns all of it off.
     */
    private boolean PRINT_DEBUG_MESSAGES = false;
    
    private Collection getFeatureList() {
        Collection featureList = null;
        ArrayList localList = null;
        String[] features = null;

        features = flexlm.getFeatureList();
        // A null array means no feature list was obtained; returning null makes insertContentHere
        // show the connection warning instead of an empty select.
        if(features == null) {
            super.logError(this,"getFeatureList()", "\"featureList\" is null for vendor name \"" + "CITRIX\"");
            return featureList;
        }
        if(PRINT_DEBUG_MESSAGES){
            super.logDebugEvent(this, "getFeatureList()", "featureList.length : " + features.length);
            super.logDebugEvent(this, "getFeatureList()", "featureList : " + features);
        }
        localList = new ArrayList();
        for(int i=0; i< features.length; i++) {
            if(PRINT_DEBUG_MESSAGES) {
                super.logDebugEvent(this, "getFeatureList()", "feature[" + i + "] : " + features[i]);
            }
            localList.add(features[i]);
        }
        // Each call replaces whatever LMC.allFeaturesData held before with the freshly copied
        // list.
        super.setSessionValue("LMC.allFeaturesData", localList);
        featureList = localList;
        return featureList;
    }

    private Collection getData() {
        StringTokenizer features = null;
        ArrayList result = null;
        String token = null;

        try {
            result = new ArrayList();
            // The features string is split on "|": "A|B|C" gives [A, B, C], and because
            // StringTokenizer skips empty tokens, "A||B" gives [A, B]. The result also replaces
            // LMC.allFeaturesData.
            features = new StringTokenizer(LocaleManager.getInstance().getLMCallFeatures(),"|");
            while(features.hasMoreTokens()) {
                token = features.nextToken();
                result.add(token);
            }
            super.setSessionValue("LMC.allFeaturesData", result);
        } catch (Exception e) {
            logException(this, "getData()", e);
        }
        // If an exception occurs, the list collected so far is returned, possibly partial or
        // empty.
        return result;
    }

    private String displayConnectionError() {
        StringBuffer result = new StringBuffer();
        // Builds the warning shown when the feature list is unavailable: an outer bordered table
        // with the "Alerts" heading and, nested below it, the current0004 message.
        result.append("<table border=1 cellspacing=0 cellpadding=0 align=left>");
        result.append("<tr>");
        result.append("<td>");
        
        result.append("<table border=0 cellspacing=1 cellpadding=1 width='100%' class='warning'>");
        result.append("<tr>");
        result.append("<td>");
        result.append("<p class='warningBold'>");
        result.append(super.getUserMessage("Alerts"));
        result.append("</p>");
        result.append("</td>");
        result.append("</tr>");

        result.append("<tr>");
        result.append("<td>");
        
        result.append("<table width='100%' border=0 cellspacing=0 cellpadding=0 align=left>");
        result.append("<tr>");
        result.append("<td>");
        
        result.append("<table border=0 cellspacing=1 cellpadding=1 width='100%' class='warning'>");
        result.append("<tr>");
        result.append("<td width=220>");
        result.append(super.getUserMessage("current0004"));
        result.append("</td>");
        result.append("</tr>");
        result.append("</table>");

        result.append("</td>");
        result.append("</tr>");
        result.append("</table>");
        
        result.append("</td>");
        result.append("</tr>");
        result.append("</table>");
        
        result.append("</td>");
        result.append("</tr>");
        result.append("</table>");
        return result.toString();
    }

    void insertContentHere() {
        Iterator features = null;
        String temp = null;
        StringBuffer result = null;

        try {
            // getFeatureList runs twice, once for the null test and once to iterate, so the
            // features are fetched and LMC.allFeaturesData is stored twice per render.
            if(getFeatureList() == null) {
                pageContext.getOut().print(displayConnectionError());
            } else {
                features = getFeatureList().iterator();
                result = new StringBuffer();
                result.append("<select id=\"featureName\" name=\"featureName\" size=5 multiple>");
                result.append(Constants.NEWLINE);
                while(features.hasNext()) {
                    String feat = (String)features.next();
                    result.append("    <option value=\"");
                    result.append(feat);
                    result.append("\">");
                    
                    // check the dictionary for the feature (product) text
                    // if it does not exist, then use the text that was passed in
                    temp = super.dataDictionary(feat + ".FEATURE");
                    if(PRINT_DEBUG_MESSAGES) {
                        super.logDebugEvent(this, "insertContentHere()", "temp : " + temp);
                    }
                    // An entry that is missing, empty or equal to its own key counts as absent.
                    // For example, if the lookup of "XA.FEATURE" returns "XA.FEATURE", the option
                    // text is "XA".
                    if(temp == null || temp.equals("")|| temp.equals(feat + ".FEATURE")) {
                        result.append(feat);
                    } else {
                        result.append(temp);
                    }
                    result.append("</option>");
                    result.append(Constants.NEWLINE);
                }
                result.append("</select>");
                result.append(Constants.NEWLINE);
                pageContext.getOut().print(result.toString());
            }
        } catch (Exception e) {
            logException(this, "insertContentHere()", e);
        }
    }
}
