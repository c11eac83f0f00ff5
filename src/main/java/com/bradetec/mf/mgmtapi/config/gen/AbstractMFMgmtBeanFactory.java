/*
 * Registers seventeen configuration bean types with the inherited MgmtBeanFactory registry and
 * provides typed list, load, create, save and delete methods for most of them. The constructor
 * calls one register method per type. Each register method builds a map of type string, version
 * pair, implementation class and template flag, and passes it to registerBean. Each accessor
 * builds the implementation class around this factory and calls loadBean or createBean with the
 * same type string. Deleting an agent manager or directory service first deletes its backup, and
 * each backup delete first unlinks itself from its primary and saves that primary.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.IAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.IBackupAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.IBackupDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.ICollectionsMonitorBean;
import com.bradetec.mf.mgmtapi.config.IComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.IContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.IDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.IDomainBean;
import com.bradetec.mf.mgmtapi.config.IGenericComponentBean;
import com.bradetec.mf.mgmtapi.config.IHostManagerBean;
import com.bradetec.mf.mgmtapi.config.ILoggerBean;
import com.bradetec.mf.mgmtapi.config.IReplicationConnectionBean;
import com.bradetec.mf.mgmtapi.config.impl.ActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.impl.AgentManagerBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationUserBean;
import com.bradetec.mf.mgmtapi.config.impl.BackupAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.impl.BackupDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.impl.CollectionsMonitorBean;
import com.bradetec.mf.mgmtapi.config.impl.ComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.impl.DirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.impl.DomainBean;
import com.bradetec.mf.mgmtapi.config.impl.GenericComponentBean;
import com.bradetec.mf.mgmtapi.config.impl.HostManagerBean;
import com.bradetec.mf.mgmtapi.config.impl.LoggerBean;
import com.bradetec.mf.mgmtapi.config.impl.ReplicationConnectionBean;

import java.util.HashMap;
import java.util.List;

/**
 * The list, save, delete and folder helpers come from MgmtBeanFactory. This class only adds the
 * wiring for each type. Every typed method repeats its own literal type string, which must match
 * the _TYPE registered for the same implementation class.
 */
public class AbstractMFMgmtBeanFactory extends MgmtBeanFactory {

    /**
     * Every register method runs once per factory, right after the base constructor, so each type
     * is in the registry before any accessor on this instance can be called. A new type needs its
     * register call added to this sequence.
     */
    public AbstractMFMgmtBeanFactory() {
        super();
		registerDomainBean();
		registerContainerBean();
		registerActivationDaemonBean();
		registerAgentManagerBean();
		registerBackupAgentManagerBean();
		registerDirectoryServiceBean();
		registerBackupDirectoryServiceBean();
		registerReplicationConnectionBean();
		registerComponentCollectionBean();
		registerContainerCollectionBean();
		registerCollectionsMonitorBean();
		registerAuthenticationDomainBean();
		registerAuthenticationUserBean();
		registerAuthenticationGroupBean();
		registerGenericComponentBean();
		registerHostManagerBean();
		registerLoggerBean();
    }


	/*
	 * Register Domain bean 
	 */ 
	private void registerDomainBean() {
        // The raw HashMap carries five keys and is handed to registerBean. Every register method
        // below repeats the same shape and builds a fresh map on each call instead of sharing one.
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_DOMAIN");
        // In every create method, createBean receives this same "106" / "8.6" pair as its third
        // and fourth arguments. A change to the registered pair has to be mirrored in those calls.
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     DomainBean.class);
        // Of the seventeen registrations, only Container, ActivationDaemon, AuthenticationDomain,
        // GenericComponent and Logger pass Boolean.TRUE for _CAN_TEMPLATE. All others, this one
        // included, pass Boolean.FALSE.
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    /**
     * The raw List is passed through unchanged from listConfigElements for the MF_DOMAIN type. Its
     * element type is decided there, not here.
     */
    public List getDomainBeanNames() throws MgmtException {
        return listConfigElements("MF_DOMAIN");
    }

