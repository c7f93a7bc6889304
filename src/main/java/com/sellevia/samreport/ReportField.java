package com.sellevia.samreport;

import java.util.StringTokenizer;
import java.util.Vector;

/** A ReportField
 * <p>
 * Represents a field to be included in the report. Includes
 * information about how it is to be formatted in the output report
 *
 * Example usage:
 *
 * <code>
 * ReportField f = new ReportField("feature,14");
 * </code>
 *
 *
 */
class ReportField {
   String name;
   Integer width;
   boolean rightJustify;

   /** Constructs a ReportField object from its String description
    *
    * @param description  A String describing the desired field, using
    * "field,width,justification" model.
   */
  public ReportField(String description)
     throws JrepException
  {
     width = new Integer(0);
     rightJustify = false;
     int i = 0;
     // Empty tokens are skipped, so in "feature,,r" the "r" is read as the width and rejected.
     StringTokenizer t = new StringTokenizer(description, new String(","), false);
     Vector params = new Vector();
     while (t.hasMoreTokens() ) {
        String tok = t.nextToken();
        // First token is field name
        if (i == 0) {
           if (ReportLogEvent.isFieldName(tok)) {
              name = tok;
           } else {
              throw new JrepException("Invalid field name: "+tok);
           }
        } else if (i == 1) {
           // Second token is field width
           try {
              width = new Integer(tok);
           } catch (NumberFormatException ju) {
              throw new JrepException("Invalid field width: "+tok);
           }
           // Zero is allowed and means no padding.
           if (width.intValue() < 0) {
              throw new JrepException("Invalid field width: "+tok);
           }
        } else if (i == 2) {
           // Third token is justification
           if (tok.equalsIgnoreCase("r") || tok.equalsIgnoreCase("right")) {
              rightJustify = true;
           } else if (tok.equalsIgnoreCase("l") || tok.equalsIgnoreCase("left")) {
              rightJustify = false;
           } else {
              throw new JrepException("Invalid field justification: "+tok);
           }
        }
       i++;
     }
     // An empty description yields no tokens, so name stays null.
     if (null == name) {
        throw new JrepException( "Unable to parse field description \"" +
                                 description + "\"");
     }
  }

  /** Constructs a ReportField from the constituents of its description.
   *
   * Nature and interpretation of the parameters is the same as
   * <code> description </code> for the previous constructor.
   */
  public ReportField(String fieldDesc[])
     throws JrepException
  {
     // Rejoins the parts with commas, e.g. {"feature","14"} becomes "feature,14"; elements past
     // the third are dropped.
     this(fieldDesc[0] +
          (fieldDesc.length > 1 ?
           "," + fieldDesc[1] :
           "") +
          (fieldDesc.length > 2 ?
           "," + fieldDesc[2] :
           "") );
  }

  /** Returns a String array containing the name, width, and justification of the field
    * (in that order).
    **/
  public String[] getDescription() {
     // Always three entries, with "left" when no justification was given, so the result can be
     // passed back to the array constructor.
     String s[] = new String[3];
     s[0] = name;
     s[1] = width.toString();
     if (rightJustify) {
        s[2] = "right";
     } else {
        s[2] = "left";
     }
     return s;
  }

}
