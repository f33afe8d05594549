// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.IRepositoryQuery;

public class RepositoryQuery implements IRepositoryQuery {

	private String repositoryUrl;
	private String summary;
	private String url;
	private final Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * Both arguments are ignored here, while Mylyn's RepositoryQuery keeps them as the query's
	 * connector kind and handle.
	 */
	public RepositoryQuery(String connectorKind, String handle) {
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public void setRepositoryUrl(String repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
}
