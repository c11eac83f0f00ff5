package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * Identity of an element or directory in the Directory Service.
 */
public interface IIdentity extends Serializable
{
    /** the full name (path) */
    public String getName();
}
