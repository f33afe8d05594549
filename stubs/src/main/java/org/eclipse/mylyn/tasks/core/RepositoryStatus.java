// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

import org.eclipse.core.runtime.Status;

public class RepositoryStatus extends Status {

	/**
	 * The repository is dropped in this stub, while Mylyn's status keeps its URL.
	 */
	public RepositoryStatus(TaskRepository repository, int severity, String pluginId, int code, String message) {
		super(severity, pluginId, code, message, null);
	}
}
