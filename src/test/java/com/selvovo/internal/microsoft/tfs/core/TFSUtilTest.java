/*
 * Checks TFSUtil's helpers: appendServicePath brings a server URL to end in /tfs, isUniqueUrl
 * finds a registered repository by URL, and closed states and the domain flag are read from and
 * saved to a repository.
 */
package com.selvovo.internal.microsoft.tfs.core;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.junit.Test;

public class TFSUtilTest {

	private final TaskRepository repo = new TaskRepository(TFSCoreConstants.CONNECTOR_KIND, "http://h:8080/tfs");

	@Test
	public void urlsAndProperties() {
		// With or without a trailing slash or /tfs, each form gives the same URL.
		for (String url : "http://h:8080,http://h:8080/,http://h:8080/tfs,http://h:8080/tfs/".split(",")) {
			assertEquals("http://h:8080/tfs", TFSUtil.appendServicePath(url));
		}
		assertNull(TFSUtil.appendServicePath(null));
		TaskRepositoryManager manager = new TaskRepositoryManager();
		manager.addRepository(repo);
		assertNotNull(TFSUtil.isUniqueUrl("http://h:8080/tfs", manager));
		assertNotNull(TFSUtil.isUniqueUrl("http://h:8080/", manager));
		assertNull(TFSUtil.isUniqueUrl("http://h:9090/tfs", manager));

		assertEquals(Arrays.asList("Closed", "Done", "Removed"), TFSUtil.getClosedStates(null));
		assertEquals(TFSUtil.getClosedStates(null), TFSUtil.getClosedStates(repo));
		// Saving to a null repository is tolerated; saved states are trimmed and keep their order.
		TFSUtil.saveClosedStates(null, Arrays.asList("Cut"));
		TFSUtil.saveClosedStates(repo, Arrays.asList(" Resolved ", "Cut"));
		assertEquals(Arrays.asList("Resolved", "Cut"), TFSUtil.getClosedStates(repo));
		assertFalse(TFSUtil.shouldIncludeDomainInUserId(null) || TFSUtil.shouldIncludeDomainInUserId(repo));
		repo.setProperty(TFSCoreConstants.PROPERTY_INCLUDE_DOMAIN_IN_USER_ID, "true");
		assertTrue(TFSUtil.shouldIncludeDomainInUserId(repo));
	}
}
