/*
 * Keeps attributes in a hash map and reports each set, create and delete to the owning Element,
 * together with the attribute's full path (this set's path plus the name). Nested sets share the
 * element and extend the path, so a write one level down reaches the element as a two-part path. A
 * set without an element records nothing. copyValue rebuilds a value in another set through its
 * public setters, so a target that has an element records the copy as changes.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.Reference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The attributes of an Element, or an attribute set nested in them; reports each change
 * to its element by the path of the attribute.
 */
public class AttributeSet implements IAttributeSet
{
    private static final long serialVersionUID = 1L;

    private HashMap m_attributes = new HashMap();
    private Element m_element;
    /**
     * The names leading from the element's top-level set down to this set; path(name) appends one
     * name to it.
     */
    private String[] m_path;

    AttributeSet(Element element, String[] path)
    {
        m_element = element;
        m_path = path;
    }

    @Override
    public Object getAttribute(String name)
    {
        return m_attributes.get(name);
    }

    @Override
    public HashMap getAttributes()
    {
        // Returning a copy keeps callers from changing the map directly, which would bypass change
        // reporting.
        return new HashMap(m_attributes);
    }

    @Override
    public void setStringAttribute(String name, String value)
    {
        put(name, value);
    }

    @Override
    public void setIntegerAttribute(String name, Integer value)
    {
        put(name, value);
    }

    @Override
    public void setLongAttribute(String name, Long value)
    {
        put(name, value);
    }

    @Override
    public void setBooleanAttribute(String name, Boolean value)
    {
        put(name, value);
    }

    @Override
    public void setReferenceAttribute(String name, Reference value)
    {
        put(name, value);
    }

    @Override
    public IAttributeSet createAttributeSet(String name)
    {
        // The new set shares this set's element and extends this path by the name, so its own
        // changes are reported under the longer path.
        AttributeSet set = new AttributeSet(m_element, path(name));
        m_attributes.put(name, set);
        // The change carries a fresh, empty, detached set rather than the live one; writes into
        // the nested set are reported separately under their own paths.
        changed(name, new AttributeSet(null, null), false);
        return set;
    }

    @Override
    public Object deleteAttribute(String name)
    {
        // The deletion is reported even when the name was not set; the old value, or null, is
        // returned.
        changed(name, null, true);
        return m_attributes.remove(name);
    }

    /**
     * Sets a copy of the value (String, Integer, Long, Boolean, Reference or a nested
     * IAttributeSet, copied attribute by attribute) under the name in the set.
     */
    public static void copyValue(IAttributeSet to, String name, Object value)
    {
        // Nested sets are recreated and filled recursively, so the copy shares no set with the
        // source; copying {A: {B: "x"}} creates A and then sets B in it to "x".
        if (value instanceof IAttributeSet)
        {
            IAttributeSet nested = to.createAttributeSet(name);
            Iterator it = ((IAttributeSet)value).getAttributes().entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                copyValue(nested, (String)entry.getKey(), entry.getValue());
            }
        }
        else if (value instanceof String)
        {
            to.setStringAttribute(name, (String)value);
        }
        else if (value instanceof Integer)
        {
            to.setIntegerAttribute(name, (Integer)value);
        }
        else if (value instanceof Long)
        {
            to.setLongAttribute(name, (Long)value);
        }
        else if (value instanceof Boolean)
        {
            to.setBooleanAttribute(name, (Boolean)value);
        }
        else
        {
            // Any other value, null included, is cast to Reference, so an object of an unlisted
            // type throws ClassCastException.
            to.setReferenceAttribute(name, (Reference)value);
        }
    }

    void put(String name, Object value)
    {
        m_attributes.put(name, value);
        changed(name, value, false);
    }

    private void changed(String name, Object value, boolean deleted)
    {
        // Detached sets have no element and record nothing.
        if (m_element != null) {
            m_element.changed(path(name), value, deleted);
        }
    }

    private String[] path(String name)
    {
        // A fresh array each time: path {"A"} with name "B" gives {"A", "B"}, and no stored path
        // is shared.
        String[] path = new String[m_path.length + 1];
        System.arraycopy(m_path, 0, path, 0, m_path.length);
        path[m_path.length] = name;
        return path;
    }
}
