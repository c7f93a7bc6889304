<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/authentication.tld" prefix="AUTHENTICATION" %>
<%@ taglib uri="/WEB-INF/tlds/common.tld" prefix="COMMON" %>
<%@ taglib uri="/WEB-INF/tlds/locale.tld" prefix="LOCALE" %>
<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN" "http://www.w3.org/TR/html4/loose.dtd">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=<COMMON:DisplayLocaleCharset/>">
<meta http-equiv="Content-language" content="<COMMON:DisplayLocaleLanguageCode/>">
<title><COMMON:DisplayInternationalizedText text="Citrix License Management Console"/> - <COMMON:DisplayHostname/> - <COMMON:DisplayUserId/></title>
<link rel=stylesheet type="text/css" href="/lmc/lmc.css">
</head>
<body class="BGcolorNoMargins">
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr>
<td align="left"><p class="pageTitle"><COMMON:DisplayInternationalizedText text="Citrix License Management Console"/></p></td>
<td align="right"><p><COMMON:DisplayUserId/> - <COMMON:DisplayHostname/></p></td>
</tr>
</table>
<!-- main navigation table: one tab per area the user may open -->
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="middle" align="center">
<AUTHENTICATION:DisplayUserRoleAccessMenu
  internationalizationDelimitChar="#"
  currentUsageLink="<td width=140 class='navTabLink' background='/lmc/assets/images/tab_bg.gif'><p><a href='/lmc/current_usage/currentUsage.jsp' class='navigation'>#Current Usage#</a></p></td><td width=3 background='/lmc/assets/images/tab_divider.gif'></td>"
  historicalUsageLink="<td width=140 class='navTabLink' background='/lmc/assets/images/tab_bg.gif'><p><a href='/lmc/eltetra/productReports.jsp' class='navigation'>#Historical Usage#</a></p></td><td width=3 background='/lmc/assets/images/tab_divider.gif'></td>"
  configurationLink="<td width=140 class='navTabLink' background='/lmc/assets/images/tab_bg.gif'><p><a href='/lmc/configuration/licenseFiles.jsp' class='navigation'>#Configuration#</a></p></td><td width=3 background='/lmc/assets/images/tab_divider.gif'></td>"
  userAdminLink="<td width=140 class='navTabLink' background='/lmc/assets/images/tab_bg.gif'><p><a href='/lmc/useradmin/userAccess.jsp' class='navigation'>#User Administration#</a></p></td><td width=3 background='/lmc/assets/images/tab_divider.gif'></td>"
  lmcAccessLink="<td width=140 class='navTabLink' background='/lmc/assets/images/tab_bg.gif'><p><a href='/lmc/login.jsp' class='navigation'>#Log In#</a></p></td><td width=3 background='/lmc/assets/images/tab_divider.gif'></td>"
  unauthorizedUserLink="<td width=140 class='navTabLink' background='/lmc/assets/images/tab_bg.gif'><p><a href='/lmc/login.jsp' class='navigation'>#Log In#</a></p></td><td width=3 background='/lmc/assets/images/tab_divider.gif'></td>"
  emptyLink="<td width=143></td>"
/>
<td><p>&nbsp;<br>&nbsp;</p></td>
</tr>
</table>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr><td style="background-color: rgb(0,0,0);" height=5></td></tr>
<tr><td height=15></td></tr>
</table>
<a name="skipNav" id="skipNav"></a>
<table border=0 cellspacing=0 cellpadding=0 width=780>
<tr valign="top">
<td>
<p class="validationErrorMessage"><AUTHENTICATION:DisplayNullUser/></p>
<p><span class="lmcLabel"><COMMON:DisplayInternationalizedText text="User"/>:</span> <span class="lmcData"><COMMON:DisplayUserId/></span></p>
<p><span class="lmcLabel"><COMMON:DisplayInternationalizedText text="Server"/>:</span> <span class="lmcData"><COMMON:DisplayHostname/></span></p>
<p><span class="lmcLabel"><COMMON:DisplayInternationalizedText text="Version"/>:</span> <span class="lmcData"><COMMON:DisplayLMCVersion/></span></p>
</td>
<td align="right">
<%@ include file="languageSelectionData.jsp" %>
</td>
</tr>
</table>
</body>
</html>
