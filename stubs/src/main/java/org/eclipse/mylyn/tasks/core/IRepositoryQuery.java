// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

public interface IRepositoryQuery {

	String getRepositoryUrl();
	String getSummary();
	void setSummary(String summary);
	String getUrl();
	void setUrl(String url);
	String getAttribute(String key);
	void setAttribute(String key, String value);
}
