/*
 * Renders an HTML page telling the user that a report query failed, followed by one validation row
 * for each report request field, as a servlet page built on Jasper's HttpJspBase. _jspService
 * writes the page from top to bottom into a buffered writer and calls one private helper for each
 * custom tag. Each helper takes a handler from a TagHandlerPool, sets the handler's attributes,
 * runs its lifecycle and returns it to the pool. A helper returns true when the tag's doEndTag
 * asks to skip the rest of the page, and _jspService then returns at once. The pools are set up in
 * _jspInit and released in _jspDestroy, and tag classes are loaded by name once and cached in
 * static fields that all helpers share.
 */
package eltetra;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Keeps no per-request state in fields. The pools and cached classes are shared by every request
 * this servlet instance serves, and all request data lives in locals of _jspService and of the
 * helpers it calls.
 */
public class generalReportsError_jsp extends HttpJspBase {
	
	/**
	 * Two page paths, filled once in the static block. Nothing in _jspService reads them; they are
	 * only handed out by getIncludes.
	 */
	private static java.util.Vector _jspx_includes;
	
	static {
		// Capacity 2 matches the two entries added below, so the Vector does not have to grow.
		_jspx_includes = new java.util.Vector(2);
		_jspx_includes.add("/eltetra/../common/mainNavMenuHistoricalUsage.jsp");
		_jspx_includes.add("/eltetra/generalReportsErrorData.jsp");
	}
	
	/**
	 * Returns the static Vector itself, not a copy, so a caller that changes the list changes it
	 * for every instance of this page.
	 */
	public List getIncludes() {
		return _jspx_includes;
	}
	
	/**
	 * One pool per tag class and attribute set. The internationalized-text pool serves eight
	 * helper methods, the authorization pool four and the validation pool seven; each of the five
	 * remaining pools serves one. These default pools are replaced in _jspInit.
	 */
	private TagHandlerPool _jspx_tagPool_HISTORICAL_EnforceHistoricalUsagePermission = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayLocaleCharset = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayLocaleLanguageCode = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayInternationalizedText_text = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayHostname = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayUserId = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml = new TagHandlerPool();
	private TagHandlerPool _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name = new TagHandlerPool();
	
	/**
	 * Gives each pool its configuration (its size) when the page is initialised.
	 */
	public void _jspInit() {
		// All eight assignments must stay in step with the eight pool fields and the eight release
		// calls in _jspDestroy. A pool missing here would keep its default instance from the field
		// initializer.
		_jspx_tagPool_HISTORICAL_EnforceHistoricalUsagePermission = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayLocaleCharset = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayLocaleLanguageCode = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayHostname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayUserId = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}
	
	public void _jspDestroy() {
		// Releasing each pool frees the handlers it still holds. A pool added to the field list
		// needs a matching line here, or its handlers outlive the page.
		_jspx_tagPool_HISTORICAL_EnforceHistoricalUsagePermission.release();
		_jspx_tagPool_COMMON_DisplayLocaleCharset.release();
		_jspx_tagPool_COMMON_DisplayLocaleLanguageCode.release();
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.release();
		_jspx_tagPool_COMMON_DisplayHostname.release();
		_jspx_tagPool_COMMON_DisplayUserId.release();
		_jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.release();
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.release();
	}
	
