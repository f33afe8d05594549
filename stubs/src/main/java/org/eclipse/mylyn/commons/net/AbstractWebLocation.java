// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.net;

public abstract class AbstractWebLocation {

	private final String url;

	public AbstractWebLocation(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public abstract AuthenticationCredentials getCredentials(AuthenticationType type);
}
