/*
 * Holds one user's id, password and locale, and turns a role string into five permission flags
 * once, at construction. After that the flags are only read through their getters; the locale is
 * the only value that can change later, through setLocale. authenticate compares a candidate
 * against the stored password and never throws. Failures in authenticate and in role parsing are
 * reported through the Logger fetched in the constructor.
 */
package com.sellevia.lmc.utilities;

/**
 * <p>Title: User</p>
 * <p>Description: A class to store and manage User data.</p>
 *
 */

public final class User
{
    /******** PRIVATE DATA ATTRIBUTES ********/

    private static final boolean PRINT_DEBUG_MESSAGES = false;

    // The Logger for this object:
    private Logger logger = null;

    // The user's ID:
    private String id = null;

    // The user's password:
    private String password = null;

    // The user's locale:
    private String locale = null;

    // The user's permissions:
    private boolean hasConfigurationPermission = false;
    /**
     * These flags all start false, and only parseRoles can switch them on.
     */
    private boolean hasCurrentUsagePermission = false;
    private boolean hasHistoricalUsagePermission = false;
    private boolean hasLmcAccessPermission = false;
    private boolean hasUserAdminPermission = false;


    /******** PUBLIC METHODS ********/

    /**
     * Constructor.
     *
     */
    public User(String p_id, String p_password, String p_roles, String p_locale)
    {
        // The logger is fetched before parseRoles runs, because parseRoles uses it to report
        // exceptions.
        logger = Logger.getInstance();
        
        this.id = p_id;
        this.password = p_password;
        this.locale = p_locale;
        // parseRoles runs after the fields are set, and any flag it does not set stays false.
        parseRoles(p_roles);
    }

    /**
     * Is the supplied password correct?
     *
     */
    public boolean authenticate(String p_candidatePassword)
    {
        try
        {
            // This is an exact, case-sensitive comparison. A null candidate raises a
            // NullPointerException, which the catch below logs and maps to false. A null stored
            // password never matches a non-null candidate.
            if (p_candidatePassword.equals(password))
            {
                return true;
            }
            
            return false;
        }
        catch (Exception e)
        {
        	logger.logException(this,"authenticate()", e);
            return false;
        }
    }

    /**
     * Get ID.
     *
     */
    public String getId()
    {
        return id;
    }

    /**
     * Get password.
     *
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Get user's locale string.
     *
     */
    public String getLocale()
    {
        return locale;
    }

    /**
     * Does this user have permission to modify/view network configuration data?
     *
     */
    public boolean hasConfigurationPermission()
    {
        return hasConfigurationPermission;
    }

    /**
     * Does this user have permission to view current usage data?
     *
     */
    public boolean hasCurrentUsagePermission()
    {
        return hasCurrentUsagePermission;
    }

    /**
     * Does this user have permission to view historical usage data?
     *
     */
    public boolean hasHistoricalUsagePermission()
    {
        return hasHistoricalUsagePermission;
    }

    /**
     * Does this user have permission to enter LMC?
     *
     */
    public boolean hasLmcAccessPermission()
    {
        return hasLmcAccessPermission;
    }
    
    /**
     * Does this user have permission to admin/view user info?
     *
     */
    public boolean hasUserAdminPermission()
    {
        return hasUserAdminPermission;
    }

    /******** PRIVATE METHODS ********/

    /**
     * Parse the supplied role data, set permission flags based on that data.
     *
     */
    private void parseRoles(String p_roles)
    {
        try
        {
            // A null or empty role string leaves every permission false. Otherwise each role is
            // found by substring search anywhere in the string, with no handling of separators,
            // and the checks are independent. For example, "lmc-access-role,lmc-user-admin-role"
            // sets only the LMC access and user-admin flags.
            if ((p_roles == null) || p_roles.equals(""))
            {
                return;
            }
            else
            {
                // See if this user has Configuration permission:
                if (p_roles.indexOf("lmc-configuration-role") != -1)
                {
                    hasConfigurationPermission = true;
                }

                // See if this user has Current Usage permission:
                if (p_roles.indexOf("lmc-current-usage-role") != -1)
                {
                    hasCurrentUsagePermission = true;
                }

                // See if this user has Historical Usage permission:
                if (p_roles.indexOf("lmc-historical-usage-role") != -1)
                {
                    hasHistoricalUsagePermission = true;
                }

                // See if this user has LMC access permission:
                if (p_roles.indexOf("lmc-access-role") != -1)
                {
                    hasLmcAccessPermission = true;
                }

                // See if this user has user admin permission:
                if (p_roles.indexOf("lmc-user-admin-role") != -1)
                {
                    hasUserAdminPermission = true;
                }
            }
        }
        catch (Exception e)
        {
            // If an exception occurs here, the flags already set before it stay set, and the
            // constructor still completes.
            logger.logException(this,"parseRoles()", e);
        }        
    }
    
    /**
     * The locale is the only field with a setter, so it can be replaced after construction.
     */
    public void setLocale(String p_locale){
        this.locale = p_locale;
    }

}
