package com.selvovo.internal.microsoft.tfs.core.client.configuration;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A team project with the details loaded so far: its work item types and stored queries.
 */
public class ProjectConfiguration {

	private final String projectName;
	private final String guid;
	// null until the project's details are loaded
	private String[] workItemTypes;
	/**
	 * Never null: empty until setQueries stores its read-only copy.
	 */
	private Set<TFSQuery> queries = Collections.emptySet();

	public ProjectConfiguration(String projectName, String guid) {
		this.projectName = projectName;
		this.guid = guid;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getGuid() {
		return guid;
	}

	public synchronized String[] getWorkItemTypes() {
		return workItemTypes;
	}

	public synchronized void setWorkItemTypes(String[] workItemTypes) {
		this.workItemTypes = workItemTypes;
	}

	public synchronized Set<TFSQuery> getQueries() {
		return queries;
	}

	public synchronized void setQueries(Set<TFSQuery> queries) {
		// Copied, so later changes to the caller's set aren't seen; the LinkedHashSet keeps its
		// order and drops queries equal by guid and project guid.
		this.queries = Collections.unmodifiableSet(new LinkedHashSet<TFSQuery>(queries));
	}

	// a project stays the same when the configuration is loaded again
	@Override
	public boolean equals(Object obj) {
		// Only the guid counts, not the name; String.valueOf makes two null guids equal.
		return obj instanceof ProjectConfiguration
				&& String.valueOf(guid).equals(String.valueOf(((ProjectConfiguration) obj).guid));
	}

	@Override
	public int hashCode() {
		return String.valueOf(guid).hashCode();
	}
}
