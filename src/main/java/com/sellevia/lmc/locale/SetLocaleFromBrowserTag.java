/*
 * Forwards the page to index.jsp when the tag starts, and holds a helper that maps a
 * java.util.Locale to one of the codes the locale classes use, or to "none" when it cannot.
 */
package com.sellevia.lmc.locale;

import com.sellevia.lmc.LmcNoBodyTag;

import java.util.Locale;

/*****************************************************************************

  The SetLocaleFromBrowserTag class forwards to the index page.

*****************************************************************************/

public final class SetLocaleFromBrowserTag
  extends LmcNoBodyTag
{

/*****************************************************************************

    Fields

*****************************************************************************/

  private static final boolean PRINT_DEBUG_MESSAGES
                              = false;

/*****************************************************************************

    Method: doStartTag

    Description:

        Forwards to index.jsp.

*****************************************************************************/

  public int doStartTag() {
    super.forward("index.jsp");
    // SKIP_BODY means any body of the tag is not evaluated.
    return SKIP_BODY;
  }

/*****************************************************************************

    Method: parseLocaleCode

    Description:

      Converts a locale to the matching locale code (such as en_GB), or
      "none" if there is none.

*****************************************************************************/
  private String parseLocaleCode(Locale locale) {
    String language   = null;

    try {
      // Only the language picks the code, except for English; a null locale throws here and ends
      // at the final "none" after being logged.
      language  = locale.getLanguage();
      if ((language == null) || language.equals("")) {
        return "none";
      }
      else if (language.equals("en")) {
        // English with country "UK" gives en_GB, and any other or empty country gives en_US, so
        // en_CA becomes en_US.
        if (locale.getCountry().equals("UK")) {
          return "en_GB";
        }
        else {
          return "en_US";
        }
      }
      else if (language.equals("fr")) {
        return "fr";
      }
      else if (language.equals("de")) {
        return "de";
      }
      else if (language.equals("es")) {
        return "es";
      }
      else if (language.equals("ja")) {
        return "ja";
      }
      else {
        // Any language other than the five handled here, such as "it", is logged as an error and
        // mapped to "none".
        super.logError(this, "parseLocaleCode()", "recieved unknown Locale: \"" + locale.toString() + "\"");

        return "none";
      }
    }
    catch (Exception e) {
      super.logException(this, "parseLocaleCode()", e);
    }
    // Reached only after an exception was caught and logged.
    return "none";
  }
}
