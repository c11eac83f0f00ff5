package com.bradetec.mf.common.security;

/**
 * Thrown when a management permission value is not valid.
 */
public class InvalidManagementPermissionException extends Exception
{
    public InvalidManagementPermissionException(String message)
    {
        super(message);
    }
}
