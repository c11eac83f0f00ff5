package com.bradetec.mf.common.config;

/**
 * An element: a named, typed and versioned set of attributes.
 */
public interface IElement extends IBasicElement
{
    /** the element's top level attributes */
    public IAttributeSet getAttributes();

    /** true when the element was deleted (e.g. in a change notification) */
    public boolean isDeleted();

    /**
     * Returns the changes made to the attributes since the element was created, read or
     * last had doneUpdate called, and starts collecting changes anew.
     */
    public IDeltaElement doneUpdate();
}
