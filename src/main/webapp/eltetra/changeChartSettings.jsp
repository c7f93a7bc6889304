<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/historicalusage.tld" prefix="HISTORICAL" %>
<HISTORICAL:EnforceHistoricalUsagePermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Historical Usage"/> : <COMMON:DisplayInternationalizedText text="Change Chart Settings"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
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
<tr><td width=10></td><td width=16 class="subNavBox">&nbsp;</td><td width=150 class="subNavLink"><p><a href="addUsageLogs.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="Usage Logs"/></a></p></td></tr>
<tr><td width=10></td><td colspan=2><img src="../assets/images/subpage_bar_sep.gif" alt=""></td></tr>
<tr><td width=10></td><td width=16 class="subNavBox"><img height=7 width=4 src="../assets/images/black_arrow.gif" border=0 alt=""></td><td width=150 class="subNavCurrent"><p class="subNavCurrent">&nbsp;<COMMON:DisplayInternationalizedText text="Chart Settings"/></p></td></tr>
<HISTORICAL:DisplayNamedUserReportSubNavTab status="link"/>
</table>
</td>
<td>
<a name="skipNav" id="skipNav"></a>
<p class="pageTitle"><COMMON:DisplayInternationalizedText text="Change Chart Settings"/></p>
<form name="changeChartSettings" action="/lmc/eltetra/changeChartSettings" method="POST">
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Colors"/>:</td>
<td class="lmcData">
<COMMON:DisplayUserPreference name="LMC.chartColors" type="radio" value="Default" isDefault="true" title="Default"/><COMMON:DisplayInternationalizedText text="Default"/><br>
<COMMON:DisplayUserPreference name="LMC.chartColors" type="radio" value="Black Background" isDefault="false" title="Black Background"/><COMMON:DisplayInternationalizedText text="Black Background"/><br>
<COMMON:DisplayUserPreference name="LMC.chartColors" type="radio" value="High Contrast White" isDefault="false" title="High Contrast White"/><COMMON:DisplayInternationalizedText text="High Contrast White"/><br>
<COMMON:DisplayUserPreference name="LMC.chartColors" type="radio" value="High Contrast Black" isDefault="false" title="High Contrast Black"/><COMMON:DisplayInternationalizedText text="High Contrast Black"/><br>
</td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Font size"/>:</td>
<td class="lmcData">
<COMMON:DisplayUserPreference name="LMC.chartFontSize" type="radio" value="Default" isDefault="true" title="Default"/><COMMON:DisplayInternationalizedText text="Default"/><br>
<COMMON:DisplayUserPreference name="LMC.chartFontSize" type="radio" value="Large" isDefault="false" title="Large"/><COMMON:DisplayInternationalizedText text="Large"/><br>
<COMMON:DisplayUserPreference name="LMC.chartFontSize" type="radio" value="Very Large" isDefault="false" title="Very Large"/><COMMON:DisplayInternationalizedText text="Very Large"/><br>
</td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Font"/>:</td>
<td class="lmcData">
<COMMON:DisplayUserPreference name="LMC.chartFontFace" type="radio" value="Times Roman" isDefault="true" title="Times Roman"/><COMMON:DisplayInternationalizedText text="Times Roman"/><br>
<COMMON:DisplayUserPreference name="LMC.chartFontFace" type="radio" value="Arial" isDefault="false" title="Arial"/><COMMON:DisplayInternationalizedText text="Arial"/><br>
</td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Lines"/>:</td>
<td class="lmcData">
<COMMON:DisplayUserPreference name="LMC.chartThickLines" type="checkbox" value="Thick Lines" isDefault="false" title="Thick Lines"/><COMMON:DisplayInternationalizedText text="Thick Lines"/>
</td>
</tr>
<tr valign="top">
<td class="lmcLabel"><COMMON:DisplayInternationalizedText text="Available licenses"/>:</td>
<td class="lmcData">
<COMMON:DisplayUserPreference name="LMC.chartAvailableLicenses" type="checkbox" value="Do not show available licenses line" isDefault="false" title="Do not show available licenses line"/><COMMON:DisplayInternationalizedText text="Do not show available licenses line"/>
</td>
</tr>
</table>
<p><input type="submit" value="<COMMON:DisplayInternationalizedText text="Save"/>">
<a href="chartSettings.jsp" class="action"><COMMON:DisplayInternationalizedText text="Cancel"/></a></p>
</form>
</td>
</tr>
</table>
</body>
</html>
