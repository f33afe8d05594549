/*
 * Lets the user pick a team project and a work item type for a new TFS work item, using the
 * repository configuration held by the connector's client for this task repository. Each time the
 * page is shown it reads that configuration; when nothing is cached it refreshes it from the
 * server, otherwise it fills the project combo straight away. Choosing a project fetches that
 * project's details in a container-run operation, then loads its work item types into the type
 * combo, which stays disabled until then. The listeners record the choices in selectedProject and
 * selectedType, which the getters return. A parent task's team project overrides the project
 * choice and locks that combo.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import com.selvovo.commons.core.util.TasktopStatusHandler;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.TFSRepositoryConnector;
import com.selvovo.internal.microsoft.tfs.core.client.TFSClient;
import com.selvovo.internal.microsoft.tfs.core.client.TFSTaskSchema;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSRepositoryConfiguration;
import com.selvovo.internal.microsoft.tfs.ui.TFSImages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/***
 * Wizard page component for gathering a new Task's TFS-specific information
 */
public class TfsNewTaskWizardPage extends WizardPage {
	/**
	 * The content providers ignore their input and return these fields, so assigning a new array
	 * and calling setInput is what refreshes a combo; both start empty so the combos can be built
	 * before any configuration exists.
	 */
	private String[] projects = new String[0];
	private String[] types = new String[0];

	private ComboViewer typeCombo;
	private ComboViewer teamProjectCombo;
	private final TaskRepository taskRepository;
	/**
	 * Stays null until the page is first shown or a refresh runs; until then the project listener
	 * does not record a selection.
	 */
	private TFSRepositoryConfiguration repositoryConfiguration;
	/**
	 * Defaults come from the setters and are applied only in setVisible(true); the selected values
	 * are written by the listeners and returned by the getters.
	 */
	private String defaultType;
	private String selectedType;
	private String defaultProject;
	private String selectedProject;
	/**
	 * May be null; when it carries a team project, that project is forced and the default type is
	 * not applied.
	 */
	private final TaskData parentTaskData;

	public TfsNewTaskWizardPage(TaskRepository taskRepository, TaskData parentTaskData) {
		super(Messages.TfsNewTaskWizardPage_new_tfs_task, Messages.TfsNewTaskWizardPage_create_new_tfs_work_item,
				TFSImages.WIZARD_BANNER);

		setDescription(Messages.TfsNewTaskWizardPage_select_team_project_and_workitem_type_update_if_stale);
		this.taskRepository = taskRepository;
		this.parentTaskData = parentTaskData;
	}

