<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="Usage Logs"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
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
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="top">
<td width=180>
<!-- sub-navigation of the historical usage area -->
<table border=0 cellspacing=0 cellpadding=0>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="productReports.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Product Reports"/></a></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox"><img height=7 width=4 src="../assets/images/black_arrow.gif" border=0 alt=""></td><td width=150 class="subNavCurrent"><p class="subNavCurrent">&nbsp;<COMMON:DisplayInternationalizedText text="Usage Logs"/></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="chartSettings.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Chart Settings"/></a></p></td></tr>
<HISTORICAL:DisplayNamedUserReportSubNavTab status="link"/>
</table>
</td>
<td>
<a name="skipNav" id="skipNav"></a>
<p class="pageTitle"><COMMON:DisplayInternationalizedText text="Usage Logs"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="usageLogs"/></p>
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Usage log folder"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayUsageLogsFolder/>
<form name="changeUsageLogDirectory" action="/lmc/eltetra/changeUsageLogDirectory" method="POST">
<input type="text" name="newUsageLogDirectory" size=50>
<input type="submit" value="<COMMON:DisplayInternationalizedText text="Change Folder"/>">
</form>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="changeUsageLogDirectory"/></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Available usage logs"/>:</td>
<td class="lmcData"><form name="addUsageLogToList" action="/lmc/eltetra/addUsageLogToList" method="POST">
<HISTORICAL:DisplaySelectAvailableUsageLogs size="6" width="300" multiple="true"/><br>
<input type="submit" value="<COMMON:DisplayInternationalizedText text="Add Selected"/>">
</form>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="addUsageLogs"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="addUsageLogToList"/></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Selected usage logs"/>:</td>
<td class="lmcData"><form name="removeUsageLogFromList" action="/lmc/eltetra/removeUsageLogFromList" method="POST">
<HISTORICAL:DisplaySelectedUsageLogFiles size="6" width="300" multiple="true"/><br>
<input type="submit" value="<COMMON:DisplayInternationalizedText text="Remove Selected"/>">
</form></td>
</tr>
</table>
<p><a href="productReports.jsp" class="action"><COMMON:DisplayInternationalizedText text="Product Reports"/></a></p>
</td>
</tr>
</table>
</body>
</html>
