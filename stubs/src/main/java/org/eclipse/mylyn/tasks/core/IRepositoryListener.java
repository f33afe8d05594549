// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

public interface IRepositoryListener {

	void repositoryAdded(TaskRepository repository);
	void repositoryRemoved(TaskRepository repository);
	void repositorySettingsChanged(TaskRepository repository);
	void repositoryUrlChanged(TaskRepository repository, String oldUrl);
}