	/**
	 * Writes the whole page in document order. The order is: the permission check, the head with
	 * charset, language and title, the header include, the role-gated navigation tabs, the page
	 * heading, a fixed error message, and one row per validated field. Any helper that returns
	 * true ends the response at that point. Any Throwable falls to the catch block, and the
	 * finally block hands the page context back to the factory.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {
		
		// Every local starts as null so that the catch and finally blocks can tell how far setup
		// got before a failure.
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;

		
		try {
			_jspxFactory = JspFactory.getDefaultFactory();
			// Set before the page context and its writer are created, so the writer encodes in
			// UTF-8 from its first byte.
			response.setContentType("text/html; charset=UTF-8");
			// The arguments mean no error page URL, a session is required, the buffer is 51200
			// bytes, and autoflush is on. With autoflush on, output larger than the buffer is sent
			// in pieces instead of raising a buffer overflow.
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 51200, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			// _jspx_out keeps the page-level writer, so the catch block clears the page buffer and
			// not some other writer.
			_jspx_out = out;
			
			out.write("\r\n");
			out.write("<!-- Added for UTF-8 page encoding - LMC 1.5.0 -->\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			// The permission tag runs before any HTML element is written. If it ends the page,
			// only the leading blank lines and the encoding comment have been buffered.
			if (_jspx_meth_HISTORICAL_EnforceHistoricalUsagePermission_0(pageContext))
				return;
			out.write("\r\n");
			out.write("<!-- HAD TO REMOVE DOCTYPE TAG FROM PAGE TO ENSURE CONSISTENCY ON BOTH IE AND NETSCAPE -->\r\n");
			out.write("<!-- COULD NOT LEAVE IN AND COMMENT OUT AS TAG WAS STILL CAUSING DIFFERENCES -->\r\n");
			out.write("<html>\r\n");
			out.write("<head>\r\n");
			// The charset tag writes between the quotes opened here and closed just after it, so
			// its output becomes the charset value of the meta element.
			out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			if (_jspx_meth_COMMON_DisplayLocaleCharset_0(pageContext))
				return;
			out.write("\">\r\n");
			// As with the charset, the language-code tag's output lands inside the open content
			// attribute.
			out.write("<meta http-equiv=\"Content-language\" content=\"");
			if (_jspx_meth_COMMON_DisplayLocaleLanguageCode_0(pageContext))
				return;
			out.write("\">\r\n");
			// The title is built from five tag outputs joined by fixed separators. For example,
			// with host h1 and user u1, and each text tag echoing its key, it reads "Historical
			// Usage : Product Reports - h1 - <console name> - u1".
			out.write("<title>");
			if (_jspx_meth_COMMON_DisplayInternationalizedText_0(pageContext))
				return;
			out.write(" : ");
			if (_jspx_meth_COMMON_DisplayInternationalizedText_1(pageContext))
				return;
			out.write(" - ");
			if (_jspx_meth_COMMON_DisplayHostname_0(pageContext))
				return;
			out.write(" - ");
			if (_jspx_meth_COMMON_DisplayInternationalizedText_2(pageContext))
				return;
			out.write(" - ");
			if (_jspx_meth_COMMON_DisplayUserId_0(pageContext))
				return;
			out.write("</title>\r\n");
			// The stylesheet path is relative to the page URL and points one directory up.
			out.write("<link rel=stylesheet type=\"text/css\" href=\"../lmc.css\">\r\n");
			out.write("</head>\r\n");
			out.write("<body class=\"BGcolorNoMargins\">\r\n");
			// With flush set to true, the buffer is flushed before the header page is included.
			// That commits the response. From here on, clearBuffer in the catch block cannot take
			// back the head section already sent. The help parameter is URL-encoded: %2F decodes
			// to "/", so the included page receives "/eltetra/product_reports.htm".
			JspRuntimeLibrary.include(request, response, "../common/headerhelpclose.jsp?helpFileName=%2Fhistorical_usage%2Fproduct_reports.htm", out, true);
			out.write("\r\n");
			out.write("<!-- main navigation table -->\r\n");
			out.write("<table border=0 cellspacing=0 cellpadding=0 width=780>\r\n");
			out.write("<tr valign=\"middle\" align=\"center\">\r\n");
			// The four tabs run in fixed order: current usage, historical usage, configuration,
			// user administration. Each helper writes its tab cells only when its tag lets the
			// body run, so the number of cells in this row depends on the roles checked.
			if (_jspx_meth_COMMON_DisplayBodyIfAuthorized_0(pageContext))
				return;
			out.write("\r\n");
			if (_jspx_meth_COMMON_DisplayBodyIfAuthorized_1(pageContext))
				return;
			out.write("\r\n");
			if (_jspx_meth_COMMON_DisplayBodyIfAuthorized_2(pageContext))
				return;
			out.write("\r\n");
			if (_jspx_meth_COMMON_DisplayBodyIfAuthorized_3(pageContext))
				return;
			out.write("\t\t\t\t\t\t\t\t\r\n\t\t\t\t");
			out.write("<td>");
			out.write("<p>&nbsp;");
			out.write("<br>&nbsp;");
			out.write("</p>");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("</table>\r\n");
			out.write("\r\n");
			out.write("<table border=0 cellspacing=0 cellpadding=0 width=780>\r\n\t\t\t ");
			out.write("<tr>\r\n\t\t\t \t ");
			out.write("<td style=\"background-color: rgb(0,0,0);\" height=5>");
			out.write("</td>\r\n\t\t\t ");
			out.write("</tr>\r\n\t\t\t ");
			out.write("<tr>\r\n\t\t\t \t ");
			out.write("<td height=15>");
			out.write("</td>\r\n\t\t\t ");
			out.write("</tr>\t\t\r\n");
			out.write("</table>\r\n");
			// A link to #skipNav lands at this anchor, just above the page heading.
			out.write("<a name=\"skipNav\" id=\"skipNav\">");
			out.write("</a>\r\n");
			out.write("<table border=0 cellspacing=0 cellpadding=0 width=780>\r\n\t ");
			out.write("<tr>\r\n\t \t\t ");
			out.write("<td align=\"left\">");
			out.write("<p class=\"pageTitle\">");
			// The heading text goes through the text tag, unlike the error sentence below it.
			if (_jspx_meth_COMMON_DisplayInternationalizedText_7(pageContext))
				return;
			out.write("</p>");
			out.write("</td>\r\n\t ");
			out.write("</tr>\r\n");
			out.write("</table>\r\n");
			out.write("<br>\r\n");
			out.write("<br>\r\n");
			out.write("<table border=0 cellspacing=1 cellpadding=1>\r\n");
			out.write("<tr>\r\n\t");
			// This sentence is a fixed English literal and does not pass through the text tag, so
			// it reads the same in every locale.
			out.write("<td class=\"validationErrorMessage\">An error has occured. Please close this window and resubmit your query.");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t");
			out.write("<td>\r\n\t");
			// Seven validation rows follow, one each for LMC.logFilesList, featureName, lastHours,
			// reportType, startDate, endDate and generateReport. Each row's cell markup is written
			// whatever the tag prints, so a tag that prints nothing leaves an empty cell.
			if (_jspx_meth_COMMON_DisplayValidationError_0(pageContext))
				return;
			out.write("\t\t\r\n\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t");
			out.write("<td>\r\n\t");
			if (_jspx_meth_COMMON_DisplayValidationError_1(pageContext))
				return;
			out.write("\t\t\r\n\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t\t");
			out.write("<td>\r\n\t\t");
			if (_jspx_meth_COMMON_DisplayValidationError_2(pageContext))
				return;
			out.write("\t\t\r\n\t\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t\t");
			out.write("<td>\r\n\t\t");
			if (_jspx_meth_COMMON_DisplayValidationError_3(pageContext))
				return;
			out.write("\r\n\t\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t\t");
			out.write("<td>\r\n\t\t");
			if (_jspx_meth_COMMON_DisplayValidationError_4(pageContext))
				return;
			out.write("\r\n\t\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t\t");
			out.write("<td>\r\n\t\t");
			if (_jspx_meth_COMMON_DisplayValidationError_5(pageContext))
				return;
			out.write("\r\n\t\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("<tr>\r\n\t\t");
			out.write("<td>\r\n\t\t");
			if (_jspx_meth_COMMON_DisplayValidationError_6(pageContext))
				return;
			out.write("\r\n\t\t");
			out.write("</td>\r\n");
			out.write("</tr>\r\n");
			out.write("</table>\r\n");
			out.write("\r\n");
			out.write("</body>\r\n");
			out.write("</html>\r\n");
		} catch (Throwable t) {
			// Points out back at the page-level writer before the buffer is touched.
			out = _jspx_out;
			// Clearing drops only what is still buffered. The head written before the header
			// include was flushed there and has already reached the client. Here the buffer size
			// is 51200, so the guard only matters for an unbuffered writer.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			// When getPageContext itself failed, pageContext is null and this block ends without
			// passing the throwable on.
			if (pageContext != null) pageContext.handlePageException(t);
		} finally {
			// Runs on normal completion, on each early return after SKIP_PAGE, and after exception
			// handling. That way the factory gets the page context back on every path that reached
			// getDefaultFactory.
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
	
	/**
	 * Runs the permission tag with no attributes and no parent. The result of doStartTag is not
	 * checked because the tag has no body here; only doEndTag decides anything. SKIP_PAGE makes
	 * this return true, so _jspService stops before any page markup. The handler goes back to its
	 * pool only on the false path.
	 */
	private boolean _jspx_meth_HISTORICAL_EnforceHistoricalUsagePermission_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  HISTORICAL:ENFORCEHISTORICALUSAGEPERMISSION
		com.sellevia.lmc.historicalusage.EnforceHistoricalUsagePermissionTag _jspx_th_HISTORICAL_EnforceHistoricalUsagePermission_0 = (com.sellevia.lmc.historicalusage.EnforceHistoricalUsagePermissionTag) _jspx_tagPool_HISTORICAL_EnforceHistoricalUsagePermission.get(((enforceHistoricalUsagePermissionTagClass == null) ? (enforceHistoricalUsagePermissionTagClass = classForName("com.sellevia.lmc.historicalusage.EnforceHistoricalUsagePermissionTag")) : enforceHistoricalUsagePermissionTagClass));
		// This follows the order the Tag contract requires: page context, then parent, then
		// attribute setters, then doStartTag and doEndTag.
		_jspx_th_HISTORICAL_EnforceHistoricalUsagePermission_0.setPageContext(pageContext);
		_jspx_th_HISTORICAL_EnforceHistoricalUsagePermission_0.setParent(null);
		_jspx_th_HISTORICAL_EnforceHistoricalUsagePermission_0.doStartTag();
		if (_jspx_th_HISTORICAL_EnforceHistoricalUsagePermission_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_HISTORICAL_EnforceHistoricalUsagePermission.reuse(_jspx_th_HISTORICAL_EnforceHistoricalUsagePermission_0);
		return false;
	}
	
