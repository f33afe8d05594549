// Stand-in for Team Explorer, written from this plug-in's calls.
package com.microsoft.tfs.client.common.ui.teamexplorer;

import com.microsoft.tfs.client.common.server.TFSServer;
import com.microsoft.tfs.core.clients.workitem.project.Project;

public class TeamExplorerContext {

	private final TFSServer server;
	private final Project currentProject;

	public TeamExplorerContext(TFSServer server, Project currentProject) {
		this.server = server;
		this.currentProject = currentProject;
	}

	public TFSServer getServer() {
		return server;
	}

	public boolean isConnected() {
		return server != null;
	}

	public Project getCurrentProject() {
		return currentProject;
	}
}
