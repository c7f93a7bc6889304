package com.sellevia.lmc.locale;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.jsp.JspWriter;

/*****************************************************************************

  The DisplaySelectLocaleTableTag class writes the Html for the Select Locale
  Table, as given by the tag attributes, to the output stream.
  
  Parameters:
  
        germanSelected
                The Html output depicting a selected (i.e., highlighted)
                German locale.
                
        germanUnselected
                The Html output depicting an unselected (i.e., non-highlighted)
                German locale.

        ukEnglishSelected
                The Html output depicting a selected (i.e., highlighted)
                UK English locale.
                
        ukEnglishUnselected
                The Html output depicting an unselected (i.e., non-highlighted)
                UK English locale.
                
        usEnglishSelected
                The Html output depicting a selected (i.e., highlighted)
                US English locale.
                
        usEnglishUnselected
                The Html output depicting an unselected (i.e., non-highlighted)
                US English locale.
                
        spanishSelected
                The Html output depicting a selected (i.e., highlighted)
                Spanish locale.
                
        spanishUnselected
                The Html output depicting an unselected (i.e., non-highlighted)
                Spanish locale.

        frenchSelected
                The Html output depicting a selected (i.e., highlighted)
                French locale.

        frenchUnselected
                The Html output depicting an unselected (i.e., non-highlighted)
                French locale.

        japaneseSelected
                The Html output depicting a selected (i.e., highlighted)
                Japanese locale.

        japaneseUnselected
                The Html output depicting an unselected (i.e., non-highlighted)
                Japanese locale.
                
*****************************************************************************/

public final class DisplaySelectLocaleTableTag
  extends LmcNoBodyTag
{

/*****************************************************************************

    Fields

*****************************************************************************/

  private static final boolean PRINT_DEBUG_MESSAGES
                              = false;

  /**
   * Each pair holds Html supplied through the tag attributes. An attribute that is never set stays
   * null, and StringBuffer.append writes it as the text "null".
   */
  private String
    germanSelected      = null,
    germanUnselected    = null,
    ukEnglishSelected   = null,
    ukEnglishUnselected = null,
    usEnglishSelected   = null,
    usEnglishUnselected = null,
    spanishSelected     = null,
    spanishUnselected   = null,
    frenchSelected      = null,
    frenchUnselected    = null,
    japaneseSelected    = null,
    japaneseUnselected  = null;

/*****************************************************************************

    Method: doStartTag

    Description:

      Writes the Html output given by the tag attributes to the output
      stream.

*****************************************************************************/

  public int doStartTag() {
    StringBuffer htmlOut = null;

    // Rows are written in a fixed order: de, en_GB, en_US, es, fr, ja, each followed by
    // Constants.NEWLINE. A row uses its Selected text only when the preference's toString() equals
    // that code exactly, so at most one row is selected. A preference outside
    // LocaleConstants.LOCALES, e.g. "en_CA", leaves every row unselected.
    try {
      super.setHeaders();
      // 512 is only the starting capacity; the buffer grows for longer Html.
      htmlOut = new StringBuffer(512);

      //Writes out Html output depending on the current user's locale preference.

      if (super.getLocalePreference().toString().equals("de")) {
        htmlOut.append(germanSelected);
      }
      else {
        htmlOut.append(germanUnselected);
      }

      htmlOut.append(Constants.NEWLINE);

      if (super.getLocalePreference().toString().equals("en_GB")) {
        htmlOut.append(ukEnglishSelected);
      }
      else {
        htmlOut.append(ukEnglishUnselected);
      }

      htmlOut.append(Constants.NEWLINE);

      if (super.getLocalePreference().toString().equals("en_US")) {
        htmlOut.append(usEnglishSelected);
      }
      else {
        htmlOut.append(usEnglishUnselected);
      }

      htmlOut.append(Constants.NEWLINE);

      if (super.getLocalePreference().toString().equals("es")) {
        htmlOut.append(spanishSelected);
      }
      else {
        htmlOut.append(spanishUnselected);
      }

      htmlOut.append(Constants.NEWLINE);

      if (super.getLocalePreference().toString().equals("fr")) {
        htmlOut.append(frenchSelected);
      }
      else {
        htmlOut.append(frenchUnselected);
      }

      htmlOut.append(Constants.NEWLINE);

      if (super.getLocalePreference().toString().equals("ja")) {
        htmlOut.append(japaneseSelected);
      }
      else {
        htmlOut.append(japaneseUnselected);
      }

      htmlOut.append(Constants.NEWLINE);

      // Output is printed in one piece at the end, so an earlier exception never leaves a partial
      // table on the page.
      JspWriter out = pageContext.getOut();
      out.print(htmlOut.toString());
    }
    catch (Exception e) {
      super.logException(this, "doStartTag()", e);
    }
    return SKIP_BODY;
  }

/*****************************************************************************

    Getters and Setters

*****************************************************************************/

  public String getGermanSelected() {
    return germanSelected;
  }

  public String getGermanUnselected() {
    return germanUnselected;
  }

  public String getUkEnglishSelected() {
    return ukEnglishSelected;
  }

  public String getUkEnglishUnselected() {
    return ukEnglishUnselected;
  }

  public String getUsEnglishSelected() {
    return usEnglishSelected;
  }

  public String getUsEnglishUnselected() {
    return usEnglishUnselected;
  }

  public String getSpanishSelected() {
    return spanishSelected;
  }

  public String getSpanishUnselected() {
    return spanishUnselected;
  }

  public String getFrenchSelected() {
    return frenchSelected;
  }

  public String getFrenchUnselected() {
    return frenchUnselected;
  }

  public String getJapaneseSelected() {
    return japaneseSelected;
  }

  public String getJapaneseUnselected() {
    return japaneseUnselected;
  }

  public void setGermanSelected(String germanSelected) {
    this.germanSelected = germanSelected;
  }

  public void setGermanUnselected(String germanUnselected) {
    this.germanUnselected = germanUnselected;
  }

  public void setUkEnglishSelected(String ukEnglishSelected) {
    this.ukEnglishSelected = ukEnglishSelected;
  }

  public void setUkEnglishUnselected(String ukEnglishUnselected) {
    this.ukEnglishUnselected = ukEnglishUnselected;
  }

  public void setUsEnglishSelected(String usEnglishSelected) {
    this.usEnglishSelected = usEnglishSelected;
  }

  public void setUsEnglishUnselected(String usEnglishUnselected) {
    this.usEnglishUnselected = usEnglishUnselected;
  }

  public void setSpanishSelected(String spanishSelected) {
    this.spanishSelected = spanishSelected;
  }

  public void setSpanishUnselected(String spanishUnselected) {
    this.spanishUnselected = spanishUnselected;
  }

  public void setFrenchSelected(String frenchSelected) {
    this.frenchSelected = frenchSelected;
  }

  public void setFrenchUnselected(String frenchUnselected) {
    this.frenchUnselected = frenchUnselected;
  }

  public void setJapaneseSelected(String japaneseSelected) {
    this.japaneseSelected = japaneseSelected;
  }

  public void setJapaneseUnselected(String japaneseUnselected) {
    this.japaneseUnselected = japaneseUnselected;
  }
}