	/**
	 * Sets no attributes. The output fills the charset= value that _jspService has left open in
	 * the meta element, and a SKIP_PAGE here ends the response inside that attribute.
	 */
	private boolean _jspx_meth_COMMON_DisplayLocaleCharset_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYLOCALECHARSET
		com.sellevia.lmc.common.DisplayLocaleCharsetTag _jspx_th_COMMON_DisplayLocaleCharset_0 = (com.sellevia.lmc.common.DisplayLocaleCharsetTag) _jspx_tagPool_COMMON_DisplayLocaleCharset.get(((displayLocaleCharsetTagClass == null) ? (displayLocaleCharsetTagClass = classForName("com.sellevia.lmc.common.DisplayLocaleCharsetTag")) : displayLocaleCharsetTagClass));
		_jspx_th_COMMON_DisplayLocaleCharset_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayLocaleCharset_0.setParent(null);
		_jspx_th_COMMON_DisplayLocaleCharset_0.doStartTag();
		if (_jspx_th_COMMON_DisplayLocaleCharset_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayLocaleCharset.reuse(_jspx_th_COMMON_DisplayLocaleCharset_0);
		return false;
	}
	
	/**
	 * Same pattern as the charset helper. The output fills the Content-language meta value.
	 */
	private boolean _jspx_meth_COMMON_DisplayLocaleLanguageCode_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYLOCALELANGUAGECODE
		com.sellevia.lmc.common.DisplayLocaleLanguageCodeTag _jspx_th_COMMON_DisplayLocaleLanguageCode_0 = (com.sellevia.lmc.common.DisplayLocaleLanguageCodeTag) _jspx_tagPool_COMMON_DisplayLocaleLanguageCode.get(((displayLocaleLanguageCodeTagClass == null) ? (displayLocaleLanguageCodeTagClass = classForName("com.sellevia.lmc.common.DisplayLocaleLanguageCodeTag")) : displayLocaleLanguageCodeTagClass));
		_jspx_th_COMMON_DisplayLocaleLanguageCode_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayLocaleLanguageCode_0.setParent(null);
		_jspx_th_COMMON_DisplayLocaleLanguageCode_0.doStartTag();
		if (_jspx_th_COMMON_DisplayLocaleLanguageCode_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayLocaleLanguageCode.reuse(_jspx_th_COMMON_DisplayLocaleLanguageCode_0);
		return false;
	}
	
