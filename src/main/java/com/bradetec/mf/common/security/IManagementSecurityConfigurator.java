package com.bradetec.mf.common.security;

/**
 * Configures management permissions.
 */
public interface IManagementSecurityConfigurator
{
}
