package com.bradetec.mf.common.security;

/**
 * Thrown when the caller lacks the management permission an operation needs.
 */
public class ManagementPermissionDeniedException extends RuntimeException
{
    public ManagementPermissionDeniedException(String message)
    {
        super(message);
    }
}
