// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;

public final class TaskRepository {

	public static final String PROPERTY_CATEGORY = "category"; //$NON-NLS-1$
	public static final String CATEGORY_TASKS = "org.eclipse.mylyn.category.tasks"; //$NON-NLS-1$
	private final String connectorKind;
	private volatile String url;
	private volatile String label;
	private final Map<String, String> properties = Collections.synchronizedMap(new HashMap<String, String>());

	private final Map<AuthenticationType, AuthenticationCredentials> credentials = Collections
			.synchronizedMap(new EnumMap<AuthenticationType, AuthenticationCredentials>(AuthenticationType.class));

	public TaskRepository(String connectorKind, String repositoryUrl) {
		this.connectorKind = connectorKind;
		this.url = repositoryUrl;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getRepositoryUrl() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setRepositoryUrl(String repositoryUrl) {
		this.url = repositoryUrl;
	}

	public String getRepositoryLabel() {
		return label != null && label.length() > 0 ? label : url;
	}

	public void setRepositoryLabel(String label) {
		this.label = label;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	public AuthenticationCredentials getCredentials(AuthenticationType type) {
		return credentials.get(type);
	}

	// Kept in memory only, so savePassword changes nothing here.
	public void setCredentials(AuthenticationType type, AuthenticationCredentials c, boolean savePassword) {
		if (c == null) {
			credentials.remove(type);
		} else {
			credentials.put(type, c);
		}
	}
}
