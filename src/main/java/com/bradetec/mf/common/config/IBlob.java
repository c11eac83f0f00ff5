package com.bradetec.mf.common.config;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;

import java.io.Serializable;

/**
 * A BLOB attached to an element. The Directory Service returns large BLOBs in chunks of
 * at most BLOB_CHUNK_SIZE bytes.
 */
public interface IBlob extends Serializable
{
    public static final int BLOB_CHUNK_SIZE = 1000000;

    /** the element the BLOB is attached to */
    public IBasicElement getElement();

    /** the whole BLOB */
    public byte[] getBlobBytes() throws DirectoryServiceException;

    /** true when the BLOB belongs to a file system element (named by its logical name) */
    public void setLogical(boolean logical);
}
