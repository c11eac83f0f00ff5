package com.bradetec.mf.common.dirconfig;

/**
 * Thrown when an update is based on an older version of the element or view.
 */
public class VersionOutofSyncException extends DirectoryServiceException
{
    public VersionOutofSyncException(String message)
    {
        super(message);
    }
}
