/*
 * Checks that AbstractMFMgmtBeanFactory keeps primary and backup configuration beans consistent in
 * the directory service of the shared StandInContainer. Deleting a primary deletes its backup, and
 * for a directory service its replication connection as well. Deleting a backup on its own removes
 * the reference to it from the primary, and a backup without a primary reference cannot be saved.
 * factory() connects a new factory through a DirectoryServiceProxy and keeps that proxy in m_ds,
 * so tests can list folders directly.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.ma.mgmtapi.config.AttributeNotFoundException;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.mgmtapi.config.IAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.IBackupAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.IBackupDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.IDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.IReplicationConnectionBean;
import com.bradetec.stubs.StandInContainer;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class AbstractMFMgmtBeanFactoryTest
{
    /**
     * The directory service proxy behind the last factory(), used to inspect folders the factory
     * leaves behind.
     */
    private DirectoryServiceProxy m_ds;

    private AbstractMFMgmtBeanFactory factory() throws Exception
    {
        m_ds = new DirectoryServiceProxy(StandInContainer.shared().connect(), StandInContainer.DS_NAME);
        AbstractMFMgmtBeanFactory factory = new AbstractMFMgmtBeanFactory();
        factory.connect(m_ds);
        return factory;
    }

    /**
     * The backup is saved, pointing at its primary, before the primary references it, because
     * saving a backup without its primary reference fails. The primary is saved again afterwards
     * to store the back-reference.
     */
    private IBackupAgentManagerBean backupOf(AbstractMFMgmtBeanFactory factory, IAgentManagerBean am) throws Exception
    {
        IBackupAgentManagerBean backup = factory.createBackupAgentManagerBean("/BeanTest/AM/backup");
        backup.getConfigElementReferences().setReferenceAttribute("PRIMARY_AM_CONFIG_ELEMENT_REF", am);
        factory.saveBackupAgentManagerBean(backup);
        am.getConfigElementReferences().setReferenceAttribute("BACKUP_AM_CONFIG_ELEMENT_REF", backup);
        factory.saveAgentManagerBean(am);
        return backup;
    }

    @Test
    void deletingAnAgentManagerDeletesItsBackup() throws Exception
    {
        AbstractMFMgmtBeanFactory factory = factory();
        IAgentManagerBean am = factory.createAgentManagerBean("/BeanTest/AM/primary");
        factory.saveAgentManagerBean(am);
        backupOf(factory, am);

        // deleting the backup alone takes its reference out of the primary
        factory.deleteBackupAgentManagerBean(factory.getBackupAgentManagerBean("/BeanTest/AM/backup"));
        assertEquals(Arrays.asList("/BeanTest/AM/primary"), factory.getAgentManagerBeanNames());
        IAgentManagerBean.IAMReferences refs = factory.getAgentManagerBean("/BeanTest/AM/primary").getConfigElementReferences();
        // A reference that is no longer set throws AttributeNotFoundException instead of returning
        // null.
        assertThrows(AttributeNotFoundException.class, refs::getBackupAmConfigElementRef);

        // Builds a new backup from a freshly loaded primary, so the cascade is tested on stored
        // state.
        backupOf(factory, factory.getAgentManagerBean("/BeanTest/AM/primary"));
        assertEquals(Arrays.asList("/BeanTest/AM/backup"), factory.getBackupAgentManagerBeanNames());
        factory.deleteAgentManagerBean(factory.getAgentManagerBean("/BeanTest/AM/primary"));
        assertTrue(factory.getAgentManagerBeanNames().isEmpty());
        // Deleting the primary also deleted the backup it referenced.
        assertTrue(factory.getBackupAgentManagerBeanNames().isEmpty());
    }

    @Test
    void deletingADirectoryServiceDeletesBackupReplicationAndFolders() throws Exception
    {
        AbstractMFMgmtBeanFactory factory = factory();
        IDirectoryServiceBean ds = factory.createDirectoryServiceBean("/BeanTest/DS/Primary/ds");
        factory.saveDirectoryServiceBean(ds);
        IBackupDirectoryServiceBean backup = factory.createBackupDirectoryServiceBean("/BeanTest/DS/Backup/ds");
        // The primary reference has to be set before the save below, otherwise the save fails.
        backup.getConfigElementReferences().setReferenceAttribute("PRIMARY_CONFIG_ELEMENT_REF", ds);
        factory.saveBackupDirectoryServiceBean(backup);
        IReplicationConnectionBean connection = factory.createReplicationConnectionBean("/BeanTest/DS/Replication/rc");
        factory.saveReplicationConnectionBean(connection);
        ds.getConfigElementReferences().setReferenceAttribute("BACKUP_CONFIG_ELEMENT_REF", backup);
        ds.getConfigElementReferences().setReferenceAttribute("REPLICATION_CONNECTIONS_ELEMENT_REF", connection);
        // Saved a second time so the primary stores its references to the backup and the
        // replication connection.
        factory.saveDirectoryServiceBean(ds);

        factory.deleteDirectoryServiceBean(factory.getDirectoryServiceBean("/BeanTest/DS/Primary/ds"));
        assertTrue(factory.getDirectoryServiceBeanNames().isEmpty());
        assertTrue(factory.getBackupDirectoryServiceBeanNames().isEmpty());
        assertTrue(factory.getReplicationConnectionBeanNames().isEmpty());
        // listFolders returns one map per folder under the path; after the cascade exactly one is
        // left.
        HashMap[] folders = m_ds.listFolders("/BeanTest/DS");
        assertEquals(1, folders.length);
    }

    @Test
    void savingABackupWithoutItsPrimaryFails() throws Exception
    {
        AbstractMFMgmtBeanFactory factory = factory();
        MgmtException e = assertThrows(MgmtException.class, () ->
            factory.saveBackupAgentManagerBean(factory.createBackupAgentManagerBean("/BeanTest/AM/lone")));
        // The message is compared word for word.
        assertEquals("The Primary Reference Attribute is not set for the Backup Agent Manager.", e.getMessage());
        e = assertThrows(MgmtException.class, () ->
            factory.saveBackupDirectoryServiceBean(factory.createBackupDirectoryServiceBean("/BeanTest/DS/lone")));
        assertEquals("The Primary Reference Attribute is not set for the Backup Directory Service.", e.getMessage());
        // The failed save stored nothing.
        assertTrue(factory.getBackupAgentManagerBeanNames().isEmpty());
    }
}
