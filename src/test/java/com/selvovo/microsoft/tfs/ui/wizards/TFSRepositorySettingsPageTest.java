/*
 * Tests the repository settings page. Finish checks credentials against the server before adding a
 * repository, the closed-state list is edited through an Add dialog and Restore Defaults, and a
 * URL that matches an existing repository is refused. Any repository at URL is removed both before
 * and after each test, so one added by a previous test cannot trip the "already exists" check.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import static org.junit.Assert.*;

import host.ConnectorHost;
import host.TestSupport;

import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TFSRepositorySettingsPageTest {

	private static final String KIND = "com.selvovo.microsoft.tfs";
	private static final String URL = "http://localhost:8080/tfs/DefaultCollection";

	private WizardDialog dialog;
	private WizardPage page;
	private Composite control;

	@BeforeClass
	public static void startHost() throws Exception {
		TestSupport.startHost();
	}

	@Before
	public void open() {
		// Removal comes before the dialog opens, because the page checks existing repositories as
		// the URL is typed.
		remove(URL);
		dialog = ConnectorHost.openSettings();
		page = (WizardPage) dialog.getCurrentPage();
		control = (Composite) page.getControl();
	}

	@After
	public void close() {
		dialog.close();
		remove(URL);
	}

	private static void remove(String url) {
		TaskRepository repository = TasksUi.getRepositoryManager().getRepository(KIND, url);
		if (repository != null) {
			TasksUi.getRepositoryManager().removeRepository(repository);
		}
	}

	/**
	 * Relies on the order in which the page creates its Text fields: index 0 is the URL, 2 the
	 * user and 3 the password, and index 1 is skipped. Reordering the page's fields breaks these
	 * indexes.
	 */
	private void type(String url, String user, String password) {
		List<Text> texts = TestSupport.find(control, Text.class);
		texts.get(0).setText(url);
		texts.get(2).setText(user);
		texts.get(3).setText(password);
	}

	@Test
	public void finishValidatesAgainstServerAndAddsRepository() throws Exception {
		assertTrue(dialog.getShell().isVisible());
		assertTrue(page instanceof TFSRepositorySettingsPage);
		type(URL, "alice", "wrong");
		// Click toggles the checkbox before notifying, so the domain option is on.
		TestSupport.click(TestSupport.button(control, "Include domain in user ID values"));
		TestSupport.click(TestSupport.button(dialog.getShell(), "Finish"));
		// With a wrong password the dialog stays open, shows the server's error and adds no
		// repository.
		assertFalse(dialog.getShell().isDisposed());
		assertTrue(page.getErrorMessage(), page.getErrorMessage().startsWith("TF30063: You are not authorized"));
		assertNull(TasksUi.getRepositoryManager().getRepository(KIND, URL));

		TestSupport.find(control, Text.class).get(3).setText("alice-pw");
		TestSupport.click(TestSupport.button(dialog.getShell(), "Finish"));
		assertTrue(dialog.getShell() == null || dialog.getShell().isDisposed());
		TaskRepository repository = TasksUi.getRepositoryManager().getRepository(KIND, URL);
		assertNotNull(repository);
		// Because the domain option is set, the stored user id carries the domain prefix.
		assertEquals("DEVLAB\\alice", repository.getCredentials(AuthenticationType.REPOSITORY).getUserName());
		assertEquals("org.eclipse.mylyn.category.tasks", repository.getProperty("category"));
		assertEquals("true", repository.getProperty("com.selvovo.connector.certified"));
		assertEquals("true", repository.getProperty("com.selvovo.microsoft.tfs.property.includeDomainInUserId"));
		assertEquals("Closed,Done,Removed", repository.getProperty("com.selvovo.microsoft.tfs.property.closedStates"));
	}

	@Test
	public void closedStatesAreEditedThroughAddAndRestoreDefaults() throws Exception {
		Table table = TestSupport.find(control, Table.class).get(0);
		assertEquals("Closed,Done,Removed", items(table));
		Button add = TestSupport.button(control, "Add...");
		// "A,B" leaves OK disabled, and "done", which differs from the listed Done only by case,
		// leaves the list unchanged.
		assertEquals(Boolean.FALSE, answer(add, "A,B", "done"));
		assertEquals("Closed,Done,Removed", items(table));
		// "Ready" enables OK, and the entered "RESOLVED" is listed as "Resolved".
		assertEquals(Boolean.TRUE, answer(add, "Ready", "RESOLVED"));
		assertEquals("Closed,Done,Removed,Resolved", items(table));
		// applyTo writes the table into the closed-states property of a repository that is never
		// registered.
		TaskRepository repository = new TaskRepository(KIND, "http://saved.example.com");
		((TFSRepositorySettingsPage) page).applyTo(repository);
		assertEquals("Closed,Done,Removed,Resolved",
				repository.getProperty("com.selvovo.microsoft.tfs.property.closedStates"));
		TestSupport.click(TestSupport.button(control, "Restore Defaults"));
		assertEquals("Closed,Done,Removed", items(table));
	}

	/**
	 * Joins the item texts with commas in table order, for example "Closed,Done,Removed".
	 */
	private static String items(Table table) {
		StringBuilder s = new StringBuilder();
		for (TableItem item : table.getItems()) {
			s.append(s.length() > 0 ? "," : "").append(item.getText());
		}
		return s.toString();
	}

	// clicks Add; in the "Add" dialog types probe, records whether OK is enabled, then enters value
	private static Boolean answer(final Button add, final String probe, final String value) {
		final Boolean[] okEnabled = new Boolean[1];
		final Display display = Display.getDefault();
		// Clicking Add opens a modal dialog whose event loop does not return until it closes. The
		// dialog is therefore handled by a timer scheduled before the click, polling every 50 ms.
		display.timerExec(50, new Runnable() {
			int tries;

			public void run() {
				Shell shell = TestSupport.shell("Add");
				if (shell == null) {
					// After 100 misses, about five seconds, it closes the shells owned by the
					// page's shell so that the click returns; okEnabled then stays null.
					if (tries++ < 100) {
						display.timerExec(50, this);
					} else {
						for (Shell child : add.getShell().getShells()) {
							child.close();
						}
					}
					return;
				}
				Text text = TestSupport.find(shell, Text.class).get(0);
				Button ok = TestSupport.button(shell, "OK");
				text.setText(probe);
				okEnabled[0] = ok.isEnabled();
				text.setText(value);
				TestSupport.click(ok);
			}
		});
		// Returns only after the Add dialog closes, so okEnabled has been set by the timer if the
		// dialog appeared.
		TestSupport.click(add);
		return okEnabled[0];
	}

	@Test
	public void urlOfExistingRepositoryWithOrWithoutServicePathIsRefused() throws Exception {
		// One existing repository has a /tfs service path and one does not, to test matching in
		// both directions.
		TaskRepository withPath = new TaskRepository(KIND, "http://a.example.com:8080/tfs");
		TaskRepository withoutPath = new TaskRepository(KIND, "http://b.example.com");
		TasksUi.getRepositoryManager().addRepository(withPath);
		TasksUi.getRepositoryManager().addRepository(withoutPath);
		try {
			Text url = TestSupport.find(control, Text.class).get(0);
			Button finish = TestSupport.button(dialog.getShell(), "Finish");
			// The host and port alone match the repository that has /tfs.
			url.setText("http://a.example.com:8080");
			assertTrue(page.getErrorMessage(), page.getErrorMessage().contains("already exists"));
			assertFalse(page.isPageComplete());
			assertFalse(finish.isEnabled());
			// A URL with /tfs/ and a trailing slash matches the repository without a path.
			url.setText("http://b.example.com/tfs/");
			assertTrue(page.getErrorMessage(), page.getErrorMessage().contains("already exists"));
			assertFalse(page.isPageComplete());
			// A different host clears the error and enables Finish.
			url.setText("http://c.example.com/tfs");
			assertNull(page.getErrorMessage());
			assertTrue(page.isPageComplete());
			assertTrue(finish.isEnabled());
		} finally {
			TasksUi.getRepositoryManager().removeRepository(withPath);
			TasksUi.getRepositoryManager().removeRepository(withoutPath);
		}
	}
}