	/**
	 * Looks up display text for the key "Historical Usage", the first part of the window title.
	 * All eight text helpers share one pool, so a handler reused here may have held another key
	 * before. setText runs on every use, so the old key never carries over.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_0 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_0.setParent(null);
		_jspx_th_COMMON_DisplayInternationalizedText_0.setText("Historical Usage");
		_jspx_th_COMMON_DisplayInternationalizedText_0.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_0);
		return false;
	}
	
	/**
	 * Key "Product Reports", written after " : " as the second part of the title.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_1(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_1 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_1.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_1.setParent(null);
		_jspx_th_COMMON_DisplayInternationalizedText_1.setText("Product Reports");
		_jspx_th_COMMON_DisplayInternationalizedText_1.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_1);
		return false;
	}
	
	/**
	 * Only the page context and a null parent are set; the tag gets no attributes. Its output is
	 * the third part of the title.
	 */
	private boolean _jspx_meth_COMMON_DisplayHostname_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYHOSTNAME
		com.sellevia.lmc.common.DisplayHostnameTag _jspx_th_COMMON_DisplayHostname_0 = (com.sellevia.lmc.common.DisplayHostnameTag) _jspx_tagPool_COMMON_DisplayHostname.get(((displayHostnameTagClass == null) ? (displayHostnameTagClass = classForName("com.sellevia.lmc.common.DisplayHostnameTag")) : displayHostnameTagClass));
		_jspx_th_COMMON_DisplayHostname_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayHostname_0.setParent(null);
		_jspx_th_COMMON_DisplayHostname_0.doStartTag();
		if (_jspx_th_COMMON_DisplayHostname_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayHostname.reuse(_jspx_th_COMMON_DisplayHostname_0);
		return false;
	}
	
	/**
	 * Key for the console's own name, the fourth part of the title, between the host name and the
	 * user id.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_2(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_2 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_2.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_2.setParent(null);
		_jspx_th_COMMON_DisplayInternationalizedText_2.setText("Citrix License Management Console");
		_jspx_th_COMMON_DisplayInternationalizedText_2.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_2);
		return false;
	}
	
	/**
	 * Last part of the title. A SKIP_PAGE here ends the response before </title> is written.
	 */
	private boolean _jspx_meth_COMMON_DisplayUserId_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYUSERID
		com.sellevia.lmc.common.DisplayUserIdTag _jspx_th_COMMON_DisplayUserId_0 = (com.sellevia.lmc.common.DisplayUserIdTag) _jspx_tagPool_COMMON_DisplayUserId.get(((displayUserIdTagClass == null) ? (displayUserIdTagClass = classForName("com.sellevia.lmc.common.DisplayUserIdTag")) : displayUserIdTagClass));
		_jspx_th_COMMON_DisplayUserId_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayUserId_0.setParent(null);
		_jspx_th_COMMON_DisplayUserId_0.doStartTag();
		if (_jspx_th_COMMON_DisplayUserId_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayUserId.reuse(_jspx_th_COMMON_DisplayUserId_0);
		return false;
	}
	
