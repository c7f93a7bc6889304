/*
 * Plain mutable record of a username plus per-user boolean flags; every public field starts as
 * null or false until the caller sets it.
 */
package com.sellevia.lmc.utilities;

/**
 * This struct-like class holds data representing permissons for a user.
 *
 */
public final class UserPermissionData
{
    public String username = null;
    public boolean hasCurrentUsagePermission = false;
    public boolean hasHistoricalUsagePermission = false;
    public boolean hasConfigurationPermission = false;
    public boolean hasUserAdminPermission = false;

    public boolean deleteUser = false;
}
