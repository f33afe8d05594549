/*
 * Loads the connector core's localized message strings from the messages bundle into the public
 * static fields below when the class is first initialized, matching each field to the bundle key
 * of the same name.
 */
package com.selvovo.internal.microsoft.tfs.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.selvovo.internal.microsoft.tfs.core.messages"; //$NON-NLS-1$
	public static String TFSClient_invalid_url_0;
	public static String TFSClient_project_0_not_found;
	public static String TFSClient_type_0_not_found_in_project_1;
	public static String TFSCorePlugin_could_not_store_preferences;
	public static String TFSTaskDataHandler_invalid_fields_0;
	public static String TFSTaskDataHandler_new_comment;
	public static String TFSTaskDataHandler_team_project;
	public static String TFSTaskDataHandler_work_item_type;
	public static String TFSUtil_repository_0_exists;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so no instance is ever created.
	 */
	private Messages() {
	}
}
