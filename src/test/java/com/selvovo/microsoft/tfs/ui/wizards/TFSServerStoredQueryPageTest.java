/*
 * Tests the query wizard page that picks a server-stored query: the per-project tree of query
 * folders, how the title defaults, when the page is complete, what the created query stores, and
 * how an edited query is restored. The host is started once per class. Each test opens a
 * non-blocking dialog through open, and the dialog is closed after every test.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import static org.junit.Assert.*;

import host.ConnectorHost;
import host.TestSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.mylyn.internal.tasks.ui.util.TasksUiInternal;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class TFSServerStoredQueryPageTest {

	/**
	 * Guid of the Phoenix project, expected in a query's project.guid attribute.
	 */
	private static final String PHOENIX = "35d4d548-6cc2-4de3-a9ed-5cf84a20ebdd";

	private static TaskRepository repository;

	private WizardDialog dialog;
	private WizardPage page;
	private Composite control;

	@BeforeClass
	public static void startHost() throws Exception {
		TestSupport.startHost();
		repository = ConnectorHost.serverRepository();
	}

	@After
	public void close() {
		dialog.close();
	}

	/**
	 * A null query opens the wizard for a new query; otherwise the given query is loaded for
	 * editing.
	 */
	private void open(IRepositoryQuery query) {
		dialog = new WizardDialog(null, TasksUi.getRepositoryConnectorUi(repository.getConnectorKind())
				.getQueryWizard(repository, query));
		dialog.setBlockOnOpen(false);
		dialog.open();
		page = (WizardPage) dialog.getCurrentPage();
		control = (Composite) page.getControl();
	}

	private Tree tree() {
		return TestSupport.find(control, Tree.class).get(0);
	}

	/**
	 * Renders items as a comma-separated list, with children in parentheses after their parent,
	 * for example "Phoenix(My Queries(My Work),...)".
	 */
	private static String render(TreeItem[] items) {
		StringBuilder s = new StringBuilder();
		for (TreeItem item : items) {
			s.append(s.length() > 0 ? "," : "").append(item.getText());
			if (item.getItemCount() > 0) {
				s.append("(").append(render(item.getItems())).append(")");
			}
		}
		return s.toString();
	}

	/**
	 * Searches only project, then folder, then query under the first root. setSelection sends no
	 * event, so Selection is fired with the item set. If the name occurs in several folders, each
	 * is selected in turn and the last one wins.
	 */
	private void select(String name) {
		for (TreeItem scope : tree().getItems()[0].getItems()) {
			for (TreeItem item : scope.getItems()) {
				if (item.getText().equals(name)) {
					tree().setSelection(item);
					Event event = new Event();
					event.item = item;
					tree().notifyListeners(SWT.Selection, event);
				}
			}
		}
	}

	@Test
	public void selectedQueryJoinsTaskListWithItsGuids() throws Exception {
		open(null);
		Combo projects = TestSupport.find(control, Combo.class).get(0);
		assertEquals(Arrays.asList("Phoenix", "Atlas"), Arrays.asList(projects.getItems()));
		// The first project is preselected, and its folders and queries fill the tree.
		assertEquals("Phoenix", projects.getText());
		assertEquals("Phoenix(My Queries(My Work),Team Queries(Active Bugs,Open Tasks))", render(tree().getItems()));
		assertFalse(page.isPageComplete());

		Text title = TestSupport.find(control, Text.class).get(0);
		select("Active Bugs");
		// An untouched title takes "query - project". A blank title makes the page incomplete, and
		// once the user has typed a title, choosing another query keeps it.
		assertEquals("Active Bugs - Phoenix", title.getText());
		assertTrue(page.isPageComplete());
		title.setText(" ");
		assertFalse(page.isPageComplete());
		title.setText("Mine");
		select("Open Tasks");
		assertEquals("Mine", title.getText());

		// Queries are snapshotted before Finish, so the set difference is the one query the wizard
		// added.
		Set<IRepositoryQuery> before = new HashSet<IRepositoryQuery>(TasksUiInternal.getTaskList().getQueries());
		TestSupport.click(TestSupport.button(dialog.getShell(), "Finish"));
		Set<IRepositoryQuery> added = new HashSet<IRepositoryQuery>(TasksUiInternal.getTaskList().getQueries());
		added.removeAll(before);
		assertEquals(1, added.size());
		IRepositoryQuery query = added.iterator().next();
		assertEquals("Mine", query.getSummary());
		// The URL is built from the repository URL, the project name and the query guid, and the
		// guids are also kept as attributes.
		assertEquals(repository.getRepositoryUrl() + "/Phoenix/_workitems?_a=query&id=a4fb056d-81e7-4b31-82be-8a7fd42fdb29",
				query.getUrl());
		assertEquals("a4fb056d-81e7-4b31-82be-8a7fd42fdb29", query.getAttribute("query.guid"));
		assertEquals(PHOENIX, query.getAttribute("project.guid"));
	}

	@Test
	public void editedQueryIsRestoredAndProjectWithoutQueriesDisablesTree() throws Exception {
		// An unsaved query carrying only a summary and guids is enough for the page to reselect My
		// Work and fill in the title.
		IRepositoryQuery query = TasksUi.getRepositoryModel().createRepositoryQuery(repository);
		query.setSummary("Saved");
		query.setAttribute("query.guid", "72089ba5-6f64-4f84-8dc8-f234e45fcaeb");
		query.setAttribute("project.guid", PHOENIX);
		open(query);
		assertEquals("My Work", tree().getSelection()[0].getText());
		assertEquals("Saved", TestSupport.find(control, Text.class).get(0).getText());
		assertTrue(page.isPageComplete());

		Combo projects = TestSupport.find(control, Combo.class).get(0);
		// Atlas has no stored queries, so the tree is emptied and disabled and Finish goes off.
		projects.select(projects.indexOf("Atlas"));
		projects.notifyListeners(SWT.Selection, new Event());
		assertFalse(tree().isEnabled());
		assertEquals(0, tree().getItemCount());
		assertFalse(page.isPageComplete());
		assertFalse(TestSupport.button(dialog.getShell(), "Finish").isEnabled());
	}
}
