/*
 * Holds localized UI strings: the static initializer has NLS fill each public static String field
 * from the key of the same name in the messages bundle.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.selvovo.internal.microsoft.tfs.ui.messages"; //$NON-NLS-1$
	public static String CreateAction_add_to_repositories;
	public static String TFSRepositoryConnectorUi_comment;
	public static String TFSRepositoryConnectorUi_description;
	public static String TFSRepositoryConnectorUi_in_reply_to;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