	/**
	 * Shows the Current Usage tab, a link to ../current_usage/currentUsage.jsp, under role
	 * lmc-current-usage-role, with a zero-width cell passed as altHtml. The value from doStartTag
	 * picks the path. SKIP_BODY writes no tab markup, EVAL_BODY_INCLUDE writes it straight to the
	 * page, and any other value sends it into a pushed BodyContent. The do-while writes the body
	 * at least once and repeats only while doAfterBody returns EVAL_BODY_AGAIN.
	 */
	private boolean _jspx_meth_COMMON_DisplayBodyIfAuthorized_0(PageContext pageContext)
	throws Throwable {
		JspWriter out = pageContext.getOut();
		//  COMMON:DISPLAYBODYIFAUTHORIZED
		com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag _jspx_th_COMMON_DisplayBodyIfAuthorized_0 = (com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag) _jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.get(((displayBodyIfAuthorizedTagClass == null) ? (displayBodyIfAuthorizedTagClass = classForName("com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag")) : displayBodyIfAuthorizedTagClass));
		_jspx_th_COMMON_DisplayBodyIfAuthorized_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_0.setParent(null);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_0.setRoleName("lmc-current-usage-role");
		_jspx_th_COMMON_DisplayBodyIfAuthorized_0.setAltHtml("<td width=0></td>");
		int _jspx_eval_COMMON_DisplayBodyIfAuthorized_0 = _jspx_th_COMMON_DisplayBodyIfAuthorized_0.doStartTag();
		if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// buffer the body unless the tag asks for it to be included directly
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				// pushBody also makes pageContext.getOut return this buffer. That is how the
				// nested text tag's output ends up inside the body and not on the page.
				BodyContent _bc = pageContext.pushBody();
				out = _bc;
				_jspx_th_COMMON_DisplayBodyIfAuthorized_0.setBodyContent(_bc);
				_jspx_th_COMMON_DisplayBodyIfAuthorized_0.doInitBody();
			}
			do {
				out.write("\r\n\t\t\t\t");
				out.write("<td width=140 class=\"navTabLink\" background=\"../assets/images/tab_bg.gif\">\r\n\t\t\t\t");
				out.write("<p>\r\n\t\t\t\t");
				out.write("<a href=\"../current_usage/currentUsage.jsp\" class=\"navigation\">\r\n\t\t\t\t");
				// The nested text tag gets this tag as its parent, so it can reach it through
				// findAncestorWithClass.
				if (_jspx_meth_COMMON_DisplayInternationalizedText_3(_jspx_th_COMMON_DisplayBodyIfAuthorized_0, pageContext))
					return true;
				out.write("</a>\r\n\t\t\t\t");
				out.write("</p>\r\n\t\t\t\t");
				out.write("</td>\r\n\t\t\t\t");
				out.write("<td width=3 background=\"../assets/images/tab_divider.gif\">");
				out.write("</td>\t\t\t\t\r\n");
				int evalDoAfterBody = _jspx_th_COMMON_DisplayBodyIfAuthorized_0.doAfterBody();
				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// Pops only when a buffer was pushed above, which restores the page writer before
			// doEndTag runs.
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
				pageContext.popBody();
		}
		// doEndTag runs whether or not the body ran, including after SKIP_BODY.
		if (_jspx_th_COMMON_DisplayBodyIfAuthorized_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.reuse(_jspx_th_COMMON_DisplayBodyIfAuthorized_0);
		return false;
	}
	
