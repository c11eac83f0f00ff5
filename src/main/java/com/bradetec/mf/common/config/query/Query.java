package com.bradetec.mf.common.config.query;

import java.io.Serializable;

/**
 * A query for elements: where they come from and the conditions they meet.
 */
public class Query implements Serializable
{
    private static final long serialVersionUID = 1L;

    private From m_from;
    private Where m_where;

    public void setFrom(From from)
    {
        m_from = from;
    }

    public From getFrom()
    {
        return m_from;
    }

    public void setWhere(Where where)
    {
        m_where = where;
    }

    public Where getWhere()
    {
        return m_where;
    }
}
