package com.bradetec.mf.common.config.query;

import java.io.Serializable;

/**
 * A condition on an element.
 */
public abstract class BooleanExpression implements Serializable
{
    private static final long serialVersionUID = 1L;
}
