/*
 * Drives a Mylyn query wizard page on which the user picks a project from a read-only combo and
 * then a stored query from a filterable tree, and copies the chosen query into an
 * IRepositoryQuery. Refreshing and restoring both first make sure the repository configuration
 * exists, fetching it under the wizard container's progress runner when it is missing, then fill
 * the combo and reselect the project and query named by the "project.guid" and "query.guid"
 * attributes. Selecting a project loads its queries from the cached configuration, or from the
 * server when that cache is empty, and makes them the tree's input. The tree has three levels: the
 * project guid as its root, a private and a public scope node, then the queries in each scope. The
 * widgets exist only after createPageContent, so every selection path first checks that they are
 * created and not disposed.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import com.selvovo.commons.core.util.TasktopStatusHandler;
import com.selvovo.commons.ui.CollectionContentProvider;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.client.TFSClient;
import com.selvovo.internal.microsoft.tfs.core.client.TFSClientManager;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.ProjectConfiguration;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSQuery;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSRepositoryConfiguration;
import com.selvovo.internal.microsoft.tfs.ui.TFSImages;
import com.selvovo.internal.microsoft.tfs.ui.TFSUiUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.mylyn.commons.core.StatusHandler;
import org.eclipse.mylyn.commons.workbench.SubstringPatternFilter;
import org.eclipse.mylyn.commons.workbench.forms.SectionComposite;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.RepositoryStatus;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.wizards.AbstractRepositoryQueryPage2;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.FilteredTree;

/**
 * The user's choice lives only in the two viewers' selections until applyTo copies the selected
 * query into the repository query.
 */
public class TFSServerStoredQueryPage extends AbstractRepositoryQueryPage2 implements IWizardPage {

	/**
	 * PRIVATE stands for non-team queries and PUBLIC for team queries, as ScopeNode and its
	 * isTeamScope show.
	 */
	private enum Scope {
		PRIVATE, PUBLIC
	}

	/**
	 * Kept apart from getTaskRepository() and used by getRepositoryConfiguration and
	 * fetchQueriesFromServer to look up the client.
	 */
	private final TaskRepository taskRepository;

	private ComboViewer projectViewer;
	private FilteredTree storedQueryControl;
	private TreeViewer storedQueryViewer;

	public TFSServerStoredQueryPage(TaskRepository taskRepository, IRepositoryQuery query) {
		// A null query means a new query is being created, so the "new" title is used; otherwise
		// the "edit" title is used, both formatted with the product name.
		super(query == null ? NLS.bind(Messages.TFSServerStoredQueryPage_new_0_query, "Microsoft Team Foundation Server")
				: NLS.bind(Messages.TFSServerStoredQueryPage_edit_0_query,
						"Microsoft Team Foundation Server"),
				taskRepository, query);
		this.taskRepository = taskRepository;
		setNeedsRefresh(true);
		setImageDescriptor(TFSImages.WIZARD_BANNER);
	}

	@Override
	public void applyTo(IRepositoryQuery query) {
		// With nothing selected, or with a project or scope node selected, the query is left
		// untouched; otherwise the summary comes from the title field and TFSUiUtil copies the
		// rest.
		TFSQuery tfsQuery = getSelectedQuery();

		if (tfsQuery != null) {
			query.setSummary(getQueryTitle());
			TFSUiUtil.applyToQuery(getTaskRepository(), tfsQuery, query);
		}
	}

	@Override
	public boolean isPageComplete() {
		// Only a TFSQuery element counts as a selection, so the base class's own checks run only
		// after that, and the hint message is cleared or shown as a side effect.
		if (getSelectedQuery() != null) {
			setMessage(null);
			return super.isPageComplete();
		} else {
			setMessage(Messages.TFSServerStoredQueryPage_Select_query);
		}
		return false;
	}

	@Override
	protected void doRefreshControls() {
		// Clears any error from an earlier fetch; if no configuration can be obtained, the
		// controls are left as they were.
		setErrorMessage(null);
		if (ensureRepositoryConfiguration()) {
			// The combo needs its input before restoreState can select a project in it.
			projectViewer.setInput(getConfiguration().getProjectConfigurations());
			restoreState(getQuery());
		}
	}

	@Override
	protected boolean hasRepositoryConfiguration() {
		if (getConfiguration() != null && getConfiguration().hasRepositoryConfiguration()) {
			return true;
		}
		return false;

	}

