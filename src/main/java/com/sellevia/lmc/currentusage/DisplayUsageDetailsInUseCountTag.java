/*
 * Computes and prints the number of in-use rows for the feature named in the request. getData asks
 * the flexlm object for that feature's user list, splits the entries into named-user rows and
 * usage rows, and stores both lists in the session under "LMC.namedUserDetailsData" and
 * "LMC.usageDetailsData". The named-user table tag later takes the first list from the session, so
 * this tag must run before it. getInUseCount then picks one list by model type and prints its
 * size, or -1 when the list is missing or anything fails.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.flexlm.Userdata;
import com.sellevia.flexlm.Userlist;

import java.util.ArrayList;

/**
 * This class is used to get and display the number of records in the usage details
 * table.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayUsageDetailsInUseCountTag extends LmcCurrentUsageNoBodyTag
{   
    private static final boolean 
        PRINT_DEBUG_MESSAGES = false;
    
    public DisplayUsageDetailsInUseCountTag()
    {
    }
    
    /**
     * The model parameter is used as a session key, not as the model name. The value stored under
     * that key is compared, ignoring case, with each entry of INTERNATIONAL_NAMED_USER_STRINGS,
     * and the first match returns true. No match, a missing session value or an exception gives
     * false.
     */
    private boolean modelIsNamedUser(String modelName)
    {
        boolean result = false;
        String namedUserString = null, modelValue = null;
        try
        {
            namedUserString = null;
            for (int i = 0; i < CurrentUsageConstants.INTERNATIONAL_NAMED_USER_STRINGS.length; ++i)
            {
                namedUserString = CurrentUsageConstants.INTERNATIONAL_NAMED_USER_STRINGS[i];
                modelValue = (String)super.getSessionValue(modelName);
                if (namedUserString.equalsIgnoreCase(modelValue))
                {
                    result = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            super.logException(this,"modelIsNamedUser()",e);
            result = false;
        }
        return result;
    }
    
    /**
     * Returns the text after the first colon, or the whole string when there is no colon; null
     * gives "ERROR". Examples: "host:client7" gives "client7", "a:b:c" gives "b:c", "x:" gives an
     * empty string.
     */
    private String parseCheckoutData(String checkoutData)
    {
        String result = null;
        int colonIndex = -1;
        if (checkoutData == null)
        {
            super.logError(this,"parseCheckoutData()","received null \"checkoutData\"");
            result = "ERROR";
        }
        else
        {
            try
            {
                colonIndex = checkoutData.indexOf(":");
                if (colonIndex == -1)
                    result = checkoutData; // no prefix, use the whole string.
                else
                {
                    result = checkoutData.substring(colonIndex + 1); // the part after the first colon.
                }
            }
            catch (Exception e)
            {
                super.logException(this,"parseCheckoutData()",e);
                result = "ERROR";
            }
        }
        return result;
    }
    
    /**
     * Entries whose feature text contains "USER_BASED" become named-user rows with the user,
     * feature and host names. Other entries become usage rows only when the feature's count is
     * above zero, so other features are skipped. A missing user list or user data still stores two
     * empty lists, which replaces anything cached by an earlier request. If an exception comes
     * before the stores, the older session lists stay.
     */
    private void getData(String featureName)
    {
        NamedUserDetailsTableRowData namedUserRow = null;
        UsageDetailsTableRowData usageRow = null;
        Userlist list = null;
        Userdata[] userdata = null;
        String checkoutData = null;
        ArrayList usageDetailsData = null;
        ArrayList namedUserDetailsData = null;
        try
        {
            usageDetailsData = new ArrayList();
            namedUserDetailsData = new ArrayList();
            list = this.flexlm.getUserlist(featureName);
            if (list != null)
                userdata = list.getUserdata();
            if (userdata != null)
            {
                for (int i = 0; i < userdata.length; ++i)
                {
                    if (userdata[i].getFeature().toString().indexOf("USER_BASED") != -1)
                    {
                        namedUserRow = new NamedUserDetailsTableRowData();
                        checkoutData = userdata[i].getCheckoutDataString();
                        namedUserRow.userName = userdata[i].getUsername();
                        namedUserRow.featureName = userdata[i].getFeature().getName();
                        namedUserRow.serverName = userdata[i].getHostname();
                        namedUserDetailsData.add(namedUserRow);
                    }
                    else if (userdata[i].getFeature().getIntCount() > 0)
                    {
                        usageRow = new UsageDetailsTableRowData(); 
                        checkoutData = userdata[i].getCheckoutDataString();
                        if (checkoutData != null)
                            usageRow.clientName = this.parseCheckoutData(checkoutData);
                        else
                        {
                            // A usage row without checkout data gets an empty client name, and an
                            // event is logged instead of the request failing.
                            super.logEvent(this,"getNewData()","checkoutData is null for feature name " + "\"" + 
                                featureName + "\"" + "; is the client populating checkout data correctly?",
                                10);
                            usageRow.clientName = "";
                        }
                        usageRow.featureName = userdata[i].getFeature().getName();
                        usageRow.serverName = userdata[i].getHostname();
                        usageDetailsData.add(usageRow);
                    }
                }
            } // end of if-block
            super.setSessionValue("LMC.namedUserDetailsData",namedUserDetailsData);
            super.setSessionValue("LMC.usageDetailsData",usageDetailsData);
        }
        catch (Exception e)
        {
            super.logException(this,"getData()",e);
        }
    }
    
    /**
     * getData always runs first, so the count reflects the list just fetched for this featureName
     * rather than an older cache. Named-user models count named-user rows and all other models
     * count usage rows. The value -1 marks missing data or an exception, and it is printed as is.
     */
    private int getInUseCount()
    {
        ArrayList rows = null;
        String modelName = null, featureName = null;
        int result = 0;
        try
        {
            modelName = pageContext.getRequest().getParameter("model");
            featureName = pageContext.getRequest().getParameter("featureName");            
            this.getData(featureName);
            if (this.modelIsNamedUser(modelName))
            {
                rows = (ArrayList)super.getSessionValue("LMC.namedUserDetailsData");
                if (rows == null)
                {
                    super.logError(this,"getInUseCount()","data not found in cache");
                    result = -1;
                }
                else
                {
                    result = rows.size();            
                }
            }
            else
            {
                rows = (ArrayList)super.getSessionValue("LMC.usageDetailsData");
                if (rows == null)
                {
                    super.logError(this,"getInUseCount()","data not found in cache");
                    result = -1;
                }
                else
                {
                    result = rows.size();            
                }
            }
        }
        catch (Exception e)
        {
            super.logException(this,"getInUseCount()",e);
            result = -1;
        }
        return result;
    }
    
    void insertContentHere()
    {
        try
        {
            pageContext.getOut().print(this.getInUseCount());
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }
}
