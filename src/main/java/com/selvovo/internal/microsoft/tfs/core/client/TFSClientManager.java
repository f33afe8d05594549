package com.selvovo.internal.microsoft.tfs.core.client;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.IRepositoryListener;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.TaskRepositoryLocationFactory;

/**
 * Keeps one client per repository URL and drops it when that repository is removed or changed.
 */
public class TFSClientManager implements IRepositoryListener {

	private final Map<String, TFSClient> clients = new HashMap<String, TFSClient>();

	/**
	 * Clients fetch this on every getConnection, so a new factory applies to the next connection.
	 */
	private TaskRepositoryLocationFactory locationFactory = new TaskRepositoryLocationFactory();

	/**
	 * A null repository (not registered) gets a client that has only an empty configuration.
	 */
	public synchronized TFSClient getClient(TaskRepository repository) {
		// All calls with a null repository share one client.
		String url = repository == null ? "" : repository.getRepositoryUrl(); //$NON-NLS-1$
		TFSClient client = clients.get(url);
		if (client == null) {
			// A new client starts with an empty configuration and no connection.
			client = new TFSClient(this);
			clients.put(url, client);
		}
		return client;
	}

	public synchronized TaskRepositoryLocationFactory getLocationFactory() {
		return locationFactory;
	}

	/**
	 * The factory that clients use to read a repository's URL and credentials.
	 */
	public synchronized void setLocationFactory(TaskRepositoryLocationFactory locationFactory) {
		this.locationFactory = locationFactory;
	}

	private synchronized void removeClient(String url) {
		clients.remove(url);
	}

	public void repositoryAdded(TaskRepository repository) {
		// a client is created on first use
	}

	public void repositoryRemoved(TaskRepository repository) {
		// The next getClient builds a fresh client, dropping the cached connection and
		// configuration.
		removeClient(repository.getRepositoryUrl());
	}

	public void repositorySettingsChanged(TaskRepository repository) {
		removeClient(repository.getRepositoryUrl());
	}

	public void repositoryUrlChanged(TaskRepository repository, String oldUrl) {
		// Both URLs are dropped, so no client survives under the old URL and any under the new one
		// is rebuilt.
		removeClient(oldUrl);
		removeClient(repository.getRepositoryUrl());
	}
}
