package com.bradetec.mf.common.config;

/**
 * An element wrapped with properties about the change it reports.
 */
public interface IEnvelope extends IBasicElement
{
    public Object getProperty(String name);

    public IBasicElement getEnvelopedElement();
}
