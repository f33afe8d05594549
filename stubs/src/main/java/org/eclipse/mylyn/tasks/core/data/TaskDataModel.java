// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.TaskRepository;

public class TaskDataModel {

	private final TaskRepository repository;
	private final TaskData taskData;

	// copy of the task data as it was when the model was made: the old values
	private final TaskData lastRead;

	// changed attribute -> copy holding its old value
	private final Map<TaskAttribute, TaskAttribute> changed = new LinkedHashMap<TaskAttribute, TaskAttribute>();
	private final List<TaskDataModelListener> listeners = new CopyOnWriteArrayList<TaskDataModelListener>();

	/**
	 * Takes the task data itself in this stub. Mylyn's constructor takes an ITaskDataWorkingCopy,
	 * whose last-read data supplies the old values; here they come from a snapshot taken when the
	 * model is made.
	 */
	public TaskDataModel(TaskRepository repository, ITask task, TaskData taskData) {
		this.repository = repository;
		this.taskData = taskData;
		this.lastRead = new TaskData(taskData.getConnectorKind(), taskData.getRepositoryUrl(), taskData.getTaskId());
		for (TaskAttribute child : taskData.getRoot().getAttributes().values()) {
			lastRead.getRoot().deepAddCopy(child);
		}
	}

	public TaskRepository getTaskRepository() {
		return repository;
	}

	public TaskData getTaskData() {
		return taskData;
	}

	public void attributeChanged(TaskAttribute attribute) {
		if (!changed.containsKey(attribute)) {
			TaskAttribute old = findLastRead(attribute);
			if (old == null) {
				// not there when read: its old value is empty
				old = new TaskData(null, null, null).getRoot().createAttribute(attribute.getId());
				old.getMetaData().copyFrom(attribute.getMetaData());
			}
			changed.put(attribute, old);
		}
		TaskDataModelEvent event = new TaskDataModelEvent(this, TaskDataModelEvent.EventKind.CHANGED, attribute);
		for (TaskDataModelListener listener : listeners) {
			listener.attributeChanged(event);
		}
	}

	private TaskAttribute findLastRead(TaskAttribute attribute) {
		if (attribute.getParentAttribute() == null) {
			return lastRead.getRoot();
		}
		TaskAttribute parent = findLastRead(attribute.getParentAttribute());
		return parent != null ? parent.getAttribute(attribute.getId()) : null;
	}

	public Set<TaskAttribute> getChangedOldAttributes() {
		return new LinkedHashSet<TaskAttribute>(changed.values());
	}

	public void addModelListener(TaskDataModelListener listener) {
		listeners.add(listener);
	}

	public void removeModelListener(TaskDataModelListener listener) {
		listeners.remove(listener);
	}
}
