// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.wittype;

import java.util.Iterator;
import java.util.List;

public class WorkItemTypeCollection implements Iterable<WorkItemType> {

	private final List<WorkItemType> items;

	public WorkItemTypeCollection(List<WorkItemType> items) {
		this.items = items;
	}

	public Iterator<WorkItemType> iterator() {
		return items.iterator();
	}

	public WorkItemType get(String name) {
		for (WorkItemType item : items) {
			if (item.getName().equalsIgnoreCase(name)) {
				return item;
			}
		}
		return null;
	}
}
