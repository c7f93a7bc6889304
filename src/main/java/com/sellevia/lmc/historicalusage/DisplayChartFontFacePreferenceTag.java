/*
 * Prints the user's chart font face setting, read from the session under LMC.chartFontFace, as a
 * localized message, or the "Times Roman" message when none is stored.
 */
package com.sellevia.lmc.historicalusage;

/**
 * This class is a JSP tag handler to display the user's chart display preference
 * for displaying font face in the historical report graph.<p>
 *
 */
public final class DisplayChartFontFacePreferenceTag extends LmcHistoricalUsageNoBodyTag {
    void insertContentHere() {
        String result = null;

        try {
            result = (String)super.getSessionValue("LMC.chartFontFace");
            // The stored value is used as a message key, so an unset preference falls back to a
            // named font key rather than "Default".
            if(result != null) {
                pageContext.getOut().print(super.getUserMessage(result));
            } else {
                pageContext.getOut().print(super.getUserMessage("Times Roman"));
            }
        } catch (Exception e) {
            logException(this, "insertContentHere()", e);
        }
    }
}
