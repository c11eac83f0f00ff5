/*
 * Checks ManagementPermission. The principal, principal type, scope and permissions survive
 * serialization. The permission bits form allow/deny pairs, and setting both bits of one pair is
 * refused with a message that names them, in the constructor as well as in setPermissions.
 * Negative values are refused too. A refused setter leaves the earlier value in place.
 */
package com.bradetec.mf.common.security.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ManagementPermissionTest
{
    @Test
    void permissionRoundTripsThroughItsSerializedForm() throws Exception
    {
        // allow bit of the first pair and deny bit of the second pair: 1 + 8
        ManagementPermission permission = new ManagementPermission("Administrator", (short)2, 3, 9);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(permission);
        out.close();
        ManagementPermission copy = (ManagementPermission)
            new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("Administrator", copy.getPrincipal());
        assertEquals((short)2, copy.getPrincipalType());
        assertEquals(3, copy.getScope());
        assertEquals(9, copy.getPermissions());
    }

    @Test
    void allowAndDenyBitsOfOnePairConflict()
    {
        ManagementPermission permission = new ManagementPermission("user", (short)0);
        // 1 + 4 + 32 sets one bit from three different pairs, so it is accepted as 37.
        permission.setPermissions(1 + 4 + 32);
        assertEquals(37, permission.getPermissions());

        // 4 and 8 are the allow and deny bits of the same pair, so the message names them as "[4 +
        // 8]" and the stored 37 stays.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> permission.setPermissions(1 + 4 + 8));
        assertTrue(e.getMessage().contains("[4 + 8]"), e.getMessage());
        assertEquals(37, permission.getPermissions());

        // 3 is 1 + 2, both bits of the first pair, so the constructor refuses it as well.
        assertThrows(IllegalArgumentException.class, () -> new ManagementPermission("user", (short)0, 0, 3));
    }

    @Test
    void negativeScopeOrPermissionsAreRejected()
    {
        ManagementPermission permission = new ManagementPermission("user", (short)0, 5, 2);
        // Both negative values are refused, and scope 5 and permissions 2 stay unchanged.
        assertThrows(IllegalArgumentException.class, () -> permission.setScope(-1));
        assertThrows(IllegalArgumentException.class, () -> permission.setPermissions(-2));
        assertEquals(5, permission.getScope());
        assertEquals(2, permission.getPermissions());
    }
}
