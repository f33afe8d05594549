// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.link;

public class WorkItemLinkTypeCollection {

	private final WorkItemLinkTypeEndCollection ends;

	public WorkItemLinkTypeCollection(WorkItemLinkTypeEndCollection ends) {
		this.ends = ends;
	}

	public WorkItemLinkTypeEndCollection getLinkTypeEnds() {
		return ends;
	}
}
