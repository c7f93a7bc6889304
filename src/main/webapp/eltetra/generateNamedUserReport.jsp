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
<!-- the product and date range chosen on namedUserReports.jsp -->
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Product"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayNamedUserSelectedProductAndLicenseModelLabel/></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Date Range"/>:</td>
<td class="lmcData"><HISTORICAL:DisplayNamedUserSelectedDateRangeLabel trFormat="<tr class='lmcData'>"/></td>
</tr>
<tr>
<td></td>
<td><p><a href="namedUserReports.jsp" class="action"><COMMON:DisplayInternationalizedText text="Edit"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p></td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Usage Logs"/>:</td>
<td><HISTORICAL:DisplaySelectedUsageLogFiles size="4" width="400" multiple="false"/></td>
</tr>
<tr>
<td></td>
<td><p><a href="addUsageLogs.jsp" class="action"><COMMON:DisplayInternationalizedText text="Edit"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p></td>
</tr>
</table>
<!-- the unique named users of the selected logs, generated into their own window -->
<form name="generateNamedUserList" action="/lmc/eltetra/generateNamedUserList" method="POST" target="User Report">
<HISTORICAL:DisplayGenerateListLink/>
</form>
<!-- the users the report is for: the list is kept in the session and edited on editNamedUsers.jsp -->
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="listNamedUsersTableColumnLabel2"/>:</td>
<td><HISTORICAL:DisplayNamedUsersList size="6" width="300" multiple="true"/></td>
</tr>
<tr>
<td></td>
<td><p><a href="editNamedUsers.jsp" class="action"><COMMON:DisplayInternationalizedText text="Edit"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p></td>
</tr>
</table>
<!-- the named-user report; GenerateNamedUserReport reads summaryPeriod, reportType and submit_csv -->
<form name="generateNamedUserReport" action="/lmc/eltetra/generateNamedUserReport" method="POST" target="Named User Report">
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Summary Period"/>:</td>
<td>
<select name="summaryPeriod">
<option value="default" selected><COMMON:DisplayInternationalizedText text="No Summary Period"/></option>
<option value="month"><COMMON:DisplayInternationalizedText text="month"/></option>
<option value="semi-month"><COMMON:DisplayInternationalizedText text="semi-month"/></option>
<option value="week"><COMMON:DisplayInternationalizedText text="week"/></option>
<option value="day"><COMMON:DisplayInternationalizedText text="day"/></option>
<option value="hour"><COMMON:DisplayInternationalizedText text="hour"/></option>
<option value="minute"><COMMON:DisplayInternationalizedText text="minute"/></option>
</select>
</td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Report Type"/>:</td>
<td>
<p>
<input type="radio" name="reportType" value="peak_count" checked> <COMMON:DisplayInternationalizedText text="Peak Count"/><br>
<input type="radio" name="reportType" value="usage_time"> <COMMON:DisplayInternationalizedText text="Usage Time"/>
</p>
</td>
</tr>
<tr>
<td></td>
<td><HISTORICAL:DisplayGenerateNamedUserReportLink/></td>
</tr>
<tr>
<td></td>
<td><input type="submit" name="submit_csv" value="<COMMON:DisplayInternationalizedText text="CSVDownload"/>"></td>
</tr>
</table>
</form>
</td>
</tr>
</table>
</body>
</html>
