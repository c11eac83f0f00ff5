/*
 * Holds a query's conditions as an array. The constructor keeps that array itself, and
 * getExpressions returns the same array, so any change made to it shows in the query.
 */
package com.bradetec.mf.common.config.query;

import java.io.Serializable;

/**
 * The conditions an element must all meet.
 */
public class Where implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BooleanExpression[] m_expressions;

    public Where(BooleanExpression[] expressions)
    {
        m_expressions = expressions;
    }

    public BooleanExpression[] getExpressions()
    {
        return m_expressions;
    }
}
