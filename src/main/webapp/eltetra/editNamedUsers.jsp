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
<p class="pageTitle"><COMMON:DisplayInternationalizedText text="Edit Named User List"/></p>
<p class="validationErrorMessage"><COMMON:DisplayValidationError name="addNamedUserToList"/></p>
<!-- the working copy of the list (LMC.namedUserListTemp); Submit makes it the report's list, Cancel drops the changes -->
<table border=0 cellspacing=1 cellpadding=3>
<tr valign="top">
<td>
<form name="removeNamedUserFromList" action="/lmc/eltetra/removeNamedUserFromList" method="POST">
<HISTORICAL:DisplayTempNamedUsersList size="8" width="300" multiple="true"/>
<p><a href="javascript:SubmitForm('removeNamedUserFromList')" class="action"><COMMON:DisplayInternationalizedText text="Remove Selected"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p>
</form>
<form name="removeAllNamedUsersFromList" action="/lmc/eltetra/removeAllNamedUsersFromList" method="POST">
<p><a href="javascript:SubmitForm('removeAllNamedUsersFromList')" class="action"><COMMON:DisplayInternationalizedText text="Remove All"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p>
</form>
</td>
<td>
<form name="addNamedUserToList" action="/lmc/eltetra/addNamedUserToList" method="POST">
<p class="lmcLabel"><COMMON:DisplayInternationalizedText text="listNamedUsersTableColumnLabel2"/>:</p>
<p><input type="text" name="namedUser" size="30"></p>
<p><a href="javascript:SubmitForm('addNamedUserToList')" class="action"><COMMON:DisplayInternationalizedText text="Add"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p>
</form>
</td>
</tr>
<tr>
<td colspan=2>
<table border=0 cellspacing=0 cellpadding=0>
<tr>
<td>
<form name="submitNamedUsersFromList" action="/lmc/eltetra/submitNamedUsersFromList" method="POST">
<p><a href="javascript:SubmitForm('submitNamedUsersFromList')" class="action"><COMMON:DisplayInternationalizedText text="Submit"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p>
</form>
</td>
<td width=20></td>
<td>
<form name="cancelNamedUsersFromList" action="/lmc/eltetra/cancelNamedUsersFromList" method="POST">
<p><a href="javascript:SubmitForm('cancelNamedUsersFromList')" class="action"><COMMON:DisplayInternationalizedText text="Cancel"/>&nbsp;&nbsp;<img height=11 width=11 src="../assets/images/action_icon.gif" vspace=0 hspace=0 align="middle" border=0 alt=""></a></p>
</form>
</td>
</tr>
</table>
</td>
</tr>
</table>
<!-- the users of a generated user list (Add All / Add Selected), or the link that generates the list -->
<table border=0 cellspacing=1 cellpadding=1>
<HISTORICAL:DisplayUsageLogNamedUsersTable
  table="<table border=1 cellspacing=0 cellpadding=3>"
  th1Attributes="<tr><th align='center' width=60>"
  th2Attributes="<th align='left' width=240>"
  trFormat="<tr class='lmcData'>"
/>
</table>
</td>
</tr>
</table>
</body>
</html>
