// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;

/**
 * Also carries the task data the editor shows; Mylyn's editor input holds only the repository and
 * the task.
 */
public class TaskEditorInput {

	private final TaskRepository taskRepository;
	private final ITask task;
	private final TaskData taskData;

	public TaskEditorInput(TaskRepository taskRepository, ITask task, TaskData taskData) {
		this.taskRepository = taskRepository;
		this.task = task;
		this.taskData = taskData;
	}

	public TaskRepository getTaskRepository() {
		return taskRepository;
	}

	public ITask getTask() {
		return task;
	}

	public TaskData getTaskData() {
		return taskData;
	}

}
