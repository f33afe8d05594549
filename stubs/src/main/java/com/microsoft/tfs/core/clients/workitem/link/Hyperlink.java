// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.link;

public class Hyperlink {

	private final String location;
	private final String comment;
	private final boolean readOnly;

	public Hyperlink(String location, String comment, boolean readOnly) {
		this.location = location;
		this.comment = comment;
		this.readOnly = readOnly;
	}

	public String getLocation() {
		return location;
	}

	public String getComment() {
		return comment;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
