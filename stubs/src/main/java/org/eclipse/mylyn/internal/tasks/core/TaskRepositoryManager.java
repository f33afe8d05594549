// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.IRepositoryListener;
import org.eclipse.mylyn.tasks.core.IRepositoryManager;
import org.eclipse.mylyn.tasks.core.TaskRepository;

// Repositories are found by connector kind and exact URL.
public class TaskRepositoryManager implements IRepositoryManager {

	private final List<TaskRepository> repositories = new CopyOnWriteArrayList<TaskRepository>();
	private final List<IRepositoryListener> listeners = new CopyOnWriteArrayList<IRepositoryListener>();
	private final Map<String, AbstractRepositoryConnector> connectors = new ConcurrentHashMap<String, AbstractRepositoryConnector>();

	public TaskRepository getRepository(String connectorKind, String repositoryUrl) {
		for (TaskRepository repository : repositories) {
			if (repository.getConnectorKind().equals(connectorKind)
					&& repository.getRepositoryUrl().equals(repositoryUrl)) {
				return repository;
			}
		}
		return null;
	}

	public Set<TaskRepository> getRepositories(String connectorKind) {
		Set<TaskRepository> result = new LinkedHashSet<TaskRepository>();
		for (TaskRepository repository : repositories) {
			if (repository.getConnectorKind().equals(connectorKind)) {
				result.add(repository);
			}
		}
		return result;
	}

	public List<TaskRepository> getAllRepositories() {
		return new ArrayList<TaskRepository>(repositories);
	}

	// A repository with the same kind and URL is replaced.
	public void addRepository(TaskRepository repository) {
		synchronized (repositories) {
			TaskRepository old = getRepository(repository.getConnectorKind(), repository.getRepositoryUrl());
			if (old != null) {
				repositories.remove(old);
			}
			repositories.add(repository);
		}
		for (IRepositoryListener listener : listeners) {
			listener.repositoryAdded(repository);
		}
	}

	public void removeRepository(TaskRepository repository) {
		if (repositories.remove(repository)) {
			for (IRepositoryListener listener : listeners) {
				listener.repositoryRemoved(repository);
			}
		}
	}

	public void addListener(IRepositoryListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IRepositoryListener listener) {
		listeners.remove(listener);
	}

	public AbstractRepositoryConnector getRepositoryConnector(String connectorKind) {
		return connectors.get(connectorKind);
	}

	public Collection<AbstractRepositoryConnector> getRepositoryConnectors() {
		return connectors.values();
	}

	public void addRepositoryConnector(AbstractRepositoryConnector connector) {
		connectors.put(connector.getConnectorKind(), connector);
	}
}
