/*
 * Exercises the connector core against a server at the local collection URL: task URL parsing,
 * connection validation, user name forms, initialization and server-side validation of a new bug,
 * and sub-task creation with its links. newRepo builds each repository with saved REPOSITORY
 * credentials, and the handler is taken from the same connector, so settings made on one show in
 * the other.
 */
package com.selvovo.internal.microsoft.tfs.core;

import static org.junit.Assert.*;

import com.microsoft.tfs.core.clients.workitem.fields.Field;
import com.microsoft.tfs.core.clients.workitem.link.LinkFactory;
import com.selvovo.client.associations.core.*;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;
import com.selvovo.internal.microsoft.tfs.core.exceptions.TFSInvalidWorkItemException;

import java.util.*;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.mylyn.commons.net.*;
import org.eclipse.mylyn.tasks.core.*;
import org.eclipse.mylyn.tasks.core.data.*;
import org.junit.Test;

public class TFSRepositoryConnectorTest {

	private static final String KIND = TFSCoreConstants.CONNECTOR_KIND, URL = "http://localhost:8080/tfs/DefaultCollection";

	private final TFSRepositoryConnector connector = new TFSRepositoryConnector();

	private final TFSTaskDataHandler handler = connector.getTaskDataHandler();

	private final TaskRepository repo = newRepo(URL, "alice", "alice-pw");

	private static TaskRepository newRepo(String url, String user, String password) {
		TaskRepository repo = new TaskRepository(KIND, url);
		repo.setCredentials(AuthenticationType.REPOSITORY, new AuthenticationCredentials(user, password), true);
		return repo;
	}

	/**
	 * Returns "ok" on success, else the first seven characters of the failure status message,
	 * which the assertions compare with the server's error codes; a message shorter than seven
	 * characters makes substring throw.
	 */
	private String validate(String url, String password) {
		try {
			connector.validateConnection(newRepo(url, "alice", password), null);
			return "ok";
		} catch (CoreException e) {
			return e.getStatus().getMessage().substring(0, 7);
		}
	}

	@Test
	public void urlsConnectionAndUser() throws Exception {
		// Only a URL ending in /_workitems/edit/ and a number yields the collection URL; a
		// non-numeric id, the bare collection URL and null all give null.
		assertEquals(URL, connector.getRepositoryUrlFromTaskUrl(URL + "/_workitems/edit/42"));
		for (String url : new String[] { URL + "/_workitems/edit/x", URL, null }) {
			assertNull(connector.getRepositoryUrlFromTaskUrl(url));
		}
		// The right password passes, while a wrong password and an unknown collection URL each
		// fail with their own code; joining the three results lets one assertion show them all.
		assertEquals("ok TF30063 TF31002", validate(URL, "alice-pw") + " " + validate(URL, "bob-pw") + " "
				+ validate(URL + "X", "alice-pw"));
		TaskRepository bob = newRepo(URL, "DEVLAB\\bob", "bob-pw");
		// By default the domain before the backslash is stripped from the user name; the
		// repository property keeps it.
		assertEquals("bob", connector.getClient(bob).getUsernameFromConnection(bob, null));
		bob.setProperty(TFSCoreConstants.PROPERTY_INCLUDE_DOMAIN_IN_USER_ID, "true");
		assertEquals("DEVLAB\\bob", connector.getClient(bob).getUsernameFromConnection(bob, null));
	}

	@Test
	public void validateNewBug() throws Exception {
		TaskInitializationData mapping = new TaskInitializationData();
		mapping.setProduct("Phoenix");
		mapping.setTaskKind("Bug");
		mapping.setSummary("Crash");
		// An empty task id marks a new work item, which initializeTaskData fills from the
		// mapping's project, kind and summary.
		TaskData bug = new TaskData(KIND, URL, "");
		assertTrue(handler.initializeTaskData(repo, bug, mapping, null));
		Set<String> invalid = new TreeSet<String>();
		// Invalid fields arrive as a CoreException whose status carries a
		// TFSInvalidWorkItemException; the TreeSet sorts the reference names so the assertion does
		// not depend on set order.
		try {
			handler.validateTaskData(repo, bug, null, null);
		} catch (CoreException e) {
			for (Field field : ((TFSInvalidWorkItemException) e.getStatus().getException()).getInvalidFields()) {
				invalid.add(field.getReferenceName() + " " + field.getStatus());
			}
		}
		assertEquals("[Microsoft.VSTS.Common.Severity INVALID_EMPTY, Microsoft.VSTS.TCM.ReproSteps INVALID_EMPTY]",
				invalid.toString());
		// With both required fields filled, the second validation returns without throwing.
		bug.getRoot().getAttribute("Microsoft.VSTS.Common.Severity").setValue("2 - High");
		bug.getRoot().getAttribute("Microsoft.VSTS.TCM.ReproSteps").setValue("<p>Run</p>");
		handler.validateTaskData(repo, bug, null, null);
	}

