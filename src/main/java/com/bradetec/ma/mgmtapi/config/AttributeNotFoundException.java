package com.bradetec.ma.mgmtapi.config;

/**
 * Thrown when an attribute of a configuration bean is not set.
 */
public class AttributeNotFoundException extends MgmtException
{
    public AttributeNotFoundException(String message)
    {
        super(message);
    }
}
