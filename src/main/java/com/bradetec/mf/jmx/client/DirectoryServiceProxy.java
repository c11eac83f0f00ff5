package com.bradetec.mf.jmx.client;

import com.bradetec.mf.comm.ConnectTimeoutException;
import com.bradetec.mf.comm.InvokeTimeoutCommsException;
import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.mf.common.IBlobSource;
import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.IChunkedBlobStreamer;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.IElementDeleteNotification;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IEnvelope;
import com.bradetec.mf.common.config.IFolderDeleteNotification;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.INameChangeHandler;
import com.bradetec.mf.common.config.INamingNotification;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.IRenameNotification;
import com.bradetec.mf.common.config.LogicalStorageNameMapper;
import com.bradetec.mf.common.config.impl.Blob;
import com.bradetec.mf.common.config.impl.DSTransaction;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.QueryBatch;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.runtime.IBackupStatus;
import com.bradetec.mf.common.runtime.INotification;
import com.bradetec.mf.common.security.ConfigurePermissionDeniedException;
import com.bradetec.mf.common.security.IManagementPermission;
import com.bradetec.mf.common.security.IManagementSecurityConfigurator;
import com.bradetec.mf.common.security.InvalidManagementPermissionException;
import com.bradetec.mf.common.security.ManagementPermissionDeniedException;
import com.bradetec.mf.common.util.ZipUtils;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;
import com.bradetec.mx.util.IEmptyArray;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * <p>This class is the client-side proxy to the Directory Service.</p>
 */
