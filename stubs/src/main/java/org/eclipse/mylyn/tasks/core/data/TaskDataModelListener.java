// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

public abstract class TaskDataModelListener {

	public abstract void attributeChanged(TaskDataModelEvent event);
}
