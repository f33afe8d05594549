// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core;

import java.net.URI;

import com.microsoft.tfs.core.clients.framework.configuration.entities.ProjectCollectionEntity;
import com.microsoft.tfs.core.clients.webservices.TeamFoundationIdentity;
import com.microsoft.tfs.core.clients.workitem.WorkItemClient;
import com.microsoft.tfs.core.httpclient.Credentials;
import com.microsoft.tfs.core.server.TFSServerData;

/** A connection to one project collection of the stand-in server; it authenticates on first use. */
public class TFSTeamProjectCollection {

	private final URI baseURI;
	private final Credentials credentials;
	private TeamFoundationIdentity user;
	private WorkItemClient client;

	public TFSTeamProjectCollection(URI serverURI, Credentials credentials) {
		this.baseURI = serverURI;
		this.credentials = credentials;
	}

	public URI getBaseURI() {
		return baseURI;
	}

	public Credentials getCredentials() {
		return credentials;
	}

	/** Throws TECoreException for an unknown collection, TFSUnauthorizedException for bad credentials. */
	public synchronized void authenticate() {
		if (user == null) {
			// Checks the account in the local data file, where the SDK asks the server over the
			// network.
			String[] account = TFSServerData.getDefault().authenticate(baseURI, credentials);
			user = new TeamFoundationIdentity(account[0] + "\\" + account[1], account[2]); //$NON-NLS-1$
		}
	}

	public TeamFoundationIdentity getAuthorizedTFSUser() {
		authenticate();
		return user;
	}

	public ProjectCollectionEntity getTeamProjectCollectionEntity(boolean refresh) {
		authenticate();
		return new ProjectCollectionEntity(TFSServerData.getDefault().getValue("collection.name")); //$NON-NLS-1$
	}

	public synchronized WorkItemClient getWorkItemClient() {
		authenticate();
		if (client == null) {
			client = new WorkItemClient(this);
		}
		return client;
	}
}
