package com.sellevia.lmc.locale;

import com.sellevia.lmc.Constants;

/*****************************************************************************

  The LocaleConstants interface defines constants that are used by the
  locale classes.

*****************************************************************************/

interface LocaleConstants
    extends Constants {

/*****************************************************************************

    Fields

*****************************************************************************/

    public static final String LOCALE_SET_BY_SERVLET   = "LMC.LocaleSetByServlet";

    /**
     * The locale codes a user may choose.
     */
    public static final String[] LOCALES
        = {"de", "en_GB", "en_US", "es", "fr", "ja"};

    /**
     * This is the name of the request parameter that ChooseLocaleServlet checks against LOCALES.
     * Those codes must match the strings compared in DisplaySelectLocaleTableTag.
     */
    public static final String LOCALE_PREFERENCE
        = "localePreference";
}
