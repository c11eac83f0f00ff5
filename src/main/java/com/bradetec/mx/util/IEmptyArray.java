package com.bradetec.mx.util;

/**
 * Shared empty arrays, e.g. for reflective calls without arguments.
 */
public interface IEmptyArray
{
    Class[] EMPTY_CLASS_ARRAY = new Class[0];
    Object[] EMPTY_OBJECT_ARRAY = new Object[0];
}
