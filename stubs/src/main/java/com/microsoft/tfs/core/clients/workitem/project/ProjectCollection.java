// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.project;

import java.util.Iterator;
import java.util.List;

public class ProjectCollection implements Iterable<Project> {

	private final List<Project> items;

	public ProjectCollection(List<Project> items) {
		this.items = items;
	}

	public Iterator<Project> iterator() {
		return items.iterator();
	}

	public Project get(String name) {
		for (Project item : items) {
			if (item.getName().equalsIgnoreCase(name)) {
				return item;
			}
		}
		return null;
	}
}
