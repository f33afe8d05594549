package com.selvovo.internal.microsoft.tfs.core;

/**
 * Ids and repository property keys shared by the connector core.
 */
public class TFSCoreConstants {

	public static final String CONNECTOR_KIND = "com.selvovo.microsoft.tfs"; //$NON-NLS-1$

	/** Plug-in id of the statuses the core reports. */
	public static final String PLUGIN_ID = "com.selvovo.microsoft.tfs.core"; //$NON-NLS-1$

	/**
	 * Read with Boolean.parseBoolean, so only "true" in any case turns the domain on. An absent
	 * property means off.
	 */
	public static final String PROPERTY_INCLUDE_DOMAIN_IN_USER_ID = "com.selvovo.microsoft.tfs.property.includeDomainInUserId"; //$NON-NLS-1$

	public static final String PROPERTY_CLOSED_STATES = "com.selvovo.microsoft.tfs.property.closedStates"; //$NON-NLS-1$

	/** The path under which a TFS server serves its collections. */
	public static final String SERVICE_PATH = "/tfs"; //$NON-NLS-1$

	/**
	 * Used only when a repository has no closed-states property at all. getClosedStates hands
	 * these back as a fixed-size list.
	 */
	public static final String[] DEFAULT_CLOSED_STATES = { "Closed", "Done", "Removed" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private TFSCoreConstants() {
	}
}
