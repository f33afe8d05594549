/*
 * Holds a stored work item query as plain immutable values: its name, id, project name and id,
 * scope and description. createFromTEEQuery copies them once from the SDK's StoredQuery. Equality
 * rests only on the query id and project id, so a query loaded again from the server matches the
 * copy already kept in a project's query set.
 */
package com.selvovo.internal.microsoft.tfs.core.client.configuration;

import com.microsoft.tfs.core.clients.workitem.query.QueryScope;
import com.microsoft.tfs.core.clients.workitem.query.StoredQuery;

/**
 * A stored query of a team project, as the connector keeps it.
 */
public class TFSQuery {

	private final String name;
	private final String guid;
	private final String projectName;
	private final String projectGuid;
	private final boolean teamQuery;
	private final String description;

	public TFSQuery(String name, String guid, String projectName, String projectGuid, boolean teamQuery,
			String description) {
		this.name = name;
		this.guid = guid;
		this.projectName = projectName;
		this.projectGuid = projectGuid;
		this.teamQuery = teamQuery;
		this.description = description;
	}

	/**
	 * teamQuery is true only for QueryScope.PUBLIC; any other scope, such as a private query,
	 * gives false.
	 */
	public static TFSQuery createFromTEEQuery(StoredQuery query) {
		return new TFSQuery(query.getName(), query.getQueryGUID().getGUIDString(), query.getProject().getName(),
				query.getProject().getGUID(), query.getQueryScope() == QueryScope.PUBLIC, query.getDescription());
	}

	public String getName() {
		return name;
	}

	public String getGuid() {
		return guid;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProjectGuid() {
		return projectGuid;
	}

	/**
	 * True for a public (team) query, false for a private one.
	 */
	public boolean isTeamQuery() {
		return teamQuery;
	}

	public String getDescription() {
		return description;
	}

	// the same stored query, also when loaded again
	@Override
	public boolean equals(Object obj) {
		// String.valueOf turns a null id into the text "null", so two queries with null ids
		// compare equal; name, description and scope play no part.
		return obj instanceof TFSQuery && String.valueOf(guid).equals(String.valueOf(((TFSQuery) obj).guid))
				&& String.valueOf(projectGuid).equals(String.valueOf(((TFSQuery) obj).projectGuid));
	}

	@Override
	public int hashCode() {
		// Hashing only the query id keeps equal queries (same id and project id) on one hash; the
		// same id in two projects collides but stays unequal.
		return String.valueOf(guid).hashCode();
	}
}
