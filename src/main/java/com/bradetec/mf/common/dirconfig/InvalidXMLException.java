package com.bradetec.mf.common.dirconfig;

/**
 * Thrown when an XML document cannot be imported.
 */
public class InvalidXMLException extends DirectoryServiceException
{
    public InvalidXMLException(String message)
    {
        super(message);
    }
}
