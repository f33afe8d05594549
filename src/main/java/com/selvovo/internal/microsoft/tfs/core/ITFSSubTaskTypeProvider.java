package com.selvovo.internal.microsoft.tfs.core;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;

/**
 * Chooses the work item type of a new subtask, usually by asking the user.
 */
public interface ITFSSubTaskTypeProvider {

	/**
	 * Returns the type name, or null when none was chosen.
	 */
	String getTaskTypeForSubTask(TaskRepository taskRepository, TaskData parentTaskData);
}
