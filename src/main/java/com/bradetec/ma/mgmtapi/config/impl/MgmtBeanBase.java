/*
 * Wraps one configuration bean as a Directory Service file-system element, either loaded by path
 * (loadBean) or built locally as new (createBean). One of the two must run before attributes are
 * used, since getAttributeSet reads the element field. save() creates or updates the element
 * depending on how the bean was obtained and then reloads it. After a successful save the bean
 * therefore holds the stored element and counts as not new.
 */
package com.bradetec.ma.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

/**
 * A configuration bean: a Directory Service file-system element whose logical path is the
 * bean's name and whose type is the bean's registered type.
 */
public class MgmtBeanBase extends MgmtBase implements IMgmtBeanBase
{
    private MgmtBeanFactory m_factory;
    private String m_name;
    private IDirElement m_element;
    /**
     * True from createBean until the first successful save.
     */
    private boolean m_isNew;

    public MgmtBeanBase(MgmtBeanFactory factory)
    {
        m_factory = factory;
    }

    public void loadBean(String configBeanFullPathName, String type) throws MgmtException
    {
        m_name = configBeanFullPathName;
        m_isNew = false;
        try
        {
            m_element = m_factory.getDirectoryService().getFSElement(configBeanFullPathName, true);
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Cannot load " + configBeanFullPathName, e);
        }
        // The service answers a missing path with null rather than an exception, so it is turned
        // into a MgmtException here.
        if (m_element == null)
        {
            throw new MgmtException(configBeanFullPathName + " does not exist");
        }
    }

    public void createBean(String configBeanFullPathName, String type, String cVersion, String pVersion)
        throws MgmtException
    {
        m_name = configBeanFullPathName;
        // The element exists only in memory until save creates it in the service.
        m_element = new Element(configBeanFullPathName, type);
        m_isNew = true;
    }

    @Override
    public String getConfigBeanName()
    {
        return m_name;
    }

    @Override
    IAttributeSet getAttributeSet(boolean create)
    {
        // The create flag is ignored, since the element always has its top-level set.
        return m_element.getAttributes();
    }

    @Override
    MgmtBeanFactory getFactory()
    {
        return m_factory;
    }

    /**
     * Stores the bean: a new one is created in its folder (made first when missing), a loaded
     * one gets its changes; the bean then holds the stored element.
     */
    public void save() throws MgmtException
    {
        DirectoryServiceProxy ds = m_factory.getDirectoryService();
        try
        {
            if (m_isNew)
            {
                // The search starts at index 1 to skip the leading slash, and the last segment is
                // the element itself, so only ancestor folders are made. For
                // "/Containers/ExampleContainer" the loop finds the slash at 11, creates
                // "/Containers" and stops.
                for (int i = m_name.indexOf('/', 1); i > 0; i = m_name.indexOf('/', i + 1))
                {
                    ds.createFolder(m_name.substring(0, i), true);
                }
                ds.createFSElement(m_element);
            }
            else
            {
                ds.updateFSElement(m_element.doneUpdate());
            }
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Cannot save " + m_name, e);
        }
        // Reloading resets the new flag, so a second save updates instead of creating again, and
        // the bean holds the stored element.
        loadBean(m_name, m_element.getIdentity().getType());
    }
}
