// Stand-in for the maker's associations library (com.selvovo.client.associations), written from this plug-in's calls.
package com.selvovo.client.associations.ui;

import com.selvovo.client.associations.core.CustomTaskRelation;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.data.TaskData;

/** Tree content of one relation kind of a task; the relations part hands it the task data. */
public abstract class AbstractCustomRelationsProvider {

	private TaskData taskData;

	public TaskData getTaskData() {
		return taskData;
	}

	public void setTaskData(TaskData taskData) {
		this.taskData = taskData;
	}

	public abstract Object[] getElements(Object inputElement);

	public abstract Object getParent(Object element);

	public abstract boolean hasChildren(Object element);

	public abstract CustomTaskRelation addCustomRelation(String key) throws CoreException;

	public abstract CustomTaskRelation addCustomRelation(String key, AbstractRepositoryConnector connector)
			throws CoreException;

	public abstract void removeCustomRelation(String key) throws CoreException;

	public abstract boolean canHandleRelationKind(String relationKind);

	public abstract boolean isBidirectional();

	public abstract String getRelationCategoryLabel(boolean plural);

	public abstract boolean canAddRelation(String url, AbstractRepositoryConnector connector);

	public boolean canAddCustomRelation() {
		return true;
	}

	public boolean hasCustomOpenAction() {
		return false;
	}

}
