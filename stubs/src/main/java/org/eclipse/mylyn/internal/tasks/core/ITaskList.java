// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.core;

import java.util.Set;

public interface ITaskList {

	Set<RepositoryQuery> getQueries();
	void addQuery(RepositoryQuery query);
}
