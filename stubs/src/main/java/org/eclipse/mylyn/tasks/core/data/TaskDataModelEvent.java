// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

public class TaskDataModelEvent {

	public enum EventKind {
		CHANGED
	}

	private final TaskAttribute taskAttribute;

	/**
	 * Model and kind are dropped, while Mylyn's event returns both.
	 */
	public TaskDataModelEvent(TaskDataModel model, EventKind kind, TaskAttribute taskAttribute) {
		this.taskAttribute = taskAttribute;
	}

	public TaskAttribute getTaskAttribute() {
		return taskAttribute;
	}
}
