<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/useradmin.tld" prefix="USERADMIN" %>
<USERADMIN:EnforceUserAdminPermission/>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="User Administration"/> : <COMMON:DisplayInternationalizedText text="User Access"/> - <COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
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
<!-- sub-navigation: user access (this page) and named-user administration -->
<table border=0 cellspacing=0 cellpadding=0>
<tr>
<td width=10></td>
<td width=16 class="subNavBox"><img height=7 width=4 src="../assets/images/black_arrow.gif" border=0 alt=""></td>
<td class="subNavCurrent"><p class="subNavCurrent">&nbsp;<COMMON:DisplayInternationalizedText text="User Access"/></p></td>
</tr>
<USERADMIN:DisplayNamedUserAdminSubNavTab status="link"/>
</table>
</td>
<td>
<p class="pageTitle"><COMMON:DisplayInternationalizedText text="User Access"/></p>
<USERADMIN:DisplayUserAccessTable
  table="<table border=0 cellspacing=1 cellpadding=3 width=560><tr bgcolor='#d8d8d8'>"
  th1Attributes="<th align='left'>"
  th2Attributes="<th align='center'>"
  th3Attributes="<th align='center'>"
  th4Attributes="<th align='center'>"
  th5Attributes="<th align='center'>"
  trEven="<tr bgcolor='#eeeeee'>"
  trOdd="<tr bgcolor='#ffffff'>"
  sortArrowUp="&nbsp;&uarr;"
  sortArrowDown="&nbsp;&darr;"
  checkedImageSource="../assets/images/checked.gif" checkedImageBorder="0" checkedImageWidth="16" checkedImageHeight="16"
  uncheckedImageSource="../assets/images/unchecked.gif" uncheckedImageBorder="0" uncheckedImageWidth="16" uncheckedImageHeight="16"
/>
<p>
<a href="changeUserAccess.jsp" class="action"><COMMON:DisplayInternationalizedText text="Change User Access"/>&nbsp;<img src="../assets/images/action_icon.gif" border=0 alt=""></a>
&nbsp;&nbsp;
<a href="addNewUser.jsp" class="action"><COMMON:DisplayInternationalizedText text="Add New Users"/>&nbsp;<img src="../assets/images/action_icon.gif" border=0 alt=""></a>
</p>
</td>
</tr>
</table>
</body>
</html>
