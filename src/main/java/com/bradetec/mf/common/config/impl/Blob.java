/*
 * Holds a BLOB's bytes with its element. getBlobBytes assembles a chunked BLOB by asking the
 * streamer for the chunk at each running byte offset, using the file-system call when
 * setLogical(true) was called. The assembled bytes then replace the first chunk and the streamer
 * is dropped, so later calls return the stored array.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.IChunkedBlobStreamer;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;

import java.io.ByteArrayOutputStream;

/**
 * A BLOB and its element. When the bytes held are a full chunk and a streamer is given,
 * getBlobBytes() fetches the following chunks until a shorter one arrives.
 */
public class Blob implements IBlob
{
    private static final long serialVersionUID = 1L;

    private IBasicElement m_element;
    private byte[] m_bytes;
    private boolean m_logical;
    /**
     * Transient, so a deserialized Blob returns only the bytes it holds.
     */
    private transient IChunkedBlobStreamer m_streamer;

    public Blob(IBasicElement element, byte[] bytes, IChunkedBlobStreamer streamer)
    {
        m_element = element;
        m_bytes = bytes;
        m_streamer = streamer;
    }

    @Override
    public IBasicElement getElement()
    {
        return m_element;
    }

    @Override
    public void setLogical(boolean logical)
    {
        m_logical = logical;
    }

    @Override
    public byte[] getBlobBytes() throws DirectoryServiceException
    {
        // A chunk shorter than the chunk size is the whole BLOB; 999,999 bytes are returned as
        // they are.
        if (m_streamer == null || m_bytes == null || m_bytes.length < BLOB_CHUNK_SIZE) {
            return m_bytes;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] chunk = m_bytes;
        String name = m_element.getIdentity().getName();
        while (true) {
            all.write(chunk, 0, chunk.length);
            if (chunk.length < BLOB_CHUNK_SIZE) {
                break;
            }
            // The offset is the count of bytes gathered so far, so after one full chunk it asks
            // from 1,000,000.
            Blob next = (Blob)(m_logical ? m_streamer.getFSBlob(name, false, all.size())
                                         : m_streamer.getBlob(name, false, all.size()));
            // A missing reply or missing bytes count as an empty chunk, which ends the loop; a
            // BLOB of exactly one full chunk ends this way.
            chunk = next == null || next.m_bytes == null ? new byte[0] : next.m_bytes;
        }
        m_bytes = all.toByteArray();
        m_streamer = null;
        return m_bytes;
    }
}
