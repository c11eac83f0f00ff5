package com.bradetec.mf.mgmtapi.config.constants;

/**
 * Defaults of the container attributes that may be left unset, for the getXxx(defValue) forms.
 */
public interface IContainerConstants
{
    public static final String JVM_HOME_DEFAULT = "";
    public static final int TRACE_MASK_DEFAULT = 0;
    public static final String CLASSPATH_DEFAULT = "";
    public static final String CONTAINER_NATIVE_LIBRARY_PATH_DEFAULT = "";
    public static final String LOG_FILE_DEFAULT = "container.log";
    public static final String JVM_ARGUMENTS_DEFAULT = "-Xms64m -Xmx512m";
    public static final String MANAGEMENT_AUDIT_CONFIG_DEFAULT = "";
    public static final boolean ACTIONAL_LOG_INTERCEPTOR_DEFAULT = false;
}
