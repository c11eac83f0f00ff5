package com.bradetec.mf.common.security;

/**
 * Thrown when the caller lacks the configure permission on a path.
 */
public class ConfigurePermissionDeniedException extends ManagementPermissionDeniedException
{
    public ConfigurePermissionDeniedException(String message)
    {
        super(message);
    }
}