	/**
	 * Text for the key "Current Usage" inside the tab link. The parent arrives typed only as Tag,
	 * which is all setParent needs.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_3(javax.servlet.jsp.tagext.Tag _jspx_th_COMMON_DisplayBodyIfAuthorized_0, PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_3 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_3.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_3.setParent(_jspx_th_COMMON_DisplayBodyIfAuthorized_0);
		_jspx_th_COMMON_DisplayInternationalizedText_3.setText("Current Usage");
		_jspx_th_COMMON_DisplayInternationalizedText_3.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_3);
		return false;
	}
	
	/**
	 * Historical Usage tab, under lmc-historical-usage-role. Unlike the other three tabs it is
	 * drawn as the current one and is not a link. Buffering and looping follow the same rules as
	 * the Current Usage tab.
	 */
	private boolean _jspx_meth_COMMON_DisplayBodyIfAuthorized_1(PageContext pageContext)
	throws Throwable {
		JspWriter out = pageContext.getOut();
		//  COMMON:DISPLAYBODYIFAUTHORIZED
		com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag _jspx_th_COMMON_DisplayBodyIfAuthorized_1 = (com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag) _jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.get(((displayBodyIfAuthorizedTagClass == null) ? (displayBodyIfAuthorizedTagClass = classForName("com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag")) : displayBodyIfAuthorizedTagClass));
		_jspx_th_COMMON_DisplayBodyIfAuthorized_1.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_1.setParent(null);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_1.setRoleName("lmc-historical-usage-role");
		_jspx_th_COMMON_DisplayBodyIfAuthorized_1.setAltHtml("<td width=0></td>");
		int _jspx_eval_COMMON_DisplayBodyIfAuthorized_1 = _jspx_th_COMMON_DisplayBodyIfAuthorized_1.doStartTag();
		if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// buffer the body unless the tag asks for it to be included directly
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				BodyContent _bc = pageContext.pushBody();
				out = _bc;
				_jspx_th_COMMON_DisplayBodyIfAuthorized_1.setBodyContent(_bc);
				_jspx_th_COMMON_DisplayBodyIfAuthorized_1.doInitBody();
			}
			do {
				out.write("\r\n\t\t\t\t");
				// The navTabCurrent class, the tab_bg_current background and the arrow image with
				// alt text "Selected" mark the active tab. There is no anchor, so the tab cannot
				// be clicked.
				out.write("<td width=140 class=\"navTabCurrent\" background=\"../assets/images/tab_bg_current.gif\">\r\n\t\t\t\t");
				out.write("<p>\r\n\t\t\t\t");
				out.write("<img src=\"../assets/images/gray_arrow.gif\" alt=\"Selected\">&nbsp;\r\n\t\t\t\t");
				if (_jspx_meth_COMMON_DisplayInternationalizedText_4(_jspx_th_COMMON_DisplayBodyIfAuthorized_1, pageContext))
					return true;
				out.write("\r\n\t\t\t\t");
				out.write("</p>\t\t\t\t\r\n\t\t\t\t");
				out.write("</td>\r\n\t\t\t\t");
				out.write("<td width=3 background=\"../assets/images/tab_divider.gif\">");
				out.write("</td>\t\t\t\t\r\n");
				int evalDoAfterBody = _jspx_th_COMMON_DisplayBodyIfAuthorized_1.doAfterBody();
				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
				pageContext.popBody();
		}
		if (_jspx_th_COMMON_DisplayBodyIfAuthorized_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.reuse(_jspx_th_COMMON_DisplayBodyIfAuthorized_1);
		return false;
	}
	
	/**
	 * Key "Historical Usage" again, here as the tab label. It takes a handler from the same text
	 * pool as the first part of the title.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_4(javax.servlet.jsp.tagext.Tag _jspx_th_COMMON_DisplayBodyIfAuthorized_1, PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_4 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_4.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_4.setParent(_jspx_th_COMMON_DisplayBodyIfAuthorized_1);
		_jspx_th_COMMON_DisplayInternationalizedText_4.setText("Historical Usage");
		_jspx_th_COMMON_DisplayInternationalizedText_4.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_4);
		return false;
	}
	
	/**
	 * Configuration tab linking to ../configuration/licenseFiles.jsp, under
	 * lmc-configuration-role. It follows the same buffering and loop rules as the Current Usage
	 * tab.
	 */
	private boolean _jspx_meth_COMMON_DisplayBodyIfAuthorized_2(PageContext pageContext)
	throws Throwable {
		JspWriter out = pageContext.getOut();
		//  COMMON:DISPLAYBODYIFAUTHORIZED
		com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag _jspx_th_COMMON_DisplayBodyIfAuthorized_2 = (com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag) _jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.get(((displayBodyIfAuthorizedTagClass == null) ? (displayBodyIfAuthorizedTagClass = classForName("com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag")) : displayBodyIfAuthorizedTagClass));
		_jspx_th_COMMON_DisplayBodyIfAuthorized_2.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_2.setParent(null);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_2.setRoleName("lmc-configuration-role");
		_jspx_th_COMMON_DisplayBodyIfAuthorized_2.setAltHtml("<td width=0></td>");
		int _jspx_eval_COMMON_DisplayBodyIfAuthorized_2 = _jspx_th_COMMON_DisplayBodyIfAuthorized_2.doStartTag();
		if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// buffer the body unless the tag asks for it to be included directly
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				BodyContent _bc = pageContext.pushBody();
				out = _bc;
				_jspx_th_COMMON_DisplayBodyIfAuthorized_2.setBodyContent(_bc);
				_jspx_th_COMMON_DisplayBodyIfAuthorized_2.doInitBody();
			}
			do {
				out.write("\r\n\t\t\t\t");
				out.write("<td width=140 class=\"navTabLink\" background=\"../assets/images/tab_bg.gif\">\r\n\t\t\t\t");
				out.write("<p>\r\n\t\t\t\t");
				out.write("<a href=\"../configuration/licenseFiles.jsp\" class=\"navigation\">\r\n\t\t\t\t");
				if (_jspx_meth_COMMON_DisplayInternationalizedText_5(_jspx_th_COMMON_DisplayBodyIfAuthorized_2, pageContext))
					return true;
				out.write("</a>\r\n\t\t\t\t");
				out.write("</p>\r\n\t\t\t\t");
				out.write("</td>\r\n\t\t\t\t");
				out.write("<td width=3 background=\"../assets/images/tab_divider.gif\">");
				out.write("</td>\t\t\t\t\r\n");
				int evalDoAfterBody = _jspx_th_COMMON_DisplayBodyIfAuthorized_2.doAfterBody();
				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
				pageContext.popBody();
		}
		if (_jspx_th_COMMON_DisplayBodyIfAuthorized_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.reuse(_jspx_th_COMMON_DisplayBodyIfAuthorized_2);
		return false;
	}
	
