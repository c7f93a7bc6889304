/*
 * Writes one fixed block of HTML for picking a language from the login page. An outer table with a
 * flags background encloses an inner table holding a LOCALE:DisplaySelectLocaleTable element,
 * whose twelve attributes are full table rows: a Selected and an Unselected row for each of six
 * languages. Selected rows show the highlighted flag with no link. Unselected rows link the plain
 * flag to /lmc/chooseLocale with a localePreference code plus page=login. The text is the same for
 * every request, and the page context taken at the start is released in a finally block whether or
 * not writing fails.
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
 * Page class extending Jasper's HttpJspBase, whose service entry point delegates each request to
 * _jspService.
 */
public class languageSelectionLoginData_jsp extends org.apache.jasper.runtime.HttpJspBase {

  /**
   * One static value shared across all instances of this class and read only by getIncludes.
   */
  static private java.util.Vector _jspx_includes;

  /**
   * Returns the static field directly, with no copy.
   */
  public java.util.List getIncludes() {
    return _jspx_includes;
  }

  /**
   * Obtains the page context and its objects, writes the markup in a fixed order, and on any
   * Throwable clears buffered text before handing the error to the page context.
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
      // Held in a local so the finally block can release the page context through the same
      // factory.
      _jspxFactory = JspFactory.getDefaultFactory();
      // Must precede obtaining the writer for the charset to take effect on it; all text below is
      // ASCII, so ISO-8859-1 holds it.
      response.setContentType("text/html;charset=ISO-8859-1");
      // Passes this servlet, request and response, a null error page URL, session required, buffer
      // size 8192 and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept separately so the catch block can get back to this exact writer.
      _jspx_out = out;

      // Fixed 230 by 156 outer table with the flags image as background; its one cell contains the
      // inner table.
      out.write("<table border=0 cellspacing=0 cellpadding=0 background=\"./assets/images/flags.gif\" width=230 height=156>\r\n");
      out.write("<tr>");
      out.write("<td>\r\n");
      out.write("<table border=0 cellspacing=0 cellpadding=0>\r\n	");
      out.write("<!-- 12/8/03 AB: I haven't found a way to internationalize these alt tags, given Tomcat's quoting limits -->\r\n  ");
      // Double quotes delimit each attribute value, so all markup inside uses single quotes; a
      // double quote within the row would cut the value short.
      out.write("<LOCALE:DisplaySelectLocaleTable  \r\n  usEnglishSelected=\"");
      // All twelve rows share this layout: an empty 80-wide cell, then a cell with id names
      // containing the redball image and a flag image.
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      out.write("<img src='./assets/images/lang_en_us_selected.gif' vspace=0 hspace=0  border=0 alt='English (US)'>");
      out.write("</p>");
      out.write("</td>");
      // Finishes a row, closes its attribute value and opens the next attribute in a single write.
      out.write("</tr>\"\r\n  usEnglishUnselected=\"");
      out.write("<tr valign='middle' align='left'>");
      out.write("<td width=80>");
      out.write("</td>");
      out.write("<td id='names'>");
      out.write("<p align='left'>");
      out.write("<img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''>");
      // Each link carries two parameters: localePreference (en_US here, then en_GB, de, fr, es and
      // ja) and page=login, which every Unselected link in this page adds.
      out.write("<a href='/lmc/chooseLocale?localePreference=en_US&page=login'>");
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
      // Selected rows use the flag image with the _selected suffix and no link, since that
      // language is the current one.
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
      out.write("<a href='/lmc/chooseLocale?localePreference=en_GB&page=login'>");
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
      out.write("<a href='/lmc/chooseLocale?localePreference=de&page=login'>");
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
      out.write("<a href='/lmc/chooseLocale?localePreference=fr&page=login'>");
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
      out.write("<a href='/lmc/chooseLocale?localePreference=es&page=login'>");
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
      out.write("<a href='/lmc/chooseLocale?localePreference=ja&page=login'>");
      out.write("<img src='./assets/images/lang_ja.gif' vspace=0 hspace=0  border=0 alt='Japanese'>");
      out.write("</a>");
      out.write("</p>");
      out.write("</td>");
      // Closes japaneseUnselected, the last of the twelve attributes, and self-closes the element.
      out.write("</tr>\"  \r\n  />\r\n");
      // Closes the inner table, then the cell, row and outer table opened at the top.
      out.write("</table>\r\n");
      out.write("</td>");
      out.write("</tr>	\r\n");
      out.write("</table>");
    } catch (Throwable t) {
      // Goes back to the writer saved right after setup.
      out = _jspx_out;
      // Clears only text still buffered; with auto-flush on, output already flushed stays sent,
      // and an unbuffered writer has nothing to clear.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // The error is handed on only when a page context was created.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs whether the page finished or threw, so the page context is always returned to the
      // factory that issued it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
