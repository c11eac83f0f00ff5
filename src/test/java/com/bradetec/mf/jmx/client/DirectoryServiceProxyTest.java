/*
 * Runs DirectoryServiceProxy through each group of directory-service operations against one shared
 * connection. Covered are elements, file-system folders and logical names, the name cache, blobs
 * and transactions, change notifications, management permissions and administration. Every test
 * works under its own path prefix (/j6, /j7, and so on), so tests sharing one store do not
 * collide. Asynchronous effects are awaited by polling or through a queue with a time limit, never
 * by a fixed wait.
 */
package com.bradetec.mf.jmx.client;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IRenameNotification;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mf.common.dirconfig.DirectoryDoesNotExistException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.runtime.IBackupStatus;
import com.bradetec.mf.common.security.IManagementPermission;
import com.bradetec.mf.common.security.InvalidManagementPermissionException;
import com.bradetec.mf.common.security.impl.ManagementPermission;
import com.bradetec.stubs.DirectoryServiceStandIn;
import com.bradetec.stubs.StandInContainer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import javax.management.ObjectName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryServiceProxyTest
{
    /**
     * One proxy shared by all tests, created in connect before any of them run.
     */
    static DirectoryServiceProxy s_ds;

    @BeforeAll
    static void connect() throws Exception
    {
        s_ds = new DirectoryServiceProxy(StandInContainer.shared().connect(), StandInContainer.DS_NAME);
    }

    static Element element(String name, String type, String attribute, String value)
    {
        Element element = new Element(name, type);
        element.getAttributes().setStringAttribute(attribute, value);
        return element;
    }

    /**
     * Waits up to five seconds and returns null on timeout, so a missing notification fails an
     * assertion instead of hanging the test.
     */
    static Object next(LinkedBlockingQueue queue) throws InterruptedException
    {
        return queue.poll(5, TimeUnit.SECONDS);
    }

    // job 6: set, get, update, query, clone, subclass and delete elements
    @Test
    void elements() throws Exception
    {
        s_ds.createDirectory("/j6");
        s_ds.setElement(element("/j6/a", "BROKER", "NODE", "n1"), null);
        s_ds.setElement(element("/j6/b", "BROKER", "NODE", "n2"), null);
        // Fetched with true because it will be changed. doneUpdate yields the change that
        // setElement stores, and after this one update the version is 2.
        IDirElement a = s_ds.getElement("/j6/a", true);
        a.getAttributes().setStringAttribute("NODE", "n3");
        s_ds.setElement(a.doneUpdate(), null);
        assertEquals(2, s_ds.getElement("/j6/a", false).getIdentity().getVersion());

        Query query = new Query();
        query.setFrom(new FromDirectory("/j6"));
        // Selects elements in /j6 whose NODE equals n3. Only a matches after its update.
        query.setWhere(new Where(new BooleanExpression[] { new EqualExpression(new AttributeName("NODE"), "n3") }));
        IDirElement[] found = s_ds.getElements(query, false);
        assertEquals(1, found.length);
        assertEquals("/j6/a", found[0].getIdentity().getName());
        assertEquals(2, s_ds.listElements("/j6").length);

        // template is a clone of a made with true, and sub is subclassed from it. Setting PORT on
        // the template shows up in sub.
        s_ds.cloneElement("/j6/a", "/j6/template", true, null);
        s_ds.subclassElement(s_ds.getElement("/j6/template", false), "/j6/sub", null);
        IDirElement template = s_ds.getElement("/j6/template", true);
        template.getAttributes().setIntegerAttribute("PORT", 2506);
        s_ds.setElement(template.doneUpdate(), null);
        assertEquals(2506, s_ds.getElement("/j6/sub", false).getAttributes().getAttribute("PORT"));
        // A template with a subclass cannot be deleted. b, stored directly rather than cloned with
        // true, cannot be subclassed.
        assertThrows(DirectoryServiceException.class, () -> s_ds.deleteElement("/j6/template", null));
        assertThrows(DirectoryServiceException.class, () -> s_ds.subclassElement(s_ds.getElement("/j6/b", false), "/j6/c", null));

        // deleteElement returns the identity of the removed element, and a later getElement
        // returns null.
        assertEquals("/j6/b", s_ds.deleteElement("/j6/b", null).getName());
        assertNull(s_ds.getElement("/j6/b", false));
        // A missing directory raises an exception instead of returning null.
        assertThrows(DirectoryDoesNotExistException.class, () -> s_ds.getElement("/missing/a", false));
        // a change made to an older version is refused
        assertThrows(VersionOutofSyncException.class, () -> s_ds.setElement(a.doneUpdate(), null));
    }

    // job 6: a delta applied to an element with changes of its own is not sent again with them
    @Test
    void appliedDeltaIsNotSentAgain() throws Exception
    {
        s_ds.createDirectory("/j6d");
        s_ds.setElement(element("/j6d/a", "BROKER", "NODE", "n1"), null);
        IDirElement mine = s_ds.getElement("/j6d/a", true);
        mine.getAttributes().setStringAttribute("OWNER", "me");
        IDirElement other = s_ds.getElement("/j6d/a", true);
        other.getAttributes().setStringAttribute("NODE", "n2");
        ((Element)mine).applyDelta(other.doneUpdate());
        s_ds.setElement(mine.doneUpdate(), null);
        IDirElement stored = s_ds.getElement("/j6d/a", false);
        assertEquals("me", stored.getAttributes().getAttribute("OWNER"));
        // NODE stays n1 because other's change was never stored by itself.
        assertEquals("n1", stored.getAttributes().getAttribute("NODE"));
    }

    // job 7: folders, FS elements by logical name, storage names, meta attributes, storage hints
    @Test
    void fileSystem() throws Exception
    {
        s_ds.createFolder("/j7");
        s_ds.createFolder("/j7/sub");
        // The storage hint places MF_J7 elements under /j7storage, so the storage name of c1
        // begins with that path.
        s_ds.setStorageHint("MF_J7", "/j7storage");
        s_ds.createFSElement(element("/j7/sub/c1", "MF_J7", "HOST", "h1"));
        String storage = s_ds.logicalToStorage("/j7/sub/c1");
        assertTrue(storage.startsWith("/j7storage/"), storage);
        // The same element is reachable by its storage name and by its logical name.
        assertEquals("h1", s_ds.getElement(storage, false).getAttributes().getAttribute("HOST"));
        assertEquals("h1", s_ds.getFSElement("/j7/sub/c1", false).getAttributes().getAttribute("HOST"));

        // Only meta attributes defined here may be set on folders. listFolders returns one map per
        // folder, with the name under _FOLDER_NAME.
        s_ds.defineFolderMetaAttributes(new String[] { "OWNER" });
        HashMap meta = new HashMap();
        meta.put("OWNER", "ops");
        s_ds.setMetaAttributes("/j7/sub", meta);
        HashMap[] folders = s_ds.listFolders("/j7");
        assertEquals("/j7/sub", folders[0].get("_FOLDER_NAME"));
        assertEquals("ops", folders[0].get("OWNER"));
        meta.put("UNDEFINED", "x");
        // UNDEFINED was never defined, so the whole map is refused.
        assertThrows(DirectoryServiceException.class, () -> s_ds.setMetaAttributes("/j7/sub", meta));

        s_ds.renameFolder("/j7/sub", "/j7/moved");
        // Renaming the folder changes the logical name but keeps the storage name.
        assertEquals(storage, s_ds.logicalToStorage("/j7/moved/c1"));
        assertEquals("/j7/moved/c1", s_ds.getFSIdentity("/j7/moved/c1").getName());
        // A missing FS element gives null. Creating under the old folder fails because it no
        // longer exists, and reusing a logical name fails too.
        assertNull(s_ds.getFSElement("/j7/moved/none", false));
        assertThrows(DirectoryDoesNotExistException.class, () -> s_ds.createFSElement(new Element("/j7/sub/c2", "MF_J7")));
        assertThrows(DirectoryServiceException.class, () -> s_ds.createFSElement(new Element("/j7/moved/c1", "MF_J7")));
        s_ds.deleteFolder("/j7/moved");
        // Deleting the folder removes the stored element behind it.
        assertNull(s_ds.getElement(storage, false));
    }

    // job 7: the name cache is loaded again after its first load failed, and then follows renames
    @Test
    void nameCacheFollowsRenamesAfterAFailedFirstLoad() throws Exception
    {
        // No MBean is registered under this name yet, so the first call, which loads the name
        // cache, fails.
        ObjectName name = new ObjectName(StandInContainer.NAMESPACE + ":ID=DIRECTORY SERVICE J7");
        JMSConnectorClient client = StandInContainer.shared().connect();
        DirectoryServiceProxy ds = new DirectoryServiceProxy(client, name);
        assertThrows(RuntimeException.class, () -> ds.logicalToStorage("/j7c/e"));
        // The MBean is registered only after that failure, so the next calls must load the cache
        // again.
        StandInContainer.shared().register(name, new DirectoryServiceStandIn());
        try
        {
            ds.createFolder("/j7c");
            ds.createFSElement(new Element("/j7c/e", "MF_J7"));
            String storage = ds.logicalToStorage("/j7c/e");
            ds.renameFolder("/j7c", "/j7d");
            // The cache may lag behind the rename, so the loop polls up to 100 times with 50 ms
            // sleeps, about five seconds.
            for (int i = 0; i < 100 && !"/j7d/e".equals(ds.storageToLogical(storage)); i++)
            {
                Thread.sleep(50);
            }
            assertEquals("/j7d/e", ds.storageToLogical(storage));
        }
        finally
        {
            // Unregisters the MBean and disconnects even if an assertion failed, so other tests do
            // not see it.
            StandInContainer.shared().getMBeanServer().unregisterMBean(name);
            client.disconnect();
        }
    }

    // job 8: a BLOB of several chunks, files, and a transaction that fails as a whole
    @Test
    void blobsAndTransactions() throws Exception
    {
        byte[] bytes = new byte[2500000];
        // The fixed seed 8 makes the 2,500,000 bytes the same on every run.
        new Random(8).nextBytes(bytes);
        s_ds.createFolder("/j8");
        s_ds.attachFSBlob(new Element("/j8/big.jar", "MF_FILE"), new ByteArrayInputStream(bytes));
        assertArrayEquals(bytes, s_ds.getFSBlob("/j8/big.jar", false).getBlobBytes());
        assertArrayEquals(bytes, s_ds.getBlobByLogicalName("/j8/big.jar").getBlobBytes());

        IDSTransaction transaction = s_ds.createTransaction();
        transaction.addCreateElement(new Element("/j8/a.xml", "MF_FILE"));
        transaction.addAttachBlob(new Element("/j8/b.xml", "MF_FILE"), new ByteArrayInputStream("<b/>".getBytes()));
        transaction.addDeleteElement("/j8/none");
        assertThrows(DirectoryServiceException.class, () -> s_ds.executeTransaction(transaction));
        assertNull(s_ds.getFSElement("/j8/a.xml", false));

        IDSTransaction good = s_ds.createTransaction();
        good.addCreateElement(new Element("/j8/a.xml", "MF_FILE"));
        good.addAttachBlob(new Element("/j8/b.xml", "MF_FILE"), new ByteArrayInputStream("<b/>".getBytes()));
        s_ds.executeTransaction(good);
        assertNotNull(s_ds.getFSElement("/j8/a.xml", false));
        // getFiles zips the files under /j8 with the .xml suffix. Only b.xml appears: big.jar
        // lacks the suffix, and a.xml, created without a blob, gives no entry.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(s_ds.getFiles("/j8", false, ".xml").getBlobBytes()));
        assertEquals("b.xml", zip.getNextEntry().getName());
        assertEquals("<b/>", new String(zip.readAllBytes()));
        assertNull(zip.getNextEntry());
    }

    // job 9: handlers see a new, changed, replaced and deleted element, and FS renames
    @Test
    void changeNotifications() throws Exception
    {
        LinkedBlockingQueue changes = new LinkedBlockingQueue();
        s_ds.createDirectory("/j9");
        // The handler is registered for this one element name and queues each change it receives.
        s_ds.registerElementChangeHandler("/j9/e", change -> changes.add(change));
        s_ds.setElement(element("/j9/e", "T", "A", "1"), null);
        IDirElement e = s_ds.getElement("/j9/e", true);
        e.getAttributes().setStringAttribute("A", "2");
        s_ds.setElement(e.doneUpdate(), null);
        // Storing a whole new element over the existing one is a replace, not a delta.
        s_ds.setElement(element("/j9/e", "T", "A", "3"), null);
        s_ds.deleteElement("/j9/e", null);
        short[] types = { 0, 1, 3, 2 };   // new, delta, replaced, deleted
        for (int i = 0; i < types.length; i++)
        {
            IElementChange change = (IElementChange)next(changes);
            assertEquals(types[i], change.getChangeType());
            assertEquals("/j9/e", change.getElement().getIdentity().getName());
        }

        LinkedBlockingQueue names = new LinkedBlockingQueue();
        // Name-change handlers receive folder renames as IRenameNotification with the old and new
        // names.
        s_ds.registerNameChangeHandler(notification -> names.add(notification));
        s_ds.createFolder("/j9");
        s_ds.rename("/j9", "/j9renamed");
        IRenameNotification rename = (IRenameNotification)next(names);
        assertEquals("/j9", rename.getName());
        assertEquals("/j9renamed", rename.getNewName());
    }

    // job 10: management permissions set, read back and removed; an invalid one is refused
    @Test
    void permissions() throws Exception
    {
        String[] uris = { "/j10/a", "/j10/b" };
        // Each permission array belongs to the URI at the same index.
        s_ds.setManagementPermissions(uris, "configure", new IManagementPermission[][] {
            { new ManagementPermission("Administrators", (short)1, 1, 1), new ManagementPermission("Guests", (short)0, 1, 2) },
            { new ManagementPermission("Guests", (short)0, 1, 4) } });
        IManagementPermission[][] read = s_ds.getManagementPermissions(uris, "configure");
        assertEquals("Guests", read[0][1].getPrincipal());
        assertEquals(2, read[0][1].getPermissions());
        assertEquals(4, read[1][0].getPermissions());
        // A permission type with nothing set gives an empty array for each URI.
        assertEquals(0, s_ds.getManagementPermissions(uris, "manage")[0].length);

        // Removes Guests only from the first URI. Administrators stays there, and the second URI
        // keeps its single entry.
        s_ds.removeManagementPermissions(uris, "configure", new String[][] { { "Guests" }, {} });
        read = s_ds.getManagementPermissions(uris, "configure");
        assertEquals(1, read[0].length);
        assertEquals(1, read[1].length);
        // Without principal names, all permissions of the type are removed.
        s_ds.removeManagementPermissions(uris, "configure");
        assertEquals(0, s_ds.getManagementPermissions(uris, "configure")[1].length);

        // Conflicting sets both bits of the first pair and is refused by the service. A single
        // permission array for two URIs is refused as well.
        assertThrows(InvalidManagementPermissionException.class, () -> s_ds.setManagementPermissions(uris, "configure",
            new IManagementPermission[][] { { new Conflicting() }, {} }));
        assertThrows(InvalidManagementPermissionException.class, () -> s_ds.setManagementPermissions(uris, "configure",
            new IManagementPermission[][] { {} }));
    }

    // allows and denies the same right, which ManagementPermission itself does not let be built
    static class Conflicting implements IManagementPermission, Serializable
    {
        public String getPrincipal() { return "Guests"; }
        public short getPrincipalType() { return 0; }
        public int getScope() { return 1; }
        /**
         * The setters do nothing, so the fixed values always reach the proxy as returned.
         */
        public void setScope(int scope) { }
        public int getPermissions() { return 3; }
        public void setPermissions(int permissions) { }
    }

    // job 11: domain, domain element, XML export and import, back references, backup, suspended notifications
    @Test
    void administration(@TempDir File dir) throws Exception
    {
        // getDomainElement(true) returns an element that can be changed, and setDomainElement
        // stores it.
        assertEquals(StandInContainer.DOMAIN, s_ds.getDomain());
        IDirElement domain = s_ds.getDomainElement(true);
        domain.getAttributes().setStringAttribute("DESCRIPTION", "test domain");
        s_ds.setDomainElement(domain.doneUpdate());
        assertEquals("test domain", s_ds.getDomainElement(false).getAttributes().getAttribute("DESCRIPTION"));

        s_ds.createDirectory("/j11");
        // The angle brackets in NAME check that export and import keep special characters intact.
        Element broker = element("/j11/broker", "MQ_BROKER", "NAME", "b<1>");
        broker.getAttributes().createAttributeSet("REFS").setReferenceAttribute("ACCEPTORS", new Reference("/j11/acceptors"));
        s_ds.setElement(broker, null);
        s_ds.setElement(new Element("/j11/acceptors", "MQ_ACCEPTORS"), null);
        // getReferences lists each attribute that refers to the element, as components: referring
        // element, attribute set and attribute name.
        AttributeName[] references = s_ds.getReferences("/j11/acceptors");
        assertEquals(1, references.length);
        assertArrayEquals(new String[] { "/j11/broker", "REFS", "ACCEPTORS" }, references[0].getComponents());

        String xml = s_ds.exportElementToXML("/j11/broker");
        s_ds.deleteElement("/j11/broker", null);
        s_ds.importFromXML(xml);
        IDirElement imported = s_ds.getElement("/j11/broker", false);
        assertEquals("b<1>", imported.getAttributes().getAttribute("NAME"));
        IAttributeSet refs = (IAttributeSet)imported.getAttributes().getAttribute("REFS");
        assertEquals("/j11/acceptors", ((Reference)refs.getAttribute("ACCEPTORS")).getElementName());
        // An unterminated tag is refused as invalid XML.
        assertThrows(InvalidXMLException.class, () -> s_ds.importFromXML("<Element name=\"/j11/x\""));

        // The backup runs in the background, so its status is polled up to 100 times at 50 ms.
        s_ds.startBackup(dir.getPath(), false);
        IBackupStatus status = s_ds.getBackupStatus();
        for (int i = 0; status.isInProgress() && i < 100; i++, status = s_ds.getBackupStatus())
        {
            Thread.sleep(50);
        }
        assertFalse(status.isInProgress());
        assertEquals(dir.getPath(), status.getBackupDirectory());
        // The backup directory holds exactly one non-empty file. A second backup into it is
        // refused.
        assertTrue(dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        assertThrows(DirectoryServiceException.class, () -> s_ds.startBackup(dir.getPath(), false));

        LinkedBlockingQueue changes = new LinkedBlockingQueue();
        s_ds.registerElementChangeHandler(change -> changes.add(change.getElement().getIdentity().getName()));
        // Suspends notifications for container1 except for elements of type ALLOWED. The held
        // change of type OTHER is delivered only after resume.
        s_ds.suspendChangeNotifications("container1", new String[] { "ALLOWED" });
        try
        {
            s_ds.setElement(new Element("/j11/held", "OTHER"), null);
            s_ds.setElement(new Element("/j11/allowed", "ALLOWED"), null);
            // The allowed change arrives while suspended, so it comes before the held one.
            assertEquals("/j11/allowed", next(changes));
        }
        finally
        {
            s_ds.resumeChangeNotifications("container1");
        }
        assertEquals("/j11/held", next(changes));
    }
}
