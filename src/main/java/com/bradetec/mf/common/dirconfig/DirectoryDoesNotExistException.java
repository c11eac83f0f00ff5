package com.bradetec.mf.common.dirconfig;

/**
 * Thrown when a directory (folder) does not exist.
 */
public class DirectoryDoesNotExistException extends DirectoryServiceException
{
    public DirectoryDoesNotExistException(String message)
    {
        super(message);
    }
}