	/**
	 * Key "Configuration" for the tab label, with the enclosing authorization tag as parent.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_5(javax.servlet.jsp.tagext.Tag _jspx_th_COMMON_DisplayBodyIfAuthorized_2, PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_5 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_5.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_5.setParent(_jspx_th_COMMON_DisplayBodyIfAuthorized_2);
		_jspx_th_COMMON_DisplayInternationalizedText_5.setText("Configuration");
		_jspx_th_COMMON_DisplayInternationalizedText_5.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_5);
		return false;
	}
	
	/**
	 * User administration tab linking to ../useradmin/userAccess.jsp, under lmc-user-admin-role.
	 * It is the last of the four tabs before the filler cell.
	 */
	private boolean _jspx_meth_COMMON_DisplayBodyIfAuthorized_3(PageContext pageContext)
	throws Throwable {
		JspWriter out = pageContext.getOut();
		//  COMMON:DISPLAYBODYIFAUTHORIZED
		com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag _jspx_th_COMMON_DisplayBodyIfAuthorized_3 = (com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag) _jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.get(((displayBodyIfAuthorizedTagClass == null) ? (displayBodyIfAuthorizedTagClass = classForName("com.sellevia.lmc.common.DisplayBodyIfAuthorizedTag")) : displayBodyIfAuthorizedTagClass));
		_jspx_th_COMMON_DisplayBodyIfAuthorized_3.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_3.setParent(null);
		_jspx_th_COMMON_DisplayBodyIfAuthorized_3.setRoleName("lmc-user-admin-role");
		_jspx_th_COMMON_DisplayBodyIfAuthorized_3.setAltHtml("<td width=0></td>");
		int _jspx_eval_COMMON_DisplayBodyIfAuthorized_3 = _jspx_th_COMMON_DisplayBodyIfAuthorized_3.doStartTag();
		if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// buffer the body unless the tag asks for it to be included directly
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				BodyContent _bc = pageContext.pushBody();
				out = _bc;
				_jspx_th_COMMON_DisplayBodyIfAuthorized_3.setBodyContent(_bc);
				_jspx_th_COMMON_DisplayBodyIfAuthorized_3.doInitBody();
			}
			do {
				out.write("\r\n\t\t\t\t");
				out.write("<td width=140 class=\"navTabLink\" background=\"../assets/images/tab_bg.gif\">\r\n\t\t\t\t");
				out.write("<p>\r\n\t\t\t\t");
				out.write("<a href=\"../useradmin/userAccess.jsp\" class=\"navigation\">\t\t\t\t\r\n\t\t\t\t");
				if (_jspx_meth_COMMON_DisplayInternationalizedText_6(_jspx_th_COMMON_DisplayBodyIfAuthorized_3, pageContext))
					return true;
				out.write("</a>\r\n\t\t\t\t");
				out.write("</p>\r\n\t\t\t\t");
				out.write("</td>\r\n\t\t\t\t");
				out.write("<td width=3 background=\"../assets/images/tab_divider.gif\">");
				out.write("</td>\t\t\t\t\r\n");
				int evalDoAfterBody = _jspx_th_COMMON_DisplayBodyIfAuthorized_3.doAfterBody();
				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_COMMON_DisplayBodyIfAuthorized_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
				pageContext.popBody();
		}
		if (_jspx_th_COMMON_DisplayBodyIfAuthorized_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayBodyIfAuthorized_roleName_altHtml.reuse(_jspx_th_COMMON_DisplayBodyIfAuthorized_3);
		return false;
	}
	
