package com.bradetec.mf.common.config;

/**
 * The changes made to an element, identified by the element's name and the version they apply to.
 */
public interface IDeltaElement extends IBasicElement
{
}
