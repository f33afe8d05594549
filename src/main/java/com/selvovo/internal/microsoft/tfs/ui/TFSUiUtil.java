/*
 * Static helpers that connect a TFS connection and its stored queries to Mylyn task repositories
 * and repository queries. createQuery converts a stored query into a TFSQuery, titles it with
 * getQueryTitle and fills in its URL and GUID attributes through applyToQuery, which can also
 * refresh a query that already exists. getTaskRepositoryFromTFSConnection looks up a registered
 * repository by the connection URL, then by that URL with the service path appended. It creates
 * and registers a new repository only when both lookups miss.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.clients.framework.configuration.entities.ProjectCollectionEntity;
import com.microsoft.tfs.core.clients.workitem.query.StoredQuery;
import com.selvovo.internal.microsoft.tfs.core.TFSUtil;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSQuery;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;

public class TFSUiUtil {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private TFSUiUtil() {

	}

	public static IRepositoryQuery createQuery(TaskRepository repository, StoredQuery tasksQuery) {
		IRepositoryQuery query = TasksUi.getRepositoryModel().createRepositoryQuery(repository);

		// The conversion comes first because the summary, the URL and both GUID attributes are all
		// read from the converted query.
		TFSQuery tfsQuery = TFSQuery.createFromTEEQuery(tasksQuery);
		query.setSummary(getQueryTitle(tfsQuery));
		applyToQuery(repository, tfsQuery, query);
		return query;

	}

	/**
	 * Joins query name and project name with a dash. For example, name "Active Bugs" in project
	 * "Web" gives "Active Bugs - Web", and a null part is appended as the text "null".
	 */
	public static String getQueryTitle(TFSQuery tfsQuery) {
		StringBuilder summary = new StringBuilder();
		summary.append(tfsQuery.getName());
		summary.append(" - "); //$NON-NLS-1$
		summary.append(tfsQuery.getProjectName());

		return summary.toString();
	}

	public static void applyToQuery(TaskRepository repository, TFSQuery tfsQuery, IRepositoryQuery query) {
		query.setUrl(TFSUtil.getQueryUrl(repository.getRepositoryUrl(), tfsQuery));
		// Stores both GUIDs under the keys query.guid and project.guid, so the stored query and
		// its project can be identified later without parsing the URL.
		query.setAttribute("query.guid", tfsQuery.getGuid()); //$NON-NLS-1$
		query.setAttribute("project.guid", tfsQuery.getProjectGuid()); //$NON-NLS-1$
	}

	public static TaskRepository getTaskRepositoryFromTFSConnection(TFSTeamProjectCollection connection)
			throws CoreException {
		// The ASCII form of the base URI is the key for both lookups and the URL of any newly
		// created repository.
		String connectionUrl = connection.getBaseURI().toASCIIString();
		TaskRepository repository = TasksUi.getRepositoryManager().getRepository("com.selvovo.microsoft.tfs", //$NON-NLS-1$
				connectionUrl);

		if (repository == null) {
			// check with service path appended
			repository = TasksUi.getRepositoryManager().getRepository("com.selvovo.microsoft.tfs", //$NON-NLS-1$
					TFSUtil.appendServicePath(connectionUrl));
		}

		if (repository == null) {
			// create one
			repository = new TaskRepository("com.selvovo.microsoft.tfs", connectionUrl); //$NON-NLS-1$

			String repositoryLabel = connectionUrl;

			// The collection's display name becomes the label when one is present; a null entity
			// or a null name leaves the connection URL as the label.
			ProjectCollectionEntity teamCollection = connection.getTeamProjectCollectionEntity(false);
			if (teamCollection != null && teamCollection.getDisplayName() != null) {
				repositoryLabel = teamCollection.getDisplayName();
			}

			repository.setRepositoryLabel(repositoryLabel);
			repository.setRepositoryUrl(connectionUrl);
			// Credentials are copied from the live connection before registration, so the
			// registered repository carries them from the start.
			TFSUtil.setRepositoryCredentialsFromConnection(connection, repository);
			repository.setProperty(TaskRepository.PROPERTY_CATEGORY, TaskRepository.CATEGORY_TASKS);
			repository.setProperty("com.selvovo.connector.certified", String.valueOf(true)); //$NON-NLS-1$

			// Once registered, a later call with the same connection URL is answered by the first
			// lookup instead of creating another repository.
			TasksUi.getRepositoryManager().addRepository(repository);
		}
		return repository;
	}
}
