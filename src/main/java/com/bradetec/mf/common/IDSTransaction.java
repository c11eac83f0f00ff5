package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.InputStream;
import java.io.Serializable;

/**
 * A set of file system actions the Directory Service executes together, in order.
 */
public interface IDSTransaction extends Serializable
{
    public void addCreateElement(IDirElement element);

    public void addUpdateElement(IDeltaDirElement delta);

    public void addDeleteElement(String elementName);

    public void addAttachBlob(IBasicElement element, InputStream blobStream);
}
