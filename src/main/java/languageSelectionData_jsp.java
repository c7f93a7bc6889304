/*
 * Writes one fixed block of HTML for choosing the page language. An outer table with a flags
 * background image wraps an inner table, and inside that sits a LOCALE:DisplaySelectLocaleTable
 * element whose attributes each hold one table row. Each of six languages gets two attributes: a
 * Selected row that shows the highlighted flag image with no link, and an Unselected row that
 * wraps the plain flag image in a link to /lmc/chooseLocale carrying a localePreference code. No
 * request parameter or session value changes the text. Each request sets up a page context, writes
 * the markup in order, and releases the context in a finally block.
 */
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

/**
 * Page class on Jasper's HttpJspBase, which hands each HTTP request to _jspService below.
 */
public class languageSelectionData_jsp extends org.apache.jasper.runtime.HttpJspBase {

  /**
   * Static, so one value is shared by every instance of this page class; it is only read, through
   * getIncludes.
   */
  static private java.util.Vector _jspx_includes;

  /**
   * Hands back the shared static field itself, so every caller gets the same object.
   */
  public java.util.List getIncludes() {
    return _jspx_includes;
  }

  /**
   * Three phases: obtain the page-level objects, write the markup top to bottom, and on any
   * Throwable drop buffered output before the page context deals with the error.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      // The factory is kept in a local so the finally block can give the page context back to it.
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the writer is obtained so the charset applies to that writer; every string
      // written below is plain ASCII, which ISO-8859-1 covers.
      response.setContentType("text/html;charset=ISO-8859-1");
      // Arguments in order: this servlet, the request and response, no error page URL, a session
      // is required, a buffer size of 8192, and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Saved apart from out so the catch block can return to this writer even if out were
      // reassigned.
      _jspx_out = out;

      // Outer table fixed at 230 by 156 with the flags image as background; its single cell holds
      // the inner table.
      out.write("<table border=0 cellspacing=0 cellpadding=0 background=\"./assets/images/flags.gif\" width=230 height=156>\r\n");
      out.write("<tr>");
      out.write("<td>\r\n");
      out.write("<table border=0 cellspacing=0 cellpadding=0>\r\n	");
      out.write("<!-- 12/8/03 AB: I haven't found a way to internationalize these alt tags, given Tomcat's quoting limits -->\r\n  ");
      // The attribute values are delimited by double quotes, so the row markup inside them uses
      // single quotes only; a double quote inside would end the value early.
      out.write("<LOCALE:DisplaySelectLocaleTable  \r\n  usEnglishSelected=\"");
      // Every row has the same shape: an empty first cell 80 wide, then a cell with id names
      // holding the redball image followed by the flag image.
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_en_us_selected.gif' vspace=0 hspace=0  border=0 alt='English (US)'>");
      out.write("</p>");
      out.write("</td>");
      // Each write like this closes one row, ends its attribute with a double quote and names the
      // next attribute.
      out.write("</tr>\"\r\n  usEnglishUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      // An Unselected row differs from its Selected row in two ways: the flag image lacks the
      // _selected suffix, and it sits in a link whose localePreference is en_US here and en_GB,
      // de, fr, es or ja in the other five.
      out.write("<a href='/lmc/chooseLocale?localePreference=en_US'>");
      out.write("<img src='./assets/images/lang_en_us.gif' vspace=0 hspace=0  border=0 alt='English (US)'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"                    \r\n  ukEnglishSelected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_en_gb_selected.gif' vspace=0 hspace=0  border=0 alt='English (UK)'>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  ukEnglishUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<a href='/lmc/chooseLocale?localePreference=en_GB'>");
      out.write("<img src='./assets/images/lang_en_gb.gif' vspace=0 hspace=0  border=0 alt='English (UK)'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  germanSelected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_de_selected.gif' vspace=0 hspace=0  border=0 alt='German'>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  germanUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<a href='/lmc/chooseLocale?localePreference=de'>");
      out.write("<img src='./assets/images/lang_de.gif' vspace=0 hspace=0  border=0 alt='German'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  frenchSelected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_fr_selected.gif' vspace=0 hspace=0  border=0 alt='French'>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  frenchUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<a href='/lmc/chooseLocale?localePreference=fr'>");
      out.write("<img src='./assets/images/lang_fr.gif' vspace=0 hspace=0  border=0 alt='French'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  spanishSelected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_es_selected.gif' vspace=0 hspace=0  border=0 alt='Spanish'>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  spanishUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<a href='/lmc/chooseLocale?localePreference=es'>");
      out.write("<img src='./assets/images/lang_es.gif' vspace=0 hspace=0  border=0 alt='Spanish'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  japaneseSelected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_ja_selected.gif' vspace=0 hspace=0  border=0 alt='Japanese'>");
      out.write("</p>");
      out.write("</td>");
      out.write("</tr>\"\r\n  japaneseUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<a href='/lmc/chooseLocale?localePreference=ja'>");
      out.write("<img src='./assets/images/lang_ja.gif' vspace=0 hspace=0  border=0 alt='Japanese'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      // Ends japaneseUnselected, the twelfth attribute (six languages times two states), and
      // self-closes the element.
      out.write("</tr>\"  \r\n  />\r\n");
      // Closes the inner table, then the cell, row and outer table opened at the start.
      out.write("</table>\r\n");
      out.write("</td>");
      out.write("</tr>	\r\n");
      out.write("</table>");
    } catch (Throwable t) {
      // Returns to the writer captured right after setup.
      out = _jspx_out;
      // Only text still in the buffer is dropped; with auto-flush on, anything already flushed has
      // reached the client, and a buffer size of zero leaves nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // The Throwable reaches the page context only when getPageContext returned one.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs on success and failure alike, so each page context taken from the factory is given
      // back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
