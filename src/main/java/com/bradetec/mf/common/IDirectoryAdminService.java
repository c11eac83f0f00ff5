/*
 * Declares the Directory Service's administrative reads: one element by name, or the elements a
 * query matches, each with a forUpdate flag.
 */
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;

/**
 * Administration interface of the Directory Service.
 */
public interface IDirectoryAdminService
{
    public IDirElement getElement(String elementName, boolean forUpdate)
        throws DirectoryServiceException;

    public IDirElement[] getElements(Query query, boolean forUpdate)
        throws DirectoryServiceException;
}