	@Override
	protected boolean restoreState(IRepositoryQuery query) {
		// Returns true only when the stored query from the attributes was found and selected; the
		// project combo is updated even when that fails.
		if (ensureRepositoryConfiguration()) {
			updateProjectViewer(query);
			if (isQueryWidgetAlive()) {
				return selectQuery(query);
			}
		}
		return false;
	}

	/**
	 * An existing combo selection is kept. Otherwise the project comes from the query's guid, or
	 * the first configured project is used when there is no query. An unknown guid sets an error
	 * and leaves the combo empty.
	 */
	private void updateProjectViewer(IRepositoryQuery query) {
		IStructuredSelection projectSelection = getProjectViewerSelection();
		if (projectSelection.isEmpty()) {
			if (query != null) {
				ProjectConfiguration project = getProjectFromQuery(query);
				if (project != null) {
					projectSelection = new StructuredSelection(project);
				} else {
					setErrorMessage(Messages.TFSServerStoredQueryPage_Project_not_found_in_configuration);
				}
			} else {
				projectSelection = new StructuredSelection(getConfiguration().getProjectConfigurations().get(0));
			}
		}
		// Setting the selection fires the combo's listener, which fills the tree for that project,
		// so selectQuery in restoreState finds the project's queries already loaded.
		projectViewer.setSelection(projectSelection);
	}

	@Override
	protected void createPageContent(SectionComposite parent) {
		Composite content = parent.getContent();
		GridLayoutFactory.fillDefaults().numColumns(1).applyTo(content);
		// Single-column layout that fills the page, with the project row above the query tree.
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(content);

		createProjectComposite(content);
		createStoredQueryControl(content);

		// Applied after every child exists so that all of them get the dialog font.
		Dialog.applyDialogFont(content);
		setControl(content);
	}