public final class DirectoryServiceProxy
    implements IDirectoryAdminService,
        IDirectoryFileSystemService,
        IChunkedBlobStreamer,
        IBlobSource,
        IManagementSecurityConfigurator
{
    
    /**
     * Remote MBean server connection. Every invoke, addNotificationListener and
     * removeNotificationListener call goes through it. invokeContinuously and the logMessage
     * helpers also probe its class reflectively for optional public getTraceMask and logMessage
     * methods.
     */
    private IRemoteMBeanServer  m_server;
    /**
     * Object name of the directory service MBean that every remote operation targets. getDomain
     * returns the part of its domain before the first dot.
     */
    private ObjectName          m_dsName;
    
    /**
     * Each listener field is null while no listener of that type is registered with the server.
     * The matching create method fills the field in. The destroy method, or a failed registration,
     * sets it back to null so that the next handler registration can try again. This listener
     * serves the plain change type.
     */
    private NotificationListener m_changeNotificationListener;
    /**
     * Listener for the FS change type. It dispatches to m_globalFSChangeHandlers and
     * m_FSElementChangeHandlers through handleFSElementChange.
     */
    private NotificationListener m_FSChangeNotificationListener;
    /**
     * Listener for the naming type. It feeds handleNamingChange, which reaches every handler in
     * m_nameChangeHandlers, including the StorageLogicalMapHandler that setupNamingCache adds.
     */
    private NotificationListener m_namingListener;
    
    /**
     * Handlers told about every element change, whatever the element's name. Each set and map here
     * is also used as its own lock. The dispatch methods copy a set under that lock before calling
     * anyone, so handlers never run while these monitors are held by the dispatcher.
     */
    private HashSet m_globalChangeHandlers = new HashSet();
    /**
     * FS counterpart of m_globalChangeHandlers: these handlers receive every FS change, whatever
     * the element path.
     */
    private HashSet m_globalFSChangeHandlers = new HashSet();
	/**
	 * Naming-change handlers. This set's monitor also guards m_logicalStorageMap, so
	 * logicalToStorage, storageToLogical, setupNamingCache and StorageLogicalMapHandler all
	 * synchronize on it.
	 */
	private HashSet m_nameChangeHandlers = new HashSet();
    /**
     * Maps an element name to the HashSet of handlers registered for that name only. An entry is
     * removed as soon as its set becomes empty, so a non-empty map always means at least one
     * per-name handler is still registered.
     */
    private HashMap m_elementChangeHandlers = new HashMap();
    /**
     * FS counterpart of m_elementChangeHandlers, keyed by the element path given to
     * registerFSElementChangeHandler. Empty sets are removed in the same way.
     */
    private HashMap m_FSElementChangeHandlers = new HashMap();
    
    /**
     * Notification type strings. Each listener's filter enables only its own type, and the
     * listener compares the type again before it reads the Elements attribute.
     */
    private static final String CONFIG_CHANGE_NOTIFICATION_TYPE = "configuration.storage.Change";
    private static final String CONFIG_FSCHANGE_NOTIFICATION_TYPE = "configuration.storage.FSChange";
    private static final String CONFIG_NAMING_NOTIFICATION_TYPE = "configuration.storage.Naming";
	/**
	 * Cache pairing logical paths with storage names. It stays null until setupNamingCache first
	 * runs, and it is read or changed only while the m_nameChangeHandlers lock is held.
	 */
	private LogicalStorageNameMapper m_logicalStorageMap = null;

	
    /**
     * Constructor
     */
    
    public DirectoryServiceProxy(IRemoteMBeanServer mx, ObjectName dsName)
    {
        // No remote call happens here. Listeners are added only when the first handler of a kind
        // is registered, so a proxy used without handlers never subscribes to notifications.
        m_server = mx;
        m_dsName = dsName;
    }
    
    
    /*
     * change notification manager
     */
    private synchronized void createChangeNotificationListener()
    {
        // Callers hold a handler-collection lock, and the method itself is synchronized on this,
        // so two first registrations cannot add two listeners. A listener that is already present
        // is simply kept.
        if (m_changeNotificationListener != null) return;
        
        // The anonymous listener runs on whichever thread delivers the notification, so
        // handleElementChange and every handler it calls run on that thread too.
        m_changeNotificationListener = new NotificationListener()
        {	public void handleNotification(Notification notification, Object handback)
	
	        {   if (notification.getType().equals(CONFIG_CHANGE_NOTIFICATION_TYPE))
	            {   INotification mfNotification = (INotification)notification;
	                // The payload travels in the notification's attribute map under the key
	                // Elements, as an array of IBasicElement. Any entry may be an IEnvelope, which
	                // handleElementChange unwraps.
	                IBasicElement[] elements = (IBasicElement[])
	                    mfNotification.getAttributes().get("Elements");
	                handleElementChange(elements);
	            }
	        }
        };
        
        // The filter asks the server for this one type only, so FS change and naming notifications
        // never reach this listener.
        NotificationFilterSupport filter = new NotificationFilterSupport();
        filter.enableType(CONFIG_CHANGE_NOTIFICATION_TYPE);
        
        // If the MBean is not registered, the field is reset to null, but the handler that
        // triggered the call stays in its set. That handler receives nothing until a later
        // registration manages to add the listener.
        try
        {   m_server.addNotificationListener(m_dsName, m_changeNotificationListener,
                filter, null);
        }
        catch (InstanceNotFoundException infe)
        {   // allow a later registration to add the listener again
            m_changeNotificationListener = null;
        }
    }
    
    private synchronized void createFSChangeNotificationListener()
    {
        // Same lazy registration as createChangeNotificationListener, for the FS change type and
        // its own field.
        if (m_FSChangeNotificationListener != null) return;
        
        m_FSChangeNotificationListener = new NotificationListener()
        {	public void handleNotification(Notification notification, Object handback)
	
	        {   if (notification.getType().equals(CONFIG_FSCHANGE_NOTIFICATION_TYPE))
	            {   INotification mfNotification = (INotification)notification;
	                // FS changes carry the same Elements array shape as plain changes and are
	                // handed to handleFSElementChange.
	                IBasicElement[] elements = (IBasicElement[])
	                    mfNotification.getAttributes().get("Elements");
	                handleFSElementChange(elements);
	            }
	        }
        };
        
        // Limits delivery to the FS change type, keeping this listener separate from the plain
        // change and naming listeners.
        NotificationFilterSupport filter = new NotificationFilterSupport();
        filter.enableType(CONFIG_FSCHANGE_NOTIFICATION_TYPE);
        
        try
        {   m_server.addNotificationListener(m_dsName, m_FSChangeNotificationListener,
                filter, null);
        }
        catch (InstanceNotFoundException infe)
        {   // allow a later registration to add the listener again
            m_FSChangeNotificationListener = null;
        }
    }

	private synchronized void createNamingNotificationListener()
	{
		// Same lazy registration for naming notifications. An existing listener is reused, and a
		// missing MBean leaves the field null for a later retry.
		if (m_namingListener != null) return;
        
        m_namingListener = new NotificationListener()
        {	public void handleNotification(Notification notification, Object handback)
	
	        {   if (notification.getType().equals(CONFIG_NAMING_NOTIFICATION_TYPE))
	            {   INotification mfNotification = (INotification)notification;
	                // Unlike the change listeners, the naming payload under Elements is an
	                // ArrayList of INamingNotification objects rather than an array.
	                ArrayList notifications = (ArrayList)
	                    mfNotification.getAttributes().get("Elements");
	                handleNamingChange(notifications);
	            }
	        }
        };
        
        // Only the naming type passes this filter.
        NotificationFilterSupport filter = new NotificationFilterSupport();
        filter.enableType(CONFIG_NAMING_NOTIFICATION_TYPE);
        
        try
        {   m_server.addNotificationListener(m_dsName, m_namingListener,
                filter, null);
        }
        catch (InstanceNotFoundException infe)
        {   // allow a later registration to add the listener again
            m_namingListener = null;
        }
	}
    
    private synchronized void destroyChangeNotificationListener()
    {
        // Returns early when nothing is registered. Both not-found exceptions are ignored because,
        // either way, the server no longer holds this listener, and the field must end up null so
        // that a later registration can add a fresh one.
        if (m_changeNotificationListener == null) return;
        
        try
        {   m_server.removeNotificationListener(m_dsName, m_changeNotificationListener);
        }
        catch (InstanceNotFoundException infe)
        {}
        catch (ListenerNotFoundException lnfe)
        {}
        // allow a later registration to add the listener again
        m_changeNotificationListener = null;
    }
    
    private synchronized void destroyFSChangeNotificationListener()
    {
        // FS counterpart of destroyChangeNotificationListener, with the same tolerance for an
        // MBean or listener the server no longer knows.
        if (m_FSChangeNotificationListener == null) return;
        
        try
        {   m_server.removeNotificationListener(m_dsName, m_FSChangeNotificationListener);
        }
        catch (InstanceNotFoundException infe)
        {}
        catch (ListenerNotFoundException lnfe)
        {}
        // allow a later registration to add the listener again
        m_FSChangeNotificationListener = null;
    }

	private synchronized void destroyNameChangeNotificationListener()
	{
		// Naming counterpart of the destroy methods. It is called only from
		// unregisterNameChangeHandler once the naming set is empty.
		if(m_namingListener == null) return;

		try
		{   m_server.removeNotificationListener(m_dsName, m_namingListener);	
		}
        catch (InstanceNotFoundException infe)
        {}
        catch (ListenerNotFoundException lnfe)
        {}
        // allow a later registration to add the listener again
        m_namingListener = null;
	}
    
    /**
     * Adds the handler to the global set and makes sure the change listener exists. A handler
     * already in the set is held only once, so registering it twice does not double its calls.
     */
    public void registerElementChangeHandler(IElementChangeHandler handler)
    {
        synchronized (m_globalChangeHandlers)
        {
            m_globalChangeHandlers.add(handler);
            // Called while the global set's lock is held; the create method then takes this as its
            // second lock.
            createChangeNotificationListener();
        }
    }
    
    /**
     * Gets or creates the set for this exact name and adds the handler. The handler then hears
     * only about elements whose identity name equals elementName, unless it is also registered
     * globally.
     */
    public void registerElementChangeHandler(String elementName, IElementChangeHandler handler)
    {
        synchronized (m_elementChangeHandlers)
        {
            HashSet handlers = (HashSet)m_elementChangeHandlers.get(elementName);
            if (handlers == null)
            {
                handlers = new HashSet();
            }
            handlers.add(handler);
            // put is needed when the set was just created. For an existing set it maps the same
            // object again.
            m_elementChangeHandlers.put(elementName,handlers);
            createChangeNotificationListener();
        }
    }
    
    /**
     * Removing a handler that was never registered is harmless. The listener is removed only when
     * both the global set and the per-name map are empty, so per-name handlers keep it alive.
     */
    public void unregisterElementChangeHandler(IElementChangeHandler handler)
    {
        synchronized (m_globalChangeHandlers)
        {
            m_globalChangeHandlers.remove(handler);
            // Locks are taken in the order handler collection, then this. That matches the
            // register methods, which hold the collection lock while they call the synchronized
            // create method.
            synchronized (this)
            {
                if (m_globalChangeHandlers.size() == 0 &&
                    m_elementChangeHandlers.size() == 0)
                {
                    destroyChangeNotificationListener();
                }
            }
        }
    }
    
    
    
    /**
     * A name with no handlers returns at once. When the name's last handler goes, its entry is
     * dropped so that the emptiness test below can see that no per-name handlers remain.
     */
    public void unregisterElementChangeHandler(String elementName, IElementChangeHandler handler)
    {
        synchronized (m_elementChangeHandlers)
        {
            HashSet handlers = (HashSet)m_elementChangeHandlers.get(elementName);
            if (handlers == null) return;
            
            handlers.remove(handler);
            if (handlers.size() == 0)
            {
                m_elementChangeHandlers.remove(elementName);
            }
            else
            {
                m_elementChangeHandlers.put(elementName,handlers);
            }
            synchronized (this)
            {
                if (m_globalChangeHandlers.size() == 0 && 
                    m_elementChangeHandlers.size() == 0)
                {
                    destroyChangeNotificationListener();
                }
            }
        }
    }

    
    
    /**
     * Delivers one ElementChange per reported element, in array order. Handlers from the global
     * set and from that element's name are merged into one HashSet, so a handler registered both
     * ways is called once per element. Nothing here catches handler exceptions, so one that throws
     * stops delivery of the rest.
     */
    public void handleElementChange(IBasicElement[] elements)
    {
        for (int i = 0; i < elements.length; i++)
        {
            boolean reportChange = true;
            boolean replacement = false;
            IBasicElement currentElement = elements[i];
            // An envelope is unwrapped before naming and delivery. A DRE property suppresses the
            // report entirely, and an R property marks it as a replacement, which getChangeType
            // reports as 3 unless the element is a delta or deleted.
            if (currentElement instanceof IEnvelope)
            {
                IEnvelope envelope = (IEnvelope)currentElement;
                reportChange = ( envelope.getProperty("DRE") == null );
                replacement = ( envelope.getProperty("R") != null );
                currentElement = envelope.getEnvelopedElement();
            }
            
            if(reportChange)
            {
	            // One change object is built per element and shared by every handler that receives
	            // it.
	            IElementChange elementChange = new ElementChange(currentElement, replacement);

	        // building an anonymous copy to avoid ConcurrentModificationException
	            HashSet handlers;
	            synchronized (m_globalChangeHandlers)
	            {
	                handlers = (HashSet) m_globalChangeHandlers.clone();
	            }
	            
	            // The identity name is the key into m_elementChangeHandlers, so it must equal the
	            // string used at registration.
	            String elementName = currentElement.getIdentity().getName();
	            synchronized (m_elementChangeHandlers)
	            {
	                HashSet elementHandlers = (HashSet)m_elementChangeHandlers.get(elementName);
	                if (elementHandlers != null)
	                {
	                    Iterator iterator = elementHandlers.iterator();
	                    while (iterator.hasNext())
	                    {
	                        handlers.add(iterator.next());
	                    }
	                }
	            }
	            
	            // Handlers run on the merged copy with no lock held, so a handler may register or
	            // unregister handlers without disturbing this loop.
	            Iterator iterator = handlers.iterator();
	            while (iterator.hasNext())
	            {
	                IElementChangeHandler handler =
	                    (IElementChangeHandler)iterator.next();
	
	                handler.handleElementChange(elementChange);
	            }
            }
        }
    }
    
    /**
     * Same envelope handling, merging and delivery order as handleElementChange, but against the
     * FS handler set and the per-path map.
     */
    public void handleFSElementChange(IBasicElement[] elements)
    {
        for (int i = 0; i < elements.length; i++)
        {
            boolean reportChange = true;
            boolean replacement = false;
            IBasicElement currentElement = elements[i];
            if (currentElement instanceof IEnvelope)
            {
                IEnvelope envelope = (IEnvelope)currentElement;
                reportChange = ( envelope.getProperty("DRE") == null );
                replacement = ( envelope.getProperty("R") != null );
                currentElement = envelope.getEnvelopedElement();
            }
            
            // An envelope carrying DRE is skipped here exactly as in handleElementChange.
            if(reportChange)
            {
	            IElementChange elementChange = new ElementChange(currentElement, replacement);

	        // build an anonymous copy to avoid ConcurrentModificationException
	            HashSet handlers;
	            synchronized (m_globalFSChangeHandlers)
	            {
	                handlers = (HashSet) m_globalFSChangeHandlers.clone();
	            }
	            
	            // For FS changes the identity name is looked up in m_FSElementChangeHandlers,
	            // whose keys come from the elementPath given to registerFSElementChangeHandler.
	            String elementName = currentElement.getIdentity().getName();
	            synchronized (m_FSElementChangeHandlers)
	            {
	                HashSet elementHandlers = (HashSet)m_FSElementChangeHandlers.get(elementName);
	                if (elementHandlers != null)
	                {
	                    Iterator iterator = elementHandlers.iterator();
	                    while (iterator.hasNext())
	                    {
	                        handlers.add(iterator.next());
	                    }
	                }
	            }
	            
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext())
                {
	                IElementChangeHandler handler =
	                    (IElementChangeHandler)iterator.next();
	
	                handler.handleElementChange(elementChange);
	            }
            }
        }
    }

	/**
	 * Each notification, in list order, goes to every naming handler. Once setupNamingCache has
	 * run, that includes the cache's StorageLogicalMapHandler. The set is copied afresh for each
	 * notification, so a handler added while the list is being processed sees the later entries.
	 */
	public void handleNamingChange(ArrayList notifications)
	{
		for(int i = 0; i < notifications.size(); i++)
		{
			INamingNotification currentNotification = (INamingNotification)notifications.get(i);

			// build an anonymous copy to avoid ConcurrentModificationException
            HashSet handlers;
            synchronized (m_nameChangeHandlers)
            {
                // The copy is taken under a brief lock. StorageLogicalMapHandler later takes the
                // same lock itself while it edits the cache, which is possible only because this
                // lock has already been released.
                handlers = (HashSet) m_nameChangeHandlers.clone();
            }
            
            Iterator iterator = handlers.iterator();
            while (iterator.hasNext())
            {
	            INameChangeHandler handler =(INameChangeHandler)iterator.next();
	
	            handler.onNamingNotification(currentNotification);
	        }
		}
	}

    /**
     * get the domain that the proxy is currently attached to
     *
     */
    public String getDomain()
    {
        // Returns the text before the first dot of the MBean's domain; a domain of a.b.c yields a.
        // A domain made only of dots has no token, so nextToken throws and the error ends up as a
        // ProxyRuntimeException.
        try
        {
            StringTokenizer st = new StringTokenizer(m_dsName.getDomain(),".");
            return st.nextToken();
        }
        catch (Exception e)
        {	Exception mappedException = mapException(e);
        	// The method declares no checked exceptions, so ManagementPermissionDeniedException,
        	// which it rethrows as is, must be unchecked. Every other failure is wrapped.
        	if(mappedException instanceof ManagementPermissionDeniedException)
        		throw (ManagementPermissionDeniedException)mappedException;
        	throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getDomain failed: " + mappedException.toString() );
        }
    }


    /**
     * Retry method for getDirectoryServiceVersion; keeps retrying while the
     * call times out and logs the retry messages.
     *
     * @return the version of directory service currently running.
     * @see #getDirectoryServiceVersion
     */
    public int retryGetDirectoryServiceVersion()
        throws DirectoryServiceException
    {
        // Delegates to invokeContinuously, so timeouts are retried without limit. The reply is
        // unboxed from Integer.
        Integer version = (Integer)
            invokeContinuously( "getDirectoryServiceVersion", new Object[0], new String[0] );
        return version.intValue();
    }

    /**
     * Gets the version of config service currently running, as an integer.
     *
     * @return the version of config service currently running.
     */
    public int getDirectoryServiceVersion()
    {
        try
        {
            // Unlike most methods here, every failure, mapped or not, is wrapped in
            // ProxyRuntimeException. The message uses the raw exception's text, while the wrapper
            // is given the mapped exception.
            return ( (Integer) m_server.invoke(m_dsName,
                "getDirectoryServiceVersion", new Object[] {}, new String[] {} )).intValue();
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException(mapException(e),
                "DirectoryServiceProxy.getDirectoryServiceVersion failed: " +	e.toString() );
        }
    }


    /**
     * Gets the version of config service currently running, as an string.
     *
     * @return the version of config service currently running.
     */
    public String getDirectoryServiceReleaseVersion()
    {
        try
        {
            // Same wrapping as getDirectoryServiceVersion. The reply is cast to String instead of
            // being unboxed.
            return (String)
                m_server.invoke(m_dsName,
                    "getDirectoryServiceReleaseVersion",
                    new Object[] {},
                    new String[] {} );
        }
        catch (Exception e)
        {
            throw new ProxyRuntimeException(mapException(e),
                "DirectoryServiceProxy.getDirectoryServiceReleaseVersion failed: " +
                    e.toString() );
        }
    }
    
    /**
     * Get the view of the Domain Content Storage for the subscribed domain
     *
     * @return view of Domain Content Storage in the connected domain
     */
    public IView getView()
        throws DirectoryServiceException
    {
        try
        {
            // This is the common mapping pattern. DirectoryServiceException and
            // ConfigurePermissionDeniedException are rethrown unwrapped, in that order, and
            // anything else is wrapped in ProxyRuntimeException together with the mapped exception
            // and a message naming the method.
            return (IView) m_server.invoke( m_dsName,
                "getView", new Object[] {}, new String[] {} );
        }
        catch (Exception e)
        {	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
			if (mappedException instanceof ConfigurePermissionDeniedException)
			{
				throw (ConfigurePermissionDeniedException) mappedException;
			}
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.getView failed: " + mappedException.toString() );
        }
    }
                                                                                                    
    /**
     *set the view of the Domain Content Storage for the subscribed domain
     *
     *@param view delta view of Domain Content Storage in the subscribed domain
     */
    private static final String[] SET_VIEW_SIGNATURE = { IDeltaView.class.getName() };
    /**
     * Sends the delta view as the only argument. Besides the usual two types, a
     * VersionOutofSyncException from the server also reaches the caller unwrapped. The signature
     * constant just above names IDeltaView, which is how the server picks this operation.
     */
    public IView setView(IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IView) m_server.invoke( m_dsName,
                "setView",
                new Object[] { view },
                SET_VIEW_SIGNATURE );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);

            // Each check throws, so with these types the first match wins and the
            // ProxyRuntimeException at the end is reached only when none of them matches.
            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException) mappedException;
            }
            if (mappedException instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException)mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException)mappedException;
            }
            throw new ProxyRuntimeException(mappedException, "DirectoryServiceProxy.setView failed: " +
                mappedException.toString() );
        }
    }


    /**
     * set the view of the Domain Content Storage for the subscribed domain and
     * acquire the new version token
     *@param view delta view of Domain Content Storage in the subscribed domain
     * @return a version token of type INextVersionToken
     */
    public INextVersionToken setViewGetToken(IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        // Same call shape as setView, but it names the setViewGetToken operation, whose reply is a
        // version token rather than a view. Both methods share SET_VIEW_SIGNATURE because their
        // parameters match.
        try
        {
            return (INextVersionToken)
                m_server.invoke(
                    m_dsName, "setViewGetToken", new Object[] { view }, SET_VIEW_SIGNATURE );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);

            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException) mappedException;
            }
            if (mappedException instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException)mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException)mappedException;
            }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.setViewGetToken failed: " +
                mappedException.toString() );
        }
    }


    /**
     * Retrieves the specified element.
     * @param elementName The full name of the element.
     * @param forUpdate Determines if the element is marked
     *                  for retrieval only or if it can be updated
     *                  and then saved back.
     *
     * @return IDirElement The element found.
     * @exception DirectoryServiceException Thrown if the element can
     *                                      not be retrieved.
     */
    private static final String[] GET_ELEMENT_SIGNATURE1 = {
        String.class.getName(), Boolean.class.getName() };
    /**
     * The flag is boxed into a Boolean because the signature names java.lang.Boolean. A JMX
     * operation is picked by its name plus these type strings, so both must match what the server
     * exposes.
     */
    public IDirElement getElement(String elementName, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement) m_server.invoke(m_dsName, 
                "getElement",
                new Object[] { elementName, new Boolean(forUpdate) },
                GET_ELEMENT_SIGNATURE1);
        }
        catch (Exception e)
        {
	        Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException)mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getElement failed: " + mappedException.toString() );
        }
    }
    
    /**
     * Shared by getElementIfUpdated and its retrying variant. The primitive long travels boxed, so
     * the type named here is java.lang.Long and not long.
     */
    private static final String[] GET_ELEMENT_IFUPDATED_SIGNATURE1 = {
        Long.class.getName(),
        String.class.getName(),
        IElementIdentity.class.getName()	};
    /**
     * Retries through invokeContinuously while the call times out. Any other failure is mapped
     * there and rethrown the way getElementIfUpdated rethrows it.
     */
    public IDirElement[] retryGetElementIfUpdated(
                                long callerBackupVersion,
                                String elementName,
                                IElementIdentity id)
        throws DirectoryServiceException
    {
        return (IDirElement[]) invokeContinuously("getElementIfUpdated", new Object[]{
            new Long(callerBackupVersion),
            elementName,
            id }, GET_ELEMENT_IFUPDATED_SIGNATURE1);
    }

             
    /**
     * Gets the element from the Directory Service if it was updated
     * since the caller's backup version.
     *
     */
    public IDirElement[] getElementIfUpdated(
        	long callerBackupVersion,
            String elementName,
            IElementIdentity id)
        throws DirectoryServiceException
    {
        try
        {
            // The caller's backup version is boxed into a Long, and the reply is cast to an
            // IDirElement array.
            return (IDirElement[]) m_server.invoke(m_dsName, 
                "getElementIfUpdated",
                new Object[] { new Long(callerBackupVersion), elementName, id },
                GET_ELEMENT_IFUPDATED_SIGNATURE1);
        }
        catch (Exception e)
        {
	        Exception mappedException = mapException(e);
	        
	        if ( mappedException instanceof DirectoryServiceException )
	            throw (DirectoryServiceException)mappedException;

	        if ( mappedException instanceof ConfigurePermissionDeniedException )
	            throw (ConfigurePermissionDeniedException)mappedException;
	        
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getElementIfUpdated failed: " +
            		mappedException.toString() );
	    }
    }


    
    /**
     * Retrieves the specified element.
     * @param elementName The full name of the element.
     * @param forUpdate Determines if the element is marked
     *                  for retrieval only or if it can be updated
     *                  and then saved back.
     * @param getSubclassingDelta whether to get the subclassing delta
     *
     * @return IDirElement The element found.
     * @exception DirectoryServiceException Thrown if the element can
     *                                      not be retrieved.
     */
    private static final String[] GET_ELEMENT_SIGNATURE3 = {
        String.class.getName(), Boolean.class.getName(), Boolean.class.getName() };
    /**
     * Three-argument form of getElement. It targets the same remote operation name, and only
     * GET_ELEMENT_SIGNATURE3, with its second Boolean, tells the server to use the overload that
     * takes getSubclassingDelta.
     */
    public IDirElement getElement(String elementName, boolean forUpdate, boolean getSubclassingDelta)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement) m_server.invoke(m_dsName, 
                "getElement",
                new Object[] { elementName, new Boolean(forUpdate), new Boolean(getSubclassingDelta) },
                GET_ELEMENT_SIGNATURE3);
        }
        catch (Exception e)
        {
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException)mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getElement failed: " + mappedException.toString() );
        }
    }
    
	/**
     * Retrieves subscribed Elements based on the query
     *
     */

	private static final String[] GET_ELEMENTS_SIGNATURE = { Query.class.getName(),
		Boolean.class.getName() };
    /**
     * Forwards the Query object and the boxed flag unchanged. The server's reply is cast to an
     * IDirElement array.
     */
    public IDirElement[] getElements(Query query, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement[]) m_server.invoke(
                                        m_dsName, 
                                        "getElements",
                                        new Object[] { query, new Boolean(forUpdate) },
                                        GET_ELEMENTS_SIGNATURE);
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getElements failed: " + mappedException.toString() );
        }
    }
    
    /**
     * Retrieves subscribed Elements based on the query
     *
     * @param query The Query object that defines the join, fields and where information.
     * @param forUpdate Determines if the IElement objects are marked
     *                  for retrieved only or if they can be updated
     *                  and then saved back.
     * @return IElement[] An array of Elements found matching the specified
     *         query or Null if no elements are found in the specified name..
     * @exception DirectoryServiceException Thrown if the elements can
     *                                      not be found.
     */
	private static final String[] GET_ELEMENTS1_SIGNATURE = { Query.class.getName(),
		Boolean.class.getName(), Boolean.class.getName() };
    /**
     * Same remote operation as the two-argument getElements, told apart only by
     * GET_ELEMENTS1_SIGNATURE with its extra Boolean.
     */
    public IDirElement[] getElements(Query query, boolean forUpdate, boolean getSubclassingDelta)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement[]) m_server.invoke(
                                        m_dsName, 
                                        "getElements",
                                        new Object[] { query, new Boolean(forUpdate), new Boolean(getSubclassingDelta) },
                                        GET_ELEMENTS1_SIGNATURE);
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getElements failed: " + mappedException.toString() );
        }
    }

	private static final String[] LOGICAL_TO_STORAGE_SIGNATURE = { String.class.getName() };
    /**
     * Checks the local cache first and asks the server only on a miss, then records the answer so
     * that later lookups of the same path stay local. The whole lookup runs inside the
     * m_nameChangeHandlers lock, so it cannot interleave with StorageLogicalMapHandler's rename
     * and delete updates. Other lookups and naming notifications also wait while a remote call
     * here is in progress.
     */
    public String logicalToStorage(String logicalPath)
    	throws DirectoryServiceException
    {
        try
        {
        	synchronized (m_nameChangeHandlers)
            {
                // Builds the cache on first use. It must run inside the lock because it tests and
                // assigns m_logicalStorageMap.
                setupNamingCache();
                
                String storageName = m_logicalStorageMap.logicalToStorage(logicalPath);
                
                if(storageName == null)
                {
                	storageName = (String)m_server.invoke(
	                m_dsName, 
	                "logicalToStorage",
	                    new Object[] { logicalPath},
	                    LOGICAL_TO_STORAGE_SIGNATURE);
                	
                	// The server's answer is stored with set, logical path first and storage name
                	// second.
                	m_logicalStorageMap.set(logicalPath, storageName);
                }
                
            	return storageName;
            }
        }
        catch (Exception e)
        {
        	// A failure in setupNamingCache's initial fetch arrives here as a RuntimeException and
        	// ends up wrapped in ProxyRuntimeException.
        	Exception mappedException = mapException(e);
	        
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.logicalToStorage failed: " + mappedException.toString() );
        }
    }
    
	private static final String[] STORAGE_TO_LOGICAL_SIGNATURE = { String.class.getName() };
    /**
     * Mirror of logicalToStorage for the other direction. It uses the same cache, the same lock
     * and the same error mapping.
     */
    public String storageToLogical(String storageName)
    	throws DirectoryServiceException
    {
        try
        {
            synchronized (m_nameChangeHandlers)
            {
                setupNamingCache();
                
                String logicalPath = m_logicalStorageMap.storageToLogical(storageName);
                
                if(logicalPath == null)
                {
                	logicalPath =(String)m_server.invoke(
                        m_dsName, 
                        "storageToLogical",
                        new Object[] { storageName},
                        STORAGE_TO_LOGICAL_SIGNATURE);
                	
                	// set takes the logical path first even though this lookup started from the
                	// storage name; keep that argument order when changing either method.
                	m_logicalStorageMap.set(logicalPath, storageName);
                }
                
            	return logicalPath;
            }
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);
	        
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.storageToLogical failed: " + mappedException.toString() );
        }
    }
    
    /**
     * Detects if a Directory Element has a Blob Element and if it
     * does, retrieves it.
     *
     * @param elementName The path and name of the Directory Element to
     *                         find a blob on.
     * @param forUpdate Determines if the IElement objects are marked   
     *                  for retrieved only or if they can be updated.
     * @return The blob found, or null if no blob is found.
     * @exception DirectoryServiceException Thrown if the elements can
     *                                      not be found.
     */
	private static final String[] GET_PARTIAL_BLOB_SIGNATURE = { 
        String.class.getName(), Boolean.class.getName(), Integer.class.getName() };
    /**
     * Asks the server for the element's blob, and a null reply is returned as null. Otherwise a
     * new Blob is built from the returned element and bytes, with this proxy, the IBlobSource the
     * class implements, as the third argument. GET_PARTIAL_BLOB_SIGNATURE, declared just above, is
     * used by the offset overload later in the class; this form reuses GET_ELEMENT_SIGNATURE1
     * because its parameters are the same String and Boolean.
     */
    public IBlob getBlob(String elementName, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            IBlob blob = (IBlob)m_server.invoke(
                                        m_dsName,
                                        "getBlob",
                                        new Object[] { elementName, new Boolean(forUpdate) },
                                        GET_ELEMENT_SIGNATURE1);
            // A missing blob is not an error. The null is returned before any Blob is built.
            if(null == blob)
            	return null;
            
            // need to create a new one pointing to the directory service
            return new Blob(blob.getElement(), blob.getBlobBytes(), this);
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getBlob failed: " + mappedException.toString() );
        }
    }


	private static final String[] SET_BACKUP_SIGNATURE = { Boolean.class.getName() };
    /**
     * Only DirectoryServiceException passes through here. A permission failure is not singled out
     * and arrives wrapped in ProxyRuntimeException.
     */
    public void setBackupState(boolean setBackup)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
                            m_dsName, 
                            "setBackupState",
                            new Object[] { new Boolean(setBackup) },
                            SET_BACKUP_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.setBackupState failed: " + mappedException.toString() );
        }
    }

	// non-javadoc, internal usage
	private static final String[] DETACH_BLOB_SIGNATURE = { 
        IDeltaDirElement.class.getName(), IDeltaView.class.getName() };
    /**
     * Sends both delta objects to detachBlob in one call. No local state is updated.
     */
    public void detachBlob(
	    IDeltaDirElement deltaElement, IDeltaView deltaView)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
                            m_dsName, 
                            "detachBlob",
                            new Object[] { deltaElement, deltaView },
                            DETACH_BLOB_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.detachBlob failed: " + mappedException.toString() );
        }
    }

	/**
     * Retrieves all elements in the specified Folder.
     * @param dirName The full path of the folder.
     * @param forUpdate Determines if the IElement objects are marked
     *                  for retrieved only or if they can be updated
     *                  and then saved back.
     * @return IDirElement[] An array of Directory Elements found
     *                         in the specified folder.
     * @exception DirectoryServiceException Thrown if the elements can
     *                                      not be found.
     */
    private static final String[] GET_ELEMENT_SIGNATURE2 = {
        String.class.getName(), Boolean.class.getName(), Boolean.class.getName() };
    /**
     * Parameter types for getAllElements and getAllElementsCompressed, which take the same folder
     * name and flag.
     */
    private static final String[] GET_ALL_ELEMENTS_SIGNATURE1 = {
        String.class.getName(), Boolean.class.getName() };
    /**
     * Passes the folder path and the boxed flag unchanged and casts the reply to an IDirElement
     * array.
     */
    public IDirElement[] getAllElements(String dirName, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement[]) 
                m_server.invoke(m_dsName,
                                "getAllElements",
                                new Object[] { dirName, new Boolean( forUpdate) },
                                GET_ALL_ELEMENTS_SIGNATURE1 );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getAllElements failed: " + mappedException.toString() );
        }
    }
    
    /**
     * Same request as getAllElements, but the server replies with compressed bytes, which
     * ZipUtils.fromZippedBytes turns back into an object here before the cast. A failure while
     * decoding goes through the same mapping below.
     */
    public IDirElement[] getAllElementsCompressed(String dirName, boolean forUpdate)
            throws DirectoryServiceException
        {
            try
            {
                byte[] compressedBytes =  (byte[])
                    m_server.invoke(m_dsName,
                                    "getAllElementsCompressed",
                                    new Object[] { dirName, new Boolean( forUpdate) },
                                    GET_ALL_ELEMENTS_SIGNATURE1 );
                
                // The cast assumes the server zipped an IDirElement array. Any other object type
                // fails here with a ClassCastException, which is then wrapped.
                return (IDirElement[]) ZipUtils.fromZippedBytes( compressedBytes );
                
            }
            catch (Exception e)
            {
                Exception mappedException = mapException(e);
                
                if (mappedException instanceof DirectoryServiceException)
                {
                    throw (DirectoryServiceException) mappedException;
                }
    
                if (mappedException instanceof ConfigurePermissionDeniedException)
                {
                    throw (ConfigurePermissionDeniedException)mappedException;
                }
                
                throw new ProxyRuntimeException(mappedException,
                	"DirectoryServiceProxy.getAllElementsCompressed failed: " + 
                        mappedException.toString() );
            }
        }
    

    
	private static final String[] GET_ALL_ELEMENTS_SIGNATURE2 = {
	        String.class.getName(), Boolean.class.getName(), Boolean.class.getName() };
	/**
	 * Names the interface IBasicElement, not the argument's runtime class, so one signature serves
	 * whatever element implementation the caller passes.
	 */
	private static final String[] SET_ELEMENT_SIGNATURE = {
	        IBasicElement.class.getName(), IDeltaView.class.getName() };
    /**
     * Writes one element in the context of a delta view and returns the server's next version
     * token.
     */
    public INextVersionToken setElement(IBasicElement element,
                                        IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            return (INextVersionToken) m_server.invoke(
                m_dsName, "setElement", new Object[] { element,  view },
                SET_ELEMENT_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.setElement failed: " + mappedException.toString() );
        }
    }

	private static final String[] SET_ELEMENT_RELVERS_SIGNATURE = {
        String.class.getName(), String.class.getName() };
	/**
	 * Sets a release version string on the named element. No reply is used.
	 */
	public void setElementReleaseVersion(String elementName, String newReleaseVersion)
		throws DirectoryServiceException
	{
		try
		{
			m_server.invoke(m_dsName,
							"setElementReleaseVersion", 
							new Object[] { elementName, newReleaseVersion },
							SET_ELEMENT_RELVERS_SIGNATURE);

		}
		catch (Exception e)
    	{   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.setElementReleaseVersion failed: " + 
            		mappedException.toString() );
        }
	}
											                                        

    /** 
     * From IDirectoryService...
     * method set Multiple elements at the same time.
     * These elements could be:
     * PuidElements,NameElements or DeltaElements
     * delete List is type String retpresents the element names.
     *
     * @param elements The elements to set.
     * @param deleteList A list of names of elements to delete.
     * @param view the delta view
     *
     */
	
	private static final String[] SET_ELEMENTS_SIGNATURE = {
		IBasicElement[].class.getName(),
		String[].class.getName(),
        IDeltaView.class.getName() };
    /**
     * Sends additions and deletions in one remote call and returns the server's single version
     * token. For array types, Class.getName yields the JVM descriptor form, with a leading
     * bracket, rather than the source spelling, and the server matches on that.
     */
    public INextVersionToken setElements(IBasicElement[] elements,
                                         String[] deleteList,
                                         IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            return (INextVersionToken)
            	m_server.invoke(m_dsName,
                                "setElements",
								new Object[] { elements, deleteList, view },
                                SET_ELEMENTS_SIGNATURE);
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException)mappedException;
            }
            throw new ProxyRuntimeException(mappedException,
             	"DirectoryServiceProxy.setElements failed: " + mappedException.toString() );
        }
    }
    

	private static final String[] UPGRADE56_SIGNATURE = {
	    String.class.getName(),
	    String.class.getName() };
	/**
	 * Forwards the element type and logical path to upgrade5to6, applying the common mapping.
	 */
	public void upgrade5to6(String elementType, String logicalPath)
		throws DirectoryServiceException
	{
		try
		{
			m_server.invoke(m_dsName,
				"upgrade5to6",
				new Object[] { elementType, logicalPath },
				UPGRADE56_SIGNATURE);
		}
		catch (Exception e)
		{
            Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException )
            {
                throw (DirectoryServiceException)mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException )
            {
                throw (ConfigurePermissionDeniedException)mappedException;
            }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.upgrade5to6 failed: " + mappedException.toString() );
		}
	}

   
	/**
     * Attaches a BLOB to an existing Directory Element.
     * 
     * @param blobStream The stream containing the BLOB to attach
     * @exception DirectoryServiceException Thrown if the Directory
     *                                      Element can not be found.
     */
	private static final String[] ATTACH_BLOB_SIGNATURE = {
        IBasicElement.class.getName(),
        byte[].class.getName(),
        IDeltaView.class.getName() };
    /**
     * Uploads a blob in pieces. Each pass of the outer loop reads up to IBlob.BLOB_CHUNK_SIZE
     * bytes and sends them with appendBlob, passing the piece's byte offset and a flag that is
     * true only for the piece read at end of stream. With a chunk size of 4, a 10-byte stream goes
     * out as pieces of 4, 4 and 2 bytes at offsets 0, 4 and 8, and only the last is flagged. The
     * caller's stream is not closed here.
     */
    public void attachBlob(IBasicElement element, InputStream blobStream, IDeltaView view)
        throws DirectoryServiceException
    {   if (blobStream == null)
        {
            // A null stream is refused locally, before any remote call is made.
            throw new DirectoryServiceException(
            "The blob stream object cannot be null.");
        }
        
    	try
    	{
            // The buffer matches the chunk size, so most of the single-byte reads below are served
            // from memory.
            BufferedInputStream bStream = new BufferedInputStream(blobStream, 
                IBlob.BLOB_CHUNK_SIZE);
            int src = 0;
            // readIn keeps the last value read across passes. Once it is -1 both loops stop, so no
            // call follows the flagged piece.
            int readIn = 0;
            
            //continue until we reach the end of the stream
            while( readIn != -1)
            {
                int chunkIndex = 0;
                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                // Stops at a full chunk or at end of stream. When the stream length is an exact
                // multiple of the chunk size, the last full chunk is sent with the flag false, and
                // one more pass reads -1 at once and sends an empty, flagged piece. An empty
                // stream likewise sends a single empty, flagged piece at offset 0.
                while((chunkIndex) < IBlob.BLOB_CHUNK_SIZE && readIn != -1 )   
                {
                    readIn = bStream.read();
                    if( readIn != -1 ) //-1 is a shutdown signal from bStream.read()
                    { 
                      oStream.write(readIn);
                      ++chunkIndex;
                    }
                }
                oStream.close();
                // Each pass gets a fresh ByteArrayOutputStream, so blobPiece holds only this
                // pass's bytes.
                byte[] blobPiece = oStream.toByteArray();
                // if this is the last chunk, complete the blob
                m_server.invoke(m_dsName,
                                "appendBlob",
                                new Object[] { element, blobPiece, new Integer(src), 
                                    new Boolean(readIn == -1), view },
                                APPEND_BLOB_SIGNATURE );
                // src is the offset of the next piece, that is, the total number of bytes sent so
                // far.
                src += blobPiece.length;
            }
        }
        catch (Exception e)
        {
            // A failure on any piece stops the upload. Pieces sent before it have already reached
            // the server.
            Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException )
            {
                throw (DirectoryServiceException)mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException )
            {
                throw (ConfigurePermissionDeniedException)mappedException;
            }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.attachBlob failed: " + mappedException.toString() );
        }
    }
                                                                                                   
	/**
	 * Declared after attachBlob but still usable there, because static fields are initialized when
	 * the class is initialized, before any method runs. APPEND_BLOB_SIGNATURE has five parameters:
	 * element, piece, offset, end flag and view.
	 */
	private static final String[] APPEND_BLOB_SIGNATURE = {
        IBasicElement.class.getName(),
        byte[].class.getName(), 
        Integer.class.getName(), 
        Boolean.class.getName(),
        IDeltaView.class.getName() };
	/** 
     * Attaches a BLOB to an existing Directory Element.
     * 
	 * @param blob The BLOB to attach.
	 *
     * @exception DirectoryServiceException Thrown if the Directory
     *                                      Element can not be found.
     */
    public void attachBlob(IBasicElement element,
                           byte[] blob,
                           IDeltaView view)
        throws DirectoryServiceException
    {   if (blob == null)
        {
            // A null array is refused locally, before any remote call.
            throw new DirectoryServiceException(
            "The blob object cannot be null.");
        }
        
        try
        {
            // The whole array goes out in a single attachBlob call with no chunking, unlike the
            // stream overload.
            m_server.invoke( m_dsName, 
                "attachBlob",
                new Object[] { element, blob, view },
				ATTACH_BLOB_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.attachBlob failed: " +	mappedException.toString() );
        }
    }


	/**
     * From IDirectoryService
     * 
     * Deletes an element.
     */
	private static final String[] DELETE_ELEMENT_SIGNATURE = {
        String.class.getName(), IDeltaView.class.getName() };
    /**
     * Returns the identity the server reports for the deleted element. VersionOutofSyncException
     * passes through in addition to the usual two types.
     */
    public IElementIdentity deleteElement(String elementName, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IElementIdentity) m_server.invoke(m_dsName,
            	"deleteElement",
				new Object[] { elementName, view },
				DELETE_ELEMENT_SIGNATURE );
        }
        catch ( Exception e )
        {
            Exception mappedException = mapException(e);

		if (mappedException instanceof DirectoryServiceException )
		{
		    throw (DirectoryServiceException ) mappedException;
		}
		// A version conflict keeps its own type so that the caller can tell it apart from other
		// directory failures.
		if (mappedException instanceof VersionOutofSyncException )
		{
		    throw (VersionOutofSyncException ) mappedException;
		}
		if (mappedException instanceof ConfigurePermissionDeniedException )
		{
		    throw (ConfigurePermissionDeniedException ) mappedException;
		}
		
            throw new ProxyRuntimeException(mappedException, 
                "DirectoryServiceProxy.deleteElement failed: " +
                mappedException.toString() );
        }
    }
                                                                                                   

	/**
     * From IDirectoryService
     * 
     * Removes the subclassing of an element.
     */
    public void unSubclassElement(String elementName, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        // Reuses DELETE_ELEMENT_SIGNATURE because unSubclassElement takes the same String and
        // IDeltaView parameters. Nothing is returned.
        try
        {
            m_server.invoke(m_dsName,
            	"unSubclassElement",
				new Object[] { elementName, view },
				DELETE_ELEMENT_SIGNATURE );
        }
        catch ( Exception e )
        {
        	Exception mappedException = mapException(e);

			if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;   	    	
			}
			if (mappedException instanceof VersionOutofSyncException )
			{
				throw (VersionOutofSyncException )mappedException;
			}
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}

            throw new ProxyRuntimeException(mappedException, 
            	"DirectoryServiceProxy.unsubclassElement failed: " + mappedException.toString() );
        }
    }



	/**
     * From IDirectoryService
     * 
     * Clones a Directory Element.
     * 
     * @param oldElementName The old name of the Directory Element.
     * @param newElementName The new name to set on the cloned element
     * 
     * @return The cloned Directory Element.
     * 
     * @exception DirectoryServiceException Thrown if a Directory Element matching the elementName
     *                                      argument can not be found or the element defined by
     *                                      the newElementName argument already exists.
     */
	private static final String[] CLONE_ELEMENT_SIGNATURE = {
        String.class.getName(), String.class.getName(), IDeltaView.class.getName() };
    /**
     * First of four cloneElement overloads. All of them send the same operation name and are told
     * apart by their signature arrays: by name here, by element, and the two forms with a
     * createTemplate Boolean.
     */
    public IDirElement cloneElement(String oldElementName,
                                    String newElementName,
                                    IDeltaView view )
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement) m_server.invoke(m_dsName,
				"cloneElement",
				new Object[] { oldElementName, newElementName, view },
				CLONE_ELEMENT_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);

			if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;   	    	
			}
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}
			
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.cloneElement failed: " + mappedException.toString() );
        }
    }


	/**
     * From IDirectoryService
     * 
     * Clones a Directory Element.
     * 
     * @param oldDelta The element to be cloned.
     * @param newElementName The new name to set
     * 
     * @return The cloned Directory Element.
     * 
     * @exception DirectoryServiceException Thrown if a Directory Element matching the elementName
     *                                      argument can not be found or the element defined by
     *                                      the newElementName argument already exists.
     */
    private static final String[] CLONE_ELEMENT1_SIGNATURE = {
        IBasicElement.class.getName(), String.class.getName(), IDeltaView.class.getName() };
    /**
     * By-element form: the source travels as an IBasicElement instead of a name, under
     * CLONE_ELEMENT1_SIGNATURE.
     */
    public IDirElement cloneElement(IBasicElement oldDelta,
                                    String newElementName,
                                    IDeltaView view )
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IDirElement) m_server.invoke(m_dsName,
				"cloneElement",
				new Object[] { oldDelta, newElementName, view },
				CLONE_ELEMENT1_SIGNATURE );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);
			if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;   	    	
			}
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}
				
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.cloneElement failed: " + mappedException.toString() );
        }
    }


	/**
     * From IDirectoryService
     * 
     * Clones a Directory Element.
     * 
     * @param oldElementName The old name of the Directory Element.
     * @param newElementName The new name to set on the cloned element
     * @param createTemplate If set true, will create a template
     * 
     * @return The cloned Directory Element.
     * 
     * @exception DirectoryServiceException Thrown if a Directory Element matching the elementName
     *                                      argument can not be found or the element defined by
     *                                      the newElementName argument already exists.
     */
	private static final String[] CLONE_ELEMENT2_SIGNATURE = {
        String.class.getName(), 
        String.class.getName(), 
        Boolean.class.getName(),
        IDeltaView.class.getName() };
    /**
     * createTemplate is boxed into a Boolean and placed third, before the view, to match
     * CLONE_ELEMENT2_SIGNATURE.
     */
    public IDirElement cloneElement(String oldElementName,
                                    String newElementName,
                                    boolean createTemplate,
                                    IDeltaView view )
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement) m_server.invoke(m_dsName,
													"cloneElement",
													new Object[] { oldElementName, newElementName, 
														new Boolean( createTemplate ), view },
													CLONE_ELEMENT2_SIGNATURE );
    	}
        catch (Exception e)
        {
            Exception mappedException = mapException(e);

			if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;
			}
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.cloneElement failed: " +	mappedException.toString() );
        }
    }

	/**
     * From IDirectoryService
     * 
     * Clones a Directory Element.
     * 
     * @param oldElement The element to be cloned.
     * @param newElementName The new name to set
     * @param createTemplate If set true, will create a template
     * 
     * @return The cloned Directory Element.
     * 
     * @exception DirectoryServiceException Thrown if a Directory Element matching the elementName
     *                                      argument can not be found or the element defined by
     *                                      the newElementName argument already exists.
     */
	private static final String[] CLONE_ELEMENT3_SIGNATURE = {
        IBasicElement.class.getName(), 
        String.class.getName(), 
        Boolean.class.getName(),
        IDeltaView.class.getName() };
    /**
     * By-element form with createTemplate, matched by CLONE_ELEMENT3_SIGNATURE.
     */
    public IDirElement cloneElement(IBasicElement oldElement,
                                    String newElementName,
                                    boolean createTemplate,
                                    IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IDirElement)
                m_server.invoke(m_dsName,
					"cloneElement",
					new Object[] { oldElement, newElementName, 
						new Boolean(createTemplate), view },
					CLONE_ELEMENT3_SIGNATURE );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);

			if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;
			}
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.cloneElement failed: " + mappedException.toString() );
        }
    }


    /**
     * Subclasses an element under a new name.
     */
    public IDirElement subclassElement(IBasicElement oldElement, String newElementName, IDeltaView deltaView)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Reuses CLONE_ELEMENT1_SIGNATURE, since subclassElement takes the same IBasicElement,
            // String and IDeltaView parameter types.
            return (IDirElement) m_server.invoke(m_dsName, "subclassElement",
                new Object[] {oldElement, newElementName, deltaView}, CLONE_ELEMENT1_SIGNATURE );
        }
        catch ( Exception e )
        {
            Exception mappedException = mapException(e);
			
            if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;
			}
			
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}
			
            throw new ProxyRuntimeException(mappedException,
                "DirectoryServiceProxy.subclassElement failed: " + mappedException.toString());
        }
    }

	
	/**
     * From IDirectoryService
     * 
     * Get the identity of the named entry
     * 
     * @return The IIdentity object.
     * @throws DirectoryServiceException Thrown if the identity can not be retrieved.
     */
	private static final String[] GET_IDENTITY_SIGNATURE = { String.class.getName() };
    /**
     * Casts the server's reply for the name to IIdentity and applies the common mapping.
     */
    public IIdentity getIdentity(String elementName)
        throws DirectoryServiceException
    {
        try
        {
            return (IIdentity) m_server.invoke(m_dsName,
			"getIdentity",
			new Object[] { elementName },
			GET_IDENTITY_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
			if (mappedException instanceof DirectoryServiceException )
			{
				throw (DirectoryServiceException )mappedException;   	    	
			}
			if (mappedException instanceof ConfigurePermissionDeniedException )
			{
				throw (ConfigurePermissionDeniedException )mappedException;
			}
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.getIdentity failed: " + mappedException.toString() );
        }
    }


 	/**
     * From IDirectoryService
     * 
     * Get an array of all IIdentity (s)
     * 
     * @return An array of IIdentity objects.
     * @throws DirectoryServiceException Thrown if a list can not be generated.
     */
	private static final String[] LIST_ALL_SIGNATURE = { String.class.getName() };
	public IIdentity[] listAll(String directoryName)
    	throws DirectoryServiceException
	{
    	try
    	{
    		 // The directory name is passed unchanged, and the reply is cast to an IIdentity
    		 // array.
    		 return (IIdentity[]) m_server.invoke(m_dsName,
	    		"listAll",
		    	new Object[] { directoryName },
			    LIST_ALL_SIGNATURE );
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
				throw (ConfigurePermissionDeniedException )mappedException;
	        }
             throw new ProxyRuntimeException(mappedException,
	             "DirectoryServiceProxy.listAll failed: " + mappedException.toString() );
		}
	}


	/**
     * From IDirectoryService
     * 
     * Get an array of all IDirIdentity objects within one containing directory
     * 
     * @return An array of IDirIdentity objects.
     * @throws DirectoryServiceException Thrown if a list can not be generated.
     */
	private static final String[] LIST_DIRECTORIES_SIGNATURE = { String.class.getName() };
    public IDirIdentity[] listDirectories(String directoryName)
        throws DirectoryServiceException
    {
        try
        {
            // Lists the directories under the given name. The reply is cast to an IDirIdentity
            // array.
            return (IDirIdentity[]) m_server.invoke(m_dsName,
			"listDirectories",
			new Object[] { directoryName },
			LIST_DIRECTORIES_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.listDirectories failed: " + mappedException.toString() );
        }
    }


	/**
     * From IDirectoryService
     * 
     * Get an array of IElementIdentity objects within a directory
     * 
     * @return An array of IElementIdentity objects.
     * @throws DirectoryServiceException Thrown if a list can not be generated or
     *                                   if the directoryName is not a directory.
     */
	private static final String[] LIST_ELEMENTS_SIGNATURE = { String.class.getName() };
    public IElementIdentity[] listElements(String dirName)
        throws DirectoryServiceException
    {
        try
        {
            // Lists the element identities in one folder. The reply is cast to an IElementIdentity
            // array.
            return (IElementIdentity[]) m_server.invoke(m_dsName,
			"listElements",
			new Object[] {dirName },
			LIST_ELEMENTS_SIGNATURE );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.listElements failed: " + mappedException.toString() );
        }
    }


	/**
     * From IDirectoryService
     * 
     * Creates a directory.
     * 
     * @param fsFolderName the name of the directory to create.
     * 
     * @throws DirectoryServiceException Thrown if the directory can not be created.
     */
	private static final String[] CREATE_DIRECTORY_SIGNATURE1 = { String.class.getName() };
    public void createDirectory(String fsFolderName)
        throws DirectoryServiceException
    {
        try
        {
            // Creates a directory by name with the common mapping. No reply is used.
            m_server.invoke(m_dsName,
			"createDirectory",
			new Object[] { fsFolderName },
			CREATE_DIRECTORY_SIGNATURE1 );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.createDirectory failed: " + mappedException.toString() );
        }
    }


	private static final String[] DELETE_DIRECTORY_SIGNATURE = { String.class.getName() };
    public void deleteDirectory(String folderName)
        throws DirectoryServiceException
    {
        try
        {
            // Single-argument deleteDirectory. The overload below adds a delta view and is told
            // apart by DELETE_DIRECTORY1_SIGNATURE.
            m_server.invoke(m_dsName,
			"deleteDirectory",
			new Object[] { folderName },
			DELETE_DIRECTORY_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.deleteDirectory failed: " + mappedException.toString() );
        }
    }

    /**
     * Delete a directory path and all managed files.
     *
	 * @param folderName
	 *
	 * @throws DirectoryServiceException
     */
	private static final String[] DELETE_DIRECTORY1_SIGNATURE = {
        String.class.getName(), IDeltaView.class.getName() };
    public void deleteDirectory(String folderName, IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            // Passes the folder and the view together under the two-type signature.
            m_server.invoke(m_dsName,
							"deleteDirectory",
							new Object[] { folderName, view },
							DELETE_DIRECTORY1_SIGNATURE );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException) mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException )mappedException;
            }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.deleteDirectory failed: " + mappedException.toString() );
        }
    }


    /**
     * From IDirectoryService
     * 	
     * Exports a single IElement to an XML string
     * 
     */
	private static final String[] EXPORT_ELEMENT_TO_XML_SIGNATURE = { String.class.getName() };
    public String exportElementToXML(String elementName)
        throws DirectoryServiceException
    {
        try
        {
            // Returns the server's XML text for one element, cast to String.
            return (String) m_server.invoke(m_dsName, 
                                "exportElementToXML",
				                new Object[] {elementName},
				                EXPORT_ELEMENT_TO_XML_SIGNATURE );
        }
        catch (Exception e)
        {	
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.exportElementToXML failed: " + mappedException.toString() );
        }
    }

    /**
     * Exports the boot file of the Directory Service as a string.
     */
    public String exportDSBootFileString(String elementName) throws DirectoryServiceException
    {
        try
        {
            // Reuses EXPORT_ELEMENT_TO_XML_SIGNATURE, since both operations take a single String.
            return (String) m_server.invoke(
                m_dsName,
                "exportDSBootFileString",
                new Object[] { elementName },
                EXPORT_ELEMENT_TO_XML_SIGNATURE);
        }
        catch(Exception e)
        {
            Exception mappedException = mapException(e);

            if (mappedException instanceof DirectoryServiceException )
            {
                throw (DirectoryServiceException )mappedException;
            }
            
            if (mappedException instanceof ConfigurePermissionDeniedException )
            {
                throw (ConfigurePermissionDeniedException )mappedException;
            }

            throw new ProxyRuntimeException(
                mappedException,
                "DirectoryServiceProxy.exportDSBootFileString failed: " + mappedException.toString());
        }
    }

	/**
     * From IDirectoryService
     * 
     * Export the directory structure from the config service to an XML String.
     *
     * @param XPathExpr The xpath expression identifying the folder(s) to dump
     */
	private static final String[] EXPORT_DIRECTORY_TO_XML_SIGNATURE = {
        String.class.getName() };
	public String exportDirectoryToXML( String XPathExpr )
        throws DirectoryServiceException
    {
        try
        {
            // Unlike the element operations, this one lets ManagementPermissionDeniedException,
            // not the configure variant, through unwrapped.
            return (String) m_server.invoke( m_dsName,
                "exportDirectoryToXML",
				new Object[] { XPathExpr },
				EXPORT_DIRECTORY_TO_XML_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
			if (mappedException instanceof ManagementPermissionDeniedException)
			{
				throw (ManagementPermissionDeniedException)mappedException;
			}
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.exportDirectoryToXML failed: " +
                mappedException.toString() );
        }
    }



	/**
     * From IDirectoryService
     * 
     * Dump out the contents of the master to an xml file
     */

    public void dumpContentsToXML()
    {
        try
        {
            // The method declares no checked exceptions, so a DirectoryServiceException from the
            // server reaches the caller wrapped in ProxyRuntimeException. Only a management
            // permission denial passes through unwrapped.
            m_server.invoke(m_dsName,
                "dumpContentsToXML",
				new Object[] {},
				new String[] {} );
        }
        catch (Exception e)
        {
            Exception mappedException = mapException(e);
			if (mappedException instanceof ManagementPermissionDeniedException)
			{
				throw (ManagementPermissionDeniedException)mappedException;
			}
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.dumpContentsToXML failed: " +
            	mappedException.toString() );
        }
    }

	/**
     * Imports an XML document into the configuration store
     *
     * @param XMLDoc the XML document to import
     *
     */
	private static final String[] IMPORT_FROM_XML_SIGNATURE = { String.class.getName() };
    public void importFromXML(String XMLDoc)
        throws DirectoryServiceException, InvalidXMLException
    {
        try
        {
            // The whole document travels as one String. InvalidXMLException is checked alongside
            // DirectoryServiceException so that a rejected document reaches the caller as its own
            // type.
            m_server.invoke(m_dsName,
			"importFromXML",
			new Object[] { XMLDoc },
			IMPORT_FROM_XML_SIGNATURE );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof InvalidXMLException)
	        {
	            throw (InvalidXMLException) mappedException;
	        }
			if (mappedException instanceof ManagementPermissionDeniedException)
			{
				throw (ManagementPermissionDeniedException)mappedException;
			}
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.importFromXML failed: " + mappedException.toString() );
        }
    }
    


    /*
     * Removes any proxy exceptions to get to the actual failure
     */
    private Exception mapException( Exception targetException )
    {
        // Unwraps nested wrappers recursively. An exception whose class has a public no-argument
        // getTargetException method is asked for its target, and the search repeats on that target
        // until it reaches a class without the method or a null target. The exception reached last
        // is returned. For a wrapper holding a wrapper holding a DirectoryServiceException that
        // has no such method, two steps return the DirectoryServiceException.
        Class targetClass = targetException.getClass();
        Method getTargetExceptionMethod = null;
        Object exceptionObject = null;
        
        // Find if an exception is available from the proxy
        try
        {
            getTargetExceptionMethod = targetClass.getMethod( "getTargetException" );
        }
        catch (NoSuchMethodException nsme)
        {
            // No exception to extract,return what we have
            return targetException;
        }
        
        // If a new exception is obtainable, drill down on it
        try
        {
            // If the accessor itself fails, a new RuntimeException carrying only a fixed message
            // is thrown instead of any exception being returned.
            exceptionObject = getTargetExceptionMethod.invoke( targetException );
        }
        catch (Exception e)
        {
            throw new RuntimeException("Error extracting target exception");
        }
        
        // A null target means the current exception is the innermost one and is returned as is.
        if(null == exceptionObject)
            return targetException;
        else
            return mapException((Exception)exceptionObject);
    }

    /**
     * Internal class for use in change tracking
     */
    private final class ElementChange implements IElementChange
    {
        /**
         * The element as delivered, already unwrapped from any envelope by the dispatch methods.
         */
        IBasicElement m_element;
        /**
         * True when the envelope carried the R property. It only matters for non-delta elements
         * that are not deleted.
         */
        boolean m_replacement = false;
        
        ElementChange(IBasicElement element, boolean replace)
        {
        	// The order of the two assignments does not matter; both fields are set once and never
        	// changed afterwards.
        	m_replacement = replace;
            m_element = element;
        }

        /**
         * Gets the element that was changed
         * @return the element that was changed
         */
        public IBasicElement getElement()
        {
            return m_element;
        }

        /**
         * Returns the type of change that occured for associated element
         *
         * @return
         *        One of
         * 1 if the element is a delta
         * 2 if the element was deleted
         * 3 if the element was replaced
         * 0 otherwise
         *
         */
        public short getChangeType()
        {
            // The checks are ordered. A delta always yields 1. Otherwise the element is cast to
            // IElement, so a non-delta element must implement it, and deletion (2) is tested
            // before replacement (3). A deleted element that arrived as a replacement therefore
            // reports 2, and a plain update reports 0.
            if (m_element instanceof IDeltaElement) {
                return 1;
            } else {
                if ( ((IElement) m_element).isDeleted())
                {
                    return 2;
                }
                else if(m_replacement)
                {
                	return 3;
                }
                else
                {
                    return 0;
                }
            }
        }
    }

	private static final String[] DEFINE_FOLDER_META_ATTRIBUTES_SIGNATURE = { String[].class.getName() };
    public void defineFolderMetaAttributes(String[] metaAttributes)
        throws DirectoryServiceException
    {
        try
        {
            // Sends the attribute names as one String array under
            // DEFINE_FOLDER_META_ATTRIBUTES_SIGNATURE.
            m_server.invoke( m_dsName,
                "defineFolderMetaAttributes",
				new Object[] { metaAttributes },
				DEFINE_FOLDER_META_ATTRIBUTES_SIGNATURE);
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.defineFolderMetaAttributes failed: " +
                mappedException.toString() );
        }
    }
    
    public String[] getDefinedFolderMetaAttributes()
        throws DirectoryServiceException
    {
        try
        {
            // Takes no arguments, so both the argument array and the signature array are empty.
            // The reply is cast to String[].
            return (String[]) m_server.invoke( m_dsName,
                "getDefinedFolderMetaAttributes",
				new Object[] { },
				new String[] { } );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.getDefinedFolderMetaAttributes failed: " +
				mappedException.toString() );
        }
    }

	private static final String[] DEFINE_ELEMENT_META_ATTRIBUTES_SIGNATURE = { String[].class.getName() };
    public void defineElementMetaAttributes(String[] metaAttributes)
        throws DirectoryServiceException
    {
        try
        {
            // Element-level counterpart of defineFolderMetaAttributes, with the same String array
            // parameter.
            m_server.invoke( m_dsName,
                "defineElementMetaAttributes",
				new Object[] { metaAttributes },
				DEFINE_ELEMENT_META_ATTRIBUTES_SIGNATURE);
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.defineElementsMetaAttributes failed: " +
                mappedException.toString() );
        }
    }
    
    public String[] getDefinedElementMetaAttributes()
        throws DirectoryServiceException
    {
        try
        {
            // Reads the defined element meta attribute names back as a String array.
            return (String[]) m_server.invoke( m_dsName,
                "getDefinedElementMetaAttributes",
				new Object[] { },
				new String[] { } );
        }
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.getDefinedElementMetaAttributes failed: " +
				mappedException.toString() );
        }
    }


	/**
	 * Parameter types of rename, which renameFolder and renameFile reuse because all three take
	 * two Strings.
	 */
	private static final String[] RENAME_SIGNATURE = { String.class.getName(), String.class.getName() };
    public void rename(String oldName, String newName)
        throws DirectoryServiceException
    {
    	try
    	{ 
    		// Old name first, then new name, matching RENAME_SIGNATURE.
    		m_server.invoke( m_dsName,
					         "rename",
					         new Object[] { oldName, newName },
					         RENAME_SIGNATURE);
		}
        catch (Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            "DirectoryServiceProxy.rename failed: " + 
               mappedException.toString() );
        }
    }


	/**
     * From IDirectoryFileSystemService
     * 
     * Renames a folder.
     * @param renameFrom Old path of the folder.
     * @param renameTo New path of the folder.
     */
    public void renameFolder(String renameFrom, String renameTo)
        throws DirectoryServiceException
    {
    	try
    	{
    		// Same two-String call shape as rename, for the renameFolder operation.
    		m_server.invoke( m_dsName,
					         "renameFolder",
					         new Object[] { renameFrom, renameTo },
					         RENAME_SIGNATURE);
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
             	"DirectoryServiceProxy.renameFolder failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * Renames a file.
     * @param renameFrom Old path and name of the file.
	 * @param renameTo New path and name of the file.
	 *
     * @throws DirectoryServiceException Thrown if the file can not be renamed.
     */
    public void renameFile(String renameFrom, String renameTo)
        throws DirectoryServiceException
    {
    	try
    	{
            // Same two-String call shape as rename, for the renameFile operation.
            m_server.invoke( m_dsName,
                    "renameFile",
                    new Object[] { renameFrom, renameTo },
                    RENAME_SIGNATURE);
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
             	"DirectoryServiceProxy.renameFile failed: " + mappedException.toString() );
		}
    }

	

	/**
     * From IDirectoryFileSystemService
     * 
     * Creates a folder.
     * @param fsFolderName the name of the folder to create.
     */
	private static final String[] CREATE_FOLDER_SIGNATURE = { String.class.getName() };
    public void createFolder(String fsFolderName)
        throws DirectoryServiceException
    {
    	try
    	{
    		// Single-argument createFolder. The overload further down adds existingOk and is told
    		// apart by CREATE_FOLDER_EXISTING_SIGNATURE.
    		m_server.invoke( m_dsName,
					         "createFolder",
					         new Object[] { fsFolderName },
					         CREATE_FOLDER_SIGNATURE);
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
             	"DirectoryServiceProxy.createFolder failed: " + mappedException.toString() );
		}
    }

    
    /**
     * copy a file from one location to another. both from and to
     * must be fully qualified paths
     *  
     * @param fromFullPath
     * @param toFullPath
     * @throws DirectoryServiceException
     *  
     *       
     */
    
	private static final String[] COPY_FILES_SIGNATURE = { String.class.getName(), String.class.getName() };
	public void copyFiles(String fromFullPath, String toFullPath)
		throws DirectoryServiceException
	{
		try
		{
			// Both paths go to copyFiles as given, and no reply is used.
			m_server.invoke(
				m_dsName,
				"copyFiles",
				new Object[] { fromFullPath, toFullPath },
				COPY_FILES_SIGNATURE);
		}
		catch (Exception e)
		{
			Exception mappedException = mapException(e);
			if(mappedException instanceof DirectoryServiceException)
				throw (DirectoryServiceException)mappedException;
			if (mappedException instanceof ConfigurePermissionDeniedException)
			{
				throw (ConfigurePermissionDeniedException)mappedException;
			}
					
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.copyFiles failed: " + mappedException.toString() );
		}
	}

	/**
     * From IDirectoryFileSystemService
     * 
     * Creates a folder.
     * @param fsFolderName the name of the folder to create. If existingOk is true, this won't cause
     *                      an exception if called on an existing folder name.
     */
    
    private static final String[] CREATE_FOLDER_EXISTING_SIGNATURE = { String.class.getName(), Boolean.class.getName() };
    public void createFolder(String fsFolderName, boolean existingOk)
        throws DirectoryServiceException
    {
    	try
    	{
    		// existingOk is boxed into a Boolean and sent second, matching
    		// CREATE_FOLDER_EXISTING_SIGNATURE.
    		m_server.invoke( m_dsName,
					         "createFolder",
					         new Object[] { fsFolderName, new Boolean(existingOk) },
					         CREATE_FOLDER_EXISTING_SIGNATURE);
		}
        catch(Exception e)
        {
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
             	"DirectoryServiceProxy.createFolder failed: " + mappedException.toString() );
        }
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * Delete an entire folder.
     * @param folderName the name of the folder to remove.
     */
	private static final String[] DELETE_FOLDER_SIGNATURE = { String.class.getName() };
    public void deleteFolder(String folderName)
        throws DirectoryServiceException
    {
    	try
    	{
    		// Removes the named folder on the server with the common mapping.
    		m_server.invoke( m_dsName,
					         "deleteFolder",
					         new Object[] { folderName },
					         DELETE_FOLDER_SIGNATURE);
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
             "DirectoryServiceProxy.deleteFolder failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * List all folders in this domain, irrespective of the path. Returns an array of hashmaps,
     * where the only key is FOLDER_PATH and the only value is a string path to that folder.
     */
    public java.util.HashMap[] listAllFolders()
        throws DirectoryServiceException
    {
    	try
    	{
    		// No arguments are sent. The reply is cast to an array of HashMap.
    		return (HashMap[])m_server.invoke( m_dsName,
					         "listAllFolders",
					         new Object[] { },
					         new String[] { } );
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.listAllFolders failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * List all folders from a given path. Returns an array of hashmaps,
     * where the only key is FOLDER_PATH and the only value is a string path to that folder.
     * @param folderPath the path of the folder to list.
     */
	private static final String[] LIST_FOLDERS_SIGNATURE =  { String.class.getName() };
    public java.util.HashMap[] listFolders(String folderPath)
        throws DirectoryServiceException
    {
		try
		{
			// Lists folders under folderPath. The reply is cast to an array of HashMap.
			return (HashMap[])m_server.invoke( m_dsName,
					         "listFolders",
					         new Object[] { folderPath },
					         LIST_FOLDERS_SIGNATURE );
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.listFolders failed: " + mappedException.toString() );
		}
    }

	private static final String[] LIST_FS_ALL_SIGNATURE = { String.class.getName() };
    public java.util.HashMap[] listFSAll(String path)
        throws DirectoryServiceException
    {
    	try
    	{
    		// Single-argument listFSAll. The three-argument overload below uses the same operation
    		// name with a different signature.
    		return (HashMap[])m_server.invoke( m_dsName,
					         "listFSAll",
					         new Object[] {path},
					         LIST_FS_ALL_SIGNATURE );
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.listFSAll failed: " + mappedException.toString() );
		}
    }

	private static final String[] LIST_FS_ALL_FOLDERS_EXT_SIGNATURE = { 
        String.class.getName(), Boolean.class.getName(), String.class.getName() };
    public java.util.HashMap[] listFSAll(String path, 
                                         boolean returnFolders,
                                         String extension)
        throws DirectoryServiceException
    {
    	try
    	{
    		// returnFolders is boxed into a Boolean and placed between path and extension,
    		// matching LIST_FS_ALL_FOLDERS_EXT_SIGNATURE.
    		return (HashMap[])m_server.invoke( m_dsName,
					         "listFSAll",
					         new Object[] {path, new Boolean(returnFolders), extension},
					         LIST_FS_ALL_FOLDERS_EXT_SIGNATURE);
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.listFSAll failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * recursive list of all child folders and/or elements. 
     * returned arraylist contains hashmaps with keys: FS_ELEMENT or FOLDER_PATH
     * ARG is a full path.
     */
	private static final String[] RECURSIVE_LIST_SIGNATURE = { 
        String.class.getName(), 
        Boolean.class.getName(), 
        Boolean.class.getName(), 
        String.class.getName() };
    public ArrayList<HashMap> recursiveList(String path, boolean returnFolders, boolean returnElements, String extension)
        throws DirectoryServiceException
    {
    	try
    	{
    		// The reply is cast to a raw ArrayList and returned as ArrayList<HashMap>. Element
    		// types are not checked here, so a wrong entry type shows up only when the caller
    		// reads it.
    		return (ArrayList)m_server.invoke( m_dsName,
					         "recursiveList",
					         new Object[] {path, new Boolean(returnFolders), new Boolean(returnElements), extension},
					         RECURSIVE_LIST_SIGNATURE);
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.recursiveList failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * List all filesystem entries from a given path. Returns an Hashmap[] array of
     * maps, keyed either with FOLDER_PATH or with FS_ELEMENT
     * @param folderPath the path of the folder to list.
     */
	private static final String[] LIST_FS_ELEMENTS_SIGNATURE =  { String.class.getName() };
    public java.util.HashMap[] listFSElements(String folderPath)
        throws DirectoryServiceException
    {
		try
		{
			// Lists the entries of one folder. The reply is cast to an array of HashMap.
			return (HashMap[])m_server.invoke( m_dsName,
					         "listFSElements",
					         new Object[] { folderPath },
					         LIST_FS_ELEMENTS_SIGNATURE );
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.listFSElements failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * Set meta attributes
     * @param path Path to the directory entry
     * @param metaAttributes HashMap of metaAttribute names and values
     */
    private static final String[] SET_META_ATTRIBUTES_SIGNATURE = { 
        String.class.getName(), HashMap.class.getName() };
    public void setMetaAttributes(String path, HashMap metaAttributes)
        throws DirectoryServiceException
    {
    	try
    	{
            // The signature names java.util.HashMap rather than Map, so the server operation is
            // matched on that exact parameter type.
            m_server.invoke( m_dsName,
                    "setMetaAttributes",
                    new Object[] { path, metaAttributes },
					SET_META_ATTRIBUTES_SIGNATURE );
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.setMetaAttributes failed: " + mappedException.toString() );
		}
    }

	/**
     * From IDirectoryFileSystemService
     * 
     * Get meta attributes
     * @param path Path to the directory entry
     */
	private static final String[] GET_META_ATTRIBUTES_SIGNATURE = { String.class.getName() };
    public java.util.HashMap getMetaAttributes(String path)
        throws DirectoryServiceException
    {
    	try
    	{
    		// Returns the server's map for the path, cast to HashMap.
    		return (HashMap)m_server.invoke( m_dsName,
					         "getMetaAttributes",
					         new Object[] {path},
					         GET_META_ATTRIBUTES_SIGNATURE );
		}
		catch(Exception e)
		{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.getMetaAttributes failed: " + mappedException.toString() );
		}
    }

	private static final String[] SET_STORAGE_HINT_SIGNATURE = {
        String.class.getName(), String.class.getName() };
    
    /**
     * From IDirectoryFileSystemService.
     * Set the default path prefix for any element clones of this type
     * @param elementType The fully qualified name of the config object type to set
     * @param directoryPath The default directory path prefix
     */
    public void setStorageHint(String elementType, String directoryPath)
        throws DirectoryServiceException
    {
    	// Two-argument setStorageHint. The three-argument overload below uses the same operation
    	// name and is told apart by its signature.
    	try
    	{   m_server.invoke( m_dsName,
                    "setStorageHint",
                    new Object[] { elementType, directoryPath },
					SET_STORAGE_HINT_SIGNATURE );

    	}
    	catch(Exception e)
    	{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.setStorageHint failed: " + mappedException.toString() );
	    }
    }

	/**
     * From IDirectoryFileSystemService.
     * Set the default path prefix for any element clones of this type
     * @param elementType The fully qualified name of the config object type to set
     * @param postFix Final string identifier
     * @param directoryPath The default directory path prefix 
     */
	private static final String[] SET_STORAGE_HINT_POSTFIX_SIGNATURE = {
        String.class.getName(), String.class.getName(), String.class.getName() };
    public void setStorageHint(String elementType, String postFix, String directoryPath)
        throws DirectoryServiceException
    {
    	// postFix sits between the element type and the directory path, matching
    	// SET_STORAGE_HINT_POSTFIX_SIGNATURE.
    	try
    	{   m_server.invoke( m_dsName,
                    "setStorageHint",
                    new Object[] { elementType, postFix, directoryPath },
					SET_STORAGE_HINT_POSTFIX_SIGNATURE );
    	}
    	catch(Exception e)
    	{
        	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.setStorageHint failed: " + mappedException.toString() );
	    }
    }


	/**
     * From IDirectoryFileSystemService.
     * Complex storage hints allow an XPath storage name attribute which is the XPath to 
     * the field of the object that contains the storage identifier
     */
	private static final String[] SET_COMPLEX_STORAGE_HINT_SIGNATURE = {
        String.class.getName(), String.class.getName() };
    public void setComplexStorageHint(String elementType, String attributeXPath)
        throws DirectoryServiceException
    {
        try
        {
            // Sends the element type and the attribute XPath under their own two-String signature.
            m_server.invoke( m_dsName,
                    "setComplexStorageHint",
                    new Object[] { elementType, attributeXPath },
					SET_COMPLEX_STORAGE_HINT_SIGNATURE );

        }
        catch(Exception e)
        {
            Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException )mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.setComplexStorageHint failed: " + mappedException.toString() );
	    }
    }

	private static final String[] GET_FS_ELEMENTS_DELTA_SIGNATURE = { Query.class.getName(), 
		Boolean.class.getName(), Boolean.class.getName() };
	/**
     * Retrieves filesystem Elements based on the query
     *
     * @param query The Query object that defines the join, fields and where information.
     * @param forUpdate Determines if the IDirElement objects are marked
     *                  for update.
     * @return IDirElement[] An array of Elements found matching the specified
     *         query where the element name is the fully qualified path to a
     *         file.
     * @exception DirectoryServiceException Thrown if the elements can
     *                                      not be found.
     */
    public IDirElement[] getFSElements(Query query,
                                       boolean forUpdate,
                                       boolean getSubclassingDelta)
        throws DirectoryServiceException
    {
        try
        {
            // Four getFSElements overloads share this operation name: this one with a Query and
            // two flags, a batch form, a Query with one flag, and a folder name with one flag.
            // Only their signature arrays tell them apart. This form tests the permission type
            // before the directory type.
            return (IDirElement[]) m_server.invoke(m_dsName,
                                                   "getFSElements",
                                                   new Object[] { query,
                                                                  new Boolean(forUpdate), 
                                                                  new Boolean(getSubclassingDelta) },
                                                   GET_FS_ELEMENTS_DELTA_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.getFSElements failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FS_ELEMENTS_BATCH_SIGNATURE = { Query.class.getName(), 
		Boolean.class.getName(), Boolean.class.getName(), QueryBatch.class.getName() };
    public QueryBatch getFSElements(Query query, 
                                    boolean forUpdate, 
                                    boolean getSubclassingDelta, 
                                    QueryBatch query_batch ) 
        throws DirectoryServiceException
    {
        try
        {
            // The QueryBatch goes out as the fourth argument, and the server's reply is cast back
            // to a QueryBatch instead of an element array.
            return (QueryBatch) m_server.invoke(m_dsName,
                    "getFSElements",
                    new Object[] { query, 
                            new Boolean(forUpdate), 
                            new Boolean(getSubclassingDelta),
                            query_batch},
                            GET_FS_ELEMENTS_BATCH_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.getFSElements failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FS_ELEMENTS_SIGNATURE = { Query.class.getName(), 
		Boolean.class.getName() };
	/**
     * Retrieves filesystem Elements based on the query
     *
     * @param query The Query object that defines the join, fields and where information.
     * @param forUpdate Determines if the IDirElement objects are marked
     *                  for update.
     * @return IDirElement[] An array of Elements found matching the specified
     *         query where the element name is the fully qualified path to a
     *         file.
     * @exception DirectoryServiceException Thrown if the elements can
     *                                      not be found.
     */
    public IDirElement[] getFSElements(Query query, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            // Query plus one flag, matched by GET_FS_ELEMENTS_SIGNATURE.
            return (IDirElement[]) m_server.invoke(m_dsName, 
                                        "getFSElements",
                                        new Object[] { query, new Boolean(forUpdate) },
                                        GET_FS_ELEMENTS_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
              "DirectoryServiceProxy.getFSElements failed: " + mappedException.toString() );
		}
    }


	private static final String[] GET_FS_ELEMENT_SIGNATURE = { String.class.getName(), 
		Boolean.class.getName() };
	/**
     * Gets a single entry from the file system
     * @param elementName Name of the file in directory/filename format
     * @param forUpdate Flag that indicates whether or not the returned
     * element can be updated
     */
    public IDirElement getFSElement(String elementName, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            // Fetches one file-system entry by name. The two-flag overload further down shares the
            // operation name.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "getFSElement",
                                                 new Object[] { elementName, new Boolean(forUpdate) },
                                                 GET_FS_ELEMENT_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.getFSElement failed: " + mappedException.toString() );
		}
    }

    private static final String[] GET_CREATE_CONTAINER_SIGNATURE = { 
        String.class.getName(),
        String.class.getName(),
        String.class.getName(),
        Hashtable.class.getName(),
        Hashtable.class.getName() };
    /**
     * Gets the create container batch configuration for a specific blob identifier,
     * specifying the application domain and host machine values, and also providing a 
     * hashtable of values to insert into the container/connection config blob itself.
     * 
     * @param blob_id path to the container blob.
     * @param application_domain application domain to contain.
     * @param host_id Physical host id.
     * @param node_parameters Hashtable of parameters to insert into the emitted xml blob.
     */
    public IElement[] getCreateContainerConfiguration(String blob_id, 
        String application_domain, 
        String host_id, 
        Hashtable node_parameters,
        Hashtable connection_parameters )
        throws DirectoryServiceException
    {
        try
        {
            // The two Hashtables are passed in the order node parameters, then connection
            // parameters. The reply is cast to IElement[], not IDirElement[].
            return (IElement[]) m_server.invoke(m_dsName,
                "getCreateContainerConfiguration",
                new Object[] { blob_id,
                    application_domain,
                    host_id,
                    node_parameters,
                    connection_parameters },
                GET_CREATE_CONTAINER_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
        if (mappedException instanceof DirectoryServiceException)
        {
            throw (DirectoryServiceException) mappedException;
        }
        if (mappedException instanceof ConfigurePermissionDeniedException)
        {
            throw (ConfigurePermissionDeniedException) mappedException;
        }
        throw new ProxyRuntimeException( mappedException,
            "DirectoryServiceProxy.getCreateContainerConfiguration failed: " + mappedException.toString() );
        }
    }
    
	private static final String[] GET_FS_ELEMENTS_STRING_SIGNATURE = { String.class.getName(), 
		Boolean.class.getName() };
	/**
     * Gets all entries from a directory
     * @param dirName Name of Directory. Retrieves all filesystem elements in that directory.
     * @param forUpdate Flag that indicates whether or not the returned
     * element can be updated
     */
    public IDirElement[] getFSElements(String dirName, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            // Same operation name as the Query forms, told apart by a String first parameter in
            // GET_FS_ELEMENTS_STRING_SIGNATURE.
            return (IDirElement[]) m_server.invoke(m_dsName,
                                                   "getFSElements",
                                                   new Object[] { dirName, new Boolean(forUpdate) },
                                                   GET_FS_ELEMENTS_STRING_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException(mappedException,
              "DirectoryServiceProxy.getFSElements failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FS_ELEMENT_DELTA_STRING_SIGNATURE = { String.class.getName(), 
		Boolean.class.getName(), Boolean.class.getName() };
	/**
     * Gets a single entry from the file system
     * @param elementName Name of the file in directory/filename format
     * @param forUpdate Flag that indicates whether or not the returned
     * element can be updated
     */
    public IDirElement getFSElement(String elementName, boolean forUpdate, boolean getSubclassingDelta)
        throws DirectoryServiceException
    {
        try
        {
            // Adds the boxed getSubclassingDelta flag, matched by
            // GET_FS_ELEMENT_DELTA_STRING_SIGNATURE.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "getFSElement",
                                                 new Object[] { elementName, new Boolean(forUpdate), 
                                                                new Boolean(getSubclassingDelta) },
                                                 GET_FS_ELEMENT_DELTA_STRING_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.getFSElement failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FS_IDENTITY_SIGNATURE = { String.class.getName() };
    /**
     * Gets an fs identity
     * @param elementName Name of the file in directory/filename format
     */
    public IElementIdentity getFSIdentity(String elementName)
        throws DirectoryServiceException
    {
        try
        {
            // Returns the identity of a file-system entry, cast to IElementIdentity.
            return (IElementIdentity) m_server.invoke(m_dsName,
                                                      "getFSIdentity",
                                                      new Object[] { elementName},
                                                      GET_FS_IDENTITY_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
              "DirectoryServiceProxy.getFSIdentity failed: " + mappedException.toString() );
		}
    }

	private static final String[] DELETE_FS_ELEMENT_SIGNATURE = { String.class.getName() };
    /**
     * Deletes an entry from the file system
     * @param elementName Name of the file in directory/filename format
     */
    public IElementIdentity deleteFSElement(String elementName)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Only the name is sent; no delta view is passed, unlike deleteElement.
            // VersionOutofSyncException also passes through.
            return (IElementIdentity) m_server.invoke(m_dsName,
                                                      "deleteFSElement",
                                                      new Object[] { elementName },
                                                      DELETE_FS_ELEMENT_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.deleteFSElement failed: " + mappedException.toString() );
		}
  }


	private static final String[] CREATE_FS_ELEMENT_SIGNATURE = { IDirElement.class.getName() };
    /**
     * Creates an element in the file system
     * @param element A dir element containing the path/name, attributes, child elements and any blob
     * @return a version token of type INextVersionToken
     */
    public INextVersionToken createFSElement(IDirElement element)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Sends the whole element in one call and returns the server's version token.
            return (INextVersionToken) m_server.invoke(m_dsName,
                                                       "createFSElement",
													   new Object[] { element },
													   CREATE_FS_ELEMENT_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.createFSElement failed: " + mappedException.toString() );
		}
    }

	private static final String[] UPDATE_FS_ELEMENT_SIGNATURE = { IDeltaDirElement.class.getName() };
    /**
     * Updates an element in the file system
     * @param element A delta dir element containing the path/name, attributes, child elements and any blob
     * @return a version token of type INextVersionToken
     */
    public INextVersionToken updateFSElement(IDeltaDirElement element)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Sends only the delta element and returns the next version token. A version conflict
            // reaches the caller unwrapped.
            return (INextVersionToken) m_server.invoke(m_dsName, "updateFSElement",
                new Object[] {element}, UPDATE_FS_ELEMENT_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.updateFSElement failed: " + mappedException.toString() );
		}
    }


    private static final String[] REVERT_TO_TEMPLATE_SIGNATURE = {
        String.class.getName(),
        AttributeName[].class.getName() };
    /**
     * Revert attributes of an element in the file system to its template
     * @param elementName the element to revert
     * @param attributes the attributes to revert
     * @return the reverted element
     */
    public IDirElement revertToTemplate(String elementName,
                                        AttributeName[] attributes)
                                        
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // The AttributeName array type is named through its array class, so the server matches
            // the array parameter.
            return (IDirElement) m_server.invoke(m_dsName, "revertToTemplate",
                new Object[] {elementName, attributes}, REVERT_TO_TEMPLATE_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.revertToTemplate failed: " + mappedException.toString() );
		}
    }

	private static final String[] CLONE_FS_ELEMENT_SIGNATURE = { 
        String.class.getName(), 
        String.class.getName() };
    /**
     * Clones an element in the file system
     * @param fromElementName Name of the file in directory/filename format
     * @param toElementName Name of destination file in directory/filename format
     * @return a delta directory element containing the element attributes (but not the blob)
     */
    public IDirElement cloneFSElement(String fromElementName, 
                                      String toElementName)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // First cloneFSElement form, by source and target names, under
            // CLONE_FS_ELEMENT_SIGNATURE.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "cloneFSElement",
                                                 new Object[] { fromElementName, 
                                                                toElementName },
                                                                CLONE_FS_ELEMENT_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.cloneFSElement failed: " + mappedException.toString() );
		}
    }

	private static final String[] CLONE_FS_BLOB_SIGNATURE = { 
        String.class.getName(), String.class.getName() };
	/**
     * Clones the blob from one element in the file system to another element in the file system without re-uploading the blob
     * @param fromElementName Name of the file in directory/filename format to copy from
     * @param toElementName Name of the file in directory/filename format to copy to
     * @return a delta directory element containing the element attributes (but not the blob)
     */
    public IDirElement cloneFSBlob(String fromElementName, String toElementName)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Copies the blob between two named entries with a single call. Its two-String
            // signature has its own constant even though the types are the same as for
            // cloneFSElement.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "cloneFSBlob",
                                                 new Object[] { fromElementName, toElementName },
                                                 CLONE_FS_BLOB_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.cloneFSBlob failed: " + mappedException.toString() );
		}
    }


	private static final String[] CLONE_FS_ELEMENT_DELTA_SIGNATURE = { 
        IBasicElement.class.getName(), String.class.getName() };
    /**
     * Clones an element in the file system
     * @param oldElement element to clone
     * @param newElementName Name of the file in directory/filename format
     * @return a delta directory element containing the element attributes (but not the blob)
     */
    public IDirElement cloneFSElement(IBasicElement oldElement, String newElementName)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // By-element form, matched by CLONE_FS_ELEMENT_DELTA_SIGNATURE.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "cloneFSElement",
                                                 new Object[] { oldElement, newElementName},
                                                                CLONE_FS_ELEMENT_DELTA_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.cloneFSElement failed: " + mappedException.toString() );
		}
    }

	private static final String[] CLONE_FS_ELEMENT_TEMPLATE_SIGNATURE = {
        String.class.getName(), 
        String.class.getName(), 
        Boolean.class.getName() };
    /**
     * Clones an element in the file system
     * @param fromElementName Name of the file in directory/filename format
     * @param toElementName Name of destination file in directory/filename format
     * @return a delta directory element containing the element attributes (but not the blob)
     */
    public IDirElement cloneFSElement(String fromElementName, 
                                      String toElementName, 
                                      boolean createTemplate)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Names form with createTemplate boxed into a Boolean as the third argument.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "cloneFSElement",
                                                 new Object[] { fromElementName, 
                                                                toElementName, 
                                                                new Boolean( createTemplate ) },
                                                                CLONE_FS_ELEMENT_TEMPLATE_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.cloneFSElement failed: " + mappedException.toString() );
		}
    }

	private static final String[] CLONE_FS_ELEMENT_DELTA_TEMPLATE_SIGNATURE = {
            IBasicElement.class.getName(), 
            String.class.getName(), 
            Boolean.class.getName() };
    /**
     * Clones an element in the file system
     * @param oldElement element to clone
     * @param newElementName Name of the file in directory/filename format
     * @return a delta directory element containing the element attributes (but not the blob)
     */
    public IDirElement cloneFSElement(IBasicElement oldElement, String newElementName, boolean createTemplate)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // By-element form with createTemplate, matched by
            // CLONE_FS_ELEMENT_DELTA_TEMPLATE_SIGNATURE.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "cloneFSElement",
                                                 new Object[] { oldElement, newElementName, new Boolean( createTemplate )},
                                                                CLONE_FS_ELEMENT_DELTA_TEMPLATE_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.cloneFSElement failed: " + mappedException.toString() );
		}
    }

	private static final String[] ATTACH_FS_BLOB_SIGNATURE = {
        IBasicElement.class.getName(),
        byte[].class.getName() };
	/**
     * Attaches a BLOB to an existing element in the file system
     * @param element Element to attach the blob to
     * @param blobStream InputStream containing BLOB to save
     */
    public void attachFSBlob(IBasicElement element, InputStream blobStream)
        throws DirectoryServiceException, VersionOutofSyncException
    {   if (blobStream == null)
        {
            // A null stream is refused locally, before any remote call.
            throw new DirectoryServiceException("The blob stream object cannot be null.");
        }

	    try
	    {
            // Same chunking as the stream attachBlob, but each piece goes to appendFSBlob without
            // a delta view. With a chunk size of 4 and a 9-byte stream, pieces of 4, 4 and 1 bytes
            // go out at offsets 0, 4 and 8, and only the last carries the true flag.
            BufferedInputStream bStream = new BufferedInputStream(blobStream, 
                IBlob.BLOB_CHUNK_SIZE);
            int src = 0;
            int readIn = 0;
            
            //continue until we reach the end of the stream
            while( readIn != -1)
            {
                int chunkIndex = 0;
                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                while((chunkIndex) < IBlob.BLOB_CHUNK_SIZE && readIn != -1 )   
                {
                    readIn = bStream.read();
                    if( readIn != -1 ) //-1 is a shutdown signal from bStream.read()
                    { 
                      oStream.write(readIn);
                      ++chunkIndex;
                    }
                }
                oStream.close();
                byte[] blobPiece = oStream.toByteArray();
                // if this is the last chunk, complete the blob
                m_server.invoke(m_dsName,
                                "appendFSBlob",
                                new Object[] { element, blobPiece, new Integer(src),
                                    new Boolean(readIn == -1)},
                                APPEND_FS_BLOB_SIGNATURE );
                // src counts the bytes sent so far, which is the offset for the next piece.
                src += blobPiece.length;
            }
  		}
		catch(Exception e)
		{
	        Exception mappedException = mapException(e);
	        if ( mappedException instanceof DirectoryServiceException )
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
		    if (mappedException instanceof ConfigurePermissionDeniedException)
		    {
		        throw (ConfigurePermissionDeniedException) mappedException;
		    }
		    // The message names the remote operation appendFSBlob, which is the text that shows up
		    // when any piece of the upload fails.
		    throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.appendFSBlob failed: " + mappedException.toString() );
		}
    }

	/**
	 * Four parameters: element, piece, offset and end flag. Unlike APPEND_BLOB_SIGNATURE there is
	 * no view. executeTransaction uses this signature too.
	 */
	private static final String[] APPEND_FS_BLOB_SIGNATURE = {
        IBasicElement.class.getName(),
        byte[].class.getName(), 
        Integer.class.getName(), 
        Boolean.class.getName() };
	/**
     * Attaches a BLOB to an existing element in the file system
     * @param element Element to attach the blob to
     * @param blob Byte array buffer containing BLOB to save
     */
    public void attachFSBlob(IBasicElement element, byte[] blob)
        throws DirectoryServiceException, VersionOutofSyncException
    {   if (blob == null)
        {
            // A null array is refused before any remote call.
            throw new DirectoryServiceException( "The blob object cannot be null.");
        }
        try
        {
            // The whole array goes out in one attachFSBlob call, with no chunking.
            m_server.invoke(m_dsName, "attachFSBlob", new Object[] { element, blob },
                ATTACH_FS_BLOB_SIGNATURE );
        }
	    catch(Exception e)
	    {
	        Exception mappedException = mapException(e);
	        if ( mappedException instanceof DirectoryServiceException )
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.attachFSBlob failed: " + mappedException.toString() );
	    }
    }

	private static final String[] GET_FS_BLOB_SIGNATURE = {String.class.getName(), 
													Boolean.class.getName()};
	/**
     * Gets a blob from the file system
     * @param elementName Name of the file in directory/filename format
     * @param forUpdate Does the blob element get saved back.
     */
	public IBlob getFSBlob(String elementName, boolean forUpdate)
        throws DirectoryServiceException
    {
        try
        {
            // Fetches the entry's blob; a null reply is returned as null.
            IBlob blob = (IBlob)m_server.invoke(m_dsName,
                                                 "getFSBlob",
												 new Object[] {elementName, new Boolean( forUpdate )}, 
												 GET_FS_BLOB_SIGNATURE );
            if(null == blob)
            	return null;
            
            // Unlike getBlob, the rebuilt Blob is marked logical before it is returned.
            blob = new Blob(blob.getElement(), blob.getBlobBytes(), this);
            blob.setLogical(true);
            return blob;
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
            
	        throw new ProxyRuntimeException( mappedException,
				"DirectoryServiceProxy.getFSBlob failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FILES_SIGNATURE = {String[].class.getName()};
	/**
     * Gets a list of files from from the file system
     * @param fileNames Array of fully qualified file names.
     */
    public IBlob getFiles(String[] fileNames)
        throws DirectoryServiceException
    {
        try
        {
            // The server answers all the names with a single IBlob. It is rebuilt with this proxy
            // as the source and marked logical, as getFSBlob does.
            IBlob stream = (IBlob)m_server.invoke(m_dsName,
                                                 "getFiles",
												 new Object[] {fileNames}, 
												 GET_FILES_SIGNATURE );
			if (stream == null) return null;
			
			IBlob clientBlob = new Blob( stream.getElement(), stream.getBlobBytes(), this );
			clientBlob.setLogical(true);
			return clientBlob;
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
				"DirectoryServiceProxy.getFiles failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FILES_EXT_SIGNATURE = { 
        String.class.getName(),
        Boolean.class.getName(),
        String.class.getName() };
    /**
     * Gets a list of files from from the file system
     * @param path
     * @param recurse
     * @param extension
     */
    public IBlob getFiles(String path, 
                          boolean recurse,
                          String extension)
        throws DirectoryServiceException
    {
        try
        {
            // Path form of getFiles. recurse is boxed into a Boolean and sent between path and
            // extension. A null reply is returned as null.
            IBlob stream =  (IBlob)m_server.invoke(m_dsName,
                                                 "getFiles",
												 new Object[] {path, new Boolean( recurse ), extension}, 
												 GET_FILES_EXT_SIGNATURE );

			if (stream == null) return null;
			
			IBlob clientBlob = new Blob( stream.getElement(), stream.getBlobBytes(), this );
			clientBlob.setLogical(true);
			return clientBlob;
	
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
				"DirectoryServiceProxy.getFiles failed: " + mappedException.toString() );
		}
    }

	private static final String[] GET_FS_BLOB_PARTIAL_SIGNATURE = {String.class.getName(), 
													Boolean.class.getName(),
													Integer.class.getName()};
	public IBlob getFSBlob(String elementName, boolean forUpdate, int offset)
        throws DirectoryServiceException
    {
        try
        {
            // The offset is boxed into an Integer and sent third. The reply is rebuilt and marked
            // logical, as in the two-argument getFSBlob.
            IBlob blob = (IBlob)m_server.invoke(m_dsName,
                                                 "getFSBlob",
                                                 new Object[] {elementName, 
                                                               new Boolean( forUpdate ),
                                                               new Integer(offset)}, 
                                                               GET_FS_BLOB_PARTIAL_SIGNATURE );
            if(null == blob)
                return null;
            
            blob = new Blob(blob.getElement(), blob.getBlobBytes(), this);
            blob.setLogical(true);
            return blob;
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.getFSBlob failed: " +
					mappedException.toString() );
		}
    }

	public IBlob getBlob(String elementName, boolean forUpdate, int offset)
        throws DirectoryServiceException
    {
        try
        {
            // Offset form of getBlob, using GET_PARTIAL_BLOB_SIGNATURE. As in the two-argument
            // getBlob, the rebuilt Blob is not marked logical.
            IBlob blob = (IBlob)m_server.invoke(m_dsName,
                                                 "getBlob",
                                                 new Object[] {elementName, 
                                                               new Boolean( forUpdate ),
                                                               new Integer(offset)}, 
                                                               GET_PARTIAL_BLOB_SIGNATURE );
            if(null == blob)
                return null;
            
            return new Blob(blob.getElement(), blob.getBlobBytes(), this);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.getBlob failed: " +
					mappedException.toString() );
		}
    }

	// non-javadoc, internal usage
	private static final String[] DETACH_FS_BLOB_SIGNATURE = {IDeltaDirElement.class.getName()};
    public void detachFSBlob(IDeltaDirElement delta)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Sends only the delta element to detachFSBlob. A version conflict passes through
            // unwrapped.
            m_server.invoke(m_dsName, "detachFSBlob",
                new Object[] {delta}, DETACH_FS_BLOB_SIGNATURE );
		}
		catch(Exception e)
		{   Exception mappedException = mapException(e);
			if (mappedException instanceof DirectoryServiceException)
			{
				throw (DirectoryServiceException) mappedException;
			}
			if (mappedException instanceof VersionOutofSyncException)
			{
				throw (VersionOutofSyncException) mappedException;
			}
			if (mappedException instanceof ConfigurePermissionDeniedException)
			{
				throw (ConfigurePermissionDeniedException) mappedException;
			}
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.detachFSBlob failed: " +
                								mappedException.toString() );
		}
    }

	private static final String[] SUBCLASS_FS_ELEMENT_SIGNATURE = { IBasicElement.class.getName(), 
		String.class.getName() };
	/**
     * Subclasses a file in the file system - only a subclassing delta will be saved
     * @param delta the superclass element
     * @param newElementName Fully qualified name of the subclass element
     * @return a delta directory element containing the element attributes (but not the blob)
     */
    public IDirElement subclassFSElement(IBasicElement delta, String newElementName)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Sends the superclass element and the new name to subclassFSElement and returns the
            // resulting element.
            return (IDirElement) m_server.invoke(m_dsName,
                                                 "subclassFSElement",
                                                 new Object[] { delta, newElementName},
                                                 SUBCLASS_FS_ELEMENT_SIGNATURE);
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.subclassFSElement failed: " + mappedException.toString() );
		}
    }


    private static final String[] UN_SUBCLASS_FS_ELEMENT_SIGNATURE = { String.class.getName() };
    public void unSubclassFSElement(String elementPath)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            // Sends the entry path alone to unSubclassFSElement. No reply is used.
            m_server.invoke(m_dsName, "unSubclassFSElement",
                new Object[] {elementPath}, UN_SUBCLASS_FS_ELEMENT_SIGNATURE );
        }
        catch(Exception e)
        {   Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException) mappedException;
            }
            if (mappedException instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException) mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException) mappedException;
            }
            throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.unsubclassFSElement failed: " + mappedException.toString() );
        }
    }

	/**
	 * Create a transaction object to collect a set of actions
	 */
	public IDSTransaction createTransaction()
	{
		// Builds an empty DSTransaction locally; no remote call happens until executeTransaction.
		// executeTransaction casts its argument back to DSTransaction, so only transactions of
		// that class can be executed.
		return new DSTransaction();
	}

	private static final String[] EXECUTE_TRANSACTION_SIGNATURE = {IDSTransaction.class.getName()};
	/**
	 * Execute a transaction in the file service.
	 * @param transaction The IDSTransaction object
	 */
	public INextVersionToken executeTransaction(IDSTransaction transaction)
		throws DirectoryServiceException, VersionOutofSyncException
	{
		// Before the transaction is sent, each AttachBlob action's stream is read out. Every piece
		// but the last is uploaded at once with appendFSBlob and a false flag. The last piece is
		// held in an AppendBlob and handed back to the transaction with addAppendBlob, so it
		// travels inside the executeTransaction call. actionName records the step in progress for
		// the error text and is cleared before the final remote call.
		String actionName = null;
		try
		{
			// send all but the last chunk of each blob attachment ahead of the
			// transaction; the last chunk is added back into the transaction
			ArrayList actions = ((DSTransaction)transaction).getActions();
			// The two vectors grow in step. Each AttachBlob adds one entry to removeAttachActions
			// and, because exactly one pass per stream reads -1, exactly one AppendBlob to
			// addAppendActions, so index i in one matches index i in the other.
			Vector removeAttachActions = new Vector();
			Vector addAppendActions = new Vector();
			for(int i = 0; i < actions.size(); i++)
			{
				Object action = actions.get(i);
				if (action instanceof DSTransaction.AttachBlob)
				{
					actionName = "AttachBlob";
					removeAttachActions.add(action);
					
					DSTransaction.AttachBlob attach = (DSTransaction.AttachBlob)action;
					InputStream blobStream = attach.m_stream;
					IBasicElement blobElement = attach.m_element;
					
					// Same chunking as the stream attach methods. With a chunk size of 4 and a
					// 6-byte stream, 4 bytes at offset 0 are uploaded now, and 2 bytes at offset 4
					// are held back. An empty stream uploads nothing and holds back an empty piece
					// at offset 0.
					BufferedInputStream bStream = new BufferedInputStream(blobStream,
						IBlob.BLOB_CHUNK_SIZE);

					int src = 0;
					int readIn = 0;
	            
					//continue until we reach the end of the stream
					while( readIn != -1)
					{
						int chunkIndex = 0;
						ByteArrayOutputStream oStream = new ByteArrayOutputStream();
						while((chunkIndex) < IBlob.BLOB_CHUNK_SIZE && readIn != -1 )   
						{
							readIn = bStream.read();
							if( readIn != -1 ) //-1 is a shutdown signal from bStream.read()
							{
								oStream.write(readIn);
								++chunkIndex;
							}
						}
						oStream.close();
						byte[] blobPiece = oStream.toByteArray();
	                
						// The piece read at end of stream is never sent from here, so no
						// appendFSBlob call made by this method carries a true flag.
						if(readIn == -1)
							addAppendActions.add(new AppendBlob(blobElement, blobPiece, src));
						else
						{
							// Set before each upload so that a failure names the step that was
							// running.
							actionName = "appendFSBlob during AttachBlob";
							m_server.invoke(m_dsName,
								"appendFSBlob",
								new Object[] { blobElement, blobPiece, new Integer(src), Boolean.FALSE },
								APPEND_FS_BLOB_SIGNATURE );
						}
	                
						src += blobPiece.length;
					}
				}
			}
			
			// Cleared so that a failure in the final call produces a message without a step
			// prefix.
			actionName = null;
			
			// restore AttachBlob objects into regular action array
			for(int i = 0; i < removeAttachActions.size(); i++)
			{
				// The cast is safe because only AppendBlob objects are ever added to this vector.
				// addAppendBlob receives the original AttachBlob together with the held-back bytes
				// and their offset.
				AppendBlob addAppendAction = (AppendBlob)addAppendActions.get(i);
				((DSTransaction)transaction).addAppendBlob(
					(DSTransaction.AttachBlob)removeAttachActions.get(i), addAppendAction.m_blob, addAppendAction.m_src);
			}
			
			// The transaction, now carrying the final pieces, is sent as a single argument, and
			// its version token is returned.
			return (INextVersionToken)m_server.invoke(m_dsName, "executeTransaction",
				new Object[]{transaction}, EXECUTE_TRANSACTION_SIGNATURE);
		}
        catch(Exception e)
        {	Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof VersionOutofSyncException)
	        {
	            throw (VersionOutofSyncException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
		        
	        // Pieces already uploaded by appendFSBlob are not undone by this method when a later
	        // step fails.
	        String message = "";
	        if(actionName != null)
	        	message = actionName + " in DirectoryServiceProxy.executeTransaction failed: ";
	        throw new ProxyRuntimeException( mappedException,
                message + mappedException.toString() );
		}
	}

	private static final String[] REGISTER_FS_ELEMENT_CHANGE_HANDLER_SIGNATURE = {IElementChangeHandler.class.getName()};
	/**
	 * Adds the handler to the global FS set and makes sure the FS change listener exists. A
	 * handler already present is held once.
	 */
	public void registerFSElementChangeHandler(IElementChangeHandler handler)
	{
       	synchronized (m_globalFSChangeHandlers)
        {
            m_globalFSChangeHandlers.add(handler);
            createFSChangeNotificationListener();
        }
	}

	private static final String[] REGISTER_NAME_CHANGE_HANDLER_SIGNATURE = {INameChangeHandler.class.getName()};
	/**
	 * setupNamingCache calls this while already holding this set's lock. That works because Java
	 * monitors are reentrant.
	 */
	public void registerNameChangeHandler(INameChangeHandler handler)
	{
		synchronized (m_nameChangeHandlers)
        {
            m_nameChangeHandlers.add(handler);
            createNamingNotificationListener();
        }
	}

	private static final String[] REGISTER_FS_ELEMENT_CHANGE_HANDLER_PATH_SIGNATURE = {
		String.class.getName(),
		IElementChangeHandler.class.getName()};
	/**
	 * Gets or creates the handler set for this exact path, adds the handler and makes sure the FS
	 * listener exists. The path must equal the identity name that FS notifications report.
	 */
	public void registerFSElementChangeHandler(String elementPath, IElementChangeHandler handler)
	{
        synchronized (m_FSElementChangeHandlers)
        {
            HashSet handlers = (HashSet)m_FSElementChangeHandlers.get(elementPath);
            if (handlers == null)
            {
                handlers = new HashSet();
            }
            handlers.add(handler);
            m_FSElementChangeHandlers.put(elementPath,handlers);
            createFSChangeNotificationListener();
        }
	}

	private static final String[] UNREGISTER_FS_ELEMENT_CHANGE_HANDLER_SIGNATURE = {IElementChangeHandler.class.getName()};
    /**
     * Removing an unknown handler is harmless. The FS listener is removed only when both the
     * global FS set and the per-path map are empty.
     */
    public void unregisterFSElementChangeHandler(IElementChangeHandler handler)
    {
        synchronized (m_globalFSChangeHandlers)
        {
            m_globalFSChangeHandlers.remove(handler);
            synchronized (this)
            {
                if (m_globalFSChangeHandlers.size() == 0 &&
                    m_FSElementChangeHandlers.size() == 0)
                {
                    destroyFSChangeNotificationListener();
                }
            }
        }
    }

	private static final String[] UNREGISTER_NAME_CHANGE_HANDLER_SIGNATURE = {INameChangeHandler.class.getName()};
	/**
	 * Only the naming set is checked, and once it is empty the naming listener is removed. The
	 * cache's StorageLogicalMapHandler instance is not kept anywhere, so no caller can pass it
	 * here, and after the cache exists the set never becomes empty.
	 */
	public void unregisterNameChangeHandler(INameChangeHandler handler)
	{
		synchronized (m_nameChangeHandlers)
        {
            m_nameChangeHandlers.remove(handler);
            synchronized (this)
            {
                if (m_nameChangeHandlers.size() == 0)
                {
                    destroyNameChangeNotificationListener();
                }
            }
        }
	}

	private static final String[] UNREGISTER_FS_ELEMENT_CHANGE_HANDLER_PATH_SIGNATURE = {
		String.class.getName(),
		IElementChangeHandler.class.getName()};
    /**
     * An unknown path returns at once. An emptied per-path set is dropped so that the check below
     * can see when no FS handlers are left.
     */
    public void unregisterFSElementChangeHandler(String elementPath, IElementChangeHandler handler)
    {
        synchronized (m_FSElementChangeHandlers)
        {
            HashSet handlers = (HashSet)m_FSElementChangeHandlers.get(elementPath);
            if (handlers == null) return;
            
            handlers.remove(handler);
            if (handlers.size() == 0)
            {
                m_FSElementChangeHandlers.remove(elementPath);
            }
            else
            {
                m_FSElementChangeHandlers.put(elementPath,handlers);
            }
            synchronized (this)
            {
                if (m_globalFSChangeHandlers.size() == 0 &&
                    m_FSElementChangeHandlers.size() == 0)
                {
                    destroyFSChangeNotificationListener();
                }
            }
        }
    }

	/**
	 * Retrieves a list of any files that refer to this one.
	 * 
	 * @param path the full path to this directory, element name and type.
	 */
	private static final String[] GET_REFERENCES_SIGNATURE = {String.class.getName()};
	public AttributeName[] getReferences(String path)
		throws DirectoryServiceException
	{
		try
		{
    		// Sends the path and casts the reply to an AttributeName array.
    		return (AttributeName[])m_server.invoke(m_dsName, "getReferences", new Object[] {path}, GET_REFERENCES_SIGNATURE);
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.getReferences failed: " + mappedException.toString() );
		}
	}

	/**
	 * Repair all back references where Managed Archives reference archives which no longer exist. 
	 * 
	 * @param pathsToExclude An array of paths that contain Managed Archives that should not have references 
	 * repaired.
	 */

	private static final String[] REPAIR_REFERENCES_SIGNATURE = {String[].class.getName()};
	public void repairReferences(String[] pathsToExclude)
		throws DirectoryServiceException
	{
		try
		{
    		// The excluded paths travel as one String array.
    		m_server.invoke(m_dsName, "repairReferences", new Object[] {pathsToExclude}, REPAIR_REFERENCES_SIGNATURE);
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.repairReferences failed: " + mappedException.toString() );
		}
	}
	
	/**
	 * Rebuild all back references for all managed archives.
	 */

	public void rebuildBackReferences()
		throws DirectoryServiceException
	{
		try
		{
    		// Takes no arguments, so both the argument array and the signature array are empty.
    		m_server.invoke(m_dsName, "rebuildBackReferences", new Object[] {}, new String[] {});
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.rebuildBackReferences failed: " + mappedException.toString() );
		}
	}
	
	public void resetBackReferences()
		throws DirectoryServiceException
	{
		try
		{
    		// Same no-argument call shape as rebuildBackReferences.
    		m_server.invoke(m_dsName, "resetBackReferences", new Object[] {}, new String[] {});
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.resetBackReferences failed: " + mappedException.toString() );
		}
	}

    public String[] getBackReferenceTypes() throws DirectoryServiceException
    {
        try
        {
            // Returns the server's String array of type names.
            return (String[])m_server.invoke(m_dsName, "getBackReferenceTypes", 
                new Object[0], new String[0]);
        }
        catch(Exception e)
        {
            Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException) mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException) mappedException;
            }
            throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.getBackReferenceTypes failed: " 
                + mappedException.toString() );
        }
    }

    private static final String[] SET_BACK_REFERENCE_TYPES_SIGNATURE = 
        { String[].class.getName() };
    public void setBackReferenceTypes(String[] types) throws DirectoryServiceException
    {
        try
        {
            // Sends the type names as one String array under SET_BACK_REFERENCE_TYPES_SIGNATURE.
            m_server.invoke(m_dsName, "setBackReferenceTypes", 
                new Object[] {types}, SET_BACK_REFERENCE_TYPES_SIGNATURE);
        }
        catch(Exception e)
        {
            Exception mappedException = mapException(e);
            if (mappedException instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException) mappedException;
            }
            if (mappedException instanceof ConfigurePermissionDeniedException)
            {
                throw (ConfigurePermissionDeniedException) mappedException;
            }
            throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.setBackReferenceTypes failed: " 
                + mappedException.toString() );
        }
    }

	public String[] listExternalDomainWithManagementSPI()
		throws DirectoryServiceException
	{
		try
		{
    		// No arguments are sent. The reply is cast to String[].
    		return (String[])m_server.invoke(m_dsName, 
               "listExternalDomainWithManagementSPI", 
               new Object[] {}, new String[] {});
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.listExternalDomainWithManagementSPI failed: " + mappedException.toString() );
		}
		
	}
	
	public Boolean reloadExternalAuthenticationDomain(String mfDomainDescriptor)
		throws DirectoryServiceException
	{
		try
		{
    		// Lets ManagementPermissionDeniedException through instead of the configure variant.
    		// The Boolean reply is returned without unboxing, so a null reply reaches the caller
    		// as null.
    		return (Boolean)m_server.invoke(m_dsName, 
               "reloadExternalAuthenticationDomain", 
               new Object[] { mfDomainDescriptor }, new String[] {String.class.getName()});
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ManagementPermissionDeniedException)
	        {
	            throw (ManagementPermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException,
                "DirectoryServiceProxy.reloadExtenralAuthenticationDomain failed: " + mappedException.toString() );
		}
		
	}
	
	/**
	 * Invokes getElementsByLogicalNames, retrying while the call times out.
	 */
	public IElement[] retryGetElementsByLogicalNames(String[] logicalNames) throws DirectoryServiceException
	{
		// The signature entry comes from logicalNames.getClass().getName(), the String array class
		// name, so a null array throws NullPointerException here, before invokeContinuously is
		// reached.
		return (IElement[])invokeContinuously(
			"getElementsByLogicalNames",
			new Object[] { logicalNames },
			new String[] { logicalNames.getClass().getName()});
	}

	public IElement[] getElementsByLogicalNames(String[] logicalNames)
		throws DirectoryServiceException
	{
		try
		{
			// Here the same getClass call sits inside the try, so a null array fails with a
			// NullPointerException that is caught, mapped to itself and rethrown wrapped in
			// ProxyRuntimeException.
			return (IElement[])m_server.invoke(
				m_dsName,
				"getElementsByLogicalNames",
				new Object[] { logicalNames },
				new String[] { logicalNames.getClass().getName()});
		}
		catch (Exception e)
		{
			Exception mappedException = mapException(e);
			if (mappedException instanceof DirectoryServiceException)
			{
				throw (DirectoryServiceException) mappedException;
			}
			if (mappedException instanceof ConfigurePermissionDeniedException)
			{
				throw (ConfigurePermissionDeniedException)mappedException;
			}
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.getElementsByLogicalNames failed: " + mappedException.toString() );
		}
	}

	/**
	 * The subscriber is ignored; delegates to getBlobByLogicalName(String).
	 */
	public IBlob getBlobByLogicalName(String subscriber, String logicalName)
		throws DirectoryServiceException
	{
		// The subscriber argument is never read, so the two-argument form behaves exactly like the
		// one-argument form.
		return getBlobByLogicalName(logicalName);
	}

	public IBlob getBlobByLogicalName(String logicalName)
		throws DirectoryServiceException
	{
		try
		{
			// The reply is cast to the concrete Blob class rather than IBlob. It is rebuilt with
			// this proxy as the source and is not marked logical.
			Blob blob = (Blob) m_server.invoke(
				m_dsName,
				"getBlobByLogicalName",
				new Object[] { logicalName },
				new String[] {String.class.getName()});
			if (blob == null)
			{
				return null;
			}

			// need to create a new one pointing to the directory service
			return new Blob(blob.getElement(), blob.getBlobBytes(), this);
		}
		catch (Exception e)
		{
			Exception mappedException = mapException(e);
			if (mappedException instanceof DirectoryServiceException)
			{
				throw (DirectoryServiceException) mappedException;
			}
			if (mappedException instanceof ConfigurePermissionDeniedException)
			{
				throw (ConfigurePermissionDeniedException)mappedException;
			}
			throw new ProxyRuntimeException(mappedException,
				"DirectoryServiceProxy.getBlobByLogicalName failed: " + mappedException.toString());
		}
	}

	/**
	 * Keeps m_logicalStorageMap in step with naming notifications. A rename passes the old and new
	 * logical names to rename, a folder or element deletion drops entries by logical name, and any
	 * other notification type is ignored.
	 */
	private class StorageLogicalMapHandler implements INameChangeHandler
	{
		public void onNamingNotification(INamingNotification notification)
		{
			// This is the same lock the lookups hold, so a cache update waits for a lookup in
			// progress and cannot interleave with it.
			synchronized (m_nameChangeHandlers)
			{
				if (notification instanceof IRenameNotification)
					m_logicalStorageMap.rename(notification.getName(), 
						((IRenameNotification)notification).getNewName());
				else if (notification instanceof IFolderDeleteNotification 
					|| notification instanceof IElementDeleteNotification)
					m_logicalStorageMap.deleteByLogicalName(notification.getName());
			}
		}
	}
	
	/**
	 * Callers must hold the m_nameChangeHandlers lock. The new mapper is filled from the server's
	 * full map and only then assigned, so if the fetch throws, the field stays null and the next
	 * lookup tries again. The naming handler is registered last, once there is a cache for it to
	 * update.
	 */
	private void setupNamingCache()
	{
		if(m_logicalStorageMap == null)
		{
			LogicalStorageNameMapper logicalStorageMap = new LogicalStorageNameMapper();
			// only execute the getStorage...() method when the map is new, otherwise
			// allow the notifications in order to synchronize contents
			logicalStorageMap.applyCorrections(getStorageToLogicalMap());
			m_logicalStorageMap = logicalStorageMap;
			registerNameChangeHandler(new StorageLogicalMapHandler());
		}
	}

	/**
	 * Any failure becomes a plain RuntimeException whose message is the original's toString,
	 * without going through mapException. logicalToStorage and storageToLogical then wrap it in
	 * ProxyRuntimeException.
	 */
	private HashMap getStorageToLogicalMap()
	{
		try
		{
			return (HashMap)m_server.invoke(
				m_dsName,
				"getStorageToLogicalMap",
				new Object[0],
				new String[0]);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Carries the final piece of an attached stream from the reading loop in executeTransaction to
	 * the addAppendBlob call. m_src equals the total length of all earlier pieces.
	 */
	private class AppendBlob
	{
		IBasicElement m_element;
		byte[] m_blob;
		int m_src;
		
		AppendBlob(IBasicElement element, byte[] blob, int src)
		{
			m_element = element;
			m_blob = blob;
			m_src = src;
		}
	}
	
	private static final String[] ONLINE_BACKUP_SIGNATURE = {
        String.class.getName(), Boolean.class.getName() };

	/**
	 * Starts an online backup of the configservice database to the specified
	 * directory. The getBackupStatus method can be used to determine completion status.
	 * 
	 * @param backupDirectory the directory to create the backup in
	 *
     * @exception DirectoryServiceException Thrown if the backup can not be started.
	 */
    public void startBackup( String backupDirectory, boolean overwrite )
        throws DirectoryServiceException
    {
        try
        {
            // The overwrite flag is boxed into a Boolean. A management permission denial passes
            // through unwrapped, as in getBackupStatus.
            m_server.invoke(
                m_dsName,
                "startBackup",
                new Object[] { backupDirectory, new Boolean(overwrite) },
                ONLINE_BACKUP_SIGNATURE );
        }
        catch (Exception e)
        {
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
			if (mappedException instanceof ManagementPermissionDeniedException)
			{
				throw (ManagementPermissionDeniedException)mappedException;
			}
            throw new ProxyRuntimeException(mappedException,
	            "DirectoryServiceProxy.startBackup failed: " + mappedException.toString() );
        }
    }

	/**
	 * An empty signature, because getBackupStatus takes no parameters.
	 */
	private static final String[] GET_BACKUP_STATUS_SIGNATURE = {};
	/**
	 * Gets the status of a backup.
	 * 
	 */
    public IBackupStatus getBackupStatus(  )
        throws DirectoryServiceException
    {
        try
        {
            // The reply is cast to IBackupStatus. The only failures that pass through unwrapped
            // are directory errors and management permission denials.
            return (IBackupStatus)m_server.invoke(
                m_dsName,
                "getBackupStatus",
                new Object[0],
                GET_BACKUP_STATUS_SIGNATURE );
        }
        catch (Exception e)
        {
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
			if (mappedException instanceof ManagementPermissionDeniedException)
			{
				throw (ManagementPermissionDeniedException)mappedException;
			}
            throw new ProxyRuntimeException(mappedException,
	            "DirectoryServiceProxy.getBackupStatus failed: " + mappedException.toString() );
        }
    }

	public void removeManagementPermissions(
		String[] uris,
		String id,
		String[][] permissions)
		throws DirectoryServiceException, InvalidManagementPermissionException
	{
		try
		{
			// The permissions travel as a two-dimensional String array, named in the signature
			// through String[][].class.getName().
			m_server.invoke(
				m_dsName, 
				"removeManagementPermissions", 
				new Object[] { uris, id, permissions },
				new String[] {
					String[].class.getName(),
					String.class.getName(), 
					String[][].class.getName() });
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, 
				"DirectoryServiceProxy.removeManagementPermissions failed: " + mappedException.toString() );
		}
		
	}

	public void removeManagementPermissions(String[] uris, String id) throws DirectoryServiceException
	{
		try
		{
			// Two-argument form, without a permissions array, matched by its shorter inline
			// signature.
			m_server.invoke(
				m_dsName, 
				"removeManagementPermissions", 
				new Object[] { uris, id },
				new String[] { String[].class.getName(), String.class.getName()});
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.removeManagementPermissions "
					+ "failed: " + mappedException.toString() );
		}
		
	}

	public IManagementPermission[][] getManagementPermissions(String[] uris, String id) throws DirectoryServiceException
	{
		try
		{
			// The reply is a two-dimensional array of IManagementPermission. uris and id are
			// passed unchanged.
			return (IManagementPermission[][]) m_server.invoke(m_dsName, "getManagementPermissions", 
					new Object[] {uris, id}, new String[] {String[].class.getName(),String.class.getName()});
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.getManagementPermissions "
					+ "failed: " + mappedException.toString() );
		}
	}

	public void removeAllManagementPermissions() throws DirectoryServiceException
	{
		try
		{
			// No arguments are sent, and no reply is used.
			m_server.invoke(m_dsName, "removeAllManagementPermissions", new Object[0], new String[0]);
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.removeAllManagementPermissions "
					+ "failed: " + mappedException.toString() );
		}
	}

	public void setDefaultManagementPermissions() throws DirectoryServiceException
	{
		try
		{
			// Same no-argument call shape as removeAllManagementPermissions.
			m_server.invoke(m_dsName, "setDefaultManagementPermissions", new Object[0], new String[0]);
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.setDefaultManagementPermissions "
					+ "failed: " + mappedException.toString() );
		}
		
	}

	public void setManagementPermissions(
			String[] uris,
			String id,
			IManagementPermission[][] permissions) throws DirectoryServiceException, InvalidManagementPermissionException
	{
		try
		{
			// InvalidManagementPermissionException is let through unwrapped here, in addition to
			// the usual two types.
			m_server.invoke(
				m_dsName, 
				"setManagementPermissions", 
				new Object[]{ uris, id, permissions },
				new String[] {
					String[].class.getName(),
					String.class.getName(),
					IManagementPermission[][].class.getName()  });
		}
		catch(Exception e)
		{
			Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof InvalidManagementPermissionException)
	        {
	            throw (InvalidManagementPermissionException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
			throw new ProxyRuntimeException( mappedException, "DirectoryServiceProxy.setManagementPermissions "
					+ "failed: " + mappedException.toString() );
		}
	}

	private static final String[] GET_DOMAIN_ELEMENT_SIGNATURE = {Boolean.class.getName()};
	public IDirElement getDomainElement(boolean forUpdate) throws DirectoryServiceException
	{
		try
		{
            // The flag is boxed into a Boolean, and the reply is cast to IDirElement.
            return (IDirElement) m_server.invoke(m_dsName, 
	                                                 "getDomainElement",
	                                                 new Object[] { new Boolean(forUpdate) },
	                                                 GET_DOMAIN_ELEMENT_SIGNATURE);
		}
		 catch (Exception e)
        {
	        Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException)mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException)mappedException;
	        }
            throw new ProxyRuntimeException(mappedException,
            	"DirectoryServiceProxy.getDomainElement failed: " + mappedException.toString() );
        }
	}

	private static final String[] SET_DOMAIN_ELEMENT_SIGNATURE = {IDeltaDirElement.class.getName()};
	public void setDomainElement(IDeltaDirElement delta) throws DirectoryServiceException
	{
		try
        { 
        	// Sends the delta element alone to setDomainElement. No reply is used.
        	m_server.invoke(m_dsName, "setDomainElement", new Object[]{delta}, SET_DOMAIN_ELEMENT_SIGNATURE);
        }
        catch (Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	        {
	            throw (DirectoryServiceException) mappedException;
	        }
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	        {
	            throw (ConfigurePermissionDeniedException) mappedException;
	        }
	        
            throw new ProxyRuntimeException(
            	mappedException,
                "DirectoryServiceProxy.setDomainElement failed: " + mappedException.toString());
        }
	}
	
	
    private static final String[] SUSPEND_CHANGE_NOTIFICATIONS_SIGNATURE = { 
        String.class.getName(), String[].class.getName()};

	public void suspendChangeNotifications(String containerName, String[] allowedTypes) throws DirectoryServiceException
	{
		try
        { 
        	// Sends the container name and the allowed type names, as a String array, under
        	// SUSPEND_CHANGE_NOTIFICATIONS_SIGNATURE.
        	m_server.invoke(m_dsName, "suspendChangeNotifications", 
        		new Object[]{containerName, allowedTypes}, SUSPEND_CHANGE_NOTIFICATIONS_SIGNATURE);
        }
        catch (Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	            throw (DirectoryServiceException)mappedException;
	        if (mappedException instanceof VersionOutofSyncException)
	            throw (VersionOutofSyncException)mappedException;
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	            throw (ConfigurePermissionDeniedException)mappedException;
            throw new ProxyRuntimeException(
            	mappedException,
                "DirectoryServiceProxy.suspendChangeNotifications failed: " + mappedException.toString());
        }
	}


    private static final String[] RESUME_CHANGE_NOTIFICATIONS_SIGNATURE = {
        String.class.getName() };

	
	public void resumeChangeNotifications(String containerName) throws DirectoryServiceException
	{
		try
        { 
        	// Sends only the container name. The mapping passes the same three exception types as
        	// suspendChangeNotifications.
        	m_server.invoke(m_dsName, "resumeChangeNotifications", 
        		new Object[]{containerName}, RESUME_CHANGE_NOTIFICATIONS_SIGNATURE);
        }
        catch (Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	            throw (DirectoryServiceException)mappedException;
	        if (mappedException instanceof VersionOutofSyncException)
	            throw (VersionOutofSyncException)mappedException;
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	            throw (ConfigurePermissionDeniedException)mappedException;
            throw new ProxyRuntimeException(
            	mappedException,
                "DirectoryServiceProxy.resumeChangeNotifications failed: " + mappedException.toString());
        }
	}


	public void resumeAllChangeNotifications() throws DirectoryServiceException
	{
		try
        { 
        	// Takes no arguments and applies the same three-type mapping.
        	m_server.invoke(m_dsName, "resumeAllChangeNotifications", 
        		new Object[0], new String[0]);
        }
        catch (Exception e)
        {   Exception mappedException = mapException(e);
	        if (mappedException instanceof DirectoryServiceException)
	            throw (DirectoryServiceException)mappedException;
	        if (mappedException instanceof VersionOutofSyncException)
	            throw (VersionOutofSyncException)mappedException;
	        if (mappedException instanceof ConfigurePermissionDeniedException)
	            throw (ConfigurePermissionDeniedException)mappedException;
            throw new ProxyRuntimeException(
            	mappedException, 
                "DirectoryServiceProxy.resumeAllChangeNotifications failed: " + 
                	mappedException.toString());
        }
	}

	/**
	 * The proxy holds no resources to release; does nothing.
	 * 
	 * @throws DirectoryServiceException
	 */
	public void close() throws DirectoryServiceException
	{
		
	}

    /**
     * Invokes the operation, retrying for as long as the call times out
     */
    private Object invokeContinuously( String method, Object[] args, String[] sig )
        throws DirectoryServiceException
    {
		// priorException holds the last timeout seen. It is null until the first timeout, so the
		// first timeout is always treated as new, and a success after any timeout logs a
		// retry-successful line at severity 3. Attempts follow one another with no pause and no
		// limit, so a server that keeps timing out keeps this thread looping.
		Exception priorException = null;
		for(;;)
		{
			try
			{
				Object returnValue = m_server.invoke(m_dsName, method, args, sig);
				if(priorException != null)
				{
				    logMessage("...retry successful", 3);
				}
				return returnValue;
			}
			catch ( Exception e )
			{
			    // Only timeouts loop. The raw exception is tested before any mapping, by walking
			    // its wrappers in isCausedByTimeout.
			    if(isCausedByTimeout(e))
			    {   
			    	// The trace mask comes from an optional public getTraceMask method on the
			    	// server object and stays 0 if that method is missing or fails. With mask 0x21
			    	// every retry is logged at severity 7 with the stack trace, with 0x20 every
			    	// retry is logged without it, and without the 0x20 bit only timeouts that
			    	// differ from the previous one are logged, at severity 2.
			    	int traceMask = 0;
			    	Class serverClass = m_server.getClass();
			    	try
			        {   Method getTraceMaskMethod = serverClass.getMethod("getTraceMask", IEmptyArray.EMPTY_CLASS_ARRAY);
			        	traceMask = ((Integer)getTraceMaskMethod.invoke(m_server, IEmptyArray.EMPTY_OBJECT_ARRAY)).intValue();
			        }
			        catch(Exception re)
			        {	// the server may not support this method, just continue
			        }
			        
			        // if trace flag 0x20 is set, always log an exception
				    if((traceMask & 0x20) > 0)
				    {
				    	// only log the stack trace if trace flag 0x1 is also set
				    	if((traceMask & 1) > 0)
						{
							logMessage("Timeout while communicating with the Directory Service, retrying...", e, 7);
						}
						else
						{
							logMessage("Timeout while communicating with the Directory Service, retrying...", 7);
						}
					}
					else // trace flag 0x20 is not set
					{
						// only log when the exception differs from the previous one
						boolean log = false;
						// A timeout counts as new when none was seen before, when the earlier one
						// is not an instance of the current class, or when the two messages
						// differ. Two null messages count as equal, so three identical timeouts in
						// a row are logged once.
						if(priorException == null)
							log = true;
						else if(!e.getClass().isInstance(priorException))
							log = true;
						else if(priorException.getMessage() != null)
						{
							if(!priorException.getMessage().equals(e.getMessage()))
								log = true;
						}
						else if(e.getMessage() != null)
						{   
							if(!e.getMessage().equals(priorException.getMessage()))
								log = true;
						}
						
						// log the exception message, similar exceptions don't get logged more than once
						if(log)
						{
							logMessage("Timeout while communicating with the Directory Service, retrying...", 2);
						}
				    }
				    
				    // remember the last exception
				    priorException = e;
				}
				else
				{
					// Any other failure ends the loop with the common mapping, and the message
					// carries the operation name.
					Exception mappedException = mapException(e);
					if(mappedException instanceof DirectoryServiceException )
						throw (DirectoryServiceException)mappedException;
					if( mappedException instanceof ConfigurePermissionDeniedException )
							throw (ConfigurePermissionDeniedException)mappedException;
					throw new ProxyRuntimeException(mappedException,
							"DirectoryServiceProxy." + method + " continuous failed: " + mappedException.toString() );
				}
			}
		}
    }

	/**
	 * Logs a message to the trace file
	 * @param message
	 * @param severityLevel the severity level of the message
	 */
	private void logMessage(String message, int severityLevel)
	{
		// Calls a public logMessage(String, int) on the server object if its class has one. If it
		// does not, or the call fails, the message is dropped silently.
		Class serverClass = m_server.getClass();
    	try
        {   Method logMessageMethod = serverClass.getMethod("logMessage", new Class[] {String.class, int.class});
        	logMessageMethod.invoke(m_server, new Object[] { message, new Integer(severityLevel)});
        }
        catch(Exception re)
        {	// the server may not support this method, just continue
        }
	}

    /**
     * Logs a message with exception info to the trace file
     * @param message
     * @param exception
     * @param severityLevel the severity level of the message
     */
    private void logMessage(String message, Throwable exception, int severityLevel)
    {
        // Same reflective lookup, but for logMessage(String, Throwable, int). Only the 0x21 trace
        // case in invokeContinuously uses it.
        Class serverClass = m_server.getClass();
        try
        {   Method logMessageMethod = serverClass.getMethod("logMessage", 
                new Class[] {String.class, Throwable.class, int.class});
            logMessageMethod.invoke(m_server, new Object[] { message, exception, new Integer(severityLevel)});
        }
        catch(Exception re)
        {   // the server may not support this method, just continue
        }
    }

	/**
	 * Three timeout types match directly. Otherwise the exception is probed through public
	 * no-argument accessors in a fixed order (getTargetException, getTargetError,
	 * getLinkedException, getCause, getActualException), and the first one that exists and returns
	 * non-null is examined recursively. An accessor that is missing, fails or returns null moves
	 * the search on, except the last, which ends it with false. For a wrapper lacking the first
	 * three accessors whose getCause returns an InvokeTimeoutException, the fourth probe yields
	 * true.
	 */
	private static boolean isCausedByTimeout(Throwable e)
	{
		if(e instanceof ConnectTimeoutException)
			return true;
			
		if( e instanceof InvokeTimeoutCommsException )
			return true;

		if( e instanceof InvokeTimeoutException )
			return true;
		
		Class targetClass = e.getClass();
		Method getTargetExceptionMethod = null;
		Object exceptionObject = null;

		// get TargetException
		try
		{
			// Same accessor name that mapException follows, so a target unwrapped there is also
			// examined here.
			getTargetExceptionMethod = targetClass.getMethod("getTargetException", IEmptyArray.EMPTY_CLASS_ARRAY);
			exceptionObject = getTargetExceptionMethod.invoke(e, IEmptyArray.EMPTY_OBJECT_ARRAY);
					
			if(exceptionObject != null)
				return isCausedByTimeout((Throwable)exceptionObject);
		}
		catch(NoSuchMethodException nsme)
		{	// this method does not exist, try something else
		}
		catch(IllegalAccessException iae)
		{	// access not allowed, try something else
		}
        catch(InvocationTargetException ite)
        {
            // method threw an exception, try something else
        }

		// get TargetError
		try
		{
			getTargetExceptionMethod = targetClass.getMethod("getTargetError", IEmptyArray.EMPTY_CLASS_ARRAY);
			exceptionObject = getTargetExceptionMethod.invoke(e, IEmptyArray.EMPTY_OBJECT_ARRAY);
					
			if(exceptionObject != null)
				return isCausedByTimeout((Throwable)exceptionObject);
		}
		catch(NoSuchMethodException nsme)
		{	// this method does not exist, try something else
		}
		catch(IllegalAccessException iae)
		{	// access not allowed, try something else
		}
        catch(InvocationTargetException ite)
        {
            // method threw an exception, try something else
        }

		// get LinkedException
		try
		{
			getTargetExceptionMethod = targetClass.getMethod("getLinkedException", IEmptyArray.EMPTY_CLASS_ARRAY);
			exceptionObject = getTargetExceptionMethod.invoke(e, IEmptyArray.EMPTY_OBJECT_ARRAY);
					
			if(exceptionObject != null)
				return isCausedByTimeout((Throwable)exceptionObject);
		}
		catch(NoSuchMethodException nsme)
		{	// this method does not exist, try something else
		}
		catch(IllegalAccessException iae)
		{	// access not allowed, try something else
		}
        catch(InvocationTargetException ite)
        {
            // method threw an exception, try something else
        }

		// get Cause
		try
		{
			// Every Throwable has a public getCause, so this probe always finds the method; the
			// search continues past it only when getCause returns null.
			getTargetExceptionMethod = targetClass.getMethod("getCause", IEmptyArray.EMPTY_CLASS_ARRAY);
			exceptionObject = getTargetExceptionMethod.invoke(e, IEmptyArray.EMPTY_OBJECT_ARRAY);
					
			if(exceptionObject != null)
				return isCausedByTimeout((Throwable)exceptionObject);
		}
		catch(NoSuchMethodException nsme)
		{	// this method does not exist, try something else
		}
		catch(IllegalAccessException iae)
		{	// access not allowed, try something else
		}
        catch(InvocationTargetException ite)
        {
            // method threw an exception, try something else
        }
		
		// get ActualException
		try
		{
			// Reached only after getCause returned null. A class without getActualException, or
			// one whose accessor returns null, is treated as no timeout.
			getTargetExceptionMethod = targetClass.getMethod("getActualException", IEmptyArray.EMPTY_CLASS_ARRAY);
			exceptionObject = getTargetExceptionMethod.invoke(e, IEmptyArray.EMPTY_OBJECT_ARRAY);
					
			if(exceptionObject == null)
				return false;
			
			return isCausedByTimeout((Throwable)exceptionObject);
		}
		catch(NoSuchMethodException nsme)
		{	// this method does not exist, bail
			return false;
		}
		catch(IllegalAccessException iae)
		{	// access not allowed, bail
			return false;
		}
        catch(InvocationTargetException ite)
        {
            // method threw an exception, bail
            return false;
        }
	}


}