	/**
	 * Key "User Administration" for the tab label, with the enclosing authorization tag as parent.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_6(javax.servlet.jsp.tagext.Tag _jspx_th_COMMON_DisplayBodyIfAuthorized_3, PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_6 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_6.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_6.setParent(_jspx_th_COMMON_DisplayBodyIfAuthorized_3);
		_jspx_th_COMMON_DisplayInternationalizedText_6.setText("User Administration");
		_jspx_th_COMMON_DisplayInternationalizedText_6.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_6);
		return false;
	}
	
	/**
	 * Key "Report Errors" for the page heading. The parent is null because the heading sits
	 * outside any tag.
	 */
	private boolean _jspx_meth_COMMON_DisplayInternationalizedText_7(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYINTERNATIONALIZEDTEXT
		com.sellevia.lmc.common.DisplayInternationalizedTextTag _jspx_th_COMMON_DisplayInternationalizedText_7 = (com.sellevia.lmc.common.DisplayInternationalizedTextTag) _jspx_tagPool_COMMON_DisplayInternationalizedText_text.get(((displayInternationalizedTextTagClass == null) ? (displayInternationalizedTextTagClass = classForName("com.sellevia.lmc.common.DisplayInternationalizedTextTag")) : displayInternationalizedTextTagClass));
		_jspx_th_COMMON_DisplayInternationalizedText_7.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayInternationalizedText_7.setParent(null);
		_jspx_th_COMMON_DisplayInternationalizedText_7.setText("Report Errors");
		_jspx_th_COMMON_DisplayInternationalizedText_7.doStartTag();
		if (_jspx_th_COMMON_DisplayInternationalizedText_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayInternationalizedText_text.reuse(_jspx_th_COMMON_DisplayInternationalizedText_7);
		return false;
	}
	
	/**
	 * Validation row for the name LMC.logFilesList, with "LogFilesList = Good" as textIfValid. The
	 * seven validation helpers differ only in these two strings and share one pool. Both setters
	 * run on every use, so nothing from an earlier row carries over.
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_0(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_0 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_0.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_0.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_0.setName("LMC.logFilesList");
		_jspx_th_COMMON_DisplayValidationError_0.setTextIfValid("LogFilesList = Good");
		_jspx_th_COMMON_DisplayValidationError_0.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_0);
		return false;
	}
	
	/**
	 * Row for featureName, with textIfValid "FeatureName = Good".
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_1(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_1 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_1.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_1.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_1.setName("featureName");
		_jspx_th_COMMON_DisplayValidationError_1.setTextIfValid("FeatureName = Good");
		_jspx_th_COMMON_DisplayValidationError_1.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_1);
		return false;
	}
	
	/**
	 * Row for lastHours, with textIfValid "LastHours = Good".
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_2(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_2 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_2.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_2.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_2.setName("lastHours");
		_jspx_th_COMMON_DisplayValidationError_2.setTextIfValid("LastHours = Good");
		_jspx_th_COMMON_DisplayValidationError_2.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_2);
		return false;
	}
	
	/**
	 * Row for reportType, with textIfValid "ReportType = Good".
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_3(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_3 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_3.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_3.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_3.setName("reportType");
		_jspx_th_COMMON_DisplayValidationError_3.setTextIfValid("ReportType = Good");
		_jspx_th_COMMON_DisplayValidationError_3.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_3);
		return false;
	}
	
	/**
	 * Row for startDate, with textIfValid "StartDate = Good".
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_4(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_4 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_4.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_4.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_4.setName("startDate");
		_jspx_th_COMMON_DisplayValidationError_4.setTextIfValid("StartDate = Good");
		_jspx_th_COMMON_DisplayValidationError_4.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_4);
		return false;
	}
	
	/**
	 * Row for endDate, with textIfValid "EndDate = Good".
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_5(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_5 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_5.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_5.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_5.setName("endDate");
		_jspx_th_COMMON_DisplayValidationError_5.setTextIfValid("EndDate = Good");
		_jspx_th_COMMON_DisplayValidationError_5.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_5);
		return false;
	}
	
	/**
	 * Row for generateReport, the last row. Its textIfValid "Report Good" does not follow the
	 * "Name = Good" form of the other six.
	 */
	private boolean _jspx_meth_COMMON_DisplayValidationError_6(PageContext pageContext)
	throws Throwable {
		pageContext.getOut();
		//  COMMON:DISPLAYVALIDATIONERROR
		com.sellevia.lmc.common.DisplayValidationErrorTag _jspx_th_COMMON_DisplayValidationError_6 = (com.sellevia.lmc.common.DisplayValidationErrorTag) _jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.get(((displayValidationErrorTagClass == null) ? (displayValidationErrorTagClass = classForName("com.sellevia.lmc.common.DisplayValidationErrorTag")) : displayValidationErrorTagClass));
		_jspx_th_COMMON_DisplayValidationError_6.setPageContext(pageContext);
		_jspx_th_COMMON_DisplayValidationError_6.setParent(null);
		_jspx_th_COMMON_DisplayValidationError_6.setName("generateReport");
		_jspx_th_COMMON_DisplayValidationError_6.setTextIfValid("Report Good");
		_jspx_th_COMMON_DisplayValidationError_6.doStartTag();
		if (_jspx_th_COMMON_DisplayValidationError_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_COMMON_DisplayValidationError_textIfValid_name.reuse(_jspx_th_COMMON_DisplayValidationError_6);
		return false;
	}
	/**
	 * Class objects cached on first use by the helpers, and null until then. The fields are static
	 * and not synchronized, so two concurrent first requests may each load the class and store the
	 * same Class object.
	 */
	static Class enforceHistoricalUsagePermissionTagClass;
	static Class displayLocaleCharsetTagClass;
	static Class displayLocaleLanguageCodeTagClass;
	static Class displayInternationalizedTextTagClass;
	static Class displayHostnameTagClass;
	static Class displayUserIdTagClass;
	static Class displayBodyIfAuthorizedTagClass;
	static Class displayValidationErrorTagClass;
	
	/**
	 * Loads a tag class by name. A ClassNotFoundException becomes NoClassDefFoundError, an Error
	 * that passes through the helpers' throws Throwable up to the catch block in _jspService.
	 */
	static Class classForName(String className) {
		try {
			// One-argument Class.forName uses the class loader of this page class, so every tag
			// class must be visible to that loader.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
