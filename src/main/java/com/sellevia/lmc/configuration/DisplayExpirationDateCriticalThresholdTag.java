/*
 * Prints the stored expiration-date critical threshold as text. When the property is missing or
 * empty it prints config0105 instead, the same key ChangeThresholdsServlet shows when this field
 * is left out.
 */
package com.sellevia.lmc.configuration;

public final class DisplayExpirationDateCriticalThresholdTag extends LmcConfigurationNoBodyTag {

   void insertContentHere() {

            String thresholdForDisplay = null;

      try {

              thresholdForDisplay = super.getPropertyValue("thresholdExpirationDateCritical");

              if(thresholdForDisplay == null || thresholdForDisplay.equals("")) {
                 pageContext.getOut().print(super.getUserMessage("config0105"));
                 return;
              }

              pageContext.getOut().print(thresholdForDisplay);

      } catch(Exception e) {
         super.logException(this, "insertContentHere()", e);
      }

   }

}
