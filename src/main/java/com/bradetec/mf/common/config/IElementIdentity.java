package com.bradetec.mf.common.config;

/**
 * Identity of an element: its name, type and version.
 */
public interface IElementIdentity extends IIdentity
{
    public String getType();

    public long getVersion();
}