	private void createProjectComposite(Composite content) {
		Composite section = new Composite(content, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(section);
		GridLayout sectionLayout = new GridLayout(2, false);
		// Zero margins keep the label and combo flush with the query label and tree below.
		sectionLayout.marginWidth = 0;
		sectionLayout.marginHeight = 0;
		section.setLayout(sectionLayout);

		Label label = new Label(section, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label.setText(Messages.TfsServerStoredQueryPage_Project_area_label);

		// READ_ONLY limits the choice to the configured projects.
		this.projectViewer = new ComboViewer(section, SWT.READ_ONLY);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(projectViewer.getControl());
		projectViewer.setUseHashlookup(true);
		// The input is the collection of ProjectConfiguration objects set in doRefreshControls.
		projectViewer.setContentProvider(new CollectionContentProvider());
		projectViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof ProjectConfiguration) {
					return ((ProjectConfiguration) element).getProjectName();
				} else {
					return super.getText(element);
				}
			}
		});

		projectViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				// Events that arrive after either widget has been disposed are ignored.
				if (isProjectWidgetAlive() && isQueryWidgetAlive()) {
					ProjectConfiguration project = getSelectedProject();
					if (project != null) {
						// This may block behind a progress dialog while queries are fetched from
						// the server.
						Set<TFSQuery> queries = getOrFetchQueries(project);
						if (CollectionUtils.isEmpty(queries)) {
							disableQueryControl();
							// The string input still goes through getElements, which ignores its
							// input and, with no queries for the project, returns no roots, so the
							// tree shows nothing.
							storedQueryViewer.setInput(Messages.TFSServerStoredQueryPage_no_query_in_project);
						} else {
							enableQueryControl();
							storedQueryViewer.setInput(queries);
						}

						// Tree contents changed, so page completion and the wizard buttons are
						// recomputed.
						getContainer().updateButtons();
					}
				}
			}
		});
	}

	private void enableQueryControl() {
		storedQueryControl.setEnabled(true);
		storedQueryViewer.getControl().setEnabled(true);
	}

	private void disableQueryControl() {
		// Clearing the filter keeps a leftover pattern from hiding queries once the tree is
		// enabled again.
		storedQueryControl.getFilterControl().setText(""); //$NON-NLS-1$
		storedQueryControl.setEnabled(false);
		storedQueryViewer.getControl().setEnabled(false);
	}

	private void createStoredQueryControl(Composite content) {
		Label label = new Label(content, SWT.NONE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		label.setText(Messages.TfsServerStoredQueryPage_Query_label);

		// SINGLE allows one query at a time; the substring filter matches typed text anywhere in a
		// label, and the last argument selects the newer FilteredTree look.
		storedQueryControl = new FilteredTree(content, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER,
				new SubstringPatternFilter(), true);
		storedQueryViewer = storedQueryControl.getViewer();

		// The 150 by 150 hint sets the tree's preferred size while letting it grow with the page.
		GridDataFactory.fillDefaults().grab(true, true).hint(150, 150).applyTo(storedQueryViewer.getControl());
		storedQueryViewer.setContentProvider(new QueryTreeContentProvider());
		// Every level is expanded, so the scope nodes and their queries show without clicks.
		storedQueryViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);

		storedQueryViewer.setLabelProvider(new QueryTreeLabelProvider());

		// The default sorter orders siblings by their label text.
		storedQueryViewer.setSorter(new ViewerSorter());

		storedQueryViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				if (isProjectWidgetAlive() && isQueryWidgetAlive()) {
					TFSQuery selectedStoredQuery = getSelectedQuery();

					// The title is filled only while it is blank, so a title the user typed is not
					// replaced by later selections.
					if (selectedStoredQuery != null && StringUtils.isBlank(getQueryTitle())) {
						setQueryTitle(TFSUiUtil.getQueryTitle(selectedStoredQuery));
					}
					getContainer().updateButtons();
				}
			}
		});
	}

	private ProjectConfiguration getProjectFromQuery(IRepositoryQuery query) {
		String projectGuid = query.getAttribute("project.guid"); //$NON-NLS-1$
		// A missing or blank guid gives null, the same as a guid that matches no configured
		// project.
		if (StringUtils.isNotBlank(projectGuid)) {
			for (ProjectConfiguration projectInfo : getConfiguration().getProjectConfigurations()) {
				if (StringUtils.equals(projectInfo.getGuid(), projectGuid)) {
					return projectInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Both guids are required, and only the cached configuration is searched with no server fetch.
	 * The first query whose guid matches is selected and revealed.
	 */
	private boolean selectQuery(IRepositoryQuery query) {
		if (query == null) {
			return false;
		}
		String queryGuid = query.getAttribute("query.guid"); //$NON-NLS-1$
		String projectGuid = query.getAttribute("project.guid"); //$NON-NLS-1$
		Set<TFSQuery> projectQueries = getProjectQueries(projectGuid);

		if (queryGuid != null && projectGuid != null && CollectionUtils.isNotEmpty(projectQueries)) {
			for (TFSQuery tfsQuery : projectQueries) {
				if (tfsQuery.getGuid().equals(queryGuid)) {
					storedQueryViewer.setSelection(new StructuredSelection(tfsQuery), true);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected boolean updateRepositoryConfiguration() {
		try {
			// Runs off the UI thread and cannot be cancelled. A CoreException is wrapped because
			// the runnable may throw only InvocationTargetException or InterruptedException, and
			// handleException unwraps it.
			getContainer().run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask(Messages.TFSServerStoredQueryPage_Retrieving_projects, 2);
					try {
						TFSCorePlugin.getRepositoryConnector().updateRepositoryConfiguration(getTaskRepository(),
								monitor);
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			handleException(e);
		} catch (InterruptedException e) {
			// canceled
		}
		// Whether or not the update failed, the result reflects whether a configuration is now
		// present.
		return hasRepositoryConfiguration();
	}

	/**
	 * A CoreException's own status is reused, so its message reaches the page. Any other cause
	 * becomes an error status with a generic message, using the wrapper itself as the cause when
	 * no target exception is present.
	 */
	private void handleException(InvocationTargetException e) {
		IStatus status;
		if (e.getTargetException() instanceof CoreException) {
			status = ((CoreException) e.getTargetException()).getStatus();
		} else {
			status = new Status(
					IStatus.ERROR,
					"com.selvovo.microsoft.tfs", Messages.TFSServerStoredQueryPage_Could_not_update_list, //$NON-NLS-1$
					e.getTargetException() == null ? e : e.getTargetException());
		}
		setErrorMessage(status.getMessage());
		TasktopStatusHandler.log(status);
	}

	/**
	 * Reached through getClient with getTaskRepository(), whereas getRepositoryConfiguration goes
	 * through the client manager with the field.
	 */
	private TFSRepositoryConfiguration getConfiguration() {
		return TFSCorePlugin.getRepositoryConnector().getClient(getTaskRepository()).getRepositoryConfiguration();
	}

	private Set<TFSQuery> getProjectQueries(String projectGuid) {
		return getConfiguration().getQueries(projectGuid);
	}

	/**
	 * Returns null once the combo is disposed, so callers must check for null as well as for an
	 * empty selection.
	 */
	protected IStructuredSelection getProjectViewerSelection() {
		if (isProjectWidgetAlive()) {
			return (IStructuredSelection) projectViewer.getSelection();
		} else {
			return null;
		}
	}

	/**
	 * Also resets the page error and sets the "project not found" error when nothing is selected,
	 * so callers such as getElements can surface it.
	 */
	private ProjectConfiguration getSelectedProject() {
		setErrorMessage(null);
		IStructuredSelection selection = getProjectViewerSelection();
		if (selection != null && !selection.isEmpty()) {
			return (ProjectConfiguration) selection.getFirstElement();
		} else {
			setErrorMessage(Messages.TFSServerStoredQueryPage_Project_not_found_in_configuration);
		}
		return null;
	}

	/**
	 * The root and scope nodes are not TFSQuery instances, so selecting one of them yields null.
	 */
	private TFSQuery getSelectedQuery() {
		if (isQueryWidgetAlive()) {
			ITreeSelection selection = (ITreeSelection) storedQueryViewer.getSelection();
			if (selection != null && !selection.isEmpty()) {
				Object selectedElement = selection.getFirstElement();
				if (selectedElement instanceof TFSQuery) {
					return (TFSQuery) selectedElement;
				}
			}
		}
		return null;
	}

	private TFSRepositoryConfiguration getRepositoryConfiguration() {
		TFSClientManager clientManager = TFSCorePlugin.getRepositoryConnector().getClientManager();
		return clientManager.getClient(taskRepository).getRepositoryConfiguration();
	}

	/**
	 * The cache is read first, and the server is asked only when it holds nothing for the project.
	 * The cache is then read again, and may still be empty if the project has no queries or the
	 * fetch failed.
	 */
	private Set<TFSQuery> getOrFetchQueries(ProjectConfiguration project) {
		Set<TFSQuery> queries = getRepositoryConfiguration().getQueries(project.getGuid());

		if (CollectionUtils.isEmpty(queries)) {
			fetchQueriesFromServer(project);
		}
		return getRepositoryConfiguration().getQueries(project.getGuid());
	}

	/**
	 * The middle tree level. The guid-and-scope constructor serves getChildren, and the query
	 * constructor serves getParent.
	 */
	private static class ScopeNode {
		final String projectGuid;
		final Scope scope;

		ScopeNode(String projectGuid, Scope scope) {
			this.projectGuid = projectGuid;
			this.scope = scope;
		}

		ScopeNode(TFSQuery query) {
			this.projectGuid = query.getProjectGuid();
			this.scope = (query.isTeamQuery()) ? Scope.PUBLIC : Scope.PRIVATE;
		}

		boolean isTeamScope() {
			return this.scope == Scope.PUBLIC;
		}

	}

	private class QueryTreeContentProvider implements ITreeContentProvider {
		public void dispose() {

		}

		public Object[] getChildren(Object parentElement) {
			// A string element is the project guid and always yields two scope nodes, private
			// first, although the sorter may reorder them by label.
			if (parentElement instanceof String) {
				return new ScopeNode[] { new ScopeNode((String) parentElement, Scope.PRIVATE),
						new ScopeNode((String) parentElement, Scope.PUBLIC) };
			} else if (parentElement instanceof ScopeNode) {
				// A scope node's children are the configured queries for its project, team or
				// non-team according to its scope.
				return getConfiguration().getScopedQueries(((ScopeNode) parentElement).projectGuid,
						((ScopeNode) parentElement).isTeamScope());
			}
			return new Object[0];
		}

		public Object[] getElements(Object inputElement) {
			// the single top-level element is the guid of the selected project
			Set<TFSQuery> queries = getProjectQueries(getSelectedProject().getGuid());
			// A project without queries gets no root, so neither scope node appears.
			if (queries.isEmpty()) {
				return new Object[0];
			}
			return new String[] { getSelectedProject().getGuid() };
		}

		public Object getParent(Object element) {
			if (element instanceof ScopeNode) {
				return ((ScopeNode) element).projectGuid;
			}
			if (element instanceof TFSQuery) {
				return new ScopeNode((TFSQuery) element);
			}

			return null;
		}

		public boolean hasChildren(Object element) {
			// Computes the full child list just to test its size, so for scope nodes the
			// configuration is queried again.
			Object[] result = getChildren(element);
			if (result != null && result.length > 0) {
				return true;
			}
			return false;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

	/**
	 * Picks an image and text for each of the three tree levels; query descriptions become
	 * tooltips.
	 */
	private class QueryTreeLabelProvider extends ColumnLabelProvider {

		@Override
		public Image getImage(Object element) {
			if (element instanceof String) {
				return TFSImages.getImage(TFSImages.PROJECT);
			} else if (element instanceof ScopeNode) {
				// Any scope other than PRIVATE, which means PUBLIC, gets the team image.
				switch (((ScopeNode) element).scope) {
				case PRIVATE:
					return TFSImages.getImage(TFSImages.QUERY_MINE);
				default:
					return TFSImages.getImage(TFSImages.QUERY_TEAM);
				}
			} else if (element instanceof TFSQuery) {
				return TFSImages.getImage(TFSImages.QUERY_TYPE_FLAT);
			}
			return super.getImage(element);
		}

		@Override
		public String getText(Object element) {
			if (element instanceof String) {
				return getProjectName((String) element);
			} else if (element instanceof ScopeNode) {
				switch (((ScopeNode) element).scope) {
				case PRIVATE:
					return Messages.TFSServerStoredQueryPage_my_queries;
				default:
					return Messages.TFSServerStoredQueryPage_team_queries;
				}
			} else if (element instanceof TFSQuery) {
				return ((TFSQuery) element).getName();
			}
			return super.getText(element);
		}

		@Override
		public String getToolTipText(Object element) {
			if (element instanceof TFSQuery) {
				return ((TFSQuery) element).getDescription();
			}
			return super.getToolTipText(element);
		}

		private String getProjectName(String projectId) {
			// When the guid is unknown or the name is blank, a warning is logged and the "unknown
			// project" label is shown instead.
			ProjectConfiguration project = getConfiguration().getProjectByGuid(projectId);
			if (project != null && !StringUtils.isBlank(project.getProjectName())) {
				return project.getProjectName();
			} else {
				StatusHandler.log(new RepositoryStatus(getTaskRepository(), IStatus.WARNING,
						"com.selvovo.microsoft.tfs", 7, //$NON-NLS-1$
						NLS.bind(Messages.TFSServerStoredQueryPage_Project_0_not_found_in_configuration_Try_refreshing,
								projectId)));
			}
			return Messages.TFSServerStoredQueryPage_unknown_project;
		}

	}

	private void fetchQueriesFromServer(final ProjectConfiguration project) {
		setErrorMessage(null);
		try {
			// Unlike the configuration update, this fetch can be cancelled; a cancel shows an
			// information message instead of an error.
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						TFSClient client = TFSCorePlugin.getRepositoryConnector().getClientManager().getClient(taskRepository);
						// getOrFetchQueries reads the configuration again after this call to see
						// what was fetched.
						client.updateProjectQueries(project, taskRepository, monitor);
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			handleException(e);
		} catch (InterruptedException e) {
			setMessage(Messages.TfsServerStoredQueryPage_Query_update_cancelled, INFORMATION);
		}
	}

	private boolean isProjectWidgetAlive() {
		// The viewer is null until createPageContent runs and stays non-null after disposal, so
		// both checks are needed.
		if (projectViewer != null && !projectViewer.getControl().isDisposed()) {
			return true;
		}
		return false;
	}

	private boolean isQueryWidgetAlive() {
		if (storedQueryViewer != null && !storedQueryViewer.getControl().isDisposed()) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches only when no configuration exists, then reports whether one is present afterwards.
	 */
	private boolean ensureRepositoryConfiguration() {
		if (!hasRepositoryConfiguration()) {
			updateRepositoryConfiguration();
		}
		return hasRepositoryConfiguration();
	}

}
