package com.bradetec.mf.common.util;

import javax.management.ObjectName;

/**
 * Helpers for the ObjectNames of MBeans hosted in management containers.
 */
public final class ObjectNameHelper
{
    private ObjectNameHelper()
    {
    }

    /**
     * Returns the MF namespace ("<domain>.<container>") an ObjectName's domain names,
     * or null when the domain does not have that form.
     */
    public static String getMFNamespace(ObjectName objectName)
    {
        String domain = objectName.getDomain();
        int dot = domain.indexOf('.');
        if (dot <= 0 || dot == domain.length() - 1)
        {
            return null;
        }
        return domain;
    }
}
