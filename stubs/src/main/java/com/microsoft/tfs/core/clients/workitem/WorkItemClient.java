// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem;

import java.util.ArrayList;
import java.util.List;

import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.clients.workitem.link.WorkItemLinkTypeCollection;
import com.microsoft.tfs.core.clients.workitem.link.WorkItemLinkTypeEnd;
import com.microsoft.tfs.core.clients.workitem.link.WorkItemLinkTypeEndCollection;
import com.microsoft.tfs.core.clients.workitem.project.Project;
import com.microsoft.tfs.core.clients.workitem.project.ProjectCollection;
import com.microsoft.tfs.core.clients.workitem.wittype.WorkItemType;
import com.microsoft.tfs.core.server.TFSServerData;

public class WorkItemClient {

	private final TFSTeamProjectCollection connection;

	public WorkItemClient(TFSTeamProjectCollection connection) {
		this.connection = connection;
	}

	public TFSTeamProjectCollection getConnection() {
		return connection;
	}

	/**
	 * Projects come from the projects list in the local server data file, not from a request to
	 * the server as in the SDK; each GUID is read from its own project entry.
	 */
	public ProjectCollection getProjects() {
		TFSServerData server = TFSServerData.getDefault();
		List<Project> projects = new ArrayList<Project>();
		for (String name : server.getList("projects")) { //$NON-NLS-1$
			projects.add(new Project(this, name, server.getValue("project." + name + ".guid"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new ProjectCollection(projects);
	}

	public WorkItemLinkTypeCollection getWorkItemLinkTypes() {
		List<WorkItemLinkTypeEnd> ends = new ArrayList<WorkItemLinkTypeEnd>();
		for (String end : TFSServerData.getDefault().getList("links")) { //$NON-NLS-1$
			int colon = end.lastIndexOf(':');
			ends.add(new WorkItemLinkTypeEnd(end.substring(0, colon), Integer.parseInt(end.substring(colon + 1))));
		}
		return new WorkItemLinkTypeCollection(new WorkItemLinkTypeEndCollection(ends));
	}

	public WorkItem newWorkItem(WorkItemType type) {
		return new WorkItem(type);
	}
}
