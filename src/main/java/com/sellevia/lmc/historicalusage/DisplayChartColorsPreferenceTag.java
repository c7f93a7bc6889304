/*
 * Prints the user's chart colors setting, read from the session under LMC.chartColors, as a
 * localized message, or the "Default" message when none is stored.
 */
package com.sellevia.lmc.historicalusage;

/**
 * This class is a JSP tag handler to display the user's chart display preference
 * for displaying colors in the historical report graph.<p>
 *
 */
public final class DisplayChartColorsPreferenceTag extends LmcHistoricalUsageNoBodyTag {
    void insertContentHere() {
        String result = null;

        try {
            result = (String)super.getSessionValue("LMC.chartColors");
            // The stored value is used as a message key, not as display text.
            if(result != null) {
                pageContext.getOut().print(super.getUserMessage(result));
            } else {
                pageContext.getOut().print(super.getUserMessage("Default"));
            }
        } catch (Exception e) {
            logException(this, "insertContentHere()", e);
        }
    }
}
