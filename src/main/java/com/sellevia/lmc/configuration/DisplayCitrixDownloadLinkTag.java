/*
 * Prints the license download URL into the page. It uses the configured property value, or a
 * built-in portal address when that is unset, and appends the local host name as a hostname query
 * parameter.
 */
package com.sellevia.lmc.configuration;

import java.net.InetAddress;
import java.net.URLEncoder;

public final class DisplayCitrixDownloadLinkTag extends LmcConfigurationNoBodyTag {

   private static final boolean PRINT_DEBUG_MESSAGES = false;

   void insertContentHere() {

         String href = null;

      try {


         href = super.getPropertyValue(CITRIX_DOWNLOAD_LICENSE_FILE_URL);

         if (href == null || href.equals("")) {
            href = "https://secureportal.citrix.com/mycitrix/launch/licensemain.aspx";
         }
         // Send the hostname along with the URL.
         href = href + "?hostname=" + URLEncoder.encode(InetAddress.getLocalHost().getHostName(),"UTF-8");

         pageContext.getOut().print(href);

      } catch(Exception e) {
         super.logException(this, "insertContentHere()", e);
      }

   }

}
