<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/useradmin.tld" prefix="USERADMIN" %>
<USERADMIN:EnforceUserAdminPermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="User Administration"/> : <COMMON:DisplayInternationalizedText text="Named User Administration"/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
<script type="text/javascript" src="/lmc/common/lmc.js"></script>
</head>
<body class="BGcolorNoMargins">
<jsp:include page="../common/headerhelpclose.jsp?helpFileName=/user_administration/user_administration.htm" flush="true"/>
<%@ include file="../common/mainNavMenuUserAdmin.jsp" %>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="top">
<td width=200>
<!-- sub-navigation: user access and named-user administration (this area) -->
<table border=0 cellspacing=0 cellpadding=0>
<tr>
<td width=10></td>
<td width=16 class="subNavBox">&nbsp;</td>
<td class="subNavLink"><p><a href="userAccess.jsp" class="subNavigation">&nbsp;<COMMON:DisplayInternationalizedText text="User Access"/></a></p></td>
</tr>
<USERADMIN:DisplayNamedUserAdminSubNavTab status="link"/>
</table>
</td>
<td>
<!-- the product of ?featureName=; also keeps the feature in the session (LMC.namedUsersCurrentFeatureName) for the two forms below -->
<p class="pageTitle"><USERADMIN:DisplayEditNamedUserProduct/></p>
<USERADMIN:DisplayEditNamedUsersProductInfoTable
  table="<table border=0 cellspacing=1 cellpadding=3 width=560><tr bgcolor='#d8d8d8'>"
  th1Attributes="<th align='left'>"
  th2Attributes="<th align='left'>"
  th3Attributes="<th align='left'>"
  th4Attributes="<th align='left'>"
  trFormat="<tr bgcolor='#ffffff'>"
  sortArrowUp="&nbsp;&uarr;"
  sortArrowDown="&nbsp;&darr;"
  namedUsersLinkImg="<img src='../assets/images/action_icon.gif' border=0 alt=''>"
/>
<p class="validationErrorMessage"><COMMON:DisplayErrorMessage/></p>
<!-- checkboxes LMC||<user name> for DeleteNamedUsersServlet -->
<form name="deleteNamedUsers" method="post" action="/lmc/useradmin/deleteNamedUsers">
<USERADMIN:DisplayEditNamedUsersTable
  table="<table border=0 cellspacing=1 cellpadding=3 width=560><tr bgcolor='#d8d8d8'>"
  th1Attributes="<th align='center' width=60>"
  th2Attributes="<th align='left'>"
  trFormat="<tr bgcolor='#ffffff'>"
/>
<p><a href="javascript:SubmitForm('deleteNamedUsers')" class="action"><COMMON:DisplayInternationalizedText text="Delete"/>&nbsp;<img src="../assets/images/action_icon.gif" border=0 alt=""></a></p>
</form>
<!-- one user name a line for AddNamedUsersServlet -->
<form name="addNamedUsers" method="post" action="/lmc/useradmin/addNamedUsers">
<p><label for="newNamedUsers" class="lmcLabel"><COMMON:DisplayInternationalizedText text="Enter one user name per line."/></label><br>
<textarea name="newNamedUsers" id="newNamedUsers" rows=6 cols=40></textarea></p>
<p>
<a href="javascript:SubmitForm('addNamedUsers')" class="action"><COMMON:DisplayInternationalizedText text="Add"/>&nbsp;<img src="../assets/images/action_icon.gif" border=0 alt=""></a>
&nbsp;&nbsp;
<a href="namedUserAdministration.jsp" class="action"><COMMON:DisplayInternationalizedText text="Cancel"/></a>
</p>
</form>
</td>
</tr>
</table>
</body>
</html>
