<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="Product Reports"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
<script type="text/javascript" src="/lmc/common/lmc.js"></script>
</head>
<body class="BGcolorNoMargins">
<jsp:include page="../common/headerhelpclose.jsp?helpFileName=/historical_usage/product_reports.htm" flush="true"/>
<%@ include file="../common/mainNavMenuHistoricalUsage.jsp" %>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td align="left"><p class="pageTitle"><HISTORICAL:DisplayProductLicenseModelTitle/></p></td></tr>
</table>
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Date Range"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayReportSelectedDates/></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Summary Period"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayReportSelectedSummaryPeriod/></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Usage Logs"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayReportLogs/></td>
</tr>
</table>
<HISTORICAL:DisplayReportErrorMessages/>
<p><HISTORICAL:DisplayReportImage/></p>
<form name="spoolCsvFile" action="/lmc/eltetra/spoolCsvFile" method="POST">
<p><HISTORICAL:DisplayCSVOutputFile/></p>
</form>
<p><a href="productReports.jsp" class="action"><COMMON:DisplayInternationalizedText text="Product Reports"/></a></p>
</body>
</html>
