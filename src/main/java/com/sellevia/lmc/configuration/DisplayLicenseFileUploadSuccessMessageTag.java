/*
 * Prints the config0018 message when the request carries an UPLOAD_SUCCESS attribute of any value.
 * Otherwise it prints a single non-breaking space, so the output is never blank.
 */
package com.sellevia.lmc.configuration;

public final class DisplayLicenseFileUploadSuccessMessageTag extends LmcConfigurationNoBodyTag {

   void insertContentHere() {


      try {

          Object success = pageContext.getRequest().getAttribute(UPLOAD_SUCCESS);

          if(success != null) {

             pageContext.getOut().print(super.getUserMessage("config0018"));

          } else {

             pageContext.getOut().print("&nbsp;");
          }

      } catch(Exception e) {
         super.logException(this, "insertContentHere()", e);
      }

   }

}
