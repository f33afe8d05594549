/*
 * Tests the Team Explorer hooks against a live collection as user bob: the navigation link that
 * adds the collection as a task repository, and the action that adds a stored query to the task
 * list. reset runs before and after each test, removing both repository URLs the tests can create
 * and building a fresh context on project Phoenix.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import static org.junit.Assert.*;

import com.microsoft.tfs.client.common.server.TFSServer;
import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerContext;
import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.clients.workitem.queryhierarchy.QueryItem;
import com.microsoft.tfs.core.httpclient.UsernamePasswordCredentials;
import com.microsoft.tfs.util.GUID;

import java.net.URI;

import org.eclipse.mylyn.commons.net.*;
import org.eclipse.mylyn.internal.tasks.ui.util.TasksUiInternal;
import org.eclipse.mylyn.tasks.core.*;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.junit.*;

public class TeamExplorerTest {

	private static final String KIND = "com.selvovo.microsoft.tfs", URL = "http://localhost:8080/tfs/DefaultCollection";

	private final IRepositoryManager manager = TasksUi.getRepositoryManager();

	private TeamExplorerContext context;

	@Before
	@After
	public void reset() throws Exception {
		manager.removeRepository(manager.getRepository(KIND, URL));
		manager.removeRepository(manager.getRepository(KIND, URL + "/tfs"));
		TFSTeamProjectCollection connection = new TFSTeamProjectCollection(new URI(URL),
				new UsernamePasswordCredentials("DEVLAB\\bob", "bob-pw"));
		context = new TeamExplorerContext(new TFSServer(connection), connection.getWorkItemClient().getProjects()
				.get("Phoenix"));
	}

	@Test
	public void linkAddsRepositoryOnce() throws Exception {
		CreateRepositoryNavigationLink link = new CreateRepositoryNavigationLink();
		// A context with a server and project both enables and shows the link.
		assertTrue(link.isEnabled(context) && link.isVisible(context));
		link.clicked(null, context);
		TaskRepository added = manager.getRepository(KIND, URL);
		AuthenticationCredentials user = added.getCredentials(AuthenticationType.REPOSITORY);
		// The label is the collection name, and the credentials are copied from the connection
		// with the domain kept.
		assertEquals("DefaultCollection DEVLAB\\bob bob-pw", added.getRepositoryLabel() + " " + user.getUserName() + " "
				+ user.getPassword());
		// A second click, through the other overload, finds the repository and adds no duplicate.
		link.clicked(null, context, null, null);
		assertSame(added, manager.getRepository(KIND, URL));

		reset();
		// With a repository already at the URL plus /tfs, clicking adds none at the collection
		// URL.
		manager.addRepository(new TaskRepository(KIND, URL + "/tfs"));
		link.clicked(null, context);
		assertNull(manager.getRepository(KIND, URL));
		// With no server or project the link is hidden and disabled, and clicking it anyway adds
		// nothing.
		TeamExplorerContext offline = new TeamExplorerContext(null, null);
		assertFalse(link.isEnabled(offline) || link.isVisible(offline));
		reset();
		link.clicked(null, offline);
		assertNull(manager.getRepository(KIND, URL));
	}

	@Test
	public void queryActionAddsQueryOnce() {
		String guid = "72089ba5-6f64-4f84-8dc8-f234e45fcaeb";
		// Two separate actions run on the same stored query; a single match in the concatenated
		// result shows the second run added no copy.
		for (int i = 0; i < 2; i++) {
			CreateQueryAction action = new CreateQueryAction();
			action.init(null, context, new QueryItem(new GUID(guid), "My Work", context.getCurrentProject()));
			action.run(null);
		}
		String found = "";
		for (IRepositoryQuery q : TasksUiInternal.getTaskList().getQueries()) {
			if (guid.equals(q.getAttribute("query.guid"))) {
				found += q.getSummary() + " " + q.getRepositoryUrl() + " " + q.getUrl() + " " + q.getAttribute("project.guid");
			}
		}
		// The summary appends the project name to the query name, the query URL is built from
		// collection, project and query id, and the project guid is Phoenix's id.
		assertEquals("My Work - Phoenix " + URL + " " + URL + "/Phoenix/_workitems?_a=query&id=" + guid
				+ " 35d4d548-6cc2-4de3-a9ed-5cf84a20ebdd", found);
	}
}
