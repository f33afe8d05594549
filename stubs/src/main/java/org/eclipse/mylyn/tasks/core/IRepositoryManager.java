// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface IRepositoryManager {

	TaskRepository getRepository(String connectorKind, String repositoryUrl);
	Set<TaskRepository> getRepositories(String connectorKind);
	List<TaskRepository> getAllRepositories();
	void addRepository(TaskRepository repository);
	void removeRepository(TaskRepository repository);
	void addListener(IRepositoryListener listener);
	void removeListener(IRepositoryListener listener);
	Collection<AbstractRepositoryConnector> getRepositoryConnectors();
}
