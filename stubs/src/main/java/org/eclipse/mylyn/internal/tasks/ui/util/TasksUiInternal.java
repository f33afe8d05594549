// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.ui.util;

import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.mylyn.internal.tasks.core.ITaskList;
import org.eclipse.mylyn.internal.tasks.core.RepositoryQuery;
import org.eclipse.mylyn.internal.tasks.core.TaskList;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

public final class TasksUiInternal {

	private static final TaskList taskList = new TaskList();

	public static ITaskList getTaskList() {
		return taskList;
	}

	// host deed: fetching the query's tasks
	public static void synchronizeQuery(AbstractRepositoryConnector connector, RepositoryQuery query,
			IJobChangeListener listener, boolean force) {
	}
}
