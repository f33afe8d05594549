// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

import org.eclipse.mylyn.commons.net.AbstractWebLocation;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;

public class TaskRepositoryLocationFactory {

	// The location reads the repository's current URL and credentials.
	public AbstractWebLocation createWebLocation(final TaskRepository repository) {
		return new AbstractWebLocation(repository.getRepositoryUrl()) {
			@Override
			public String getUrl() {
				return repository.getRepositoryUrl();
			}

			@Override
			public AuthenticationCredentials getCredentials(AuthenticationType type) {
				return repository.getCredentials(type);
			}
		};
	}
}
