// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.mylyn.commons.core.ICoreRunnable;
import org.eclipse.mylyn.commons.ui.CommonUiUtil;
import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskDataHandler;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;

public class NewTaskWizard extends Wizard {

	private final TaskRepository taskRepository;

	private final ITaskMapping taskSelection;

	public NewTaskWizard(TaskRepository taskRepository, ITaskMapping taskSelection) {
		this.taskRepository = taskRepository;
		this.taskSelection = taskSelection;
		setNeedsProgressMonitor(true);
	}

	public TaskRepository getTaskRepository() {
		return taskRepository;
	}

	protected ITaskMapping getInitializationData() {
		return taskSelection;
	}

	/** Initializes new task data through the connector and opens it in the task editor. */
	@Override
	public boolean performFinish() {
		final ITaskMapping mapping = getInitializationData();
		final TaskData data = new TaskData(taskRepository.getConnectorKind(), taskRepository.getRepositoryUrl(), ""); //$NON-NLS-1$
		final AbstractTaskDataHandler handler = TasksUi.getRepositoryConnector(taskRepository.getConnectorKind())
				.getTaskDataHandler();
		try {
			CommonUiUtil.run(getContainer(), new ICoreRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					if (!handler.initializeTaskData(taskRepository, data, mapping, monitor)) {
						throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.mylyn.tasks.ui", //$NON-NLS-1$
								"The connector could not initialize a new task.")); //$NON-NLS-1$
					}
				}
			});
		} catch (CoreException e) {
			if (getContainer().getCurrentPage() instanceof DialogPage) {
				((DialogPage) getContainer().getCurrentPage()).setErrorMessage(e.getStatus().getMessage());
			}
			return false;
		} catch (OperationCanceledException e) {
			return false;
		}
		TaskTask task = new TaskTask(data.getConnectorKind(), data.getRepositoryUrl(), data.getTaskId());
		task.setTaskKind(value(data, TaskAttribute.TASK_KIND));
		TaskEditor.open(new TaskEditorInput(taskRepository, task, data));
		return true;
	}

	private static String value(TaskData data, String id) {
		TaskAttribute attribute = data.getRoot().getMappedAttribute(id);
		return attribute == null ? null : attribute.getValue();
	}
}
