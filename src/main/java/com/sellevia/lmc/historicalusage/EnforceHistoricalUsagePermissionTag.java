package com.sellevia.lmc.historicalusage;

//*****************************************************************************
// EnforceHistoricalUsagePermissionTag
//*****************************************************************************

public final class EnforceHistoricalUsagePermissionTag extends LmcHistoricalUsageNoBodyTag
{
    //*******************************************************************
    // insertContentHere
    //
    // Writes no content.
    //*******************************************************************

    void insertContentHere()
    {
    }
}
