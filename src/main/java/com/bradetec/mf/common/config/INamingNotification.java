package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * Reports a change of the logical names in the Directory Service file system.
 */
public interface INamingNotification extends Serializable
{
    /** the logical name concerned */
    public String getName();
}
