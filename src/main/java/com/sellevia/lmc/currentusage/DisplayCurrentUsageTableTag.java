/*
 * Renders the license usage table as one HTML string and writes it to the JSP output.
 * insertContentHere drives the flow: getData fetches the cached row list from the session,
 * displayOverdraftColumn decides whether an eighth column appears, sort reorders the list with one
 * of the inner comparators and records the sort state, and the header and data rows are then
 * appended to a single buffer. The markup strings come in through the setters as tag attributes
 * and must be set before rendering, because a null one is appended as the literal text "null".
 * Each rendered row also writes its product and model names into the session under numbered keys
 * for the usage-details popup.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.SortData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Tag handler for displaying the usage table in currentUsage.jsp
 */
public final class DisplayCurrentUsageTableTag extends LmcCurrentUsageNoBodyTag {

  private static final boolean PRINT_DEBUG_MESSAGES = false;
  /**
   * Appended after the header link of the column sorted descending; sortArrowUp plays the same
   * role for ascending. The other header cells get no arrow.
   */
  private String sortArrowDown = null;
  private String sortArrowUp   = null;
  /**
   * Written first, before any header cell. No opening row tag is written for the header, so the
   * markup that opens the header row has to come from this value or from th1Attributes.
   */
  private String table = null;
  /**
   * Each thN value is emitted verbatim as the start of the Nth header cell; only the closing
   * "</th>" is written here, so the value must open the cell itself. th8Attributes is used only
   * when the overdraft column is shown.
   */
  private String th1Attributes = null;
  private String th2Attributes = null;
  private String th3Attributes = null;
  private String th4Attributes = null;
  private String th5Attributes = null;
  private String th6Attributes = null;
  private String th7Attributes = null;
  private String th8Attributes = null;
  /**
   * Row-opening markup: the first data row gets trOdd, the second trEven, and so on, because the
   * row counter starts at 1. The matching "</tr>" is written by insertContentHere.
   */
  private String trEven = null;
  private String trOdd = null;
  /**
   * Unlocalized markup for the popup link icon; insertContentHere passes it through localizeImgTag
   * into a local variable of the same name, so this field never changes during rendering.
   */
  private String usageDetailsLinkImg = null;
/*
 * True if any row has an overdraft greater than zero
 */
  private boolean displayOverdraftColumn(ArrayList data) {
		// Stops at the first row with a positive overdraft. An empty list gives false, so the
		// column is hidden. If an element is not a row object or the list is null, the exception
		// is logged and the result found so far, false in the null case, is returned.
		boolean overdraftsExist = false;
		Iterator iter = null;
		CurrentUsageTableRowData dataRow = null;
    try {
      iter = data.iterator();
			while (iter.hasNext() && !overdraftsExist) {
				dataRow = (CurrentUsageTableRowData)iter.next();
				if (dataRow.overdraft > 0) {
					overdraftsExist = true;
				}
			}
    } catch (Exception e) {
      super.logException(this, "displayOverdraftColumn()", e);
    }
		return overdraftsExist;
	}
/*
 * Reads the usage rows from the session
 */
	private ArrayList getData() {
		ArrayList data = null;
		Object obj = null;
		try {
			// Check the cache
			obj = super.getSessionValue("LMC.currentUsageData");
			// The cast hands back the same list object that is held in the session, so the later
			// in-place sort reorders the cached list itself, and a request with an unknown sort
			// parameter shows whatever order that list was last left in.
			if (obj != null) {
				data = (ArrayList)obj;
			} else {
				super.logError(new Throwable(), "data not found in cache: is there a license server running?");
			}
		} catch (Exception e) {
			super.logException(e);
		}

		// return an empty array instead of null
		if (data == null) {
			// Callers rely on this: displayOverdraftColumn and sort both get a usable list even
			// when the cache is missing or holds something that is not an ArrayList, so the page
			// renders a header-only table instead of failing.
			data = new ArrayList();
		}
		return data;	
	}
/*
 * Getters
 */
  public String getSortArrowDown() {
    return this.sortArrowDown;
  }
  public String getSortArrowUp() {
    return this.sortArrowUp;
  }
  public String getTable() {
    return this.table;
  }
  public String getTh1Attributes() {
    return this.th1Attributes;
  }
  public String getTh2Attributes() {
    return this.th2Attributes;
  }
  public String getTh3Attributes() {
    return this.th3Attributes;
  }
  public String getTh4Attributes() {
    return this.th4Attributes;
  }
  public String getTh5Attributes() {
    return this.th5Attributes;
  }
  public String getTh6Attributes() {
    return this.th6Attributes;
  }
  public String getTh7Attributes() {
    return this.th7Attributes;
  }
  public String getTh8Attributes() {
    return this.th8Attributes;
  }
  public String getTrEven() {
    return this.trEven;
  }
  public String getTrOdd() {
    return this.trOdd;
  }
	public String getUsageDetailsLinkImg() {
		return this.usageDetailsLinkImg;
	}


