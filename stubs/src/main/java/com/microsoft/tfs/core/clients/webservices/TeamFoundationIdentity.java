// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.webservices;

public class TeamFoundationIdentity {

	private final String uniqueName;

	public TeamFoundationIdentity(String uniqueName, String displayName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}
}
