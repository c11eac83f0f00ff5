package com.bradetec.mf.common.security;

/**
 * A management permission of a principal: a scope and allow/deny permission bits.
 */
public interface IManagementPermission
{
    public String getPrincipal();

    public short getPrincipalType();

    public int getScope();

    public void setScope(int scope);

    public int getPermissions();

    public void setPermissions(int permissions);
}
