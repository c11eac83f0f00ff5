package com.bradetec.mf.common.config;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;

/**
 * Source of the chunks of a BLOB, from the given byte offset on.
 */
public interface IChunkedBlobStreamer
{
    public IBlob getBlob(String elementName, boolean forUpdate, int offset)
        throws DirectoryServiceException;

    public IBlob getFSBlob(String elementName, boolean forUpdate, int offset)
        throws DirectoryServiceException;
}
