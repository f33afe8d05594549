// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.link;

import java.util.Iterator;
import java.util.List;

public class WorkItemLinkTypeEndCollection implements Iterable<WorkItemLinkTypeEnd> {

	private final List<WorkItemLinkTypeEnd> items;

	public WorkItemLinkTypeEndCollection(List<WorkItemLinkTypeEnd> items) {
		this.items = items;
	}

	public Iterator<WorkItemLinkTypeEnd> iterator() {
		return items.iterator();
	}
}
