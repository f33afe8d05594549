// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

public class TaskDataModelEvent {

	public enum EventKind {
		CHANGED
	}

	private final TaskDataModel model;
	private final TaskAttribute taskAttribute;

	public TaskDataModelEvent(TaskDataModel model, EventKind kind, TaskAttribute taskAttribute) {
		this.model = model;
		this.taskAttribute = taskAttribute;
	}

	public TaskDataModel getModel() {
		return model;
	}

	public TaskAttribute getTaskAttribute() {
		return taskAttribute;
	}
}
