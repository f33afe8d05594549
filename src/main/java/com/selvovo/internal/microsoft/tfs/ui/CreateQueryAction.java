/*
 * Team Explorer work item action that adds the selected stored query to the Mylyn task list. It
 * resolves the task repository for the query's server connection and skips the add when a task
 * list query already carries the same GUID. Otherwise it builds a repository query from the stored
 * query, adds it, synchronizes it and opens the Tasks view.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import com.microsoft.tfs.client.common.ui.teamexplorer.actions.wit.TeamExplorerWITBaseAction;
import com.microsoft.tfs.core.clients.workitem.query.StoredQuery;
import com.microsoft.tfs.core.clients.workitem.queryhierarchy.QueryItem;
import com.selvovo.commons.core.util.TasktopStatusHandler;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.mylyn.internal.tasks.core.ITaskList;
import org.eclipse.mylyn.internal.tasks.core.RepositoryQuery;
import org.eclipse.mylyn.internal.tasks.ui.util.TasksUiInternal;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUiUtil;

public class CreateQueryAction extends TeamExplorerWITBaseAction {

	@Override
	protected void doRun(IAction action) {
		final QueryItem query = selectedQueryItem;
		// The GUID string is the duplicate key, compared against the query.guid attribute of
		// queries already in the task list.
		final String guid = query.getID().getGUIDString();
		if (guid == null) {
			return;
		}
		TaskRepository repository = null;
		try {
			repository = TFSUiUtil.getTaskRepositoryFromTFSConnection(query.getProject().getWorkItemClient()
					.getConnection());
		} catch (CoreException e) {
			TasktopStatusHandler.log(new Status(IStatus.ERROR, "com.selvovo.microsoft.tfs.core", e.getMessage(), e)); //$NON-NLS-1$
			// When the repository cannot be resolved, the error is logged and shown as a warning,
			// and nothing is added to the task list.
			MessageDialog.openWarning(getShell(), Messages.CreateAction_add_to_repositories, e.getStatus().getMessage());
			return;
		}
		boolean alreadyExists = findExistingQuery(guid);
		if (!alreadyExists) {
			// The stored query is looked up by ID in the Team Explorer context's current project,
			// not through the selected item's own project.
			StoredQuery storedQuery = getContext().getCurrentProject().getStoredQueries().getByGUID(query.getID());
			IRepositoryQuery repoQuery = TFSUiUtil.createQuery(repository, storedQuery);
			TasksUiInternal.getTaskList().addQuery((RepositoryQuery) repoQuery);
			// Synchronization runs right after the add so the new query gets its tasks; no job
			// listener is passed, and the last argument forces the sync.
			TasksUiInternal.synchronizeQuery(TFSCorePlugin.getRepositoryConnector(), (RepositoryQuery) repoQuery, null,
					true);
			TasksUiUtil.openTasksViewInActivePerspective();
		}
	}

	/**
	 * Scans every task list query, whatever its repository, and returns true on the first whose
	 * query.guid attribute equals the given GUID; an empty task list gives false.
	 */
	private boolean findExistingQuery(String queryGUID) {
		ITaskList taskList = TasksUiInternal.getTaskList();
		for (IRepositoryQuery repoQuery : taskList.getQueries()) {
			if (queryGUID.equals(repoQuery.getAttribute("query.guid"))) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

}
