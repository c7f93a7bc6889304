/*
 * Writes the selected usage-log folder's path into the page, or the user message hist0021 when no
 * folder is selected. The canonical path is passed through formatDirectoryPath before printing.
 * Any exception, including an IOException while resolving the canonical path, is logged and
 * nothing is written.
 */
package com.sellevia.lmc.historicalusage;

import java.io.File;

//*****************************************************************************
// DisplayUsageLogsFolderTag
//*****************************************************************************

public final class DisplayUsageLogsFolderTag extends LmcHistoricalUsageNoBodyTag
{
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    //*******************************************************************
    // insertContentHere
    //*******************************************************************

    void insertContentHere()
    {
        File            folder          = null;
        String          selectedFolder  = null;

        try
        {
            folder = super.getUsageLogFilesDirectorySelection();

            if (folder != null)
            {
                selectedFolder = super.formatDirectoryPath(folder.getCanonicalPath());

                pageContext.getOut().print(selectedFolder);
            }
            else
            {
                pageContext.getOut().print(super.getUserMessage("hist0021"));
            }
        }
        catch(Exception e)
        {
            super.logException(this, "insertContentHere()", e);
        }
    }
}
