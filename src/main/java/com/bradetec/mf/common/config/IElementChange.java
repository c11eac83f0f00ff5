package com.bradetec.mf.common.config;

/**
 * A change of an element, as reported to an IElementChangeHandler.
 */
public interface IElementChange
{
    /** the changed element: an IDeltaElement, or the (deleted or replaced) IElement */
    public IBasicElement getElement();

    /** 1 for a delta, 2 for a deleted element, 3 for a replaced element, 0 otherwise */
    public short getChangeType();
}