	/**
	 * Builds a two-column grid: each label sits beside its combo, and the refresh button starts a
	 * new row in the first column.
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(composite);

		GridLayout layout = new GridLayout(2, false);

		composite.setLayout(layout);

		final Label teamProjectLabel = new Label(composite, SWT.NONE);
		teamProjectLabel.setText(Messages.TfsNewTaskWizardPage_Choose_team_project);

		teamProjectCombo = new ComboViewer(composite);
		teamProjectCombo.setContentProvider(new IStructuredContentProvider() {

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			@Override
			public void dispose() {
			}

			@Override
			public Object[] getElements(Object inputElement) {
				// Returns the current field rather than inputElement, so the list reflects
				// whatever array was assigned most recently.
				return projects;
			}
		});

		teamProjectCombo.setInput(projects);
		teamProjectCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty or cleared selection leaves selectedProject unchanged, but the buttons
				// are still updated below.
				if (teamProjectCombo.getSelection() instanceof IStructuredSelection
						&& ((IStructuredSelection) teamProjectCombo.getSelection()).getFirstElement() != null) {
					if (repositoryConfiguration != null) {
						selectedProject = ((IStructuredSelection) teamProjectCombo.getSelection()).getFirstElement()
								.toString();
						// Details are fetched before reading types, because the project's work
						// item types may not yet be loaded in the configuration.
						ensureProjectHasDetails(selectedProject);
						types = repositoryConfiguration.getWorkItemTypes(selectedProject);
						// The new input clears the type combo, so the type must be chosen again.
						selectedType = null;
						// types was just replaced, so the provider now returns the new project's
						// list.
						typeCombo.setInput(types);
						typeCombo.getControl().setEnabled(true);
					}
				}
				// Makes the wizard query isPageComplete again so the Finish/Next state follows the
				// combos.
				getContainer().updateButtons();
			}
		});

		GridDataFactory.fillDefaults().grab(true, false).applyTo(teamProjectCombo.getControl());

		final Label typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText(Messages.TfsNewTaskWizardPage_choose_item_type);

		typeCombo = new ComboViewer(composite);
		typeCombo.setContentProvider(new IStructuredContentProvider() {

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			@Override
			public void dispose() {
			}

			@Override
			public Object[] getElements(Object inputElement) {
				return types;
			}
		});
		typeCombo.setInput(types);
		typeCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (typeCombo.getSelection() instanceof IStructuredSelection
						&& ((IStructuredSelection) typeCombo.getSelection()).getFirstElement() != null) {
					selectedType = ((IStructuredSelection) typeCombo.getSelection()).getFirstElement().toString();
				}
				getContainer().updateButtons();
			}
		});

		GridDataFactory.fillDefaults().grab(true, false).applyTo(typeCombo.getControl());
		// Enabled only once the project listener has loaded a type list.
		typeCombo.getControl().setEnabled(false);

		Button updateButton = new Button(composite, SWT.PUSH);
		updateButton.setText(Messages.TfsNewTaskWizardPage_refresh_from_repo);
		GridDataFactory.fillDefaults().applyTo(updateButton);

		updateButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateConfiguration();
			}
		});

		Dialog.applyDialogFont(composite);
		setControl(composite);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Read again on each showing, so a configuration updated elsewhere is picked up.
			repositoryConfiguration = TFSCorePlugin.getRepositoryConnector().getClientManager()
					.getClient(taskRepository).getRepositoryConfiguration();

			// With nothing cached, updateConfiguration fetches it and fills the project combo
			// itself.
			if (!repositoryConfiguration.hasRepositoryConfiguration()) {
				updateConfiguration();
			} else {
				projects = repositoryConfiguration.getProjectsAsArray();
				teamProjectCombo.setInput(projects);
				// With exactly one project, both combos are preselected. The project goes first:
				// its listener loads details and sets the type input again, which would clear a
				// type selected before it.
				if (projects.length == 1) {
					String projectName = projects[0];
					teamProjectCombo.setSelection(new StructuredSelection(projectName), true);
					ensureProjectHasDetails(projectName);
					types = repositoryConfiguration.getWorkItemTypes(projectName);
					// A type is preselected only when the project has exactly one; for example,
					// one project with three types leaves the type empty and the page incomplete.
					if (types.length == 1) {
						typeCombo.setSelection(new StructuredSelection(types[0]), true);
					}
				}
			}
			// Both the attribute and its value must be present; for example, a parent in project
			// "Alpha" selects Alpha and disables the project combo.
			if (parentTaskData != null
					&& parentTaskData
							.getRoot()
							.getMappedAttribute(TFSTaskSchema.getDefault().TEAM_PROJECT.getKey()) != null
					&& parentTaskData
							.getRoot()
							.getMappedAttribute(TFSTaskSchema.getDefault().TEAM_PROJECT.getKey())
							.getValue() != null) {
				String parentProject = parentTaskData.getRoot()
						.getMappedAttribute(TFSTaskSchema.getDefault().TEAM_PROJECT.getKey()).getValue();
				teamProjectCombo.setSelection(new StructuredSelection(parentProject), true);
				teamProjectCombo.getControl().setEnabled(false);
				// Assigned directly so the field holds the parent's project even if the listener
				// did not record it.
				selectedProject = parentProject;
			} else if (defaultProject != null) {
				// The default is used only when there is no parent project, and it does not lock
				// the combo.
				teamProjectCombo.setSelection(new StructuredSelection(defaultProject));
			}
			// Applied after the project selection, whose listener resets the type input and would
			// clear a type chosen earlier.
			if (defaultType != null && parentTaskData == null) {
				typeCombo.setSelection(new StructuredSelection(defaultType));
			}
		}
	}

	/**
	 * Refreshes the whole repository configuration from the server, then restores the previous
	 * project and type choices in the rebuilt combos.
	 */
	private void updateConfiguration() {
		setErrorMessage(null);
		try {
			// Runs forked and not cancelable; the runnable executes off the UI thread, so it must
			// not touch widgets directly.
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					TFSRepositoryConnector connector = TFSCorePlugin.getRepositoryConnector();
					TFSClient client = connector.getClientManager().getClient(taskRepository);
					repositoryConfiguration = client.getRepositoryConfiguration();
					monitor.beginTask(Messages.TfsNewTaskWizardPage_update_configuration, 1);
					try {
						connector.updateRepositoryConfiguration(taskRepository, monitor);
					} catch (final CoreException e) {
						// Deferred to the display thread because the error message is a widget
						// update.
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {

								setErrorMessage(Messages.TfsNewTaskWizardPage_Could_not_update_repo_config);
							}
						});
						TasktopStatusHandler.log(e.getStatus());
					}
					// Runs even after a failed update, so the combos show whatever the cached
					// configuration holds.
					projects = repositoryConfiguration.getProjectsAsArray();
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			setErrorMessage(Messages.TfsNewTaskWizardPage_Could_not_update_repo_config);
			TasktopStatusHandler.log(new Status(IStatus.ERROR, "com.selvovo.microsoft.tfs",
					Messages.TfsNewTaskWizardPage_failure_updating_repo_config, e));
		} catch (InterruptedException e) {
			setErrorMessage(Messages.TfsNewTaskWizardPage_Could_not_update_repo_config);
			TasktopStatusHandler.log(new Status(IStatus.ERROR, "com.selvovo.microsoft.tfs",
					Messages.TfsNewTaskWizardPage_failure_updating_repo_config, e));
		}
		// A single project is chosen automatically; otherwise the earlier choice is kept. For
		// example, a refresh returning only "Alpha" selects Alpha even if nothing was chosen
		// before.
		String selectedTeamProject = projects.length == 1 ? projects[0] : getTeamProject();
		// Captured before setInput, because re-selecting the project makes its listener set
		// selectedType to null.
		String previousType = getTaskType();

		teamProjectCombo.setInput(projects);

		if (selectedTeamProject != null) {
			teamProjectCombo.setSelection(new StructuredSelection(selectedTeamProject), true);
			if (previousType != null) {
				typeCombo.setSelection(new StructuredSelection(previousType), true);
			}
		} else {
			// With no project to select, the type list is not refreshed and cannot be used.
			typeCombo.getControl().setEnabled(false);
		}
	}

	@Override
	public boolean isPageComplete() {
		// Tests the combos' own selections, not the recorded fields, so a value absent from the
		// list does not complete the page.
		if (typeCombo.getSelection().isEmpty() || teamProjectCombo.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @return a Work Item Type, or null if none has yet been selected
	 */
	public String getTaskType() {

		return selectedType;
	}

	/**
	 * 
	 * @return a Team Project name, or null if none has yet been selected
	 */
	public String getTeamProject() {
		return selectedProject;
	}

	/**
	 * Must be called before the page becomes visible to take effect.
	 */
	public void setDefaultProject(String project) {
		defaultProject = project;
	}

	public void setDefaultType(String taskType) {
		defaultType = taskType;
	}

	/**
	 * Loads one project's details through the client in a forked, non-cancelable container
	 * operation, reporting failure in the page's error message.
	 */
	private void ensureProjectHasDetails(final String projectName) {
		setErrorMessage(null);
		try {
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					TFSRepositoryConnector connector = TFSCorePlugin.getRepositoryConnector();
					TFSClient client = connector.getClientManager().getClient(taskRepository);
					// Reassigned so that the project listener, which reads types right after this
					// returns, uses the client's current configuration object.
					repositoryConfiguration = client.getRepositoryConfiguration();
					monitor.beginTask(Messages.TfsNewTaskWizardPage_retrieve_project_details, 1);
					try {
						client.ensureProjectHasDetails(projectName, taskRepository, monitor);
					} catch (final CoreException e) {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								setErrorMessage(Messages.TfsNewTaskWizardPage_Could_not_retrieve_project_config);
							}
						});
						TasktopStatusHandler.log(e.getStatus());
					}
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			setErrorMessage(Messages.TfsNewTaskWizardPage_Could_not_retrieve_project_config);
			TasktopStatusHandler.log(new Status(IStatus.ERROR, "com.selvovo.microsoft.tfs",
					Messages.TfsNewTaskWizardPage_failure_retrieving_project_config, e));
		} catch (InterruptedException e) {
			// Interruption is only reported in the page and, unlike the other failures, is not
			// logged.
			setErrorMessage(Messages.TfsNewTaskWizardPage_project_config_update_cancelled);
		}
	}
}
