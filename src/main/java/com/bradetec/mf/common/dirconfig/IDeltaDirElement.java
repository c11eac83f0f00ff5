package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IDeltaElement;

/**
 * The changes made to an element stored in the Directory Service.
 */
public interface IDeltaDirElement extends IDeltaElement
{
}