	private static TFSCustomAssociation link(int id, String key) {
		// Builds a RELATED work item link whose int argument is read back as the link type id and
		// whose key names the target item.
		return new TFSCustomAssociation(AssociationType.RELATED, null, id, key, false, true, null);
	}

	private static TFSCustomAssociation hyperlink(String location, TaskRelationKind kind) {
		// A relation kind, if any, is written into the hyperlink comment as a TaskRelation string;
		// the listing below expects it to decide the association type, while no kind gives
		// WEBLINK, or VSTFS for a vstfs URI.
		String comment = kind == null ? null : new TaskRelation(kind, "other", location).toString();
		return TFSCustomAssociation.createCustomAssociation(URL, LinkFactory.newHyperlink(location, comment, false),
				true);
	}

	@Test
	public void subTaskAndAssociations() throws Exception {
		TaskData parent = new TaskData(KIND, URL, "42"), sub = new TaskData(KIND, URL, "");
		parent.getRoot().createAttribute(TaskAttribute.PRODUCT).setValue("Atlas");
		// With no sub-task type provider set, no sub-task is initialized.
		assertFalse(handler.initializeSubTaskData(repo, sub, parent, null));
		final int[] calls = { 0 };
		handler.setTFSSubTaskTypeProvider(new ITFSSubTaskTypeProvider() {
			public String getTaskTypeForSubTask(TaskRepository taskRepository, TaskData parentTaskData) {
				// The first call returns null, which makes initialization fail; every later call
				// returns Issue.
				return calls[0]++ == 0 ? null : "Issue";
			}
		});
		assertFalse(handler.initializeSubTaskData(repo, sub, parent, null));
		assertTrue(handler.initializeSubTaskData(repo, sub, parent, null));
		// The sub-task copies the parent's product and takes its kind from the provider.
		assertEquals("Atlas Issue", sub.getRoot().getAttribute(TaskAttribute.PRODUCT).getValue() + " "
				+ sub.getRoot().getAttribute(TaskAttribute.TASK_KIND).getValue());

		TFSCustomAssociation removed = link(2, "9");
		removed.setToBeDeleted(true);
		// The link to 9 is marked for deletion and must be missing from the listing; link type 2
		// to item 8 is expected as CHILD and type 3 to item 2 as RELATED.
		TFSCustomAssociation[] links = { link(2, "8"), removed, link(3, "2"),
				hyperlink("http://a/1", TaskRelationKind.DEPENDENCY), hyperlink("http://a/2", TaskRelationKind.PROXY),
				hyperlink("http://a/3", TaskRelationKind.REQUIREMENT), hyperlink("http://a/4", null),
				hyperlink("vstfs:///Build/5", null) };
		for (TFSCustomAssociation link : links) {
			TFSTaskRelationUtil.addAssociationToTaskData(link, sub);
		}
		String listed = "";
		// A null type lists every association; the PARENT entry, keyed by the edit URL of task 42,
		// comes from the sub-task initialization. The collection URL is cut from keys to keep the
		// expected string short.
		for (TFSCustomAssociation a : TFSTaskRelationUtil.getTFSCustomAssociations(sub, null)) {
			listed += a.getType() + " " + a.getKey().replace(URL, "") + ",";
		}
		assertEquals("PARENT /_workitems/edit/42,CHILD 8,RELATED 2,EXTERNAL_DEPENDENCY http://a/1,PROXY http://a/2,"
				+ "REQUIREMENT http://a/3,WEBLINK http://a/4,VSTFS vstfs:///Build/5,", listed);
		// Filtering by RELATED leaves first the link built with type 3, since type 2 was listed as
		// CHILD.
		assertEquals(3, TFSTaskRelationUtil.getTFSCustomAssociations(sub, AssociationType.RELATED).get(0)
				.getLinkTypeId());
	}
}
