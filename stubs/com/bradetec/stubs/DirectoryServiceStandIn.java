// Stand-in for the Directory Service MBean of a domain's management container (the store of
// configuration elements, file system folders, BLOBs and management permissions, kept in
// memory here), not part of the library.
package com.bradetec.stubs;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementDeleteNotification;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IFolderDeleteNotification;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.INamingNotification;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.IRenameNotification;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.AttributeSet;
import com.bradetec.mf.common.config.impl.Blob;
import com.bradetec.mf.common.config.impl.DSTransaction;
import com.bradetec.mf.common.config.impl.DirIdentity;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.Envelope;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.QueryBatch;
import com.bradetec.mf.common.dirconfig.DirectoryDoesNotExistException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.runtime.IBackupStatus;
import com.bradetec.mf.common.runtime.INotification;
import com.bradetec.mf.common.security.IManagementPermission;
import com.bradetec.mf.common.security.InvalidManagementPermissionException;
import com.bradetec.mf.common.security.impl.ManagementPermission;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Elements live under storage names in directories; file system (FS) elements also have a
 * logical name in a folder, mapped to a storage name chosen by the storage hints. Every update
 * raises the element's version; a delta must be for the stored version. Changes are reported as
 * "configuration.storage.Change" (storage names), "configuration.storage.FSChange" (logical
 * names) and "configuration.storage.Naming" notifications.
 */
public class DirectoryServiceStandIn extends NotificationBroadcasterSupport
{
    private static final String CHANGE = "configuration.storage.Change";
    private static final String FS_CHANGE = "configuration.storage.FSChange";
    private static final String NAMING = "configuration.storage.Naming";
    private static final String FS_STORAGE = "/_MFLibrary";
    private static final String DOMAIN_ELEMENT = "/_MFDomain/" + StandInContainer.DOMAIN;
    private static final String BACKUP_FILE = "DirectoryService.backup";

    private Store        m_store = new Store();
    private boolean      m_backup;                          // a backup Directory Service takes no updates
    private BackupStatus m_backupStatus = new BackupStatus(false, null);
    private HashMap      m_pendingBlobs = new HashMap();    // element name -> chunks received so far
    private HashMap      m_suspended = new HashMap();       // container -> types still notified
    private ArrayList    m_held = new ArrayList();          // notifications held while suspended
    private ArrayList    m_atomic;                          // notifications of the atomic update in progress
    private long         m_sequence;

    // everything a backup holds and an atomic update restores on failure
    private static class Store implements Serializable
    {
        TreeMap   m_elements = new TreeMap();           // storage name -> Element
        HashMap   m_blobs = new HashMap();              // storage name -> byte[]
        TreeSet   m_directories = new TreeSet();
        TreeSet   m_folders = new TreeSet();
        HashMap   m_logicalToStorage = new HashMap();
        HashMap   m_storageToLogical = new HashMap();
        HashMap   m_meta = new HashMap();               // logical name -> meta attributes
        String[]  m_folderMetaNames = new String[0];
        String[]  m_elementMetaNames = new String[0];
        HashMap   m_hints = new HashMap();              // element type -> { directory, postfix, attribute path }
        HashMap   m_releaseVersions = new HashMap();
        HashSet   m_templates = new HashSet();
        HashMap   m_templateOf = new HashMap();         // subclass -> template (storage names)
        HashMap   m_permissions = new HashMap();        // id + "|" + uri -> principal -> permission
        String[]  m_backReferenceTypes = new String[0];
        View      m_view = new View(0);
        long      m_version;
        int       m_nextId;
    }

    public DirectoryServiceStandIn()
    {
        m_store.m_directories.add("/");
        m_store.m_folders.add("/");
        mkdirs(parent(DOMAIN_ELEMENT));
        Element domain = new Element(DOMAIN_ELEMENT, "MF_DOMAIN");
        domain.getAttributes().setStringAttribute("DOMAIN_NAME", StandInContainer.DOMAIN);
        domain.setVersion(1);
        m_store.m_elements.put(DOMAIN_ELEMENT, domain);
    }

    // ---- service
    public Integer getDirectoryServiceVersion() { return Integer.valueOf(106); }
    public String getDirectoryServiceReleaseVersion() { return "8.6"; }
    public synchronized void setBackupState(Boolean backup) { m_backup = backup.booleanValue(); }
    public synchronized IView getView() { return (IView)copy(m_store.m_view); }

    public synchronized IView setView(IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        return getView();
    }

    public synchronized INextVersionToken setViewGetToken(IDeltaView view) throws DirectoryServiceException
    {
        setView(view);
        return token();
    }

    public synchronized IDirElement getDomainElement(Boolean forUpdate) { return stored(DOMAIN_ELEMENT).createClone(DOMAIN_ELEMENT); }

    public synchronized void setDomainElement(IDeltaDirElement delta) throws DirectoryServiceException
    {
        writable();
        update(DOMAIN_ELEMENT, delta);
    }

    // ---- elements by storage name
    public synchronized IDirElement getElement(String name, Boolean forUpdate) throws DirectoryServiceException
    {
        Element element = find(name);
        return element == null ? null : element.createClone(name);
    }

    public IDirElement getElement(String name, Boolean forUpdate, Boolean subclassingDelta) throws DirectoryServiceException
    {
        return getElement(name, forUpdate);
    }

    public synchronized IDirElement[] getElementIfUpdated(Long backupVersion, String name, IElementIdentity id)
    {
        Element element = (Element)m_store.m_elements.get(name);
        if (element == null)
        {
            Element deleted = new Element(name, id.getType());
            deleted.setDeleted(true);
            return new IDirElement[] { deleted };
        }
        return element.getIdentity().getVersion() == id.getVersion() ? new IDirElement[0] : new IDirElement[] { element.createClone(name) };
    }

    public synchronized IDirElement[] getElements(Query query, Boolean forUpdate) { return query(query, false); }
    public IDirElement[] getElements(Query query, Boolean forUpdate, Boolean subclassingDelta) { return getElements(query, forUpdate); }

    public synchronized IDirElement[] getAllElements(String dir, Boolean forUpdate) throws DirectoryServiceException
    {
        checkDirectory(dir);
        ArrayList result = new ArrayList();
        for (Iterator it = m_store.m_elements.keySet().iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            if (isChild(name, dir))
            {
                result.add(stored(name).createClone(name));
            }
        }
        return (IDirElement[])result.toArray(new IDirElement[0]);
    }

