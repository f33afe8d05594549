/*
 * Holds the localized strings used by the relation providers. When the class loads,
 * NLS.initializeMessages fills each public static String field from the messages bundle, matching
 * entries by field name. Renaming a field therefore also requires renaming its key in the bundle.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.selvovo.microsoft.tfs.ui.editor.relation.messages"; //$NON-NLS-1$
	public static String AbstractTFSCustomRelationsProvider_cannot_remove;
	public static String CustomTFSRelationProvider_only_tfs_tasks_allowed;
	public static String ExternalDependencyRelationProvider_could_not_get_repo_url;
	public static String ExternalDependencyRelationProvider_External_Dependencies;
	public static String ExternalDependencyRelationProvider_External_Dependency;
	public static String ExternalLinkRelationProvider_Versioned_Item_Changeset;
	public static String ExternalLinkRelationProvider_Versioned_Items_Changesets;
	public static String HyperlinkRelationProvider_Hyperlink;
	public static String HyperlinkRelationProvider_Hyperlinks;
	public static String ProxyRelationProvider_Proxies;
	public static String ProxyRelationProvider_Proxy;
	public static String RequirementRelationProvider_Requirement;
	public static String RequirementRelationProvider_Requirements;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since the class is used only through its static fields.
	 */
	private Messages() {
	}

}
