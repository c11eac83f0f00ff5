/*
 * Holds a principal name, its type, a non-negative scope and a non-negative permission bit mask in
 * which bits form allow/deny pairs from bit 0 upward, with even bits meaning allow and odd bits
 * meaning deny. Both constructors go through the setters, so a negative value or a pair with both
 * bits set throws IllegalArgumentException. Serialization writes a count and then name/value
 * pairs. Deserialization reads those pairs into a map and copies the known keys into the fields
 * directly, so it does not repeat the setter checks.
 */
package com.bradetec.mf.common.security.impl;

import com.bradetec.mf.common.security.IManagementPermission;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class ManagementPermission implements IManagementPermission, Serializable  
{
    private static final long serialVersionUID = 8192287077613976467L;
    /**
     * Written as the "serialVersion" entry; readObject switches on it, but every value falls to
     * the default branch.
     */
    private static final short m_serialVersion = 0;
    
    private String m_principal;
    private short m_principalType;
    private int m_scope;
    private int m_permissions;

    
    /**
     * Starts with scope 0 and permissions 0, so no bit is allowed or denied.
     */
    public ManagementPermission(String principal, short principalType)
    {
        this(principal, principalType, 0, 0);
    }
    
    
    public ManagementPermission(String principal, short principalType, int scope, int permissions)
    {
        m_principal = principal;
        m_principalType = principalType;
        
        setScope(scope);
        setPermissions(permissions);
    }

    
    @Override
    public String getPrincipal() 
    {
        return m_principal;
    }


    @Override
    public short getPrincipalType() 
    {
        return m_principalType;
    }


    @Override
    public int getScope()
    {
        return m_scope;
    }


    @Override
    public void setScope( int scope )
    {
        if (scope < 0) {
            throw new IllegalArgumentException("Permission scope must be >= 0");
        }
            
        m_scope = scope;
    }


    @Override
    public int getPermissions()
    {
        return m_permissions;
    }


    @Override
    public void setPermissions( int permissions )
    {
        if (permissions < 0) {
            throw new IllegalArgumentException("Permissions value must be >= 0");
        }
            
        // need to verify that allow and deny bits don't conflict,
        // e.g. that two adjacent bits aren't both set
        int testPermissions = permissions;
        int count = 0;
        // Each pass consumes one allow/deny pair. Because negatives are rejected above, the loop
        // ends once every set bit has been checked.
        while (testPermissions > 0) {

            boolean allowBitSet = false;
            boolean denyBitSet = false;
            
            // Shifting right and then left clears the lowest bit, so the difference is that bit:
            // for 5 (binary 101), temp is 4 and the difference is 1, so the allow bit is set.
            int temp = (testPermissions >> 1) << 1;
            if (testPermissions - temp > 0) {
                allowBitSet = true;
            }
            // Drops the allow bit, which leaves the same pair's deny bit lowest for the next test.
            testPermissions = testPermissions >> 1;
            
            temp = (testPermissions >> 1) << 1;
            if (testPermissions - temp > 0) {
                denyBitSet = true;
            }
            testPermissions = testPermissions >> 1;
            
            // For 12 (binary 1100), the first pass finds bits 0 and 1 clear and count becomes 2;
            // the second pass finds bits 2 and 3 both set, so the message reports 4 + 8.
            if (allowBitSet && denyBitSet) {
                throw new IllegalArgumentException("Permission value is invalid; it contains conflicting allow and deny bits [" 
                    + ((int)Math.pow(2, count)) + " + " + ((int)Math.pow(2, ++count)) + "]");
            }

            // advance to the bit position of the next allow/deny pair
            count += 2;
        }
            
        m_permissions = permissions;
        
    }


    private void writeObject( ObjectOutputStream stream )
        throws IOException {
        
        // Must equal the number of name/value pairs written below, because readObject reads
        // exactly this many.
        int numValues = 5;
        
        stream.writeInt(numValues);
        stream.writeUTF("serialVersion");
        stream.writeObject(new Short(ManagementPermission.m_serialVersion));

        stream.writeUTF("principal");
        stream.writeObject(m_principal);
        
        stream.writeUTF("principalType");
        stream.writeObject(new Short(m_principalType));

        stream.writeUTF("scope");
        stream.writeObject(new Integer(m_scope));

        stream.writeUTF("permissions");
        stream.writeObject(new Integer(m_permissions));
    }
    
    
    private void readObject( ObjectInputStream stream )
        throws IOException, ClassNotFoundException {
      
        // Entries are looked up by key afterwards, so the order in which they were written does
        // not matter.
        int numValues = stream.readInt();
     
        HashMap map = new HashMap( numValues );
        for (int i = 0; i < numValues; i++) {
            String key = stream.readUTF();
            Object value = stream.readObject();
            map.put(key, value);
        }
    
        // If this entry is absent, shortValue throws NullPointerException, which is not caught
        // here.
        Short sVer = (Short)map.get("serialVersion");
        
        switch( sVer.shortValue() ) {
            
            default: // latest 

                // Each field is read inside its own try, so a missing or wrongly typed entry
                // leaves that field at its default (null or zero) while the other fields are still
                // restored.
                try {
                    m_principal = (String)map.get("principal");
                }
                catch( Exception e ) {}
                
                try {
                    m_principalType = ((Short)map.get("principalType")).shortValue();
                }
                catch( Exception e ) {}
                
                try {
                    Integer i = (Integer)map.get("scope");
                    m_scope = i.intValue();
                }
                catch( Exception e ) {}
                
                try {
                    Integer i = (Integer)map.get("permissions");
                    m_permissions = i.intValue();
                }
                catch( Exception e ) {}
                break;
        }
    }    
}
