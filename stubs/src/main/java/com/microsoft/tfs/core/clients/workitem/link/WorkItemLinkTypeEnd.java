// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.link;

public class WorkItemLinkTypeEnd {

	private final String name;
	private final int id;

	public WorkItemLinkTypeEnd(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getID() {
		return id;
	}
}
