<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/currentusage.tld" prefix="CURRENT" %>
<CURRENT:EnforceCurrentUsagePermission/>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Current Usage"/> : <COMMON:DisplayInternationalizedText text="Named User Details"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayUserId/></title>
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
<td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Named User Details"/></p></td>
<td align="right"><p><a href="<CURRENT:DisplayUserDetailsRefreshLink/>" class="action"><COMMON:DisplayInternationalizedText text="Refresh"/></a></p></td>
</tr>
</table>
<table border=0 cellspacing=0 cellpadding=2>
<tr><td class="lmcLabel"><COMMON:DisplayInternationalizedText text="currentUsageTableColumnLabel1"/>:</td><td class="lmcData"><CURRENT:DisplayUsageDetailsProduct/></td></tr>
<tr><td class="lmcLabel"><COMMON:DisplayInternationalizedText text="currentUsageTableColumnLabel2"/>:</td><td class="lmcData"><CURRENT:DisplayUsageDetailsModel/></td></tr>
<!-- the in-use count reads the holders that the table below shows -->
<tr><td class="lmcLabel"><COMMON:DisplayInternationalizedText text="currentUsageTableColumnLabel5"/>:</td><td class="lmcData"><CURRENT:DisplayUsageDetailsInUseCount/></td></tr>
</table>
<br>
<CURRENT:DisplayNamedUserDetailsTable
  table="<table border=1 cellspacing=0 cellpadding=3 width=780><tr>"
  th1Attributes="<th align='left'>"
  th2Attributes="<th align='left'>"
  trEven="<tr class='lmcData' style='background-color: #eeeeee;'>"
  trOdd="<tr class='lmcData'>"
  sortArrowUp="&nbsp;&uarr;"
  sortArrowDown="&nbsp;&darr;"
/>
</body>
</html>
