package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IElement;

/**
 * An element stored in the Directory Service.
 */
public interface IDirElement extends IElement
{
    @Override
    public IDeltaDirElement doneUpdate();
}