  /*
   * Writes the sorted usage table to the page
   */
  void insertContentHere() {
    // Order matters: the overdraft flag is computed first so the header and every data row agree
    // on the column count, then the list is sorted, then the header and data rows are built. All
    // output goes into one buffer that is printed only at the end, so an exception anywhere leaves
    // no partial table on the page.
    String installedDataDictionaryLabel = null;
		String overdraftDataDictionaryLabel = null;
    CurrentUsageTableRowData dataRow = null;
    SortData sortData = null;
    ArrayList rows = null;
    boolean displayOverdraftColumn = false;
    StringBuffer buf = null;
    int count = 0;
		String usageDetailsLinkImg = null;

    try {

      rows = this.getData();
      if (rows == null) {
        super.logError(this, "insertContentHere()", "\"rows\" is null");
      }
      // Overdraft presence does not depend on row order, so computing it before sorting changes
      // nothing.
      displayOverdraftColumn = this.displayOverdraftColumn(rows);

  	  String sortParameter = super.parseSortColumn();
  	  // The returned SortData carries both the state used for the header links and arrows and the
  	  // iterator the data rows are read from.
  	  sortData = this.sort(rows, sortParameter);

      // 512 is only the starting capacity; the buffer grows as rows are appended.
      buf = new StringBuffer(512);

      // NOTE: table attributes should go here
      buf.append(this.table);
      buf.append(Constants.NEWLINE);

      // Header row
      buf.append(this.th1Attributes);
      // Each header link toggles: only when the table is already sorted by this column ascending
      // does it ask for descending. In every other state, including this column descending, it
      // asks for ascending. For example, a page sorted by model ascending gives the Product header
      // a productAscending link.
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_ASCENDING) {
        buf.append("productDescending");
      } else {
        buf.append("productAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
					// get str from dictionary
					installedDataDictionaryLabel = null;
					// The dictionary text is used unless it is null, empty or the key itself
					// ignoring case, which is taken to mean no entry exists. For example, a lookup
					// that echoes back "ProductName.COLUMNHEADER" falls back to user message
					// currentUsageTableColumnLabel1.
					installedDataDictionaryLabel = super.dataDictionary("ProductName.COLUMNHEADER");
					if (installedDataDictionaryLabel == null ||
							installedDataDictionaryLabel.equals("") ||
							installedDataDictionaryLabel.equalsIgnoreCase("ProductName.COLUMNHEADER")) 
					{
						installedDataDictionaryLabel = super.getUserMessage("currentUsageTableColumnLabel1");
					}
      buf.append(installedDataDictionaryLabel);
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_ASCENDING) {
        // Only the column named by the sort state gets an arrow, so at most one arrow appears in
        // the header.
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");
      buf.append(Constants.NEWLINE);

      buf.append(this.th2Attributes);
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_ASCENDING) {
        buf.append("modelDescending");
      } else {
        buf.append("modelAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
					// get str from dictionary
					installedDataDictionaryLabel = null;
					// Same label rule as the Product header, with currentUsageTableColumnLabel2 as
					// the fallback.
					installedDataDictionaryLabel = super.dataDictionary("LicenseModel.COLUMNHEADER");
					if (installedDataDictionaryLabel == null ||
							installedDataDictionaryLabel.equals("") ||
							installedDataDictionaryLabel.equalsIgnoreCase("LicenseModel.COLUMNHEADER")) 
					{
						installedDataDictionaryLabel = super.getUserMessage("currentUsageTableColumnLabel2");
					}
      buf.append(installedDataDictionaryLabel);
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_ASCENDING) {
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");
      buf.append(Constants.NEWLINE);

      buf.append(this.th3Attributes);
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_ASCENDING) {
        buf.append("typeDescending");
      } else {
        buf.append("typeAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
					// get str from dictionary
					installedDataDictionaryLabel = null;
					// Same label rule again, with currentUsageTableColumnLabel3 as the fallback.
					installedDataDictionaryLabel = super.dataDictionary("LicenseType.COLUMNHEADER");
					if (installedDataDictionaryLabel == null ||
							installedDataDictionaryLabel.equals("") ||
							installedDataDictionaryLabel.equalsIgnoreCase("LicenseType.COLUMNHEADER")) 
					{
						installedDataDictionaryLabel = super.getUserMessage("currentUsageTableColumnLabel3");
					}
      buf.append(installedDataDictionaryLabel);
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_ASCENDING) {
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");
      buf.append(Constants.NEWLINE);


      buf.append(this.th4Attributes);
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_ASCENDING) {
        buf.append("installedDescending");
      } else {
        buf.append("installedAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
			// Columns four to seven have no dictionary lookup; their labels come only from the
			// user messages.
			buf.append(super.getUserMessage("currentUsageTableColumnLabel4"));
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_ASCENDING) {
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");
      buf.append(Constants.NEWLINE);


      buf.append(this.th5Attributes);
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_IN_USE_ASCENDING) {
        buf.append("inUseDescending");
      } else {
        buf.append("inUseAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
			buf.append(super.getUserMessage("currentUsageTableColumnLabel5"));
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_IN_USE_ASCENDING) {
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_IN_USE_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");
      buf.append(Constants.NEWLINE);

      buf.append(this.th6Attributes);
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_AVAILABLE_ASCENDING) {
        buf.append("availableDescending");
      } else {
        buf.append("availableAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
			buf.append(super.getUserMessage("currentUsageTableColumnLabel6"));
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_AVAILABLE_ASCENDING) {
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_AVAILABLE_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");
      buf.append(Constants.NEWLINE);

      buf.append(this.th7Attributes);
      buf.append("<a href='currentUsage.jsp?sortColumn=");
      if (sortData.sortState == CurrentUsageConstants.STATE_PERCENT_IN_USE_ASCENDING) {
        buf.append("percentInUseDescending");
      } else {
        buf.append("percentInUseAscending");
      }
      buf.append("&useCache=true");
      buf.append("' class='sortable'>");
			buf.append(super.getUserMessage("currentUsageTableColumnLabel7"));
      buf.append("</a>");
      // Sort arrows
      if (sortData.sortState == CurrentUsageConstants.STATE_PERCENT_IN_USE_ASCENDING) {
        buf.append(this.sortArrowUp);
      } else if (sortData.sortState == CurrentUsageConstants.STATE_PERCENT_IN_USE_DESCENDING) {
        buf.append(this.sortArrowDown);
      }
      buf.append("</th>");

			// Header cell of the Overdraft column
      if (displayOverdraftColumn) {
        // Shown only when some row has an overdraft above zero; the data cells further down test
        // the same flag, so header and rows keep the same number of cells.
        buf.append(this.th8Attributes);
				buf.append("<a href='currentUsage.jsp?sortColumn=");
        if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING) {
	        buf.append("overdraftDescending");
        } else {
					buf.append("overdraftAscending");
        }
				buf.append("&useCache=true");
				buf.append("' class='sortable'>");
				// get str from dictionary
				overdraftDataDictionaryLabel = null;
				overdraftDataDictionaryLabel = super.dataDictionary("Overdraft.COLUMNHEADER");
				if (overdraftDataDictionaryLabel == null ||
						overdraftDataDictionaryLabel.equals("") ||
						overdraftDataDictionaryLabel.equalsIgnoreCase("Overdraft.COLUMNHEADER")) 
				{
					overdraftDataDictionaryLabel = super.getUserMessage("currentUsageTableColumnLabel8");
				}
				buf.append(overdraftDataDictionaryLabel);
				buf.append("</a>");
				// Sort arrows
				if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING) {
					buf.append(this.sortArrowUp);
				} else if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_DESCENDING) {
					buf.append(this.sortArrowDown);
				}
				buf.append("</th>");
      }
      // Closes the header row whose opening tag came from the table or th1Attributes markup.
      buf.append("</tr>");
      buf.append(Constants.NEWLINE);

      // Data rows
      while (sortData.iter.hasNext()) {
        // Reads the iterator built in sort over the now-sorted list. The list must not change
        // between sort and this loop, or the iterator may fail.
        dataRow = (CurrentUsageTableRowData)sortData.iter.next();
        // count is 1-based and follows the sorted order, so it numbers the rows as displayed and
        // picks their stripe: 1 is odd and gets trOdd, 2 gets trEven.
        count++;
        buf.append("    ");
        // NOTE: modify this to change row styles
        if (count % 2 == 0) {
          buf.append(this.trEven);
        } else {
          buf.append(this.trOdd);
        }
        buf.append(Constants.NEWLINE);

        // Product column
        buf.append("        <td>");
        // Null text fields render as &nbsp; so the cell is not empty; this check also keeps null
        // away from escapeHtml.
        if (dataRow.product != null) {
          buf.append(escapeHtml(dataRow.product));
        } else {
          buf.append("&nbsp;");
        }
        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // Model column
        buf.append("        <td>");
        if (dataRow.model != null) {
          buf.append(escapeHtml(dataRow.model));
        } else {
          buf.append("&nbsp;");
        }

        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // Type column
        buf.append("        <td>");
        if (dataRow.type != null) {
          buf.append(escapeHtml(dataRow.type));
        } else {
          buf.append("&nbsp;");
        }
        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // Installed column
        buf.append("        <td>");
        // Numeric columns go through the superclass formatter and are not HTML-escaped.
        buf.append(super.formatNumber(dataRow.installed));
        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // In use column
        buf.append("        <td>");
        buf.append(super.formatNumber(dataRow.inUse));

        // put the product and model names in the session for the usageDetails link
        String product = "product" + count;
        // Keys follow the display position, e.g. "product3" and "model3" for the third row. The
        // popup URL carries only these key names, while the names themselves are stored in the
        // session under them. Keys are written for every row, even those without a link.
        String model = "model" + count;
        this.setSessionValue(product, dataRow.product);
        this.setSessionValue(model, dataRow.model);
        
        // In use column - open the linked window only if these conditions are met
        if (dataRow.inUse > 0) {
          // check if this is a Named User row
          if (dataRow.isNamedUser()) {
            // The popup is offered only when something is in use. The row's isNamedUser result
            // selects namedUserDetails.jsp instead of usageDetails.jsp; both get the same
            // parameters.
            buf.append("<a href=\"#\" onclick=\"window.open('/lmc/current_usage/namedUserDetails.jsp?product=");
          } else {
            buf.append("<a href=\"#\" onclick=\"window.open('/lmc/current_usage/usageDetails.jsp?product=");
          }
          buf.append(product);
          buf.append("&model=");
          buf.append(model);
          buf.append("&featureName=");
					// The feature name must be non-null: correctSpaceInURLParam catches only
					// UnsupportedEncodingException, so a NullPointerException from the encoder
					// would reach the outer catch and the whole table would be dropped.
					String featureName = correctSpaceInURLParam(dataRow.featureName);
					buf.append(featureName);
          // open the window with scrollbars; make the window resizeable
          buf.append("', '_usage_details', ");
          buf.append("'width=800,height=480,scrollbars=yes,resizable=yes'");
          // prevent the href from being followed
          buf.append("); return false;\" class=\"popup\">");
          // Localized again for each linked row; the result goes into the local variable, not the
          // field.
          usageDetailsLinkImg = this.localizeImgTag(this.usageDetailsLinkImg);
          buf.append(usageDetailsLinkImg);
          buf.append("</a>");
        }
        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // Available column
        buf.append("        <td>");
        buf.append(super.formatNumber(dataRow.available));
        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // Percent in use column
        // If this percent is outside the thresholds, the cell gets a critical or warning class and icon
        if (super.licenseUsageIsCritical(dataRow.percentInUse)) {
          // Critical is tested before warning, so a value that meets both thresholds gets only the
          // critical class and icon. The thresholds themselves live in the superclass.
          buf.append("        <td align='right' class='critical'>");
          buf.append(super.formatNumber(dataRow.percentInUse));
          buf.append("&nbsp;&nbsp;");
          buf.append("<img src='");
          buf.append("../assets/images/critical.gif");
          buf.append("' vspace=0 hspace=0 align='top' border=0");
          buf.append(" alt=\"");
					// The icon's alt text comes from the user messages, current0002 for critical
					// and current0003 for warning.
					buf.append(super.getUserMessage("current0002"));
          buf.append("\"");
          buf.append(">");
        } else if (super.licenseUsageIsWarning(dataRow.percentInUse)) {
          buf.append("        <td align='right' class='warning'>");
          buf.append(super.formatNumber(dataRow.percentInUse));
          buf.append("&nbsp;&nbsp;");
          buf.append("<img src='");
          buf.append("../assets/images/warning.gif");
          buf.append("' vspace=0 hspace=0 align='top' border=0");
          buf.append(" alt=\"");
					buf.append(super.getUserMessage("current0003"));
          buf.append("\"");
          buf.append(">");
        } else {
          buf.append("        <td align='right'>");
          buf.append(super.formatNumber(dataRow.percentInUse));
        }
        buf.append("</td>");
        buf.append(Constants.NEWLINE);

        // Overdraft column
        if (displayOverdraftColumn) {
          // Uses the same flag as the overdraft header cell, so each row has a matching eighth
          // cell exactly when the header does.
          buf.append("        <td>");
          buf.append(super.formatNumber(dataRow.overdraft));
          buf.append("</td>");
          buf.append(Constants.NEWLINE);
        }
        buf.append("    </tr>");
        buf.append(Constants.NEWLINE);
      }
      buf.append("</table>");

      // The only write to the page; reached only if every step above succeeded. If sort returned
      // null, the first use of sortData throws, the catch below logs it, and the page gets no
      // table.
      pageContext.getOut().print(buf.toString());

    } catch (Exception e) {
      super.logException(this, "insertContentHere()", e);
    }
  }
	/*
	 * URL-encodes the parameter value, with each space as %20
	 */
	private String correctSpaceInURLParam(String featureName) {
		// URLEncoder form-encodes, turning spaces into '+' and a literal '+' into "%2B", so
		// replacing '+' afterwards touches only the spaces. For example "a b+c" becomes "a+b%2Bc"
		// and then "a%20b%2Bc".
		String correctedString = null;
		correctedString = "";
		try {
			correctedString = URLEncoder.encode(featureName, "UTF-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected;
			// if it ran, the empty string set above would be returned.
			super.logException(this, "correctSpaceInURLParam()", e);
		}
		return correctedString;
	}
	/*
	 * Escapes HTML special characters in text
	 */
	private String escapeHtml(String s) {
		// s must not be null, because s.length() is called first. Every caller here checks for
		// null and writes &nbsp; instead. For example, A&B "x" becomes A&amp;B &quot;x&quot;.
		StringBuffer out = new StringBuffer(s.length());
		// Walks the text once, copying ordinary characters and replacing the five markup
		// characters; the buffer starts at the input length and grows as the entities add
		// characters.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
  /*
   * Compares two names ignoring case, with a null name before any other
   */
  private int compareNames(String s1, String s2) {
    // Two nulls compare equal, and a single null sorts first. The descending comparators swap the
    // arguments, which puts nulls last.
    if (s1 == null) {
      return (s2 == null) ? 0 : -1;
    }
    if (s2 == null) {
      return 1;
    }
    // Both names are lowercased before the ordinary String comparison, e.g. "abc" vs "ABD"
    // compares "abc" with "abd" and gives a negative result.
    return s1.toLowerCase().compareTo(s2.toLowerCase());
  }
  /*
   * True if the model matches one of the localized named user strings
   */
  private boolean modelIsNamedUser(String model) {
    // Compares the model ignoring case against each localized string and stops at the first match.
    // A null model matches nothing, since equalsIgnoreCase(null) is false; any exception is logged
    // and false is returned.
    boolean modelIsNamedUser = false;
    try {
      for (int i = 0; i < CurrentUsageConstants.INTERNATIONAL_NAMED_USER_STRINGS.length; i++) {
        if (CurrentUsageConstants.INTERNATIONAL_NAMED_USER_STRINGS[i].equalsIgnoreCase(model)) {
          modelIsNamedUser = true;
          break;
        }
      }
    } catch (Exception e) {
      super.logException(this, "modelIsNamedUser()", e);
    }
    return modelIsNamedUser;
  }
  /*
   * Setters
   */
  public void setSortArrowDown(String arg) {
    // No check is made on any setter value; whatever the tag attribute supplies is appended
    // verbatim, and an unset value is appended as "null".
    this.sortArrowDown = arg;
  }
  public void setSortArrowUp(String arg) {
    this.sortArrowUp = arg;
  }
  public void setTable(String arg) {
    this.table = arg;
  }
  public void setTh1Attributes(String arg) {
    this.th1Attributes = arg;
  }
  public void setTh2Attributes(String arg) {
    this.th2Attributes = arg;
  }
  public void setTh3Attributes(String arg) {
    this.th3Attributes = arg;
  }
  public void setTh4Attributes(String arg) {
    this.th4Attributes = arg;
  }
  public void setTh5Attributes(String arg) {
    this.th5Attributes = arg;
  }
  public void setTh6Attributes(String arg) {
    this.th6Attributes = arg;
  }
  public void setTh7Attributes(String arg) {
    this.th7Attributes = arg;
  }
  public void setTh8Attributes(String arg) {
    this.th8Attributes = arg;
  }
  public void setTrEven(String arg) {
    this.trEven = arg;
  }
  public void setTrOdd(String arg) {
    this.trOdd = arg;
  }
	public void setUsageDetailsLinkImg(String arg) {
		this.usageDetailsLinkImg = arg;
	}
/*
 * This method takes the "rows" ArrayList as an argument and sorts it based on the sort parameter
 */
  private SortData sort(ArrayList rows, String sortParameter) {
    // The state starts as product ascending and is overwritten by the matching branch. Null, empty
    // and "productAscending" all sort by product ascending.
    SortData sortData = null;
    try {
      sortData = new SortData(CurrentUsageConstants.STATE_PRODUCT_ASCENDING);

      // Do the appropriate sort, based on the sort parameter
      if (sortParameter == null || sortParameter.equals("") || sortParameter.equals("productAscending")) {
        // Collections.sort is stable, so rows with equal keys keep the order the cached list
        // already had, often from the previous sort.
        Collections.sort(rows, new ByProductAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_PRODUCT_ASCENDING;

      } else if (sortParameter.equals("productDescending")) {
        Collections.sort(rows, new ByProductDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_PRODUCT_DESCENDING;

      } else if (sortParameter.equals("modelAscending")) {
        Collections.sort(rows, new ByModelAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_MODEL_ASCENDING;

      } else if (sortParameter.equals("modelDescending")) {
        Collections.sort(rows, new ByModelDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_MODEL_DESCENDING;

      } else if (sortParameter.equals("typeAscending")) {
        Collections.sort(rows, new ByTypeAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_TYPE_ASCENDING;

      } else if (sortParameter.equals("typeDescending")) {
        Collections.sort(rows, new ByTypeDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_TYPE_DESCENDING;

      } else if (sortParameter.equals("installedAscending")) {
        Collections.sort(rows, new ByInstalledAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_INSTALLED_ASCENDING;

      } else if (sortParameter.equals("installedDescending")) {
        Collections.sort(rows, new ByInstalledDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_INSTALLED_DESCENDING;

      } else if (sortParameter.equals("inUseAscending")) {
        Collections.sort(rows, new ByInUseAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_IN_USE_ASCENDING;

      } else if (sortParameter.equals("inUseDescending")) {
        Collections.sort(rows, new ByInUseDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_IN_USE_DESCENDING;

      } else if (sortParameter.equals("availableAscending")) {
        Collections.sort(rows, new ByAvailableAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_AVAILABLE_ASCENDING;

      } else if (sortParameter.equals("availableDescending")) {
        Collections.sort(rows, new ByAvailableDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_AVAILABLE_DESCENDING;

      } else if (sortParameter.equals("percentInUseAscending")) {
        Collections.sort(rows, new ByPercentInUseAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_PERCENT_IN_USE_ASCENDING;

      } else if (sortParameter.equals("percentInUseDescending")) {
        Collections.sort(rows, new ByPercentInUseDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_PERCENT_IN_USE_DESCENDING;

      } else if (sortParameter.equals("overdraftAscending")) {
        Collections.sort(rows, new ByOverdraftAscendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING;

      } else if (sortParameter.equals("overdraftDescending")) {
        Collections.sort(rows, new ByOverdraftDescendingComparator());
        sortData.sortState = CurrentUsageConstants.STATE_OVERDRAFT_DESCENDING;

      }

      // An unrecognized parameter matches no branch, so the list is not re-sorted but the state
      // stays product ascending. For example, "foo" leaves the previous order on screen while the
      // Product header shows the up arrow and offers productDescending.
      sortData.iter = rows.iterator();

    } catch (Exception e) {
      super.logException(this, "sort()", e);
      // On failure the caller gets null instead of a half-built result; insertContentHere's own
      // catch then handles the failed dereference.
      sortData = null;
    }
    return sortData;
  }

  /**
   * Delegates to compareNames on the product field: ignoring case, with null first. A cast failure
   * is logged through the static Logger and the pair is treated as equal.
   */
  private final class ByProductAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        returnCode = compareNames(data1.product, data2.product);
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Passes the arguments in swapped order, reversing compareNames, so products run Z to A and null
   * products come last.
   */
  private final class ByProductDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        returnCode = compareNames(data2.product, data1.product);
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Same as the product comparator, on the model field.
   */
  private final class ByModelAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        returnCode = compareNames(data1.model, data2.model);
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Swapped arguments give descending model order, with null models last.
   */
  private final class ByModelDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        returnCode = compareNames(data2.model, data1.model);
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Same as the product comparator, on the type field.
   */
  private final class ByTypeAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        returnCode = compareNames(data1.type, data2.type);
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Swapped arguments give descending type order, with null types last.
   */
  private final class ByTypeDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        returnCode = compareNames(data2.type, data1.type);
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Returns exactly -1, 0 or 1 from explicit comparisons instead of subtracting, so large counts
   * cannot overflow into a wrong sign.
   */
  private final class ByInstalledAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data1.installed < data2.installed) {
	        returnCode = -1;
        } else if (data1.installed == data2.installed) {
	        returnCode = 0;
        } else if (data1.installed > data2.installed) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Tests data2 against data1, which reverses the order. For installed 5 and 3, compare(5, 3)
   * finds 3 < 5 and returns -1, so 5 comes first.
   */
  private final class ByInstalledDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data2.installed < data1.installed) {
	        returnCode = -1;
        } else if (data2.installed == data1.installed) {
	        returnCode = 0;
        } else if (data2.installed > data1.installed) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Ascending by in-use count, with the same three-way comparison as the installed comparator.
   */
  private final class ByInUseAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data1.inUse < data2.inUse) {
	        returnCode = -1;
        } else if (data1.inUse == data2.inUse) {
	        returnCode = 0;
        } else if (data1.inUse > data2.inUse) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Descending by in-use count: the operands are swapped so larger counts come first.
   */
  private final class ByInUseDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data2.inUse < data1.inUse) {
	        returnCode = -1;
        } else if (data2.inUse == data1.inUse) {
	        returnCode = 0;
        } else if (data2.inUse > data1.inUse) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Ascending by available count, with the same three-way comparison.
   */
  private final class ByAvailableAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data1.available < data2.available) {
	        returnCode = -1;
        } else if (data1.available == data2.available) {
	        returnCode = 0;
        } else if (data1.available > data2.available) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Descending by available count, with the operands swapped as in the other descending
   * comparators.
   */
  private final class ByAvailableDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data2.available < data1.available) {
	        returnCode = -1;
        } else if (data2.available == data1.available) {
	        returnCode = 0;
        } else if (data2.available > data1.available) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Ascending by percent in use; the same field drives the critical and warning styling of the
   * cell.
   */
  private final class ByPercentInUseAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data1.percentInUse < data2.percentInUse) {
	        returnCode = -1;
        } else if (data1.percentInUse == data2.percentInUse) {
	        returnCode = 0;
        } else if (data1.percentInUse > data2.percentInUse) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Descending by percent in use, so the highest usage comes first.
   */
  private final class ByPercentInUseDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data2.percentInUse < data1.percentInUse) {
	        returnCode = -1;
        } else if (data2.percentInUse == data1.percentInUse) {
	        returnCode = 0;
        } else if (data2.percentInUse > data1.percentInUse) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Ascending by overdraft. This order can be requested even when no row has an overdraft; the
   * rows are then all equal and keep their current order.
   */
  private final class ByOverdraftAscendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data1.overdraft < data2.overdraft) {
	        returnCode = -1;
        } else if (data1.overdraft == data2.overdraft) {
	        returnCode = 0;
        } else if (data1.overdraft > data2.overdraft) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

  /**
   * Descending by overdraft, so rows with the largest overdraft come first; the operands are
   * swapped like the other descending comparators.
   */
  private final class ByOverdraftDescendingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
			int returnCode = 0;
			CurrentUsageTableRowData data1;
			CurrentUsageTableRowData data2;
      try {
        data1 = (CurrentUsageTableRowData)o1;
        data2 = (CurrentUsageTableRowData)o2;
        if (data2.overdraft < data1.overdraft) {
	        returnCode = -1;
        } else if (data2.overdraft == data1.overdraft) {
	        returnCode = 0;
        } else if (data2.overdraft > data1.overdraft) {
	        returnCode = 1;
        }
      } catch (Exception e) {
        Logger.getInstance().logException(this, "compare()", e);
      }
      return returnCode;
    }
  }

}
