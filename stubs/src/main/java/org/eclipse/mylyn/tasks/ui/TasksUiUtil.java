// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import org.eclipse.mylyn.tasks.core.ITask;

public final class TasksUiUtil {

	// a task of that kind not yet submitted (no id)
	public static boolean isOutgoingNewTask(ITask task, String connectorKind) {
		return connectorKind.equals(task.getConnectorKind())
				&& (task.getTaskId() == null || task.getTaskId().length() == 0);
	}

	// host deed
	public static void openTasksViewInActivePerspective() {
	}
}
