/*
 * Tests the new-task wizard's project and task-type combos: what is preselected, when Finish is
 * allowed, and that finishing opens exactly one editor and stores the choice as instance
 * preferences that preselect it next time. The host is started once per class. Each test clears
 * the two stored defaults first, so an earlier run cannot preselect anything. Dialogs open without
 * blocking, so the test drives the widgets while the wizard is showing.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import static org.junit.Assert.*;

import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.ui.TFSUiPlugin;

import host.ConnectorHost;
import host.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

public class TFSNewTaskWizardTest {

	private static TaskRepository repository;

	@BeforeClass
	public static void startHost() throws Exception {
		TestSupport.startHost();
		repository = ConnectorHost.serverRepository();
	}

	/**
	 * The wizard is handed back through a one-element array, so the caller gets both the wizard
	 * and its dialog. With blockOnOpen false, open returns right away.
	 */
	private static WizardDialog open(TFSNewTaskWizard[] wizard, TaskRepository repository) {
		wizard[0] = (TFSNewTaskWizard) TasksUi.getRepositoryConnectorUi(repository.getConnectorKind())
				.getNewTaskWizard(repository, null);
		WizardDialog dialog = new WizardDialog(null, wizard[0]);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Combo.select fires no event in SWT, so Selection is sent explicitly to run the wizard's
	 * listener.
	 */
	private static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, null);
	}

	/**
	 * Removes both stored defaults and returns the preference node, so a test can later read what
	 * Finish wrote.
	 */
	private static IEclipsePreferences clearDefaults() {
		IEclipsePreferences prefs = TFSUiPlugin.getDefault().getPreferenceNodeInstanceScope();
		prefs.remove("new.task.default.project");
		prefs.remove("new.task.default.type");
		return prefs;
	}

	@Test
	public void onlyProjectAndItsOnlyTypeArePreselected() throws Exception {
		// Server data with exactly one project holding exactly one type. The system property
		// points the host at this file and is cleared in finally, so the other tests keep the
		// default data.
		File data = new File("target/solo-server.properties");
		Files.write(data.toPath(), Arrays.asList("collection.url=http://localhost:8080/tfs/Solo", "users=alice",
				"user.alice=DEVLAB|Alice|alice-pw", "field.System.Title=Title|STRING", "type.Task=System.Title!",
				"projects=Solo", "project.Solo.guid=0b7c5a52-5d4e-4c8e-9a53-3c1b4fdc7a11", "project.Solo.types=Task"));
		System.setProperty("tfs.server.data", data.getPath());
		try {
			clearDefaults();
			TaskRepository solo = ConnectorHost.serverRepository();
			// Refreshes the repository configuration so the wizard reads the Solo project instead
			// of the earlier configuration.
			TFSCorePlugin.getRepositoryConnector().updateRepositoryConfiguration(solo, null);
			TFSNewTaskWizard[] wizard = new TFSNewTaskWizard[1];
			WizardDialog dialog = open(wizard, solo);
			List<Combo> combos = TestSupport.find((Composite) dialog.getCurrentPage().getControl(), Combo.class);
			// With one project and one type, both are preselected and the wizard can finish at
			// once.
			assertEquals("Solo", combos.get(0).getText());
			assertEquals("Task", combos.get(1).getText());
			assertTrue(wizard[0].canFinish());
			dialog.close();
		} finally {
			System.clearProperty("tfs.server.data");
		}
	}

	@Test
	public void choosingProjectAndTypeOpensEditorAndRemembersThem() throws Exception {
		IEclipsePreferences prefs = clearDefaults();
		TFSNewTaskWizard[] wizard = new TFSNewTaskWizard[1];
		WizardDialog dialog = open(wizard, repository);
		List<Combo> combos = TestSupport.find((Composite) dialog.getCurrentPage().getControl(), Combo.class);
		Combo projects = combos.get(0), types = combos.get(1);
		// With two projects nothing is preselected, the type combo stays disabled and Finish stays
		// off until both a project and a type are chosen.
		assertEquals(Arrays.asList("Phoenix", "Atlas"), Arrays.asList(projects.getItems()));
		assertFalse(types.isEnabled());
		assertFalse(wizard[0].canFinish());
		assertFalse(dialog.getCurrentPage().isPageComplete());
		assertFalse(TestSupport.button(dialog.getShell(), "Finish").isEnabled());

		select(projects, "Atlas");
		assertTrue(types.isEnabled());
		assertEquals(Arrays.asList("Task", "Issue"), Arrays.asList(types.getItems()));
		assertFalse(wizard[0].canFinish());
		select(types, "Issue");
		assertTrue(wizard[0].canFinish());
		// Phoenix has no Issue type: the cleared type combo must not keep it
		select(projects, "Phoenix");
		assertFalse(wizard[0].canFinish());
		// Both are selected again, because switching to Phoenix cleared the type.
		select(projects, "Atlas");
		select(types, "Issue");
		ITaskMapping mapping = wizard[0].getInitializationData();
		assertEquals("Atlas", mapping.getProduct());
		assertEquals("Issue", mapping.getTaskKind());

		// Shells are snapshotted before Finish, so any new visible shell afterwards is the editor
		// it opened; exactly one is expected and is disposed.
		Set<Shell> before = new HashSet<Shell>(Arrays.asList(Display.getDefault().getShells()));
		TestSupport.click(TestSupport.button(dialog.getShell(), "Finish"));
		assertTrue(dialog.getShell() == null || dialog.getShell().isDisposed());
		Set<Shell> opened = new HashSet<Shell>();
		for (Shell shell : Display.getDefault().getShells()) {
			if (!before.contains(shell) && !shell.isDisposed() && shell.isVisible()) {
				opened.add(shell);
			}
		}
		assertEquals(1, opened.size());
		opened.iterator().next().dispose();
		assertEquals("Atlas", prefs.get("new.task.default.project", null));
		assertEquals("Issue", prefs.get("new.task.default.type", null));

		// Reopening the wizard preselects the stored Atlas and Issue and allows Finish
		// immediately.
		dialog = open(wizard, repository);
		combos = TestSupport.find((Composite) dialog.getCurrentPage().getControl(), Combo.class);
		assertEquals("Atlas", combos.get(0).getText());
		assertEquals("Issue", combos.get(1).getText());
		assertEquals("Atlas", wizard[0].getInitializationData().getProduct());
		assertEquals("Issue", wizard[0].getTaskType());
		assertTrue(wizard[0].canFinish());
		dialog.close();
	}
}
