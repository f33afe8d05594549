package com.selvovo.internal.microsoft.tfs.core;

/**
 * Holds the one TFS repository connector of the running plug-in.
 */
public class TFSCorePlugin {

	private static TFSRepositoryConnector connector;

	private TFSCorePlugin() {
	}

	/**
	 * The connector is created on first use and shared afterwards.
	 */
	public static synchronized TFSRepositoryConnector getRepositoryConnector() {
		// The method is synchronized, so concurrent first calls still end up sharing one
		// connector.
		if (connector == null) {
			connector = new TFSRepositoryConnector();
		}
		return connector;
	}
}
