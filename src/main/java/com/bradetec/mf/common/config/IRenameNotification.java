package com.bradetec.mf.common.config;

/**
 * An element or folder was renamed from getName() to getNewName().
 */
public interface IRenameNotification extends INamingNotification
{
    public String getNewName();
}
