/*
 * Links the Mylyn task framework to TFS. It turns work item URLs into repository URLs and back,
 * hands out one TFSClient per repository through its client manager, and passes connection checks
 * and configuration loads to that client. The task data handler is built with this connector so
 * that it reaches the same clients.
 */
package com.selvovo.internal.microsoft.tfs.core;

import com.selvovo.internal.microsoft.tfs.core.client.TFSClient;
import com.selvovo.internal.microsoft.tfs.core.client.TFSClientManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.TaskRepository;

/**
 * The Mylyn connector for TFS work items.
 */
public class TFSRepositoryConnector extends AbstractRepositoryConnector {

	private static final String WORK_ITEM_PATH = "/_workitems/edit/"; //$NON-NLS-1$

	// <repository url>/_workitems/edit/<id>
	private static final Pattern TASK_URL = Pattern.compile("(.+)" + WORK_ITEM_PATH + "\\d+/?"); //$NON-NLS-1$ //$NON-NLS-2$

	private final TFSClientManager clientManager = new TFSClientManager();

	private final TFSTaskDataHandler taskDataHandler = new TFSTaskDataHandler(this);

	@Override
	public String getConnectorKind() {
		return TFSCoreConstants.CONNECTOR_KIND;
	}

	/**
	 * The repository URL of a work item URL; null for anything else.
	 */
	@Override
	public String getRepositoryUrlFromTaskUrl(String taskUrl) {
		if (taskUrl == null) {
			return null;
		}
		Matcher matcher = TASK_URL.matcher(taskUrl.trim());
		return matcher.matches() ? matcher.group(1) : null;
	}

	public String getTaskUrl(String repositoryUrl, String taskId) {
		return TFSUtil.stripSlash(repositoryUrl) + WORK_ITEM_PATH + taskId;
	}

	public TFSClientManager getClientManager() {
		return clientManager;
	}

	public TFSClient getClient(TaskRepository repository) {
		return clientManager.getClient(repository);
	}

	@Override
	public TFSTaskDataHandler getTaskDataHandler() {
		return taskDataHandler;
	}

	/**
	 * Connects and authenticates; the CoreException carries the server's message.
	 */
	public void validateConnection(TaskRepository repository, IProgressMonitor monitor) throws CoreException {
		getClient(repository).validateConnection(repository, monitor);
	}

	public void updateRepositoryConfiguration(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException {
		getClient(repository).updateRepositoryConfiguration(repository, monitor);
	}
}