    public byte[] getAllElementsCompressed(String dir, Boolean forUpdate) throws DirectoryServiceException, IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes));
        out.writeObject(getAllElements(dir, forUpdate));
        out.close();
        return bytes.toByteArray();
    }

    public synchronized INextVersionToken setElement(IBasicElement element, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        put(element);
        return token();
    }

    public synchronized INextVersionToken setElements(IBasicElement[] elements, String[] deleteList, IDeltaView view)
        throws DirectoryServiceException
    {
        writable();
        atomically(() ->
        {
            applyView(view);
            for (int i = 0; elements != null && i < elements.length; i++)
            {
                put(elements[i]);
            }
            for (int i = 0; deleteList != null && i < deleteList.length; i++)
            {
                remove(deleteList[i]);
            }
        });
        return token();
    }

    public synchronized IElementIdentity deleteElement(String name, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        return remove(name);
    }

    public synchronized void setElementReleaseVersion(String name, String releaseVersion) throws DirectoryServiceException
    {
        writable();
        existing(name);
        m_store.m_releaseVersions.put(name, releaseVersion);
    }

    public synchronized void upgrade5to6(String elementType, String logicalPath) throws DirectoryServiceException
    {
        writable();
        checkFolder(logicalPath);
        for (Iterator it = m_store.m_logicalToStorage.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            if (isBelow((String)entry.getKey(), logicalPath) && stored((String)entry.getValue()).getIdentity().getType().equals(elementType))
            {
                m_store.m_releaseVersions.put(entry.getValue(), "6.0");
            }
        }
    }

    public synchronized IIdentity getIdentity(String name)
    {
        Element element = (Element)m_store.m_elements.get(name);
        return element != null ? element.getIdentity() : m_store.m_directories.contains(name) ? new DirIdentity(name) : null;
    }

    public synchronized IIdentity[] listAll(String dir) throws DirectoryServiceException
    {
        ArrayList result = new ArrayList(Arrays.asList(listDirectories(dir)));
        result.addAll(Arrays.asList(listElements(dir)));
        return (IIdentity[])result.toArray(new IIdentity[0]);
    }

    public synchronized IDirIdentity[] listDirectories(String dir) throws DirectoryServiceException
    {
        checkDirectory(dir);
        ArrayList result = new ArrayList();
        for (Iterator it = m_store.m_directories.iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            if (isChild(name, dir))
            {
                result.add(new DirIdentity(name));
            }
        }
        return (IDirIdentity[])result.toArray(new IDirIdentity[0]);
    }

    public synchronized IElementIdentity[] listElements(String dir) throws DirectoryServiceException
    {
        IDirElement[] elements = getAllElements(dir, Boolean.FALSE);
        IElementIdentity[] result = new IElementIdentity[elements.length];
        for (int i = 0; i < elements.length; i++)
        {
            result[i] = elements[i].getIdentity();
        }
        return result;
    }

    public synchronized void createDirectory(String name) throws DirectoryServiceException
    {
        writable();
        checkDirectory(parent(name));
        if (m_store.m_directories.contains(name))
        {
            throw new DirectoryServiceException("The directory " + name + " already exists");
        }
        m_store.m_directories.add(name);
    }

    public synchronized void deleteDirectory(String name) throws DirectoryServiceException
    {
        writable();
        checkDirectory(name);
        boolean empty = !name.equals("/") && getAllElements(name, Boolean.FALSE).length == 0;
        for (Iterator it = m_store.m_directories.iterator(); empty && it.hasNext(); )
        {
            empty = !isBelow((String)it.next(), name);
        }
        if (!empty)
        {
            throw new DirectoryServiceException("The directory " + name + " is not empty");
        }
        m_store.m_directories.remove(name);
    }

    public synchronized void deleteDirectory(String name, IDeltaView view) throws DirectoryServiceException
    {
        applyView(view);
        deleteDirectory(name);
    }

    // ---- clones and subclasses
    public synchronized IDirElement cloneElement(String from, String to, IDeltaView view) throws DirectoryServiceException
    {
        return cloneElement(from, to, Boolean.FALSE, view);
    }

    public synchronized IDirElement cloneElement(IBasicElement from, String to, IDeltaView view) throws DirectoryServiceException
    {
        return cloneElement(from, to, Boolean.FALSE, view);
    }

    public synchronized IDirElement cloneElement(String from, String to, Boolean template, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        return cloneOf(from, to, template.booleanValue(), false, false);
    }

    public synchronized IDirElement cloneElement(IBasicElement from, String to, Boolean template, IDeltaView view)
        throws DirectoryServiceException
    {
        writable();
        applyView(view);
        if (from instanceof IDeltaElement)
        {
            put(from);
        }
        return cloneOf(from.getIdentity().getName(), to, template.booleanValue(), false, false);
    }

    public synchronized IDirElement subclassElement(IBasicElement template, String to, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        return subclass(template, to, false);
    }

    public synchronized void unSubclassElement(String name, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        unSubclass(name);
    }

    public synchronized IDirElement revertToTemplate(String name, AttributeName[] attributes) throws DirectoryServiceException
    {
        writable();
        String storage = storageName(name);
        String template = (String)m_store.m_templateOf.get(storage);
        if (template == null)
        {
            throw new DirectoryServiceException(name + " is not a subclassed element");
        }
        Element element = existing(storage).createClone(report(storage));
        for (int i = 0; i < attributes.length; i++)
        {
            String[] path = attributes[i].getComponents();
            String[] setPath = Arrays.copyOf(path, path.length - 1);
            Object from = value(stored(template).getAttributes(), setPath);
            Object to = value(element.getAttributes(), setPath);
            if (!(from instanceof IAttributeSet) || !(to instanceof IAttributeSet))
            {
                throw new DirectoryServiceException("No attribute set holds " + Arrays.asList(path) + " in " + name + " and its template");
            }
            set((IAttributeSet)to, path[path.length - 1], ((IAttributeSet)from).getAttribute(path[path.length - 1]));
        }
        update(storage, element.doneUpdate());
        return stored(storage).createClone(report(storage));
    }

    // ---- BLOBs by storage name
    public synchronized IBlob getBlob(String name, Boolean forUpdate) { return blob(name, name, 0); }
    public synchronized IBlob getBlob(String name, Boolean forUpdate, Integer offset) { return blob(name, name, offset.intValue()); }

    public synchronized void attachBlob(IBasicElement element, byte[] blob, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        attach(element, blob, false);
    }

    public synchronized void appendBlob(IBasicElement element, byte[] chunk, Integer offset, Boolean last, IDeltaView view)
        throws DirectoryServiceException
    {
        writable();
        if (last.booleanValue())
        {
            applyView(view);
        }
        append(element, chunk, offset.intValue(), last.booleanValue(), false);
    }

    public synchronized void detachBlob(IDeltaDirElement delta, IDeltaView view) throws DirectoryServiceException
    {
        writable();
        applyView(view);
        String name = delta.getIdentity().getName();
        m_store.m_blobs.remove(name);
        update(name, delta);
    }

    // ---- file system
    public synchronized void createFolder(String name) throws DirectoryServiceException { createFolder(name, Boolean.FALSE); }

    public synchronized void createFolder(String name, Boolean existingOk) throws DirectoryServiceException
    {
        writable();
        if (existingOk.booleanValue() && m_store.m_folders.contains(name))
        {
            return;
        }
        checkFolder(parent(name));
        checkFree(name);
        m_store.m_folders.add(name);
    }

    public synchronized void deleteFolder(String name) throws DirectoryServiceException
    {
        writable();
        checkFolder(name);
        if (name.equals("/"))
        {
            throw new DirectoryServiceException("The root folder cannot be deleted");
        }
        atomically(() ->
        {
            for (Iterator it = new TreeSet(m_store.m_logicalToStorage.keySet()).iterator(); it.hasNext(); )
            {
                String logical = (String)it.next();
                if (isBelow(logical, name))
                {
                    remove(storageOf(logical));
                }
            }
            for (Iterator it = new TreeSet(m_store.m_folders).iterator(); it.hasNext(); )
            {
                String folder = (String)it.next();
                if (folder.equals(name) || isBelow(folder, name))
                {
                    m_store.m_folders.remove(folder);
                    m_store.m_meta.remove(folder);
                }
            }
            naming(new FolderDelete(name));
        });
    }

    public synchronized void rename(String from, String to) throws DirectoryServiceException { renameFS(from, to, true, true); }
    public synchronized void renameFolder(String from, String to) throws DirectoryServiceException { renameFS(from, to, true, false); }
    public synchronized void renameFile(String from, String to) throws DirectoryServiceException { renameFS(from, to, false, true); }

    public synchronized void copyFiles(String from, String to) throws DirectoryServiceException
    {
        writable();
        if (m_store.m_logicalToStorage.containsKey(from))
        {
            cloneOf(from, m_store.m_folders.contains(to) ? child(to, simpleName(from)) : to, false, true, true);
            return;
        }
        checkFolder(from);
        checkFolder(to);
        atomically(() ->
        {
            for (Iterator it = new TreeSet(m_store.m_logicalToStorage.keySet()).iterator(); it.hasNext(); )
            {
                String logical = (String)it.next();
                if (isChild(logical, from))
                {
                    cloneOf(logical, child(to, simpleName(logical)), false, true, true);
                }
            }
        });
    }

    public synchronized HashMap[] listAllFolders() throws DirectoryServiceException { return list("/", true, false, null, true); }
    public synchronized HashMap[] listFolders(String path) throws DirectoryServiceException { return list(path, true, false, null, false); }
    public synchronized HashMap[] listFSElements(String path) throws DirectoryServiceException { return list(path, false, true, null, false); }
    public synchronized HashMap[] listFSAll(String path) throws DirectoryServiceException { return list(path, true, true, null, false); }

    public synchronized HashMap[] listFSAll(String path, Boolean folders, String extension) throws DirectoryServiceException
    {
        return list(path, folders.booleanValue(), true, extension, false);
    }

    public synchronized ArrayList recursiveList(String path, Boolean folders, Boolean elements, String extension)
        throws DirectoryServiceException
    {
        return new ArrayList(Arrays.asList(list(path, folders.booleanValue(), elements.booleanValue(), extension, true)));
    }

    public synchronized void defineFolderMetaAttributes(String[] names) throws DirectoryServiceException
    {
        writable();
        m_store.m_folderMetaNames = (String[])names.clone();
    }

    public synchronized void defineElementMetaAttributes(String[] names) throws DirectoryServiceException
    {
        writable();
        m_store.m_elementMetaNames = (String[])names.clone();
    }

    public synchronized String[] getDefinedFolderMetaAttributes() { return (String[])m_store.m_folderMetaNames.clone(); }
    public synchronized String[] getDefinedElementMetaAttributes() { return (String[])m_store.m_elementMetaNames.clone(); }

    public synchronized void setMetaAttributes(String path, HashMap attributes) throws DirectoryServiceException
    {
        writable();
        boolean folder = checkPath(path);
        for (Iterator it = attributes.keySet().iterator(); it.hasNext(); )
        {
            Object name = it.next();
            if (!Arrays.asList(folder ? m_store.m_folderMetaNames : m_store.m_elementMetaNames).contains(name))
            {
                throw new DirectoryServiceException(name + " is not a defined " + (folder ? "folder" : "element") + " meta attribute");
            }
        }
        HashMap meta = m_store.m_meta.containsKey(path) ? (HashMap)m_store.m_meta.get(path) : new HashMap();
        meta.putAll(attributes);
        m_store.m_meta.put(path, meta);
    }

    public synchronized HashMap getMetaAttributes(String path) throws DirectoryServiceException
    {
        checkPath(path);
        return m_store.m_meta.containsKey(path) ? new HashMap((HashMap)m_store.m_meta.get(path)) : new HashMap();
    }

    public synchronized void setStorageHint(String type, String dir) throws DirectoryServiceException { setStorageHint(type, null, dir); }

    public synchronized void setStorageHint(String type, String postfix, String dir) throws DirectoryServiceException
    {
        writable();
        m_store.m_hints.put(type, new String[] { dir, postfix, hint(type)[2] });
    }

    public synchronized void setComplexStorageHint(String type, String attributePath) throws DirectoryServiceException
    {
        writable();
        m_store.m_hints.put(type, new String[] { hint(type)[0], hint(type)[1], attributePath });
    }

    public synchronized String logicalToStorage(String logical) { return storageOf(logical); }
    public synchronized String storageToLogical(String storage) { return (String)m_store.m_storageToLogical.get(storage); }
    public synchronized HashMap getStorageToLogicalMap() { return new HashMap(m_store.m_storageToLogical); }

    public synchronized IDirElement getFSElement(String name, Boolean forUpdate) throws DirectoryServiceException
    {
        Element element = findFS(name);
        return element == null ? null : element.createClone(name);
    }

    public IDirElement getFSElement(String name, Boolean forUpdate, Boolean subclassingDelta) throws DirectoryServiceException
    {
        return getFSElement(name, forUpdate);
    }

    public synchronized IElementIdentity getFSIdentity(String name) throws DirectoryServiceException
    {
        Element element = findFS(name);
        return element == null ? null : element.createClone(name).getIdentity();
    }

    public synchronized IDirElement[] getFSElements(String dir, Boolean forUpdate) throws DirectoryServiceException
    {
        checkFolder(dir);
        Query query = new Query();
        query.setFrom(new FromDirectory(dir));
        return query(query, true);
    }

    public synchronized IDirElement[] getFSElements(Query query, Boolean forUpdate) { return query(query, true); }
    public IDirElement[] getFSElements(Query query, Boolean forUpdate, Boolean subclassingDelta) { return getFSElements(query, forUpdate); }

    public synchronized QueryBatch getFSElements(Query query, Boolean forUpdate, Boolean subclassingDelta, QueryBatch batch)
    {
        IDirElement[] all = query(query, true);
        int end = Math.min(all.length, batch.getStart() + batch.getBatchSize());
        batch.setElements((IDirElement[])Arrays.copyOfRange(all, Math.min(batch.getStart(), end), end));
        batch.setStart(end);
        return batch;
    }

    public synchronized IElement[] getElementsByLogicalNames(String[] names) throws DirectoryServiceException
    {
        IElement[] result = new IElement[names.length];
        for (int i = 0; i < names.length; i++)
        {
            result[i] = getFSElement(names[i], Boolean.FALSE);
        }
        return result;
    }

    public synchronized INextVersionToken createFSElement(IDirElement element) throws DirectoryServiceException
    {
        writable();
        createFS(element.getIdentity().getName(), element);
        return token();
    }

    public synchronized INextVersionToken updateFSElement(IDeltaDirElement delta) throws DirectoryServiceException
    {
        writable();
        updateFS(delta);
        return token();
    }

    public synchronized IElementIdentity deleteFSElement(String name) throws DirectoryServiceException
    {
        writable();
        if (findFS(name) == null)
        {
            throw new DirectoryServiceException(name + " does not exist");
        }
        return remove(storageOf(name));
    }

    public synchronized IDirElement cloneFSElement(String from, String to) throws DirectoryServiceException { return cloneFSElement(from, to, Boolean.FALSE); }
    public synchronized IDirElement cloneFSElement(IBasicElement from, String to) throws DirectoryServiceException { return cloneFSElement(from, to, Boolean.FALSE); }

    public synchronized IDirElement cloneFSElement(String from, String to, Boolean template) throws DirectoryServiceException
    {
        writable();
        return cloneOf(from, to, template.booleanValue(), false, true);
    }

    public synchronized IDirElement cloneFSElement(IBasicElement from, String to, Boolean template) throws DirectoryServiceException
    {
        writable();
        if (from instanceof IDeltaElement)
        {
            updateFS(from);
        }
        return cloneOf(from.getIdentity().getName(), to, template.booleanValue(), false, true);
    }

    public synchronized IDirElement cloneFSBlob(String from, String to) throws DirectoryServiceException
    {
        writable();
        return cloneOf(from, to, false, true, true);
    }

    public synchronized IDirElement subclassFSElement(IBasicElement template, String to) throws DirectoryServiceException
    {
        writable();
        return subclass(template, to, true);
    }

    public synchronized void unSubclassFSElement(String name) throws DirectoryServiceException
    {
        writable();
        unSubclass(storageName(name));
    }

    public synchronized IBlob getFSBlob(String name, Boolean forUpdate) { return blob(storageOf(name), name, 0); }
    public synchronized IBlob getFSBlob(String name, Boolean forUpdate, Integer offset) { return blob(storageOf(name), name, offset.intValue()); }
    public synchronized Blob getBlobByLogicalName(String name) { return blob(storageOf(name), storageOf(name), 0); }

    public synchronized void attachFSBlob(IBasicElement element, byte[] blob) throws DirectoryServiceException
    {
        writable();
        attach(element, blob, true);
    }

    public synchronized void appendFSBlob(IBasicElement element, byte[] chunk, Integer offset, Boolean last) throws DirectoryServiceException
    {
        writable();
        append(element, chunk, offset.intValue(), last.booleanValue(), true);
    }

    public synchronized void detachFSBlob(IDeltaDirElement delta) throws DirectoryServiceException
    {
        writable();
        String storage = storageOf(delta.getIdentity().getName());
        updateFS(delta);
        m_store.m_blobs.remove(storage);
    }

    public synchronized IBlob getFiles(String[] names) throws DirectoryServiceException
    {
        for (int i = 0; i < names.length; i++)
        {
            if (findFS(names[i]) == null)
            {
                throw new DirectoryServiceException(names[i] + " does not exist");
            }
        }
        return files(names, "/");
    }

    public synchronized IBlob getFiles(String path, Boolean recurse, String extension) throws DirectoryServiceException
    {
        checkFolder(path);
        ArrayList names = new ArrayList();
        for (Iterator it = new TreeSet(m_store.m_logicalToStorage.keySet()).iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            if ((recurse.booleanValue() ? isBelow(name, path) : isChild(name, path)) && (extension == null || name.endsWith(extension)))
            {
                names.add(name);
            }
        }
        return files((String[])names.toArray(new String[0]), path);
    }

    public synchronized INextVersionToken executeTransaction(IDSTransaction transaction) throws DirectoryServiceException
    {
        writable();
        ArrayList actions = ((DSTransaction)transaction).getActions();
        atomically(() ->
        {
            for (int i = 0; i < actions.size(); i++)
            {
                Object action = actions.get(i);
                if (action instanceof DSTransaction.CreateElement)
                {
                    IDirElement element = ((DSTransaction.CreateElement)action).m_element;
                    createFS(element.getIdentity().getName(), element);
                }
                else if (action instanceof DSTransaction.UpdateElement)
                {
                    updateFS(((DSTransaction.UpdateElement)action).m_delta);
                }
                else if (action instanceof DSTransaction.DeleteElement)
                {
                    deleteFSElement(((DSTransaction.DeleteElement)action).m_elementName);
                }
                else
                {
                    DSTransaction.AppendBlob append = (DSTransaction.AppendBlob)action;
                    append(append.m_element, append.m_blob, append.m_src, true, true);
                }
            }
        });
        return token();
    }

    public synchronized IElement[] getCreateContainerConfiguration(String containerName, String applicationDomain, String host,
        Hashtable nodeParameters, Hashtable connectionParameters) throws DirectoryServiceException
    {
        Element container = existing(storageName(containerName));
        ArrayList result = new ArrayList();
        result.add(container.createClone(containerName));
        ArrayList references = new ArrayList();
        references(container.getAttributes(), new String[0], references);
        for (int i = 0; i < references.size(); i += 2)
        {
            String name = ((Reference)references.get(i + 1)).getElementName();
            Element referenced = (Element)m_store.m_elements.get(storageName(name));
            if (referenced != null)
            {
                result.add(referenced.createClone(name));
            }
        }
        return (IElement[])result.toArray(new IElement[0]);
    }

    // ---- references: an AttributeName's first component names the referring element
    public synchronized AttributeName[] getReferences(String path) throws DirectoryServiceException
    {
        String storage = storageName(path);
        existing(storage);
        ArrayList result = new ArrayList();
        for (Iterator it = m_store.m_elements.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            Element element = (Element)entry.getValue();
            if (m_store.m_backReferenceTypes.length > 0 && !Arrays.asList(m_store.m_backReferenceTypes).contains(element.getIdentity().getType()))
            {
                continue;
            }
            ArrayList references = new ArrayList();
            references(element.getAttributes(), new String[0], references);
            for (int i = 0; i < references.size(); i += 2)
            {
                if (storageName(((Reference)references.get(i + 1)).getElementName()).equals(storage))
                {
                    AttributeName name = new AttributeName(report((String)entry.getKey()));
                    String[] attribute = (String[])references.get(i);
                    for (int j = 0; j < attribute.length; j++)
                    {
                        name.setNextComponent(attribute[j]);
                    }
                    result.add(name);
                }
            }
        }
        return (AttributeName[])result.toArray(new AttributeName[0]);
    }

    // removes the references to missing elements, except in the elements at or below the paths given
    public synchronized void repairReferences(String[] pathsToExclude) throws DirectoryServiceException
    {
        writable();
        for (Iterator it = new ArrayList(m_store.m_elements.keySet()).iterator(); it.hasNext(); )
        {
            String storage = (String)it.next();
            boolean excluded = false;
            for (int i = 0; pathsToExclude != null && i < pathsToExclude.length; i++)
            {
                excluded |= report(storage).equals(pathsToExclude[i]) || isBelow(report(storage), pathsToExclude[i]);
            }
            Element element = stored(storage).createClone(report(storage));
            ArrayList references = new ArrayList();
            references(element.getAttributes(), new String[0], references);
            boolean repaired = false;
            for (int i = 0; !excluded && i < references.size(); i += 2)
            {
                if (!m_store.m_elements.containsKey(storageName(((Reference)references.get(i + 1)).getElementName())))
                {
                    String[] path = (String[])references.get(i);
                    ((IAttributeSet)value(element.getAttributes(), Arrays.copyOf(path, path.length - 1))).deleteAttribute(path[path.length - 1]);
                    repaired = true;
                }
            }
            if (repaired)
            {
                update(storage, element.doneUpdate());
            }
        }
    }

    // back references are found from the Reference attributes when asked for: nothing is kept to rebuild or reset
    public void rebuildBackReferences() { }
    public void resetBackReferences() { }
    public synchronized String[] getBackReferenceTypes() { return (String[])m_store.m_backReferenceTypes.clone(); }

    public synchronized void setBackReferenceTypes(String[] types) throws DirectoryServiceException
    {
        writable();
        m_store.m_backReferenceTypes = types == null ? new String[0] : (String[])types.clone();
    }

    // an external authentication domain is an MF_AUTHENTICATION_DOMAIN element with a MGMT_SPI attribute
    public synchronized String[] listExternalDomainWithManagementSPI()
    {
        ArrayList result = new ArrayList();
        for (Iterator it = new TreeSet(m_store.m_logicalToStorage.keySet()).iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            Element element = stored(storageOf(name));
            if (element.getIdentity().getType().equals("MF_AUTHENTICATION_DOMAIN") && element.getAttributes().getAttribute("MGMT_SPI") != null)
            {
                result.add(name);
            }
        }
        return (String[])result.toArray(new String[0]);
    }

    public synchronized Boolean reloadExternalAuthenticationDomain(String domain)
    {
        return Boolean.valueOf(Arrays.asList(listExternalDomainWithManagementSPI()).contains(domain));
    }

    // ---- XML
    public synchronized String exportElementToXML(String name) throws DirectoryServiceException
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n");
        toXML(name, xml);
        return xml.toString();
    }

    public synchronized String exportDSBootFileString(String name) throws DirectoryServiceException
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<DSBoot domain=\"" + StandInContainer.DOMAIN + "\">\n");
        toXML(name, xml);
        return xml.append("</DSBoot>\n").toString();
    }

    public synchronized String exportDirectoryToXML(String dir) throws DirectoryServiceException
    {
        checkDirectory(dir);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<Directory name=\"" + escape(dir) + "\">\n");
        for (Iterator it = m_store.m_elements.keySet().iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            if (isBelow(name, dir))
            {
                toXML(name, xml);
            }
        }
        return xml.append("</Directory>\n").toString();
    }

    public void dumpContentsToXML() throws DirectoryServiceException, IOException
    {
        File file = new File(System.getProperty("java.io.tmpdir"), "mf-standin-ds-dump.xml");
        Files.write(file.toPath(), exportDirectoryToXML("/").getBytes("UTF-8"));
    }

    // stores each <Element> of the document, replacing an element of the same name
    public synchronized void importFromXML(String xml) throws DirectoryServiceException
    {
        writable();
        NodeList nodes;
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            nodes = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getElementsByTagName("Element");
        }
        catch (Exception e)
        {
            throw new InvalidXMLException("The document cannot be parsed: " + e.getMessage());
        }
        if (nodes.getLength() == 0)
        {
            throw new InvalidXMLException("The document holds no element");
        }
        ArrayList elements = new ArrayList();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            org.w3c.dom.Element node = (org.w3c.dom.Element)nodes.item(i);
            Element element = new Element(node.getAttribute("name"), node.getAttribute("type"));
            fromXML(node, element.getAttributes());
            elements.add(element);
        }
        atomically(() ->
        {
            for (int i = 0; i < elements.size(); i++)
            {
                put((Element)elements.get(i));
            }
        });
    }

    // ---- backup
    public synchronized void startBackup(String directory, Boolean overwrite) throws DirectoryServiceException
    {
        if (m_backupStatus.isInProgress())
        {
            throw new DirectoryServiceException("A backup to " + m_backupStatus.getBackupDirectory() + " is in progress");
        }
        File file = new File(directory, BACKUP_FILE);
        if (file.exists() && !overwrite.booleanValue())
        {
            throw new DirectoryServiceException("A backup exists in " + directory);
        }
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())
        {
            throw new DirectoryServiceException("The directory " + directory + " cannot be created");
        }
        byte[] snapshot = serialize(m_store);
        m_backupStatus = new BackupStatus(true, directory);
        new Thread(() ->
        {
            try
            {
                Files.write(file.toPath(), snapshot);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            synchronized (this)
            {
                m_backupStatus = new BackupStatus(false, directory);
            }
        }, "DS backup").start();
    }

    public synchronized IBackupStatus getBackupStatus() { return m_backupStatus; }

    // ---- management permissions, by permission type (id) and URI, one per principal
    public synchronized void setManagementPermissions(String[] uris, String id, IManagementPermission[][] permissions)
        throws DirectoryServiceException, InvalidManagementPermissionException
    {
        writable();
        if (permissions == null || permissions.length != uris.length)
        {
            throw new InvalidManagementPermissionException("One array of permissions is needed for each of the " + uris.length + " URIs");
        }
        for (int i = 0; i < permissions.length; i++)
        {
            for (int j = 0; j < permissions[i].length; j++)
            {
                IManagementPermission permission = permissions[i][j];
                try
                {
                    if (permission.getPrincipal() == null)
                    {
                        throw new IllegalArgumentException("A permission has no principal");
                    }
                    new ManagementPermission(permission.getPrincipal(), permission.getPrincipalType(), permission.getScope(), permission.getPermissions());
                }
                catch (IllegalArgumentException e)
                {
                    throw new InvalidManagementPermissionException(e.getMessage());
                }
            }
        }
        for (int i = 0; i < uris.length; i++)
        {
            LinkedHashMap byPrincipal = permissions(uris[i], id, true);
            for (int j = 0; j < permissions[i].length; j++)
            {
                byPrincipal.put(permissions[i][j].getPrincipal(), permissions[i][j]);
            }
        }
    }

    public synchronized IManagementPermission[][] getManagementPermissions(String[] uris, String id)
    {
        IManagementPermission[][] result = new IManagementPermission[uris.length][];
        for (int i = 0; i < uris.length; i++)
        {
            LinkedHashMap byPrincipal = permissions(uris[i], id, false);
            result[i] = (IManagementPermission[])(byPrincipal == null ? new ArrayList() : byPrincipal.values()).toArray(new IManagementPermission[0]);
        }
        return result;
    }

    public synchronized void removeManagementPermissions(String[] uris, String id, String[][] principals) throws DirectoryServiceException
    {
        writable();
        for (int i = 0; i < uris.length; i++)
        {
            LinkedHashMap byPrincipal = permissions(uris[i], id, false);
            for (int j = 0; byPrincipal != null && j < principals[i].length; j++)
            {
                byPrincipal.remove(principals[i][j]);
            }
        }
    }

    public synchronized void removeManagementPermissions(String[] uris, String id) throws DirectoryServiceException
    {
        writable();
        for (int i = 0; i < uris.length; i++)
        {
            m_store.m_permissions.remove(id + "|" + uris[i]);
        }
    }

    public synchronized void removeAllManagementPermissions() throws DirectoryServiceException
    {
        writable();
        m_store.m_permissions.clear();
    }

    // by default no permission is set explicitly
    public synchronized void setDefaultManagementPermissions() throws DirectoryServiceException { removeAllManagementPermissions(); }

    // ---- change notifications held back for containers that are reloading
    public synchronized void suspendChangeNotifications(String container, String[] allowedTypes)
    {
        m_suspended.put(container, allowedTypes == null ? new String[0] : allowedTypes);
    }

    public synchronized void resumeChangeNotifications(String container)
    {
        m_suspended.remove(container);
        release();
    }

    public synchronized void resumeAllChangeNotifications()
    {
        m_suspended.clear();
        release();
    }

    // ---- the store
    private void writable() throws DirectoryServiceException
    {
        if (m_backup)
        {
            throw new DirectoryServiceException("The backup Directory Service takes no updates");
        }
    }

    private void applyView(IDeltaView view) throws VersionOutofSyncException
    {
        if (view == null)
        {
            return;
        }
        if (((View)view).m_version != m_store.m_view.m_version)
        {
            throw new VersionOutofSyncException("The view is at version " + m_store.m_view.m_version + ", the change is for version " + ((View)view).m_version);
        }
        m_store.m_view = new View(m_store.m_view.m_version + 1);
    }

    private INextVersionToken token() { return new NextVersionToken(m_store.m_version); }
    private Element stored(String storage) { return (Element)m_store.m_elements.get(storage); }
    private String storageOf(String logical) { return (String)m_store.m_logicalToStorage.get(logical); }
    private String storageName(String name) { return storageOf(name) != null ? storageOf(name) : name; }

    private String report(String storage)
    {
        String logical = (String)m_store.m_storageToLogical.get(storage);
        return logical == null ? storage : logical;
    }

    private Element existing(String storage) throws DirectoryServiceException
    {
        if (stored(storage) == null)
        {
            throw new DirectoryServiceException(storage + " does not exist");
        }
        return stored(storage);
    }

    private void checkDirectory(String dir) throws DirectoryDoesNotExistException
    {
        if (!m_store.m_directories.contains(dir))
        {
            throw new DirectoryDoesNotExistException("The directory " + dir + " does not exist");
        }
    }

    private void checkFolder(String folder) throws DirectoryDoesNotExistException
    {
        if (!m_store.m_folders.contains(folder))
        {
            throw new DirectoryDoesNotExistException("The folder " + folder + " does not exist");
        }
    }

    private void checkFree(String logical) throws DirectoryServiceException
    {
        if (m_store.m_folders.contains(logical) || m_store.m_logicalToStorage.containsKey(logical))
        {
            throw new DirectoryServiceException(logical + " already exists");
        }
    }

    // true for a folder, false for an element
    private boolean checkPath(String path) throws DirectoryServiceException
    {
        if (!m_store.m_folders.contains(path) && !m_store.m_logicalToStorage.containsKey(path))
        {
            throw new DirectoryServiceException(path + " does not exist");
        }
        return m_store.m_folders.contains(path);
    }

    // the element, or null when it does not exist in an existing directory
    private Element find(String name) throws DirectoryDoesNotExistException
    {
        checkDirectory(parent(name));
        return stored(name);
    }

    private Element findFS(String logical) throws DirectoryDoesNotExistException
    {
        checkFolder(parent(logical));
        return storageOf(logical) == null ? null : stored(storageOf(logical));
    }

    private void mkdirs(String dir)
    {
        for (String d = dir; !m_store.m_directories.contains(d); d = parent(d))
        {
            m_store.m_directories.add(d);
        }
    }

    private String[] hint(String type)
    {
        String[] hint = (String[])m_store.m_hints.get(type);
        return hint == null ? new String[3] : hint;
    }

    // an element (created in its directory, made when missing, or replacing the one stored) or a delta (for the stored version)
    private void put(IBasicElement element) throws DirectoryServiceException
    {
        String name = element.getIdentity().getName();
        if (!(element instanceof IDeltaElement))
        {
            mkdirs(parent(name));
        }
        update(name, element);
    }

    private void update(String storage, IBasicElement element) throws DirectoryServiceException
    {
        Element old = stored(storage);
        m_store.m_version++;
        if (element instanceof IDeltaElement)
        {
            if (old == null)
            {
                throw new DirectoryServiceException(element.getIdentity().getName() + " does not exist");
            }
            if (element.getIdentity().getVersion() != old.getIdentity().getVersion())
            {
                throw new VersionOutofSyncException(element.getIdentity().getName() + " is at version " + old.getIdentity().getVersion()
                    + ", the change is for version " + element.getIdentity().getVersion());
            }
            old.applyDelta((IDeltaElement)element);
            old.setVersion(old.getIdentity().getVersion() + 1);
            changed(storage, element);
            for (Iterator it = new ArrayList(m_store.m_templateOf.keySet()).iterator(); it.hasNext(); )
            {
                String subclass = (String)it.next();
                if (m_store.m_templateOf.get(subclass).equals(storage))
                {
                    stored(subclass).applyDelta((IDeltaElement)element);
                    stored(subclass).setVersion(stored(subclass).getIdentity().getVersion() + 1);
                    changed(subclass, stored(subclass).createClone(report(subclass)));
                }
            }
            return;
        }
        Element stored = ((Element)element).createClone(storage);
        stored.setVersion(old == null ? 1 : old.getIdentity().getVersion() + 1);
        stored.setDeleted(false);
        m_store.m_elements.put(storage, stored);
        if (old == null)
        {
            changed(storage, stored.createClone(report(storage)));
            return;
        }
        Envelope replaced = new Envelope(stored.createClone(report(storage)));
        replaced.setProperty("R", Boolean.TRUE);
        changed(storage, replaced);
    }

    private IElementIdentity remove(String storage) throws DirectoryServiceException
    {
        Element element = existing(storage);
        if (m_store.m_templateOf.containsValue(storage))
        {
            throw new DirectoryServiceException(report(storage) + " is the template of other elements");
        }
        m_store.m_version++;
        Element deleted = element.createClone(report(storage));
        deleted.setDeleted(true);
        changed(storage, deleted);
        String logical = (String)m_store.m_storageToLogical.remove(storage);
        if (logical != null)
        {
            m_store.m_logicalToStorage.remove(logical);
            m_store.m_meta.remove(logical);
            naming(new ElementDelete(logical));
        }
        m_store.m_elements.remove(storage);
        m_store.m_blobs.remove(storage);
        m_store.m_templates.remove(storage);
        m_store.m_templateOf.remove(storage);
        m_store.m_releaseVersions.remove(storage);
        return deleted.getIdentity();
    }

    private void createFS(String logical, IBasicElement element) throws DirectoryServiceException
    {
        checkFolder(parent(logical));
        checkFree(logical);
        String[] hint = hint(((IElement)element).getIdentity().getType());
        String dir = hint[0] == null ? FS_STORAGE : hint[0];
        Object value = hint[2] == null ? null : value(((IElement)element).getAttributes(), hint[2].replaceFirst("^/", "").split("/"));
        if (value != null)
        {
            dir = child(dir, value.toString());
        }
        mkdirs(dir);
        String storage = child(dir, "ID" + (++m_store.m_nextId) + (hint[1] == null ? "" : hint[1]));
        m_store.m_logicalToStorage.put(logical, storage);
        m_store.m_storageToLogical.put(storage, logical);
        update(storage, element);
    }

    private void updateFS(IBasicElement element) throws DirectoryServiceException
    {
        String logical = element.getIdentity().getName();
        if (findFS(logical) == null)
        {
            throw new DirectoryServiceException(logical + " does not exist");
        }
        update(storageOf(logical), element);
    }

    private void renameFS(String from, String to, boolean folders, boolean elements) throws DirectoryServiceException
    {
        writable();
        boolean folder = m_store.m_folders.contains(from);
        if (!(folders && folder) && !(elements && m_store.m_logicalToStorage.containsKey(from)) || from.equals("/"))
        {
            throw new DirectoryServiceException("There is no " + (folders ? elements ? "folder or element " : "folder " : "element ") + from + " to rename");
        }
        checkFolder(parent(to));
        checkFree(to);
        if (isBelow(to, from))
        {
            throw new DirectoryServiceException(from + " cannot be moved below itself");
        }
        TreeSet names = new TreeSet(m_store.m_folders);
        names.addAll(m_store.m_logicalToStorage.keySet());
        for (Iterator it = names.iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            if (name.equals(from) || isBelow(name, from))
            {
                String newName = to + name.substring(from.length());
                if (m_store.m_folders.remove(name))
                {
                    m_store.m_folders.add(newName);
                }
                String storage = (String)m_store.m_logicalToStorage.remove(name);
                if (storage != null)
                {
                    m_store.m_logicalToStorage.put(newName, storage);
                    m_store.m_storageToLogical.put(storage, newName);
                }
                if (m_store.m_meta.containsKey(name))
                {
                    m_store.m_meta.put(newName, m_store.m_meta.remove(name));
                }
            }
        }
        naming(new Rename(from, to));
    }

    private IDirElement cloneOf(String from, String to, boolean template, boolean blob, boolean fs) throws DirectoryServiceException
    {
        String source = fs ? storageOf(from) : from;
        if (source == null || stored(source) == null)
        {
            throw new DirectoryServiceException(from + " does not exist");
        }
        Element clone = stored(source).createClone(to);
        if (fs)
        {
            createFS(to, clone);
        }
        else
        {
            if (stored(to) != null)
            {
                throw new DirectoryServiceException(to + " already exists");
            }
            put(clone);
        }
        String target = fs ? storageOf(to) : to;
        if (template)
        {
            m_store.m_templates.add(target);
        }
        if (blob && m_store.m_blobs.containsKey(source))
        {
            m_store.m_blobs.put(target, m_store.m_blobs.get(source));
        }
        return stored(target).createClone(to);
    }

    private IDirElement subclass(IBasicElement template, String to, boolean fs) throws DirectoryServiceException
    {
        String from = template.getIdentity().getName();
        if (template instanceof IDeltaElement)
        {
            if (fs)
            {
                updateFS(template);
            }
            else
            {
                put(template);
            }
        }
        String source = fs ? storageOf(from) : from;
        if (source == null || !m_store.m_templates.contains(source))
        {
            throw new DirectoryServiceException(from + " is not a template");
        }
        IDirElement subclass = cloneOf(from, to, false, false, fs);
        m_store.m_templateOf.put(fs ? storageOf(to) : to, source);
        return subclass;
    }

    private void unSubclass(String storage) throws DirectoryServiceException
    {
        if (m_store.m_templateOf.remove(storage) == null)
        {
            throw new DirectoryServiceException(report(storage) + " is not a subclassed element");
        }
    }

    private Blob blob(String storage, String name, int offset)
    {
        byte[] bytes = storage == null ? null : (byte[])m_store.m_blobs.get(storage);
        if (bytes == null)
        {
            return null;
        }
        int end = Math.min(bytes.length, offset + IBlob.BLOB_CHUNK_SIZE);
        return new Blob(stored(storage).createClone(name), Arrays.copyOfRange(bytes, Math.min(offset, end), end), null);
    }

    private void attach(IBasicElement element, byte[] blob, boolean fs) throws DirectoryServiceException
    {
        String name = element.getIdentity().getName();
        if (!fs)
        {
            put(element);
        }
        else if (element instanceof IDeltaElement || findFS(name) != null)
        {
            updateFS(element);
        }
        else
        {
            createFS(name, element);
        }
        m_store.m_blobs.put(fs ? storageOf(name) : name, blob);
    }

    private void append(IBasicElement element, byte[] chunk, int offset, boolean last, boolean fs) throws DirectoryServiceException
    {
        String name = element.getIdentity().getName();
        ByteArrayOutputStream bytes = (ByteArrayOutputStream)m_pendingBlobs.get(name);
        if (offset == 0)
        {
            bytes = new ByteArrayOutputStream();
            m_pendingBlobs.put(name, bytes);
        }
        else if (bytes == null || bytes.size() != offset)
        {
            throw new DirectoryServiceException("The BLOB chunk of " + name + " at " + offset + " does not follow the "
                + (bytes == null ? 0 : bytes.size()) + " bytes received");
        }
        bytes.write(chunk, 0, chunk.length);
        if (last)
        {
            m_pendingBlobs.remove(name);
            attach(element, bytes.toByteArray(), fs);
        }
    }

    // a zip of the BLOBs of the FS elements named, each entry named relative to the folder
    private IBlob files(String[] names, String folder) throws DirectoryServiceException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            for (int i = 0; i < names.length; i++)
            {
                byte[] blob = (byte[])m_store.m_blobs.get(storageOf(names[i]));
                if (blob != null)
                {
                    zip.putNextEntry(new ZipEntry(names[i].substring(folder.equals("/") ? 1 : folder.length() + 1)));
                    zip.write(blob);
                }
            }
        }
        catch (IOException e)
        {
            throw new DirectoryServiceException("The files cannot be zipped: " + e);
        }
        return new Blob(new Element("files.zip", "MF_FILES"), bytes.toByteArray(), null);
    }

    private IDirElement[] query(Query query, boolean fs)
    {
        String dir = ((FromDirectory)query.getFrom()).getDirectory();
        BooleanExpression[] conditions = query.getWhere() == null ? new BooleanExpression[0] : query.getWhere().getExpressions();
        ArrayList result = new ArrayList();
        for (Iterator it = new TreeSet(fs ? m_store.m_logicalToStorage.keySet() : m_store.m_elements.keySet()).iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            Element element = stored(fs ? storageOf(name) : name);
            boolean matches = isChild(name, dir);
            for (int i = 0; matches && i < conditions.length; i++)
            {
                EqualExpression equal = (EqualExpression)conditions[i];
                Object value = value(element.getAttributes(), equal.getAttributeName().getComponents());
                matches = value == null ? equal.getValue() == null : value.equals(equal.getValue());
            }
            if (matches)
            {
                result.add(element.createClone(name));
            }
        }
        return (IDirElement[])result.toArray(new IDirElement[0]);
    }

    private HashMap[] list(String folder, boolean folders, boolean elements, String extension, boolean recurse) throws DirectoryServiceException
    {
        checkFolder(folder);
        TreeSet names = new TreeSet(m_store.m_folders);
        names.addAll(m_store.m_logicalToStorage.keySet());
        ArrayList result = new ArrayList();
        for (Iterator it = names.iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            boolean isFolder = m_store.m_folders.contains(name);
            if ((recurse ? isBelow(name, folder) : isChild(name, folder))
                && (isFolder ? folders : elements && (extension == null || name.endsWith(extension))))
            {
                HashMap entry = m_store.m_meta.containsKey(name) ? new HashMap((HashMap)m_store.m_meta.get(name)) : new HashMap();
                if (isFolder)
                {
                    entry.put("_FOLDER_NAME", name);
                }
                else
                {
                    entry.put("_ELEMENT_IDENTITY", stored(storageOf(name)).createClone(name).getIdentity());
                }
                result.add(entry);
            }
        }
        return (HashMap[])result.toArray(new HashMap[0]);
    }

    private LinkedHashMap permissions(String uri, String id, boolean create)
    {
        String key = id + "|" + uri;
        if (create && !m_store.m_permissions.containsKey(key))
        {
            m_store.m_permissions.put(key, new LinkedHashMap());
        }
        return (LinkedHashMap)m_store.m_permissions.get(key);
    }

    // runs the update; when it fails the store is as before and none of its notifications is sent
    private interface Update { void run() throws DirectoryServiceException; }

    private void atomically(Update update) throws DirectoryServiceException
    {
        Store before = (Store)copy(m_store);
        ArrayList outer = m_atomic;
        m_atomic = new ArrayList();
        try
        {
            update.run();
            ArrayList done = m_atomic;
            m_atomic = outer;
            for (int i = 0; i < done.size(); i++)
            {
                send((Notification)done.get(i));
            }
        }
        catch (DirectoryServiceException | RuntimeException e)
        {
            m_store = before;
            m_atomic = outer;
            throw e;
        }
    }

    // ---- notifications
    private void changed(String storage, IBasicElement element)
    {
        send(new DSNotification(m_store.m_storageToLogical.containsKey(storage) ? FS_CHANGE : CHANGE, this, ++m_sequence,
            new IBasicElement[] { element }));
    }

    private void naming(INamingNotification notification)
    {
        send(new DSNotification(NAMING, this, ++m_sequence, new ArrayList(Arrays.asList(new Object[] { notification }))));
    }

    private void send(Notification notification)
    {
        if (m_atomic != null)
        {
            m_atomic.add(notification);
        }
        else if (!notification.getType().equals(NAMING) && !allowed((DSNotification)notification))
        {
            m_held.add(notification);
        }
        else
        {
            sendNotification(notification);
        }
    }

    private boolean allowed(DSNotification notification)
    {
        IBasicElement[] elements = (IBasicElement[])notification.getAttributes().get("Elements");
        for (Iterator it = m_suspended.values().iterator(); it.hasNext(); )
        {
            if (!Arrays.asList((String[])it.next()).contains(elements[0].getIdentity().getType()))
            {
                return false;
            }
        }
        return true;
    }

    private void release()
    {
        ArrayList held = m_held;
        m_held = new ArrayList();
        for (int i = 0; i < held.size(); i++)
        {
            send((Notification)held.get(i));
        }
    }

    // ---- XML form: <Element name type version><Attribute name type>value</Attribute><AttributeSet name>...</AttributeSet></Element>
    private void toXML(String name, StringBuilder xml) throws DirectoryServiceException
    {
        Element element = existing(name);
        xml.append("<Element name=\"").append(escape(name)).append("\" type=\"").append(escape(element.getIdentity().getType()))
            .append("\" version=\"").append(element.getIdentity().getVersion()).append('"');
        if (m_store.m_releaseVersions.containsKey(name))
        {
            xml.append(" releaseVersion=\"").append(escape((String)m_store.m_releaseVersions.get(name))).append('"');
        }
        toXML(element.getAttributes(), xml.append(">\n"));
        xml.append("</Element>\n");
    }

    private static void toXML(IAttributeSet set, StringBuilder xml)
    {
        for (Iterator it = new TreeMap(set.getAttributes()).entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            Object value = entry.getValue();
            if (value instanceof IAttributeSet)
            {
                toXML((IAttributeSet)value, xml.append("<AttributeSet name=\"").append(escape((String)entry.getKey())).append("\">\n"));
                xml.append("</AttributeSet>\n");
            }
            else
            {
                boolean reference = value instanceof Reference;
                xml.append("<Attribute name=\"").append(escape((String)entry.getKey())).append("\" type=\"")
                    .append(reference ? "Reference" : value.getClass().getSimpleName()).append("\">")
                    .append(escape(reference ? ((Reference)value).getElementName() : value.toString())).append("</Attribute>\n");
            }
        }
    }

    private static void fromXML(org.w3c.dom.Element node, IAttributeSet set) throws InvalidXMLException
    {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            org.w3c.dom.Element child = (org.w3c.dom.Element)children.item(i);
            String name = child.getAttribute("name");
            String type = child.getAttribute("type");
            String text = child.getTextContent();
            try
            {
                if (child.getTagName().equals("AttributeSet"))
                {
                    fromXML(child, set.createAttributeSet(name));
                }
                else if (!child.getTagName().equals("Attribute"))
                {
                    throw new InvalidXMLException("Unknown tag <" + child.getTagName() + ">");
                }
                else if (type.equals("String"))
                {
                    set.setStringAttribute(name, text);
                }
                else if (type.equals("Integer"))
                {
                    set.setIntegerAttribute(name, Integer.valueOf(text.trim()));
                }
                else if (type.equals("Long"))
                {
                    set.setLongAttribute(name, Long.valueOf(text.trim()));
                }
                else if (type.equals("Boolean"))
                {
                    set.setBooleanAttribute(name, Boolean.valueOf(text.trim()));
                }
                else if (type.equals("Reference"))
                {
                    set.setReferenceAttribute(name, new Reference(text));
                }
                else
                {
                    throw new InvalidXMLException("Attribute " + name + " has the unknown type \"" + type + "\"");
                }
            }
            catch (NumberFormatException e)
            {
                throw new InvalidXMLException("Attribute " + name + " is no " + type + ": " + text);
            }
        }
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- attribute helpers
    private static Object value(IAttributeSet set, String[] path)
    {
        Object value = set;
        for (int i = 0; i < path.length && value != null; i++)
        {
            value = value instanceof IAttributeSet ? ((IAttributeSet)value).getAttribute(path[i]) : null;
        }
        return value;
    }

    // sets (a copy of) the value, or deletes the attribute for null
    private static void set(IAttributeSet set, String name, Object value)
    {
        if (value == null)
        {
            set.deleteAttribute(name);
        }
        else
        {
            AttributeSet.copyValue(set, name, value);
        }
    }

    // adds the path (String[]) and the Reference of every reference attribute
    private static void references(IAttributeSet set, String[] path, ArrayList result)
    {
        for (Iterator it = set.getAttributes().entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            String[] attribute = Arrays.copyOf(path, path.length + 1);
            attribute[path.length] = (String)entry.getKey();
            if (entry.getValue() instanceof IAttributeSet)
            {
                references((IAttributeSet)entry.getValue(), attribute, result);
            }
            else if (entry.getValue() instanceof Reference)
            {
                result.add(attribute);
                result.add(entry.getValue());
            }
        }
    }

    // ---- names
    private static String parent(String name)
    {
        int i = name.lastIndexOf('/');
        return i <= 0 ? "/" : name.substring(0, i);
    }

    private static String simpleName(String name) { return name.substring(name.lastIndexOf('/') + 1); }
    private static String child(String dir, String name) { return dir.equals("/") ? "/" + name : dir + "/" + name; }
    private static boolean isChild(String name, String dir) { return !name.equals(dir) && parent(name).equals(dir); }
    private static boolean isBelow(String name, String dir) { return !name.equals(dir) && (dir.equals("/") || name.startsWith(dir + "/")); }

    private static byte[] serialize(Object object)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Object copy(Object object)
    {
        try
        {
            return new ObjectInputStream(new ByteArrayInputStream(serialize(object))).readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    // ---- what crosses the wire
    static class DSNotification extends Notification implements INotification
    {
        private HashMap m_attributes = new HashMap();

        DSNotification(String type, Object source, long sequence, Object elements)
        {
            super(type, source, sequence);
            m_attributes.put("Elements", elements);
        }

        public HashMap getAttributes() { return m_attributes; }
    }

    // the view of the Domain Content Storage; a view got from getView is the delta that setView takes
    static class View implements IView, IDeltaView
    {
        long m_version;

        View(long version) { m_version = version; }
    }

    static class NextVersionToken implements INextVersionToken
    {
        long m_version;

        NextVersionToken(long version) { m_version = version; }
    }

    static class BackupStatus implements IBackupStatus
    {
        private boolean m_inProgress;
        private String  m_directory;

        BackupStatus(boolean inProgress, String directory)
        {
            m_inProgress = inProgress;
            m_directory = directory;
        }

        public boolean isInProgress() { return m_inProgress; }
        public String getBackupDirectory() { return m_directory; }
    }

    static class Naming implements INamingNotification
    {
        private String m_name;

        Naming(String name) { m_name = name; }
        public String getName() { return m_name; }
    }

    static class Rename extends Naming implements IRenameNotification
    {
        private String m_newName;

        Rename(String name, String newName)
        {
            super(name);
            m_newName = newName;
        }

        public String getNewName() { return m_newName; }
    }

    static class ElementDelete extends Naming implements IElementDeleteNotification
    {
        ElementDelete(String name) { super(name); }
    }

    static class FolderDelete extends Naming implements IFolderDeleteNotification
    {
        FolderDelete(String name) { super(name); }
    }
}
