/*
 * Renders the CSV download link for a historical report, but only when the report's output file
 * exists. The file name is the session value com.sellevia.lmc.outputName plus a suffix chosen by
 * the reportType request attribute. The reportPage session value decides whether a link is wanted
 * at all. createHiddenFormElement then emits a hidden identifier field and two links that submit
 * the page's spoolCsvFile form.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.io.File;

/** This class is a JSP tag handler to display the html used for the link to download a flex report in
 * an ascii csv format.
 *
 */
public final class DisplayCSVOutputFileTag extends LmcHistoricalUsageNoBodyTag {

    private static final boolean PRINT_DEBUG_MESSAGES = false;
    
    void insertContentHere() {
        String result = "";
        String fileName=null;
        Object identifier = null;
        Object reportPage = null;
        Object reportType = null;
        
        try {
            identifier = super.getSessionValue("com.sellevia.lmc.outputName");
            if( identifier != null) {
                fileName = (String)identifier;
                reportType = super.getRequestAttributeValue("reportType");
                if(reportType != null){
                    // Example: outputName "/data/rep" with reportType "num_hours_used" gives
                    // "/data/rep_e.rif", and any other type gives "/data/rep1.rif"; with no
                    // reportType the name gets no suffix.
                    if ( ((String)reportType).equals("num_hours_used")) {
                        fileName += "_e.rif";
                    } else {
                        fileName += "1.rif";
                    }
                }
            } else {
                super.logError(this, "insertContentHere()", "\"com.sellevia.lmc.outputName\" not found.");
                fileName = "";
            }

            reportPage = super.getSessionValue("reportPage");
            // Nothing is printed when reportPage is absent or equals "summary"; other report pages
            // get the link only if the built path exists.
            if( reportPage != null) {
                if( ((String)reportPage).equals("summary") ) {
                    result = "";
                } else {
                    File file = new File(fileName);
                    if(file.exists() || file.isFile() ) {
                        result = createHiddenFormElement(fileName, super.getUserMessage("CSVDownload") );
                    } else {
                        result = "";
                    }
                }
            }
            pageContext.getOut().print(result);
        } catch (Exception e){
            super.logException(this, "insertContentHere()", e);
        }
    }

    private String createHiddenFormElement(String identifier, String displayName) {
        StringBuffer output = new StringBuffer();
        String displayIcon = null;

        displayIcon = "<img height=11 width=11 src=\"../assets/images/popup_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\">";

        // The hidden field carries the full built file path under the name identifier; the text
        // link and the icon link both call SubmitForm with 'spoolCsvFile'.
        output.append("<input type=\"hidden\" name=\"identifier\" value=\"" + identifier + "\">");
        output.append(Constants.NEWLINE);
        
        output.append("<a href=\"javascript:SubmitForm(\'spoolCsvFile\')\" class=\"action\">" + displayName + "</a>");
        output.append(" ");
        output.append("<a href=\"javascript:SubmitForm(\'spoolCsvFile\')\" class=\"action\">" + displayIcon + "</a>");

        return output.toString();

    }

}
