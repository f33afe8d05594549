// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

public interface IRepositoryModel {

	IRepositoryQuery createRepositoryQuery(TaskRepository repository);
}
