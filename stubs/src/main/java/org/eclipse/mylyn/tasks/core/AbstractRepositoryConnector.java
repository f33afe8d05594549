// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

import org.eclipse.mylyn.tasks.core.data.AbstractTaskDataHandler;

public abstract class AbstractRepositoryConnector {

	public abstract String getConnectorKind();
	public abstract String getRepositoryUrlFromTaskUrl(String taskUrl);
	public abstract AbstractTaskDataHandler getTaskDataHandler();
}
