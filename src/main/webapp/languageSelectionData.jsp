<table border=0 cellspacing=0 cellpadding=0 background="./assets/images/flags.gif" width=230 height=156>
<tr><td>
<table border=0 cellspacing=0 cellpadding=0>
	<!-- 12/8/03 AB: I haven't found a way to internationalize these alt tags, given Tomcat's quoting limits -->
  <LOCALE:DisplaySelectLocaleTable
  usEnglishSelected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><img src='./assets/images/lang_en_us_selected.gif' vspace=0 hspace=0  border=0 alt='English (US)'></p></td></tr>"
  usEnglishUnselected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><a href='/lmc/chooseLocale?localePreference=en_US'><img src='./assets/images/lang_en_us.gif' vspace=0 hspace=0  border=0 alt='English (US)'></a></p></td></tr>"
  ukEnglishSelected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><img src='./assets/images/lang_en_gb_selected.gif' vspace=0 hspace=0  border=0 alt='English (UK)'></p></td></tr>"
  ukEnglishUnselected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><a href='/lmc/chooseLocale?localePreference=en_GB'><img src='./assets/images/lang_en_gb.gif' vspace=0 hspace=0  border=0 alt='English (UK)'></a></p></td></tr>"
  germanSelected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><img src='./assets/images/lang_de_selected.gif' vspace=0 hspace=0  border=0 alt='German'></p></td></tr>"
  germanUnselected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><a href='/lmc/chooseLocale?localePreference=de'><img src='./assets/images/lang_de.gif' vspace=0 hspace=0  border=0 alt='German'></a></p></td></tr>"
  frenchSelected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><img src='./assets/images/lang_fr_selected.gif' vspace=0 hspace=0  border=0 alt='French'></p></td></tr>"
  frenchUnselected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><a href='/lmc/chooseLocale?localePreference=fr'><img src='./assets/images/lang_fr.gif' vspace=0 hspace=0  border=0 alt='French'></a></p></td></tr>"
  spanishSelected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><img src='./assets/images/lang_es_selected.gif' vspace=0 hspace=0  border=0 alt='Spanish'></p></td></tr>"
  spanishUnselected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><a href='/lmc/chooseLocale?localePreference=es'><img src='./assets/images/lang_es.gif' vspace=0 hspace=0  border=0 alt='Spanish'></a></p></td></tr>"
  japaneseSelected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><img src='./assets/images/lang_ja_selected.gif' vspace=0 hspace=0  border=0 alt='Japanese'></p></td></tr>"
  japaneseUnselected="<tr valign='middle' align='left'><td width=80></td><td id='names'><p align='left'><img src='./assets/images/redball.gif' vspace=0 hspace=0 border=0 alt=''><a href='/lmc/chooseLocale?localePreference=ja'><img src='./assets/images/lang_ja.gif' vspace=0 hspace=0  border=0 alt='Japanese'></a></p></td></tr>"
  />
</table>
</td></tr>
</table>
