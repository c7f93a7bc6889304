/*
 * Prints the stored expiration-date warning threshold as text. When the property is missing or
 * empty it prints config0104 instead, the same key ChangeThresholdsServlet shows when this field
 * is left out.
 */
package com.sellevia.lmc.configuration;

public final class DisplayExpirationDateWarningThresholdTag extends LmcConfigurationNoBodyTag {

   void insertContentHere() {

            String thresholdForDisplay = null;

      try {

              thresholdForDisplay = super.getPropertyValue("thresholdExpirationDateWarning");

              if(thresholdForDisplay == null || thresholdForDisplay.equals("")) {
                 pageContext.getOut().print(super.getUserMessage("config0104"));
                 return;
              }

              pageContext.getOut().print(thresholdForDisplay);

      } catch(Exception e) {
         super.logException(this, "insertContentHere()", e);
      }

   }

}
