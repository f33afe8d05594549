/*
 * Wraps one TFS project collection for one repository. It opens and caches an authenticated
 * connection and fills a TFSRepositoryConfiguration with team projects, link types, work item type
 * names and stored queries. Every server call goes through getConnection, which reopens the
 * connection when the repository's URL or credentials change. TECoreExceptions from the TFS SDK
 * are turned into CoreExceptions carrying this plug-in's id. Details are loaded lazily: first the
 * project list, then a project's types or queries when asked for.
 */
package com.selvovo.internal.microsoft.tfs.core.client;

import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.clients.workitem.WorkItem;
import com.microsoft.tfs.core.clients.workitem.WorkItemClient;
import com.microsoft.tfs.core.clients.workitem.link.WorkItemLinkTypeEnd;
import com.microsoft.tfs.core.clients.workitem.project.Project;
import com.microsoft.tfs.core.clients.workitem.query.StoredQuery;
import com.microsoft.tfs.core.clients.workitem.wittype.WorkItemType;
import com.microsoft.tfs.core.exceptions.TECoreException;
import com.microsoft.tfs.core.httpclient.UsernamePasswordCredentials;
import com.selvovo.internal.microsoft.tfs.core.Messages;
import com.selvovo.internal.microsoft.tfs.core.TFSCoreConstants;
import com.selvovo.internal.microsoft.tfs.core.TFSUtil;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.ProjectConfiguration;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSQuery;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSRepositoryConfiguration;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.commons.net.AbstractWebLocation;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.osgi.util.NLS;

/**
 * Talks to one TFS collection: holds the connection and the configuration loaded from it.
 */
public class TFSClient {

	/**
	 * Supplies the location factory that turns a repository into a URL and credentials.
	 */
	private final TFSClientManager manager;

	/**
	 * Created once and updated in place, so callers holding it see later loads.
	 */
	private final TFSRepositoryConfiguration configuration = new TFSRepositoryConfiguration();

	/**
	 * Null until the first successful open, and again after a clear or a failed reopen.
	 */
	private TFSTeamProjectCollection connection;

	// URL and credentials the connection was opened with
	private String connectionKey;

	/**
	 * Created by TFSClientManager, which keeps one client per repository URL.
	 */
	TFSClient(TFSClientManager manager) {
		this.manager = manager;
	}

	/**
	 * Never null; empty until loaded.
	 */
	public TFSRepositoryConfiguration getRepositoryConfiguration() {
		return configuration;
	}

	/**
	 * The authenticated connection for the repository's current URL and credentials; opened again
	 * when those have changed.
	 */
	public synchronized TFSTeamProjectCollection getConnection(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		AbstractWebLocation location = manager.getLocationFactory().createWebLocation(repository);
		AuthenticationCredentials credentials = location.getCredentials(AuthenticationType.REPOSITORY);
		// Without stored credentials, an empty user name and password are used.
		String user = credentials == null ? "" : credentials.getUserName(); //$NON-NLS-1$
		String password = credentials == null ? "" : credentials.getPassword(); //$NON-NLS-1$
		// URL, user and password are joined with newlines. A change to any of them, e.g. a new
		// password, no longer equals connectionKey, which forces a new connection.
		String key = location.getUrl() + "\n" + user + "\n" + password; //$NON-NLS-1$ //$NON-NLS-2$
		if (connection == null || !key.equals(connectionKey)) {
			// Cleared first so that a failed open leaves no stale connection behind and the next
			// call tries again.
			connection = null;
			try {
				TFSTeamProjectCollection newConnection = new TFSTeamProjectCollection(new URI(location.getUrl()),
						new UsernamePasswordCredentials(user, password));
				// Authenticating here makes bad credentials surface as a CoreException from this
				// method.
				newConnection.authenticate();
				connection = newConnection;
				connectionKey = key;
			} catch (URISyntaxException e) {
				throw error(NLS.bind(Messages.TFSClient_invalid_url_0, location.getUrl()), e);
			} catch (TECoreException e) {
				throw toCoreException(e);
			}
		}
		return connection;
	}

	/**
	 * Connects and authenticates anew.
	 */
	public synchronized void validateConnection(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		// Clearing the field makes getConnection open and authenticate again even when the key is
		// unchanged. Both methods lock this client, so no other call sees the cleared field.
		connection = null;
		getConnection(repository, monitor);
	}

	private static CoreException error(String message, Throwable e) {
		return new CoreException(new Status(IStatus.ERROR, TFSCoreConstants.PLUGIN_ID, message, e));
	}

	private static CoreException toCoreException(TECoreException e) {
		return error(e.getMessage(), e);
	}

	private WorkItemClient getWorkItemClient(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		return getConnection(repository, monitor).getWorkItemClient();
	}