    public IDomainBean getDomainBean(String configBeanFullPathName) throws MgmtException {
		// Each call builds a new DomainBean owned by this factory, then fills it with loadBean
		// from the given full path, so repeated calls return separate instances. A MgmtException
		// from loadBean propagates to the caller.
		DomainBean bean = new DomainBean(this);
		bean.loadBean(configBeanFullPathName, "MF_DOMAIN");
        return bean;
    }
    /**
     * Goes straight to the inherited saveBean with no type-specific checks, unlike the two backup
     * save methods further down.
     */
    public void saveDomainBean(IDomainBean bean) throws MgmtException {
        saveBean(bean);
    }



	/*
	 * Register Container bean 
	 */ 
	private void registerContainerBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_CONTAINER");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     ContainerBean.class);
        map.put("_CAN_TEMPLATE", Boolean.TRUE);
        registerBean(map);
	}
	
    public List getContainerBeanNames() throws MgmtException {
        return listConfigElements("MF_CONTAINER");
    }

    /**
     * Same load pattern as for domains: construct with this factory as owner, then loadBean with
     * the MF_CONTAINER type.
     */
    public IContainerBean getContainerBean(String configBeanFullPathName) throws MgmtException {
		ContainerBean bean = new ContainerBean(this);
		bean.loadBean(configBeanFullPathName, "MF_CONTAINER");
        return bean;
    }
    /**
     * The bean is built around this factory before createBean, just as on the load path. It is
     * created with the instance name, the MF_CONTAINER type and the registered version pair.
     */
    public IContainerBean createContainerBean(String instanceName) throws MgmtException {
        ContainerBean bean = new ContainerBean(this);
        bean.createBean(instanceName, "MF_CONTAINER", "106", "8.6");
        return bean;
    }
    public void saveContainerBean(IContainerBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * A container delete is a single deleteBean call, with no reference cascade or folder removal.
     */
    public void deleteContainerBean(IContainerBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register ActivationDaemon bean 
	 */ 
	private void registerActivationDaemonBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_ACTIVATION_DAEMON");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     ActivationDaemonBean.class);
        map.put("_CAN_TEMPLATE", Boolean.TRUE);
        registerBean(map);
	}
	
    public List getActivationDaemonBeanNames() throws MgmtException {
        return listConfigElements("MF_ACTIVATION_DAEMON");
    }

    /**
     * The type string given to loadBean must match the _TYPE registered in
     * registerActivationDaemonBean.
     */
    public IActivationDaemonBean getActivationDaemonBean(String configBeanFullPathName) throws MgmtException {
		ActivationDaemonBean bean = new ActivationDaemonBean(this);
		bean.loadBean(configBeanFullPathName, "MF_ACTIVATION_DAEMON");
        return bean;
    }
    public IActivationDaemonBean createActivationDaemonBean(String instanceName) throws MgmtException {
        ActivationDaemonBean bean = new ActivationDaemonBean(this);
        bean.createBean(instanceName, "MF_ACTIVATION_DAEMON", "106", "8.6");
        return bean;
    }
    public void saveActivationDaemonBean(IActivationDaemonBean bean) throws MgmtException {
        saveBean(bean);
    }
    public void deleteActivationDaemonBean(IActivationDaemonBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register AgentManager bean 
	 */ 
	private void registerAgentManagerBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_AGENT_MANAGER");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     AgentManagerBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getAgentManagerBeanNames() throws MgmtException {
        return listConfigElements("MF_AGENT_MANAGER");
    }

    public IAgentManagerBean getAgentManagerBean(String configBeanFullPathName) throws MgmtException {
		AgentManagerBean bean = new AgentManagerBean(this);
		bean.loadBean(configBeanFullPathName, "MF_AGENT_MANAGER");
        return bean;
    }
    public IAgentManagerBean createAgentManagerBean(String instanceName) throws MgmtException {
        AgentManagerBean bean = new AgentManagerBean(this);
        bean.createBean(instanceName, "MF_AGENT_MANAGER", "106", "8.6");
        return bean;
    }
    public void saveAgentManagerBean(IAgentManagerBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * Deletion cascades. Any backup agent manager referenced from this bean is removed first
     * through deleteBackupAgentManagerBean, which also strips the backup reference from its
     * primary and saves it. Only then is this bean deleted.
     */
    public void deleteAgentManagerBean(IAgentManagerBean bean) throws MgmtException {
		
        // First delete the Backup Agent Manager (if there is one)
        IAgentManagerBean.IAMReferences amReferences = bean.getConfigElementReferences();
        // A null references object means there is nothing to cascade to, so control falls through
        // to the plain delete at the end.
        if (amReferences != null) {
            IMgmtBeanBase backupAM = null;
            // Unfortunately IAMReferences always expects a Backup Agent Manager so will throw an exception
            // if it is not found.
            try {
                // An exception of any kind here, not only MgmtException, leaves backupAM null. The
                // instanceof test below is then false, so a missing backup reference never blocks
                // the delete of the primary.
                backupAM = amReferences.getBackupAmConfigElementRef();
            } catch (Exception e) {
            }
            
            // The instanceof test also screens out a reference that resolves to some other bean
            // type. Only a real backup agent manager reaches the cascading delete.
            if (backupAM instanceof IBackupAgentManagerBean) {
                deleteBackupAgentManagerBean((IBackupAgentManagerBean)backupAM);
            }
        }

        // Now delete the one we asked to be deleted
        deleteBean(bean);
    }



	/*
	 * Register BackupAgentManager bean 
	 */ 
	private void registerBackupAgentManagerBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_BACKUP_AGENT_MANAGER");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     BackupAgentManagerBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getBackupAgentManagerBeanNames() throws MgmtException {
        return listConfigElements("MF_BACKUP_AGENT_MANAGER");
    }

    /**
     * Loads with MF_BACKUP_AGENT_MANAGER. The primary reference this bean carries is what
     * deleteBackupAgentManagerBean later follows.
     */
    public IBackupAgentManagerBean getBackupAgentManagerBean(String configBeanFullPathName) throws MgmtException {
		BackupAgentManagerBean bean = new BackupAgentManagerBean(this);
		bean.loadBean(configBeanFullPathName, "MF_BACKUP_AGENT_MANAGER");
        return bean;
    }
    public IBackupAgentManagerBean createBackupAgentManagerBean(String instanceName) throws MgmtException {
        BackupAgentManagerBean bean = new BackupAgentManagerBean(this);
        bean.createBean(instanceName, "MF_BACKUP_AGENT_MANAGER", "106", "8.6");
        return bean;
    }
    /**
     * Saving a backup agent manager requires its PRIMARY_AM_CONFIG_ELEMENT_REF attribute. A
     * MgmtException from the lookup is treated as "not set" and is rethrown with a clearer message
     * and the original cause, and nothing is saved. A null bean skips the check and goes to
     * saveBean as is.
     */
    public void saveBackupAgentManagerBean(IBackupAgentManagerBean bean) throws MgmtException {
		if (null != bean) {
	        IBackupAgentManagerBean.IAMReferences configElementReferences = bean.getConfigElementReferences();
        	try {
        	    // Only whether this call throws matters; the returned value is discarded.
        	    configElementReferences.getReferenceAttribute("PRIMARY_AM_CONFIG_ELEMENT_REF");
        	} catch (MgmtException e) {
				throw new MgmtException("The Primary Reference Attribute is not set for the Backup Agent Manager.", e);
			}
		}
        saveBean(bean);
    }
    /**
     * The unlink comes before the delete. The primary loses BACKUP_AM_CONFIG_ELEMENT_REF and is
     * saved, then the backup itself is deleted. If saving the primary throws, the backup is left
     * in place.
     */
    public void deleteBackupAgentManagerBean(IBackupAgentManagerBean bean) throws MgmtException {
        IBackupAgentManagerBean.IAMReferences amReferences = bean.getConfigElementReferences();
        // The primary is reached through the backup's own primary reference and cast to
        // IAgentManagerBean. A reference that resolves to another type fails here with
        // ClassCastException before anything has been changed.
        IAgentManagerBean primaryBean = (IAgentManagerBean)amReferences.getPrimaryAmConfigElementRef();
        IAgentManagerBean.IAMReferences configElementReferences = primaryBean.getConfigElementReferences();
        // Remove old reference in primary bean
        configElementReferences.removeAttribute("BACKUP_AM_CONFIG_ELEMENT_REF");
        // The primary is saved before the backup is deleted, so the removed reference is persisted
        // first.
        saveBean(primaryBean);
        deleteBean(bean);
    }



	/*
	 * Register DirectoryService bean 
	 */ 
	private void registerDirectoryServiceBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_DIRECTORY_SERVICE");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     DirectoryServiceBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getDirectoryServiceBeanNames() throws MgmtException {
        return listConfigElements("MF_DIRECTORY_SERVICE");
    }

    public IDirectoryServiceBean getDirectoryServiceBean(String configBeanFullPathName) throws MgmtException {
		DirectoryServiceBean bean = new DirectoryServiceBean(this);
		bean.loadBean(configBeanFullPathName, "MF_DIRECTORY_SERVICE");
        return bean;
    }
    public IDirectoryServiceBean createDirectoryServiceBean(String instanceName) throws MgmtException {
        DirectoryServiceBean bean = new DirectoryServiceBean(this);
        bean.createBean(instanceName, "MF_DIRECTORY_SERVICE", "106", "8.6");
        return bean;
    }
    /**
     * Like the other plain saves, a directory service save has no reference check, because only
     * backup types need a primary link.
     */
    public void saveDirectoryServiceBean(IDirectoryServiceBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * Same cascade as for agent managers, with one extra step: after this bean is deleted, the
     * folder that held it is removed as well.
     */
    public void deleteDirectoryServiceBean(IDirectoryServiceBean bean) throws MgmtException {
        // First delete the Backup DS (if there is one)
        IDirectoryServiceBean.IDsReferencesType dsReferences = bean.getConfigElementReferences();
        // When the references object is null, the backup lookup and its delete are skipped
        // entirely.
        if (dsReferences != null) {
            IMgmtBeanBase backupDS = null;
            // Unfortunately IDsReferencesType always expects a Backup Directory Service so will throw an exception
            // if it is not found.
            try {
                // A failing lookup is caught and leaves backupDS null, so a directory service with
                // no backup is still deleted.
                backupDS = dsReferences.getBackupConfigElementRef();
            } catch (Exception e) {
            }
            
            // Only a reference that really is an IBackupDirectoryServiceBean triggers the backup
            // delete, which also removes that backup's replication connection.
            if (backupDS instanceof IBackupDirectoryServiceBean) {
                deleteBackupDirectoryServiceBean((IBackupDirectoryServiceBean)backupDS);
            }
        }
        // Now delete the one we asked to be deleted
        String path = bean.getConfigBeanName();
        // The full name was read just before this call so the parent folder can still be derived
        // from it afterwards.
        deleteBean(bean);
        // Cuts the name at its last '/': for example "a/b/ds1" becomes "a/b", which then goes to
        // deleteFolderPath. The name must contain a '/'; otherwise lastIndexOf returns -1 and
        // substring(0, -1) throws StringIndexOutOfBoundsException after the bean is already
        // deleted.
        path = path.substring(0, path.lastIndexOf('/'));
        deleteFolderPath(path);
    }



	/*
	 * Register BackupDirectoryService bean 
	 */ 
	private void registerBackupDirectoryServiceBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_BACKUP_DIRECTORY_SERVICE");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     BackupDirectoryServiceBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getBackupDirectoryServiceBeanNames() throws MgmtException {
        return listConfigElements("MF_BACKUP_DIRECTORY_SERVICE");
    }

    public IBackupDirectoryServiceBean getBackupDirectoryServiceBean(String configBeanFullPathName) throws MgmtException {
		BackupDirectoryServiceBean bean = new BackupDirectoryServiceBean(this);
		bean.loadBean(configBeanFullPathName, "MF_BACKUP_DIRECTORY_SERVICE");
        return bean;
    }
    public IBackupDirectoryServiceBean createBackupDirectoryServiceBean(String instanceName) throws MgmtException {
        BackupDirectoryServiceBean bean = new BackupDirectoryServiceBean(this);
        bean.createBean(instanceName, "MF_BACKUP_DIRECTORY_SERVICE", "106", "8.6");
        return bean;
    }
    /**
     * Mirrors the backup agent manager check but uses the attribute name
     * PRIMARY_CONFIG_ELEMENT_REF. The message names the Backup Directory Service so the two
     * failures can be told apart.
     */
    public void saveBackupDirectoryServiceBean(IBackupDirectoryServiceBean bean) throws MgmtException {
		if (null != bean) {
	        IBackupDirectoryServiceBean.IDsReferencesType configElementReferences = bean.getConfigElementReferences();
        	try {
        	    // The lookup runs only to see whether it throws; its result is not kept.
        	    configElementReferences.getReferenceAttribute("PRIMARY_CONFIG_ELEMENT_REF");
        	} catch (MgmtException e) {
				throw new MgmtException("The Primary Reference Attribute is not set for the Backup Directory Service.", e);
			}
		}
        saveBean(bean);
    }
    /**
     * Tears down the link to the primary in a fixed order. It deletes the replication connection
     * the primary refers to, then clears the primary's backup and replication-connection
     * references and its REPLICATION_PARAMETERS attribute. It then saves the primary, and finally
     * deletes the backup and its parent folder.
     */
    public void deleteBackupDirectoryServiceBean(IBackupDirectoryServiceBean bean) throws MgmtException {
        // Captured first because the folder deletion at the end needs it after the bean itself is
        // gone.
        String path = bean.getConfigBeanName();
        IBackupDirectoryServiceBean.IDsReferencesType configElementReferences = bean.getConfigElementReferences();
        // The primary is found through the backup's primary reference and cast. The replication
        // connection deleted next is read from the primary's references, not from the backup's.
        IDirectoryServiceBean primaryBean = (IDirectoryServiceBean)configElementReferences.getPrimaryConfigElementRef();
        IDirectoryServiceBean.IDsReferencesType pdsReferences = primaryBean.getConfigElementReferences();
        // Delete the replication connection
        deleteReplicationConnectionBean((IReplicationConnectionBean)pdsReferences.getReplicationConnectionsElementRef());
        // Remove old references in primary bean
        pdsReferences.removeAttribute("BACKUP_CONFIG_ELEMENT_REF");
        // Both reference attributes are cleared on the primary's references object, while
        // REPLICATION_PARAMETERS is cleared on the primary bean itself. All three changes are made
        // before the single saveBean call on the primary.
        pdsReferences.removeAttribute("REPLICATION_CONNECTIONS_ELEMENT_REF");
        primaryBean.removeAttribute("REPLICATION_PARAMETERS");
        saveBean(primaryBean);
        // The backup is deleted only after the connection delete and the primary save have
        // succeeded. A failure in any earlier step leaves the backup in place.
        deleteBean(bean);
        // Same parent-folder derivation as in deleteDirectoryServiceBean: "x/y/bds" gives "x/y".
        // The name likewise must contain a '/'.
        path = path.substring(0, path.lastIndexOf('/'));
        deleteFolderPath(path);
    }



	/*
	 * Register ReplicationConnection bean 
	 */ 
	private void registerReplicationConnectionBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_REPLICATION_CONNECTION");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     ReplicationConnectionBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getReplicationConnectionBeanNames() throws MgmtException {
        return listConfigElements("MF_REPLICATION_CONNECTION");
    }

    public IReplicationConnectionBean getReplicationConnectionBean(String configBeanFullPathName) throws MgmtException {
		ReplicationConnectionBean bean = new ReplicationConnectionBean(this);
		bean.loadBean(configBeanFullPathName, "MF_REPLICATION_CONNECTION");
        return bean;
    }
    /**
     * Replication connections are created here like any other type; the only code in this class
     * that deletes one is the backup directory service teardown above.
     */
    public IReplicationConnectionBean createReplicationConnectionBean(String instanceName) throws MgmtException {
        ReplicationConnectionBean bean = new ReplicationConnectionBean(this);
        bean.createBean(instanceName, "MF_REPLICATION_CONNECTION", "106", "8.6");
        return bean;
    }
    public void saveReplicationConnectionBean(IReplicationConnectionBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * A plain delete. deleteBackupDirectoryServiceBean calls it for the connection referenced by
     * the primary directory service.
     */
    public void deleteReplicationConnectionBean(IReplicationConnectionBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register ComponentCollection bean 
	 */ 
	private void registerComponentCollectionBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_COMPONENT_COLLECTION");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     ComponentCollectionBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    /**
     * The list is keyed by MF_COMPONENT_COLLECTION, matching the type string used by the load and
     * create methods below.
     */
    public List getComponentCollectionBeanNames() throws MgmtException {
        return listConfigElements("MF_COMPONENT_COLLECTION");
    }

    public IComponentCollectionBean getComponentCollectionBean(String configBeanFullPathName) throws MgmtException {
		ComponentCollectionBean bean = new ComponentCollectionBean(this);
		bean.loadBean(configBeanFullPathName, "MF_COMPONENT_COLLECTION");
        return bean;
    }
    public IComponentCollectionBean createComponentCollectionBean(String instanceName) throws MgmtException {
        ComponentCollectionBean bean = new ComponentCollectionBean(this);
        bean.createBean(instanceName, "MF_COMPONENT_COLLECTION", "106", "8.6");
        return bean;
    }
    public void saveComponentCollectionBean(IComponentCollectionBean bean) throws MgmtException {
        saveBean(bean);
    }
    public void deleteComponentCollectionBean(IComponentCollectionBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register ContainerCollection bean 
	 */ 
	private void registerContainerCollectionBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_CONTAINER_COLLECTION");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     ContainerCollectionBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    /**
     * The list is keyed by MF_CONTAINER_COLLECTION, the type string shared by the load and create
     * methods below.
     */
    public List getContainerCollectionBeanNames() throws MgmtException {
        return listConfigElements("MF_CONTAINER_COLLECTION");
    }

    public IContainerCollectionBean getContainerCollectionBean(String configBeanFullPathName) throws MgmtException {
		ContainerCollectionBean bean = new ContainerCollectionBean(this);
		bean.loadBean(configBeanFullPathName, "MF_CONTAINER_COLLECTION");
        return bean;
    }
    public IContainerCollectionBean createContainerCollectionBean(String instanceName) throws MgmtException {
        ContainerCollectionBean bean = new ContainerCollectionBean(this);
        bean.createBean(instanceName, "MF_CONTAINER_COLLECTION", "106", "8.6");
        return bean;
    }
    public void saveContainerCollectionBean(IContainerCollectionBean bean) throws MgmtException {
        saveBean(bean);
    }
    public void deleteContainerCollectionBean(IContainerCollectionBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register CollectionsMonitor bean 
	 */ 
	private void registerCollectionsMonitorBean() {
        HashMap map = new HashMap();
        // The registered type string is MF_COLLECTION_MONITOR, which does not follow the class
        // name. The list, load and create methods below repeat it exactly, and any rename must
        // change all four places.
        map.put("_TYPE",      "MF_COLLECTION_MONITOR");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     CollectionsMonitorBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getCollectionsMonitorBeanNames() throws MgmtException {
        return listConfigElements("MF_COLLECTION_MONITOR");
    }

    public ICollectionsMonitorBean getCollectionsMonitorBean(String configBeanFullPathName) throws MgmtException {
		CollectionsMonitorBean bean = new CollectionsMonitorBean(this);
		bean.loadBean(configBeanFullPathName, "MF_COLLECTION_MONITOR");
        return bean;
    }
    /**
     * Uses the same MF_COLLECTION_MONITOR string as the registration, not a name built from the
     * class.
     */
    public ICollectionsMonitorBean createCollectionsMonitorBean(String instanceName) throws MgmtException {
        CollectionsMonitorBean bean = new CollectionsMonitorBean(this);
        bean.createBean(instanceName, "MF_COLLECTION_MONITOR", "106", "8.6");
        return bean;
    }
    public void saveCollectionsMonitorBean(ICollectionsMonitorBean bean) throws MgmtException {
        saveBean(bean);
    }
    public void deleteCollectionsMonitorBean(ICollectionsMonitorBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register AuthenticationDomain bean 
	 */ 
	private void registerAuthenticationDomainBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_AUTHENTICATION_DOMAIN");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     AuthenticationDomainBean.class);
        // AuthenticationDomain is one of the five types registered with _CAN_TEMPLATE set to TRUE.
        map.put("_CAN_TEMPLATE", Boolean.TRUE);
        registerBean(map);
	}
	
    public List getAuthenticationDomainBeanNames() throws MgmtException {
        return listConfigElements("MF_AUTHENTICATION_DOMAIN");
    }

    public IAuthenticationDomainBean getAuthenticationDomainBean(String configBeanFullPathName) throws MgmtException {
		AuthenticationDomainBean bean = new AuthenticationDomainBean(this);
		bean.loadBean(configBeanFullPathName, "MF_AUTHENTICATION_DOMAIN");
        return bean;
    }
    /**
     * Creation follows the common pattern: construct with this factory, then call createBean with
     * the instance name, the type string and the version pair.
     */
    public IAuthenticationDomainBean createAuthenticationDomainBean(String instanceName) throws MgmtException {
        AuthenticationDomainBean bean = new AuthenticationDomainBean(this);
        bean.createBean(instanceName, "MF_AUTHENTICATION_DOMAIN", "106", "8.6");
        return bean;
    }
    public void saveAuthenticationDomainBean(IAuthenticationDomainBean bean) throws MgmtException {
        saveBean(bean);
    }
    public void deleteAuthenticationDomainBean(IAuthenticationDomainBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register AuthenticationUser bean 
	 */ 
	private void registerAuthenticationUserBean() {
        // Registered with the same version pair as the other authentication types, with
        // _CAN_TEMPLATE set to FALSE.
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_AUTHENTICATION_USER");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     AuthenticationUserBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	



	/*
	 * Register AuthenticationGroup bean 
	 */ 
	private void registerAuthenticationGroupBean() {
        // Follows the same map shape as the user registration above, differing only in the type
        // string and the class.
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_AUTHENTICATION_GROUP");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     AuthenticationGroupBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	



	/*
	 * Register GenericComponent bean 
	 */ 
	private void registerGenericComponentBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_GENERIC_COMPONENT");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     GenericComponentBean.class);
        // GenericComponent is registered as templatable, like Container and Logger.
        map.put("_CAN_TEMPLATE", Boolean.TRUE);
        registerBean(map);
	}
	
    public List getGenericComponentBeanNames() throws MgmtException {
        return listConfigElements("MF_GENERIC_COMPONENT");
    }

    /**
     * Each call returns a new GenericComponentBean loaded from the given full path under the
     * MF_GENERIC_COMPONENT type.
     */
    public IGenericComponentBean getGenericComponentBean(String configBeanFullPathName) throws MgmtException {
		GenericComponentBean bean = new GenericComponentBean(this);
		bean.loadBean(configBeanFullPathName, "MF_GENERIC_COMPONENT");
        return bean;
    }
    public IGenericComponentBean createGenericComponentBean(String instanceName) throws MgmtException {
        GenericComponentBean bean = new GenericComponentBean(this);
        bean.createBean(instanceName, "MF_GENERIC_COMPONENT", "106", "8.6");
        return bean;
    }
    public void saveGenericComponentBean(IGenericComponentBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * Generic components are deleted directly, with no reference cascade and no folder removal.
     */
    public void deleteGenericComponentBean(IGenericComponentBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register HostManager bean 
	 */ 
	private void registerHostManagerBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_HOST_MANAGER");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     HostManagerBean.class);
        map.put("_CAN_TEMPLATE", Boolean.FALSE);
        registerBean(map);
	}
	
    public List getHostManagerBeanNames() throws MgmtException {
        return listConfigElements("MF_HOST_MANAGER");
    }

    /**
     * Loads with MF_HOST_MANAGER. As with the other types, an unreadable path surfaces as the
     * MgmtException thrown by loadBean.
     */
    public IHostManagerBean getHostManagerBean(String configBeanFullPathName) throws MgmtException {
		HostManagerBean bean = new HostManagerBean(this);
		bean.loadBean(configBeanFullPathName, "MF_HOST_MANAGER");
        return bean;
    }
    public IHostManagerBean createHostManagerBean(String instanceName) throws MgmtException {
        HostManagerBean bean = new HostManagerBean(this);
        bean.createBean(instanceName, "MF_HOST_MANAGER", "106", "8.6");
        return bean;
    }
    public void saveHostManagerBean(IHostManagerBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * A host manager delete is a single deleteBean call. Any references other beans hold to it are
     * not touched here.
     */
    public void deleteHostManagerBean(IHostManagerBean bean) throws MgmtException {
        deleteBean(bean);
    }



	/*
	 * Register Logger bean 
	 */ 
	private void registerLoggerBean() {
        HashMap map = new HashMap();
        map.put("_TYPE",      "MF_LOGGER");
        map.put("_C_VERSION", "106");
        map.put("_P_VERSION", "8.6");
        map.put("_CLASS",     LoggerBean.class);
        // Logger is the last type registered by the constructor and one of the five marked
        // templatable.
        map.put("_CAN_TEMPLATE", Boolean.TRUE);
        registerBean(map);
	}
	
    public List getLoggerBeanNames() throws MgmtException {
        return listConfigElements("MF_LOGGER");
    }

    /**
     * Same load pattern as every other type: a new LoggerBean owned by this factory, filled by
     * loadBean using MF_LOGGER.
     */
    public ILoggerBean getLoggerBean(String configBeanFullPathName) throws MgmtException {
		LoggerBean bean = new LoggerBean(this);
		bean.loadBean(configBeanFullPathName, "MF_LOGGER");
        return bean;
    }
    /**
     * The instance name is passed unchanged with the MF_LOGGER type and the shared version pair.
     * No folder or reference handling happens at creation.
     */
    public ILoggerBean createLoggerBean(String instanceName) throws MgmtException {
        LoggerBean bean = new LoggerBean(this);
        bean.createBean(instanceName, "MF_LOGGER", "106", "8.6");
        return bean;
    }
    public void saveLoggerBean(ILoggerBean bean) throws MgmtException {
        saveBean(bean);
    }
    /**
     * Unlike the directory service deletes, no parent folder is removed here; only deleteBean is
     * called.
     */
    public void deleteLoggerBean(ILoggerBean bean) throws MgmtException {
        deleteBean(bean);
    }



}
