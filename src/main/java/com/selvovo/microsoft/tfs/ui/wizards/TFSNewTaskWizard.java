/*
 * A new-task wizard for TFS work items with a single page where the user picks a team project and
 * a work item type. The page's defaults come from two instance-scope preferences, which
 * performFinish writes back and saves. The chosen project and type reach the base class through
 * getInitializationData. When a parent task's data is supplied, finishing only saves the
 * preferences and skips the base class finish.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import com.selvovo.internal.microsoft.tfs.ui.TFSImages;
import com.selvovo.internal.microsoft.tfs.ui.TFSUiPlugin;

import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.TaskInitializationData;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.wizards.NewTaskWizard;

public class TFSNewTaskWizard extends NewTaskWizard {

	/**
	 * Preference keys under which the last chosen project and work item type are remembered
	 * between runs.
	 */
	private static final String PREF_PROJECT = "new.task.default.project"; //$NON-NLS-1$

	private static final String PREF_TASK_TYPE = "new.task.default.type"; //$NON-NLS-1$

	private TfsNewTaskWizardPage newTaskPage;

	private final TaskData parentTaskData;

	public TFSNewTaskWizard(TaskRepository taskRepository) {
		this(taskRepository, null);
	}

	public TFSNewTaskWizard(TaskRepository taskRepository, TaskData parentTaskData) {
		// The base class receives no mapping here. The project and type chosen on the page are
		// supplied later through getInitializationData.
		super(taskRepository, null);
		setWindowTitle(Messages.TFSNewTaskWizard_New_tfs_task);
		setDefaultPageImageDescriptor(TFSImages.WIZARD_BANNER);
		setNeedsProgressMonitor(true);
		this.parentTaskData = parentTaskData;
	}

	@Override
	public void addPages() {
		newTaskPage = new TfsNewTaskWizardPage(getTaskRepository(), parentTaskData);
		// A default is applied only when the preference exists, so on first use the page keeps its
		// own initial selection.
		if (TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope().get(PREF_PROJECT, null) != null) {
			newTaskPage.setDefaultProject(TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope().get(PREF_PROJECT,
					null));
		}
		if (TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope().get(PREF_TASK_TYPE, null) != null) {
			newTaskPage.setDefaultType(TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope().get(PREF_TASK_TYPE,
					null));
		}
		addPage(newTaskPage);
	}

	@Override
	public boolean canFinish() {
		// Finish stays disabled until both a work item type and a team project are chosen on the
		// page.
		return (newTaskPage.getTaskType() != null) && (newTaskPage.getTeamProject() != null);
	}

	@Override
	protected ITaskMapping getInitializationData() {
		final TaskInitializationData mapping = new TaskInitializationData();
		mapping.setProduct(newTaskPage.getTeamProject());
		mapping.setTaskKind(newTaskPage.getTaskType());
		return mapping;
	}

	@Override
	public boolean performFinish() {
		TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope().put(PREF_PROJECT, newTaskPage.getTeamProject());
		TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope().put(PREF_TASK_TYPE, newTaskPage.getTaskType());
		TFSUiPlugin.getDefault().savePreferenceNodeInstanceScope();
		// With parent task data present, the wizard returns true after storing the defaults and
		// does not run the base class finish.
		if (parentTaskData == null) {
			return super.performFinish();
		} else {
			return true;
		}
	}

	public String getTaskType() {
		return newTaskPage.getTaskType();
	}
}
