// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TaskList implements ITaskList {

	private final Set<RepositoryQuery> queries = new LinkedHashSet<RepositoryQuery>();

	public synchronized Set<RepositoryQuery> getQueries() {
		return Collections.unmodifiableSet(new LinkedHashSet<RepositoryQuery>(queries));
	}

	/**
	 * No change listeners are told here, unlike Mylyn's TaskList.
	 */
	public synchronized void addQuery(RepositoryQuery query) {
		queries.add(query);
	}
}
