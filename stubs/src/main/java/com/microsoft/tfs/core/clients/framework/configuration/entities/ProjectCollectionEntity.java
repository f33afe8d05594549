// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.framework.configuration.entities;

public class ProjectCollectionEntity {

	private final String displayName;

	public ProjectCollectionEntity(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
