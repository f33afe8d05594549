// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.query;

import com.microsoft.tfs.core.clients.workitem.project.Project;
import com.microsoft.tfs.util.GUID;

public class StoredQuery {

	private final Project project;
	private final GUID guid;
	private final String name;
	private final QueryScope scope;
	private final String description;

	/**
	 * The query text argument is dropped in this stub, unlike the SDK's StoredQuery, which keeps
	 * it for getQueryText.
	 */
	public StoredQuery(Project project, GUID guid, String name, QueryScope scope, String description, String queryText) {
		this.project = project;
		this.guid = guid;
		this.name = name;
		this.scope = scope;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public GUID getQueryGUID() {
		return guid;
	}

	public Project getProject() {
		return project;
	}

	public QueryScope getQueryScope() {
		return scope;
	}

	public String getDescription() {
		return description;
	}
}
