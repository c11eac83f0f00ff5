package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.Serializable;

/**
 * One batch of a query's results: up to getBatchSize() elements from index getStart() on.
 * The Directory Service returns the batch filled, with getStart() moved past its elements;
 * passing it back gets the next batch.
 */
public class QueryBatch implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int m_batchSize;
    private int m_start;
    private IDirElement[] m_elements = new IDirElement[0];

    public QueryBatch(int batchSize)
    {
        m_batchSize = batchSize;
    }

    public int getBatchSize()
    {
        return m_batchSize;
    }

    public int getStart()
    {
        return m_start;
    }

    public void setStart(int start)
    {
        m_start = start;
    }

    public IDirElement[] getElements()
    {
        return m_elements;
    }

    public void setElements(IDirElement[] elements)
    {
        m_elements = elements;
    }
}
