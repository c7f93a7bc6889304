/*
 * Renders the debug log location as a hidden form field plus a link that submits the spoolDebugLog
 * action. When the property is missing or empty it prints the config0017 message instead.
 */
package com.sellevia.lmc.configuration;

public final class DisplayDebugLogPropertyTag extends LmcConfigurationNoBodyTag {

   void insertContentHere() {

         String debugLogFileValue = null;

      try {

              debugLogFileValue = super.getPropertyValue(DEBUG_LOG_FILE);

              if(debugLogFileValue == null || debugLogFileValue.equals("")) {
                 pageContext.getOut().print(super.getUserMessage("config0017"));
                 return;
              }


                 debugLogFileValue = super.formatDirectoryPath(debugLogFileValue);
                 String directoryPathElement = createHiddenFormElement(debugLogFileValue);

              pageContext.getOut().print(directoryPathElement);


      } catch(Exception e) {
         super.logException(this, "insertContentHere()", e);
      }

   }

   /**
    * The same formatted path P is used twice: as the value of the hidden input named by
    * REREAD_IDENTIFIER_PARAM, and as the link text. The link's javascript call submits with the
    * fixed argument spoolDebugLog.
    */
   private String createHiddenFormElement(String formattedDirectoryPath) {

      StringBuffer buff = new StringBuffer();
      buff.append("<input type=\"hidden\" name=\"");
      buff.append(REREAD_IDENTIFIER_PARAM);
      buff.append("\" value=\"");
      buff.append(formattedDirectoryPath);
      buff.append("\">");

      buff.append("<a href=\"javascript:SubmitForm('spoolDebugLog')\">");
      buff.append(formattedDirectoryPath);
      buff.append("</a>");

      return buff.toString();
   }

}
