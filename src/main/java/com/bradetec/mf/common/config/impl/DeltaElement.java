/*
 * Carries an element identity and an ordered list of Change records. Each record holds an
 * attribute path, a value and a deleted flag, all stored exactly as passed to its constructor.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The changes made to an Element, in order, each by the path of the attribute;
 * Element.applyDelta applies them.
 */
public class DeltaElement implements IDeltaDirElement
{
    private static final long serialVersionUID = 1L;

    private IElementIdentity m_identity;
    /**
     * Package-private so that other code in this package can read the changes directly. The
     * constructor keeps the caller's list rather than a copy, so anything added to that list later
     * also shows here.
     */
    ArrayList m_changes;

    DeltaElement(IElementIdentity identity, ArrayList changes)
    {
        m_identity = identity;
        m_changes = changes;
    }

    @Override
    public IElementIdentity getIdentity()
    {
        return m_identity;
    }

    static class Change implements Serializable
    {
        private static final long serialVersionUID = 1L;

        String[] m_path;
        Object m_value;
        boolean m_deleted;

        /**
         * Stores the path array and the value as given, without copying either.
         */
        Change(String[] path, Object value, boolean deleted)
        {
            m_path = path;
            m_value = value;
            m_deleted = deleted;
        }
    }
}
