// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

public final class TaskData {

	private final String connectorKind;
	private final String repositoryUrl;
	private final String taskId;
	private final TaskAttribute root;

	/**
	 * Null arguments are accepted in this stub, unlike Mylyn's TaskData, which asserts that the
	 * connector kind, repository URL and task ID are not null.
	 */
	public TaskData(String connectorKind, String repositoryUrl, String taskId) {
		this.connectorKind = connectorKind;
		this.repositoryUrl = repositoryUrl;
		this.taskId = taskId;
		this.root = new TaskAttribute();
	}

	public TaskAttribute getRoot() {
		return root;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public String getTaskId() {
		return taskId;
	}

	public boolean isNew() {
		return taskId == null || taskId.length() == 0;
	}
}
