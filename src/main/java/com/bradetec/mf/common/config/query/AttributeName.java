package com.bradetec.mf.common.config.query;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Path of an attribute through nested attribute sets, e.g. "BROKER_ROUTING_PARAMETERS"
 * then "ROUTING_NODE_NAME".
 */
public class AttributeName implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ArrayList m_components = new ArrayList();

    public AttributeName(String name)
    {
        m_components.add(name);
    }

    /** appends a component to the path and returns this name */
    public AttributeName setNextComponent(String name)
    {
        m_components.add(name);
        return this;
    }

    public String[] getComponents()
    {
        return (String[])m_components.toArray(new String[m_components.size()]);
    }
}
