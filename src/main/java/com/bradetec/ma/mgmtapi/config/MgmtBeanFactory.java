package com.bradetec.ma.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps configuration beans as Directory Service file-system elements: the bean's full path
 * is the element's logical path and its registered _TYPE the element's type.
 */
public class MgmtBeanFactory
{
    private HashMap m_beanTypes = new HashMap();
    private DirectoryServiceProxy m_ds;

    /**
     * Connects the factory to the Directory Service that holds the beans.
     */
    public void connect(DirectoryServiceProxy ds)
    {
        m_ds = ds;
    }

    public DirectoryServiceProxy getDirectoryService()
    {
        return m_ds;
    }

    /**
     * Registers a bean type: _TYPE (element type), _C_VERSION, _P_VERSION, _CLASS (bean class
     * with a constructor taking the factory) and _CAN_TEMPLATE.
     */
    protected void registerBean(HashMap map)
    {
        m_beanTypes.put(map.get("_TYPE"), map);
    }

    /**
     * @return the full paths of the beans of the type
     */
    protected List listConfigElements(String type) throws MgmtException
    {
        ArrayList names = new ArrayList();
        try
        {
            ArrayList elements = m_ds.recursiveList("/", false, true, null);
            for (int i = 0; i < elements.size(); i++)
            {
                IElementIdentity id = (IElementIdentity)((HashMap)elements.get(i)).get("_ELEMENT_IDENTITY");
                if (type.equals(id.getType()))
                {
                    names.add(id.getName());
                }
            }
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Cannot list the beans of type " + type, e);
        }
        return names;
    }

    /**
     * Loads the bean at the path, as the class registered for its element's type.
     */
    public IMgmtBeanBase getBean(String configBeanFullPathName) throws MgmtException
    {
        IElementIdentity id;
        try
        {
            id = m_ds.getFSIdentity(configBeanFullPathName);
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Cannot get " + configBeanFullPathName, e);
        }
        HashMap map = id == null ? null : (HashMap)m_beanTypes.get(id.getType());
        if (map == null)
        {
            throw new MgmtException("No bean is registered for " + configBeanFullPathName);
        }
        try
        {
            MgmtBeanBase bean = (MgmtBeanBase)((Class)map.get("_CLASS")).getConstructor(MgmtBeanFactory.class).newInstance(this);
            bean.loadBean(configBeanFullPathName, id.getType());
            return bean;
        }
        catch (ReflectiveOperationException e)
        {
            throw new MgmtException("Cannot create the bean for " + configBeanFullPathName, e);
        }
    }

    protected void saveBean(IMgmtBeanBase bean) throws MgmtException
    {
        ((MgmtBeanBase)bean).save();
    }

    protected void deleteBean(IMgmtBeanBase bean) throws MgmtException
    {
        try
        {
            m_ds.deleteFSElement(bean.getConfigBeanName());
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Cannot delete " + bean.getConfigBeanName(), e);
        }
    }

    /**
     * Deletes the folder at the path when it is empty, then each parent folder it leaves empty.
     */
    protected void deleteFolderPath(String path) throws MgmtException
    {
        try
        {
            while (path.length() > 0 && m_ds.listFSAll(path).length == 0)
            {
                m_ds.deleteFolder(path);
                path = path.substring(0, path.lastIndexOf('/'));
            }
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Cannot delete the folder " + path, e);
        }
    }
}
