// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.link;

public class LinkFactory {

	public static Hyperlink newHyperlink(String location, String comment, boolean readOnly) {
		return new Hyperlink(location, comment, readOnly);
	}
}
