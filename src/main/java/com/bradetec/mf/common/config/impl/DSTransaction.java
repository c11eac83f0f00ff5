package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The actions of a transaction, in the order they were added. Before the transaction is sent,
 * each AttachBlob is replaced by the AppendBlob of its last chunk (the earlier chunks are
 * appended ahead of it).
 */
public class DSTransaction implements IDSTransaction
{
    private static final long serialVersionUID = 1L;

    private ArrayList m_actions = new ArrayList();

    @Override
    public void addCreateElement(IDirElement element)
    {
        m_actions.add(new CreateElement(element));
    }

    @Override
    public void addUpdateElement(IDeltaDirElement delta)
    {
        m_actions.add(new UpdateElement(delta));
    }

    @Override
    public void addDeleteElement(String elementName)
    {
        m_actions.add(new DeleteElement(elementName));
    }

    @Override
    public void addAttachBlob(IBasicElement element, InputStream blobStream)
    {
        m_actions.add(new AttachBlob(element, blobStream));
    }

    public ArrayList getActions()
    {
        return m_actions;
    }

    public void addAppendBlob(AttachBlob attach, byte[] blob, int src)
    {
        m_actions.set(m_actions.indexOf(attach), new AppendBlob(attach.m_element, blob, src));
    }

    public static class CreateElement implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public IDirElement m_element;

        CreateElement(IDirElement element)
        {
            m_element = element;
        }
    }

    public static class UpdateElement implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public IDeltaDirElement m_delta;

        UpdateElement(IDeltaDirElement delta)
        {
            m_delta = delta;
        }
    }

    public static class DeleteElement implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String m_elementName;

        DeleteElement(String elementName)
        {
            m_elementName = elementName;
        }
    }

    /** attaches the stream's bytes as the element's BLOB; never sent as such */
    public static class AttachBlob
    {
        public IBasicElement m_element;
        public InputStream m_stream;

        AttachBlob(IBasicElement element, InputStream stream)
        {
            m_element = element;
            m_stream = stream;
        }
    }

    /** appends the last chunk of a BLOB at offset m_src and completes the BLOB */
    public static class AppendBlob implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public IBasicElement m_element;
        public byte[] m_blob;
        public int m_src;

        AppendBlob(IBasicElement element, byte[] blob, int src)
        {
            m_element = element;
            m_blob = blob;
            m_src = src;
        }
    }
}
