package com.sellevia.lmc.locale;

import com.sellevia.lmc.LmcNoBodyTag;

/*****************************************************************************

  The DetermineLocaleTag class determines the preferred locale of the user.
  
  Parameters:  none

*****************************************************************************/

public final class DetermineLocaleTag
  extends LmcNoBodyTag {

/*****************************************************************************

    Fields

*****************************************************************************/

  private static final boolean PRINT_DEBUG_MESSAGES
                              = false;

/*****************************************************************************

    Method: doStartTag

    Description:

      Sets the headers and looks up the preferred locale.

*****************************************************************************/

  public int doStartTag() {
    try {
      super.setHeaders();

      // The returned preference is not used, and this tag writes no output.
      super.getLocalePreference();
    }
    catch (Exception e) {
      // Errors are logged and the tag still returns SKIP_BODY, so the page keeps rendering.
      super.logException(this, "doStartTag()", e);
    }
    return SKIP_BODY;
  }
}
