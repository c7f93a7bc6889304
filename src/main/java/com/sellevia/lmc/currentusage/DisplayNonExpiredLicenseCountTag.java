/*
 * Prints the element count of the license inventory list. It first asks the superclass to compute
 * the complete inventory into the session, then reads the list back under
 * "LMC.completeLicenseInventoryData" and prints its size. A missing list or an exception prints 0.
 */
package com.sellevia.lmc.currentusage;

import java.util.ArrayList;

/**
 * This class is used to display the number of non-expired licenses.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayNonExpiredLicenseCountTag extends LmcCurrentUsageNoBodyTag
{   
    private static final boolean 
        PRINT_DEBUG_MESSAGES = false;
    
    public DisplayNonExpiredLicenseCountTag()
    {
    }
        
    private int generateTestExpiredLicenseCountData()
    {
        int result = 0;
        result = 4;
        return result;
    }
    
    /**
     * The compute call must come before the read, because the count depends only on what that call
     * leaves in the session. The list stays in the session after it is read.
     */
    private int getNewExpiredLicenseCountData()
    {
        ArrayList rows = null;
        int result = 0;
        try
        {
            super.computeCompleteLicenseInventoryData();
            rows = (ArrayList)super.getSessionValue("LMC.completeLicenseInventoryData");
            if (rows == null)
            {
                super.logError(this,"getNewExpiredLicenseCountData()","data not found in cache");
                result = 0;
            }
            else
                result = rows.size();
        }
        catch (Exception e)
        {
            super.logException(this,"getNewExpiredLicenseCountData()",e);
            result = 0;
        }
        return result;
    }

    void insertContentHere()
    {
        try
        {
            pageContext.getOut().print(this.getNewExpiredLicenseCountData());
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }    
}
