// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.core;

import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.ITaskComment;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;

public class TaskComment implements ITaskComment {

	private final TaskAttribute taskAttribute;
	private int number;

	/**
	 * Repository and task are dropped here, while Mylyn's TaskComment keeps both.
	 */
	public TaskComment(TaskRepository repository, ITask task, TaskAttribute taskAttribute) {
		this.taskAttribute = taskAttribute;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public TaskAttribute getTaskAttribute() {
		return taskAttribute;
	}
}
