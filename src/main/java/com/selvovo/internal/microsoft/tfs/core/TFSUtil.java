package com.selvovo.internal.microsoft.tfs.core;

import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.httpclient.Credentials;
import com.microsoft.tfs.core.httpclient.UsernamePasswordCredentials;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSQuery;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.tasks.core.IRepositoryManager;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.osgi.util.NLS;

/**
 * URL and repository property helpers; a null repository is accepted everywhere.
 */
public class TFSUtil {

	private TFSUtil() {
	}

	static String stripSlash(String url) {
		// Drops one trailing slash only, so "a//" gives "a/". A null URL throws.
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url; //$NON-NLS-1$
	}

	/**
	 * Appends the service path unless the URL already ends with it; a trailing slash is dropped
	 * first.
	 */
	public static String appendServicePath(String url) {
		if (url == null) {
			return null;
		}
		String result = stripSlash(url);
		// For example, "<server>/" and "<server>/tfs/" both give "<server>/tfs".
		return result.endsWith(TFSCoreConstants.SERVICE_PATH) ? result : result + TFSCoreConstants.SERVICE_PATH;
	}

	/**
	 * The web address of a stored query, e.g. {@code <repository>/Phoenix/_workitems?_a=query&id=<guid>}.
	 */
	public static String getQueryUrl(String repositoryUrl, TFSQuery query) {
		// URLEncoder uses form encoding, turning spaces into "+". Replacing "+" gives path
		// encoding, so "My Project" becomes "My%20Project".
		String project = URLEncoder.encode(query.getProjectName(), StandardCharsets.UTF_8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
		return stripSlash(repositoryUrl) + "/" + project + "/_workitems?_a=query&id=" + query.getGuid(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Copies the connection's user name and password into the repository.
	 */
	public static void setRepositoryCredentialsFromConnection(TFSTeamProjectCollection connection,
			TaskRepository repository) {
		Credentials credentials = connection.getCredentials();
		// Credentials of any other kind leave the repository unchanged.
		if (repository != null && credentials instanceof UsernamePasswordCredentials) {
			UsernamePasswordCredentials userCredentials = (UsernamePasswordCredentials) credentials;
			repository.setCredentials(AuthenticationType.REPOSITORY, new AuthenticationCredentials(
					userCredentials.getUsername(), userCredentials.getPassword()), true);
		}
	}

	/**
	 * Stores the states as one comma-joined property.
	 */
	public static void saveClosedStates(TaskRepository repository, List<String> states) {
		if (repository != null) {
			StringBuilder value = new StringBuilder();
			for (String state : states) {
				if (value.length() > 0) {
					value.append(',');
				}
				// Each state is trimmed. A state containing a comma would come back as two states.
				value.append(state.trim());
			}
			repository.setProperty(TFSCoreConstants.PROPERTY_CLOSED_STATES, value.toString());
		}
	}

	/**
	 * The saved closed states; the defaults when none were saved.
	 */
	public static List<String> getClosedStates(TaskRepository repository) {
		String value = repository == null ? null : repository.getProperty(TFSCoreConstants.PROPERTY_CLOSED_STATES);
		// Only a missing property gives the defaults. A saved empty list reads back empty.
		if (value == null) {
			return Arrays.asList(TFSCoreConstants.DEFAULT_CLOSED_STATES);
		}
		List<String> states = new ArrayList<String>();
		for (String state : value.split(",")) { //$NON-NLS-1$
			if (state.trim().length() > 0) {
				states.add(state.trim());
			}
		}
		return states;
	}

	public static boolean shouldIncludeDomainInUserId(TaskRepository repository) {
		// An absent property parses to false.
		return repository != null
				&& Boolean.parseBoolean(repository.getProperty(TFSCoreConstants.PROPERTY_INCLUDE_DOMAIN_IN_USER_ID));
	}

	/**
	 * An error message when a TFS repository with this URL, with or without the service path,
	 * exists already; else null.
	 */
	public static String isUniqueUrl(String url, IRepositoryManager manager) {
		if (url == null || manager == null) {
			return null;
		}
		// Both sides are normalised, so "<server>" and "<server>/tfs/" count as the same
		// repository.
		String withService = appendServicePath(url);
		for (TaskRepository repository : manager.getRepositories(TFSCoreConstants.CONNECTOR_KIND)) {
			if (withService.equals(appendServicePath(repository.getRepositoryUrl()))) {
				return NLS.bind(Messages.TFSUtil_repository_0_exists, url);
			}
		}
		return null;
	}
}