	/**
	 * The authenticated user, DOMAIN\name when the repository asks for the domain.
	 */
	public String getUsernameFromConnection(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		try {
			String name = getConnection(repository, monitor).getAuthorizedTFSUser().getUniqueName();
			if (TFSUtil.shouldIncludeDomainInUserId(repository)) {
				return name;
			}
			return name.substring(name.lastIndexOf('\\') + 1);
		} catch (TECoreException e) {
			throw toCoreException(e);
		}
	}

	/**
	 * Loads the team projects and link types again; project details are loaded when next needed.
	 */
	public void updateRepositoryConfiguration(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		try {
			WorkItemClient workItemClient = getWorkItemClient(repository, monitor);
			List<ProjectConfiguration> projects = new ArrayList<ProjectConfiguration>();
			for (Project project : workItemClient.getProjects()) {
				projects.add(new ProjectConfiguration(project.getName(), project.getGUID()));
			}
			// Link type ends are keyed by id in the server's order; a repeated id keeps the last
			// name.
			Map<Integer, String> linkTypes = new LinkedHashMap<Integer, String>();
			for (WorkItemLinkTypeEnd end : workItemClient.getWorkItemLinkTypes().getLinkTypeEnds()) {
				linkTypes.put(end.getID(), end.getName());
			}
			// Reached only after both lists have loaded, so an earlier failure leaves the
			// configuration untouched.
			configuration.update(projects, linkTypes);
		} catch (TECoreException e) {
			throw toCoreException(e);
		}
	}

	private ProjectConfiguration getProjectConfiguration(String projectName, TaskRepository repository,
			IProgressMonitor monitor) throws CoreException {
		ProjectConfiguration project = configuration.getProjectByName(projectName);
		// A project missing from the cached configuration triggers one reload of the project list
		// before the not-found CoreException below.
		if (project == null) {
			updateRepositoryConfiguration(repository, monitor);
			project = configuration.getProjectByName(projectName);
		}
		if (project == null) {
			throw error(NLS.bind(Messages.TFSClient_project_0_not_found, projectName), null);
		}
		return project;
	}

	private Project getProject(String projectName, TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		// The project is looked up in the server's project list, not in the cached configuration;
		// a null name counts as not found.
		Project project = projectName == null ? null : getWorkItemClient(repository, monitor).getProjects().get(
				projectName);
		if (project == null) {
			throw error(NLS.bind(Messages.TFSClient_project_0_not_found, projectName), null);
		}
		return project;
	}

	/**
	 * Loads the work item types of a project unless they are already loaded.
	 */
	public void ensureProjectHasDetails(String projectName, TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		ProjectConfiguration projectConfiguration = getProjectConfiguration(projectName, repository, monitor);
		// A non-null type list marks the project as loaded. An empty array also counts, so a
		// project without types is not asked again.
		if (projectConfiguration.getWorkItemTypes() != null) {
			return;
		}
		try {
			List<String> types = new ArrayList<String>();
			for (WorkItemType type : getProject(projectName, repository, monitor).getWorkItemTypes()) {
				types.add(type.getName());
			}
			projectConfiguration.setWorkItemTypes(types.toArray(new String[types.size()]));
		} catch (TECoreException e) {
			throw toCoreException(e);
		}
	}

	/**
	 * Loads the stored queries of a project into the configuration.
	 */
	public void updateProjectQueries(ProjectConfiguration project, TaskRepository repository,
			IProgressMonitor monitor) throws CoreException {
		try {
			Set<TFSQuery> queries = new LinkedHashSet<TFSQuery>();
			for (StoredQuery query : getProject(project.getProjectName(), repository, monitor).getStoredQueries()) {
				queries.add(TFSQuery.createFromTEEQuery(query));
			}
			// The queries go to the configuration's own project with the same GUID when one
			// exists; otherwise the given object gets them.
			ProjectConfiguration target = configuration.getProjectByGuid(project.getGuid());
			(target != null ? target : project).setQueries(queries);
		} catch (TECoreException e) {
			throw toCoreException(e);
		}
	}

	public WorkItemType getWorkItemType(TaskRepository repository, String projectName, String typeName,
			IProgressMonitor monitor) throws CoreException {
		try {
			// A type name missing from the project ends in a CoreException naming both the type
			// and the project.
			WorkItemType type = getProject(projectName, repository, monitor).getWorkItemTypes().get(typeName);
			if (type == null) {
				throw error(NLS.bind(Messages.TFSClient_type_0_not_found_in_project_1, typeName, projectName), null);
			}
			return type;
		} catch (TECoreException e) {
			throw toCoreException(e);
		}
	}

	/**
	 * A new, unsaved work item of a type in a project.
	 */
	public WorkItem newWorkItem(TaskRepository repository, String projectName, String typeName,
			IProgressMonitor monitor) throws CoreException {
		// The type lookup runs first and throws its own CoreExceptions, outside the try below.
		WorkItemType type = getWorkItemType(repository, projectName, typeName, monitor);
		try {
			return getWorkItemClient(repository, monitor).newWorkItem(type);
		} catch (TECoreException e) {
			throw toCoreException(e);
		}
	}
}
