// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.queryhierarchy;

import com.microsoft.tfs.core.clients.workitem.project.Project;
import com.microsoft.tfs.util.GUID;

public class QueryItem {

	private final GUID id;
	private final Project project;

	public QueryItem(GUID id, String name, Project project) {
		this.id = id;
		this.project = project;
	}

	public GUID getID() {
		return id;
	}

	public Project getProject() {
		return project;
	}
}
