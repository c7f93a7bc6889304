<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<%-- Included by a report servlet's POST: the page asks the same servlet URL again with GET, which
     runs the report and answers with the report page; Cancel reaches CancelWaitServlet in a hidden
     frame, so this page stays until that answer comes. --%>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
<script type="text/javascript">
function RunReport() {
  window.location.replace("${pageContext.request.requestURI}");
}
</script>
</head>
<body class="BGcolorNoMargins" onload="window.setTimeout('RunReport()', 500)">
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></p></td></tr>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<p class="lmcLabel"><COMMON:DisplayInternationalizedText text="The report is being generated. Please wait."/></p>
<p><a href="/lmc/common/cancelWait" target="cancelWait" class="action"><COMMON:DisplayInternationalizedText text="Cancel"/></a></p>
<iframe name="cancelWait" src="about:blank" width=0 height=0 frameborder=0 style="display: none;"></iframe>
</body>
</html>
