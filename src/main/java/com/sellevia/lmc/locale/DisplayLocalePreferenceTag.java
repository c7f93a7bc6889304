package com.sellevia.lmc.locale;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.jsp.JspWriter;

/*****************************************************************************

  The DisplayLocalePreferenceTag class writes the current user locale preference
  to the output stream.

*****************************************************************************/

public final class DisplayLocalePreferenceTag
  extends LmcNoBodyTag
{

/*****************************************************************************

    Method: doStartTag

    Description:

      Writes the current user locale preference to the output stream.

*****************************************************************************/

  public int doStartTag() {
    try {
      // Headers are set before any output is written.
      super.setHeaders();
      JspWriter out = pageContext.getOut();
      out.print(super.formatLocalePreferenceForDisplay());
    }
    catch (Exception e) {
      // On failure nothing is printed and the page continues. The tag has no body.
      super.logException(this, "doStartTag()", e);
    }
    return SKIP_BODY;
  }
}
