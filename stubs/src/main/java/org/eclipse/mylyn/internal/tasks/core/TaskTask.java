// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.core;

import org.eclipse.mylyn.tasks.core.ITask;

public class TaskTask implements ITask {

	private final String connectorKind;
	private final String taskId;
	private String taskKey;
	private String taskKind;

	/**
	 * The repository URL argument is dropped in this stub, unlike Mylyn's TaskTask, which keeps it
	 * and returns it from getRepositoryUrl().
	 */
	public TaskTask(String connectorKind, String repositoryUrl, String taskId) {
		this.connectorKind = connectorKind;
		this.taskId = taskId;
		this.taskKey = taskId;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getTaskKind() {
		return taskKind;
	}

	public void setTaskKind(String taskKind) {
		this.taskKind = taskKind;
	}
}
