/*
 * Gives beans, nested types and maps one way to read and write attributes; each subclass supplies
 * only where its attribute set lives and which factory resolves references. Getters pass false, so
 * a read never creates a set, and they throw AttributeNotFoundException when the set or the value
 * is missing. Setters pass true, so a nested set is made on its first write. Nested values are
 * copied into this level's set, and references are stored as the target bean's name and turned
 * back into a bean through the factory on read.
 */
package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.IMgmtAttributeMetaData;
import com.bradetec.ma.mgmtapi.config.IMgmtBase;
import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.AttributeSet;


/**
 * The attribute handling that beans, nested types and maps share: each reads and writes
 * its own attribute set of the bean's element.
 */
abstract class MgmtBase implements IMgmtBase
{
    /**
     * @return this level's attribute set; null when it is not there and create is false
     */
    abstract IAttributeSet getAttributeSet(boolean create) throws MgmtException;

    /**
     * The factory that turns a stored reference back into a bean.
     */
    abstract MgmtBeanFactory getFactory();

    protected Object getAttribute(String name) throws MgmtException
    {
        // A missing attribute set is treated like a missing attribute, and reading never creates
        // the set.
        IAttributeSet set = getAttributeSet(false);
        Object value = set == null ? null : set.getAttribute(name);
        if (value == null)
        {
            throw new AttributeNotFoundException("Attribute " + name + " is not set");
        }
        return value;
    }

    protected String getStringAttribute(String name) throws MgmtException
    {
        // The typed getters only cast, so a value of another type under the name throws
        // ClassCastException, not MgmtException.
        return (String)getAttribute(name);
    }

    protected Integer getIntegerAttribute(String name) throws MgmtException
    {
        return (Integer)getAttribute(name);
    }

    protected Long getLongAttribute(String name) throws MgmtException
    {
        return (Long)getAttribute(name);
    }

    protected Boolean getBooleanAttribute(String name) throws MgmtException
    {
        return (Boolean)getAttribute(name);
    }

    protected void setStringAttribute(String name, String value) throws MgmtException
    {
        // Passing true makes the first write to a nested type create its set in the parent's set.
        getAttributeSet(true).setStringAttribute(name, value);
    }

    protected void setIntegerAttribute(String name, Integer value) throws MgmtException
    {
        getAttributeSet(true).setIntegerAttribute(name, value);
    }

    protected void setLongAttribute(String name, Long value) throws MgmtException
    {
        getAttributeSet(true).setLongAttribute(name, value);
    }

    protected void setBooleanAttribute(String name, Boolean value) throws MgmtException
    {
        getAttributeSet(true).setBooleanAttribute(name, value);
    }

    /**
     * Sets a plain value or a nested type / map (created by a createXxx method); the nested
     * value then stands for the attribute of this one.
     */
    protected void setAttribute(String name, Object value) throws MgmtException
    {
        // A nested value's attributes are copied into a new set under the name. attach then points
        // the sub-object at that stored set, so later writes through it reach this bean instead of
        // its detached set.
        if (value instanceof MgmtSubBeanBase)
        {
            MgmtSubBeanBase sub = (MgmtSubBeanBase)value;
            AttributeSet.copyValue(getAttributeSet(true), name, sub.getAttributeSet(true));
            sub.attach(this, name);
        }
        else
        {
            // copyValue picks the setter by runtime type; any value that is not a String, Integer,
            // Long, Boolean or attribute set is cast to Reference.
            AttributeSet.copyValue(getAttributeSet(true), name, value);
        }
    }

    protected IMgmtAttributeMetaData getAttributeMetaData(final String name) throws MgmtException
    {
        IAttributeSet set = getAttributeSet(false);
        // The value is read once here, so the returned metadata is a snapshot and its type does
        // not follow later writes.
        final Object value = set == null ? null : set.getAttribute(name);
        return new IMgmtAttributeMetaData()
        {
            public String getName()
            {
                return name;
            }

            public Class getType()
            {
                return value == null ? null : value.getClass();
            }
        };
    }

    @Override
    public IMgmtBeanBase getReferenceAttribute(String name) throws MgmtException
    {
        // Each call loads a new bean object from the Directory Service by the stored element name.
        return getFactory().getBean(((Reference)getAttribute(name)).getElementName());
    }

    @Override
    public void setReferenceAttribute(String name, IMgmtBeanBase value) throws MgmtException
    {
        // Only the referenced bean's name is stored, so saving this bean does not save the
        // referenced one.
        getAttributeSet(true).setReferenceAttribute(name, new Reference(value.getConfigBeanName()));
    }

    @Override
    public void removeAttribute(String name) throws MgmtException
    {
        IAttributeSet set = getAttributeSet(false);
        // Removing an attribute that is not set, or from a set that does not exist, does nothing
        // and records no change.
        if (set != null && set.getAttribute(name) != null)
        {
            set.deleteAttribute(name);
        }
    }

}
