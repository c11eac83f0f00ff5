package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * What elements, element deltas and envelopes have in common.
 */
public interface IBasicElement extends Serializable
{
    public IElementIdentity getIdentity();
}
