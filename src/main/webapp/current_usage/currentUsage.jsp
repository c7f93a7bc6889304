<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/currentusage.tld" prefix="CURRENT" %>
<CURRENT:EnforceCurrentUsagePermission/>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Current Usage"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
<script type="text/javascript" src="/lmc/common/lmc.js"></script>
</head>
<body class="BGcolorNoMargins">
<jsp:include page="../common/headerhelpclose.jsp?helpFileName=/current_usage/current_usage.htm" flush="true"/>
<%@ include file="../common/mainNavMenuCurrentUsage.jsp" %>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr>
<td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Current Usage"/></p></td>
<td align="right"><p><a href="currentUsage.jsp" class="action"><COMMON:DisplayInternationalizedText text="Refresh"/></a></p></td>
</tr>
</table>
<!-- the alerts table refreshes the usage data that the usage table below shows -->
<CURRENT:DisplayAlertsTable
  table1="<table border=0 cellspacing=0 cellpadding=0 width=780>"
  table2="<table border=0 cellspacing=0 cellpadding=2 width='100%'>"
  table3="<table border=1 cellspacing=0 cellpadding=4>"
  table4="<table border=0 cellspacing=0 cellpadding=2>"
  p1="<p class='lmcLabel'>"
  p2="<p>"
  td="<td class='lmcLabel'>"
  img="<img src='../assets/images/popup_icon.gif' width=11 height=11 border=0 align='middle' alt='View Details'>"
  imgAction="<img src='../assets/images/action_icon.gif' width=11 height=11 border=0 align='middle' alt='View Details'>"
/>
<table border=0 cellspacing=0 cellpadding=2 width=780>
<tr>
<td align="left"><CURRENT:DisplayShowExpiredLicensesLink/></td>
<td align="left"><p><span class="lmcLabel"><COMMON:DisplayInternationalizedText text="Expired Licenses"/>:</span> <CURRENT:DisplayExpiredLicenseCount/></p></td>
<td align="right"><p><a href="#" onclick="window.open('completeLicenseInventory.jsp', '_complete_license_inventory', 'width=800,height=480,scrollbars=yes,resizable=yes'); return false;" class="popup"><COMMON:DisplayInternationalizedText text="Complete License Inventory"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/popup_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p></td>
</tr>
</table>
<CURRENT:DisplayCurrentUsageTable
  table="<table border=1 cellspacing=0 cellpadding=3 width=780><tr>"
  th1Attributes="<th align='left'>"
  th2Attributes="<th align='left'>"
  th3Attributes="<th align='left'>"
  th4Attributes="<th align='right'>"
  th5Attributes="<th align='right'>"
  th6Attributes="<th align='right'>"
  th7Attributes="<th align='right'>"
  th8Attributes="<th align='right'>"
  trEven="<tr class='lmcData' style='background-color: #eeeeee;'>"
  trOdd="<tr class='lmcData'>"
  sortArrowUp="&nbsp;&uarr;"
  sortArrowDown="&nbsp;&darr;"
  usageDetailsLinkImg="&nbsp;<img src='../assets/images/popup_icon.gif' width=11 height=11 border=0 align='middle' alt='View Details'>"
/>
</body>
</html>
