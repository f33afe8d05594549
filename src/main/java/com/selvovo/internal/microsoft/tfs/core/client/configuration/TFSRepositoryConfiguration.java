package com.selvovo.internal.microsoft.tfs.core.client.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the connector knows of a TFS collection: its team projects and its link types. One
 * instance per client, updated in place, so that holders of it see each reload.
 */
public class TFSRepositoryConfiguration {

	private boolean loaded;
	private List<ProjectConfiguration> projects = Collections.emptyList();
	// link type end id -> display name, in server order
	private Map<Integer, String> linkTypes = Collections.emptyMap();

	/**
	 * Replaces the projects and link types with freshly loaded ones.
	 */
	public synchronized void update(List<ProjectConfiguration> projects, Map<Integer, String> linkTypes) {
		// Both collections are copied and wrapped read-only; a reload swaps in new ones, so a list
		// taken before it keeps the old projects.
		this.projects = Collections.unmodifiableList(new ArrayList<ProjectConfiguration>(projects));
		this.linkTypes = Collections.unmodifiableMap(new LinkedHashMap<Integer, String>(linkTypes));
		// Set only after both are stored, and true even for empty collections, so callers can tell
		// an empty collection from one never loaded.
		this.loaded = true;
	}

	public synchronized boolean hasRepositoryConfiguration() {
		return loaded;
	}

	public synchronized List<ProjectConfiguration> getProjectConfigurations() {
		return projects;
	}

	public synchronized String[] getProjectsAsArray() {
		String[] names = new String[projects.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = projects.get(i).getProjectName();
		}
		return names;
	}

	public synchronized ProjectConfiguration getProjectByName(String projectName) {
		for (ProjectConfiguration project : projects) {
			if (project.getProjectName().equals(projectName)) {
				return project;
			}
		}
		return null;
	}

	public synchronized ProjectConfiguration getProjectByGuid(String guid) {
		for (ProjectConfiguration project : projects) {
			if (project.getGuid().equals(guid)) {
				return project;
			}
		}
		return null;
	}

	/**
	 * Empty until the project's details are loaded.
	 */
	public String[] getWorkItemTypes(String projectName) {
		ProjectConfiguration project = getProjectByName(projectName);
		// An unknown project also yields an empty array, never null.
		if (project == null || project.getWorkItemTypes() == null) {
			return new String[0];
		}
		return project.getWorkItemTypes();
	}

	public Set<TFSQuery> getQueries(String projectGuid) {
		ProjectConfiguration project = getProjectByGuid(projectGuid);
		if (project == null) {
			return Collections.emptySet();
		}
		return project.getQueries();
	}

	/**
	 * The team (public) or the private queries of a project.
	 */
	public TFSQuery[] getScopedQueries(String projectGuid, boolean team) {
		List<TFSQuery> scoped = new ArrayList<TFSQuery>();
		// An unknown project gives an empty result; order follows the project's query set.
		for (TFSQuery query : getQueries(projectGuid)) {
			if (query.isTeamQuery() == team) {
				scoped.add(query);
			}
		}
		return scoped.toArray(new TFSQuery[scoped.size()]);
	}

	public synchronized List<String> getAvailableLinkTypes() {
		// A fresh list in server order, so callers may change it.
		return new ArrayList<String>(linkTypes.values());
	}

	/**
	 * The link type end id for a display name; 0 when unknown.
	 */
	public synchronized int getLinkIdForDisplayName(String name) {
		// When several ends share a display name, the first in server order wins; 0 can't be told
		// apart from a real id 0.
		for (Map.Entry<Integer, String> entry : linkTypes.entrySet()) {
			if (entry.getValue().equals(name)) {
				return entry.getKey();
			}
		}
		return 0;
	}

	public synchronized String getDisplayNameForLinkTypeId(int id) {
		// Null for an unknown id.
		return linkTypes.get(id);
	}
}
