<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="User Reports"/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayUserId/></title>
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
<tr valign="top">
<td width=180>
<!-- sub-navigation of the historical usage area -->
<table border=0 cellspacing=0 cellpadding=0>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="productReports.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Product Reports"/></a></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="addUsageLogs.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Usage Logs"/></a></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="chartSettings.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Chart Settings"/></a></p></td></tr>
<HISTORICAL:DisplayNamedUserReportSubNavTab status="current"/>
</table>
</td>
<td>
<p class="pageTitle"><COMMON:DisplayInternationalizedText text="User Reports"/></p>
<!-- messages of SetNamedUserProductAndDateRange and of the named-user report run -->
<p class="validationErrorMessage">
<COMMON:DisplayValidationError name="featureName"/>
<COMMON:DisplayValidationError name="lastHours"/>
<COMMON:DisplayValidationError name="startDate"/>
<COMMON:DisplayValidationError name="LMC.logFilesList"/>
<COMMON:DisplayValidationError name="summaryPeriod"/>
<COMMON:DisplayValidationError name="reportType"/>
<COMMON:DisplayValidationError name="generateReport"/>
</p>
<form name="setNamedUserProductAndDateRange" action="/lmc/eltetra/setNamedUserProductAndDateRange" method="POST">
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Product"/>:</td>
<td><HISTORICAL:DisplayChooseLicenseProductAndNamedUserModelsOption/></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Date Range"/>:</td>
<td>
<p>
<input type="radio" name="lastHours" value="default" checked> <COMMON:DisplayInternationalizedText text="All Dates"/><br>
<input type="radio" name="lastHours" value="24"> <COMMON:DisplayInternationalizedText text="Last 24 Hours"/><br>
<input type="radio" name="lastHours" value="168"> <COMMON:DisplayInternationalizedText text="Last 7 Days"/><br>
<input type="radio" name="lastHours" value="720"> <COMMON:DisplayInternationalizedText text="Last 30 Days"/><br>
<input type="radio" name="lastHours" value="2160"> <COMMON:DisplayInternationalizedText text="Last 90 Days"/><br>
<input type="radio" name="lastHours" value="8760"> <COMMON:DisplayInternationalizedText text="Last Year"/><br>
<input type="radio" name="lastHours" value="-1"> <COMMON:DisplayInternationalizedText text="Custom"/>
</p>
<table border=0 cellspacing=0 cellpadding=0>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Start Date"/>:</td>
<td><HISTORICAL:DisplayCustomDateSelect monthElementName="startDateMonth" dayElementName="startDateDay" yearElementName="startDateYear" yearRange="5"/></td>
</tr>
<tr>
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="End Date"/>:</td>
<td><HISTORICAL:DisplayCustomDateSelect monthElementName="endDateMonth" dayElementName="endDateDay" yearElementName="endDateYear" yearRange="5"/></td>
</tr>
</table>
</td>
</tr>
<tr>
<td></td>
<td><p><a href="javascript:SubmitForm('setNamedUserProductAndDateRange')" class="action"><COMMON:DisplayInternationalizedText text="Next"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p></td>
</tr>
</table>
</form>
</td>
</tr>
</table>
</body>
</html>
