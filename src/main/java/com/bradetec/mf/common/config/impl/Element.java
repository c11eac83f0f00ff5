/*
 * Holds one Directory Service element: its name, type, version, deleted flag and a tree of
 * attributes, and it records attribute changes as paths. Each call to changed() appends one change
 * to a transient list. doneUpdate() hands that list to a new DeltaElement and clears it.
 * applyDelta() plays another delta's changes into the attribute tree without keeping them as this
 * element's own changes. createClone() copies the whole element through Java serialization and
 * renames the copy.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A Directory Service element: name, type, version, deleted flag and attributes. Changes
 * to the attributes are collected until doneUpdate() hands them out as a DeltaElement.
 */
public class Element implements IDirElement
{
    private static final long serialVersionUID = 1L;

    private String m_name;
    private String m_type;
    private long m_version;
    private boolean m_deleted;
    private AttributeSet m_attributes = new AttributeSet(this, new String[0]);
    /**
     * Transient, so serialization skips it: a clone made by createClone() starts with no pending
     * changes.
     */
    private transient ArrayList m_changes;

    public Element(String name, String type)
    {
        m_name = name;
        m_type = type;
    }

    @Override
    public IElementIdentity getIdentity()
    {
        return new ElementIdentity(m_name, m_type, m_version);
    }

    @Override
    public IAttributeSet getAttributes()
    {
        return m_attributes;
    }

    @Override
    public boolean isDeleted()
    {
        return m_deleted;
    }

    public void setDeleted(boolean deleted)
    {
        m_deleted = deleted;
    }

    public void setVersion(long version)
    {
        m_version = version;
    }

    @Override
    public IDeltaDirElement doneUpdate()
    {
        // The delta takes this list itself, not a copy. Clearing the field means the next change
        // starts a new list. With no changes the delta gets an empty list.
        DeltaElement delta = new DeltaElement(getIdentity(), m_changes == null ? new ArrayList() : m_changes);
        m_changes = null;
        return delta;
    }

    /**
     * Returns a deep copy of this element with another name.
     */
    public Element createClone(String newName)
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            // Reading back the bytes just written gives a deep copy of everything reachable from
            // this element, except transient fields.
            Element clone = (Element)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            clone.m_name = newName;
            return clone;
        }
        catch (IOException | ClassNotFoundException e) {
            // A non-serializable object in the attribute tree would make writeObject throw an
            // IOException, which ends up wrapped here.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Applies the changes a delta of this element holds (e.g. in the Directory Service).
     */
    public void applyDelta(IDeltaElement delta)
    {
        ArrayList pending = m_changes;
        m_changes = null; // the delta's changes are not this element's own, so they are dropped below
        ArrayList changes = ((DeltaElement)delta).m_changes;
        for (int i = 0; i < changes.size(); i++) {
            DeltaElement.Change change = (DeltaElement.Change)changes.get(i);
            AttributeSet set = m_attributes;
            // Every path component but the last names a nested set to walk into. For the path
            // {"A","B","C"}, last is 2, so the loop descends into A and then B, and C is the
            // attribute acted on.
            int last = change.m_path.length - 1;
            for (int j = 0; j < last; j++) {
                Object nested = set.getAttribute(change.m_path[j]);
                // When the component holds no AttributeSet, createAttributeSet is called for that
                // name, so the walk can go on.
                set = (AttributeSet)(nested instanceof AttributeSet ? nested : set.createAttributeSet(change.m_path[j]));
            }
            if (change.m_deleted) {
                set.deleteAttribute(change.m_path[last]);
            }
            else if (change.m_value instanceof AttributeSet) {
                // Only the name is passed on; the content of the set value is not copied here.
                set.createAttributeSet(change.m_path[last]);
            }
            else {
                set.put(change.m_path[last], change.m_value);
            }
        }
        m_changes = pending;
    }

    /**
     * Creates the list on the first change after construction, a clone or doneUpdate().
     */
    void changed(String[] path, Object value, boolean deleted)
    {
        if (m_changes == null) {
            m_changes = new ArrayList();
        }
        m_changes.add(new DeltaElement.Change(path, value, deleted));
    }
}
