package com.bradetec.mf.common.config;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The named attributes of an element. Values are String, Integer, Long, Boolean,
 * Reference or a nested IAttributeSet.
 */
public interface IAttributeSet extends Serializable
{
    /** the value of the attribute, or null when it is not set */
    public Object getAttribute(String name);

    /** a copy of the name to value map */
    public HashMap getAttributes();

    public void setStringAttribute(String name, String value);

    public void setIntegerAttribute(String name, Integer value);

    public void setLongAttribute(String name, Long value);

    public void setBooleanAttribute(String name, Boolean value);

    public void setReferenceAttribute(String name, Reference value);

    /** creates (or replaces) a nested, empty attribute set under the name and returns it */
    public IAttributeSet createAttributeSet(String name);

    /** removes the attribute and returns its old value */
    public Object deleteAttribute(String name);
}
