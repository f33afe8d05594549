/*
 * Drives the work item editor on a host server repository for project Phoenix: the page factory's
 * acceptance and page title, the rich HTML parts, number checks on submit, and the wizard that
 * collects fields the server rejects. Widgets are found by the label before them and buttons by
 * their text. Submitting runs asynchronously, so submitted polls the editor message. After each
 * test, shells it opened are disposed, judged against those open when the class started.
 */
package com.selvovo.microsoft.tfs.ui.editor;

import static host.TestSupport.*;
import static org.junit.Assert.*;

import com.microsoft.tfs.core.clients.workitem.fields.Field;
import com.selvovo.commons.tasks.ui.parts.*;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.microsoft.tfs.ui.wizards.AttributesInvalidWizard;

import host.ConnectorHost;
import host.TestSupport;

import java.util.*;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.editors.*;
import org.eclipse.swt.widgets.*;
import org.junit.*;

public class TFSTaskEditorPageTest {

	private static final String KIND = "com.selvovo.microsoft.tfs";
	private static TaskRepository repository;
	private static List<Shell> before;

	@BeforeClass
	public static void startHost() throws Exception {
		TestSupport.startHost();
		repository = ConnectorHost.serverRepository();
		before = Arrays.asList(Display.getDefault().getShells());
	}

	@After
	public void closeShells() {
		for (Shell shell : Display.getDefault().getShells()) {
			// Only shells not open at class start are disposed, leaving the host's own windows in
			// place.
			if (!before.contains(shell)) {
				shell.dispose();
			}
		}
	}

	private static TaskEditor open(String type) throws Exception {
		return ConnectorHost.openEditor(repository, "Phoenix", type);
	}

	private static TFSTaskEditorPage page(TaskEditor editor) {
		return (TFSTaskEditorPage) editor.findPage(KIND);
	}

	private static String value(TaskEditor editor, String id) {
		return page(editor).getModel().getTaskData().getRoot().getAttribute(id).getValue();
	}

	// the text field after that label
	private static Text field(Composite root, String label) {
		// Takes the control created right after the label as its Text; a label with no following
		// sibling makes get throw, and any other control type fails the cast.
		for (Label l : find(root, Label.class)) {
			if (label.equals(l.getText())) {
				List<Control> siblings = Arrays.asList(l.getParent().getChildren());
				return (Text) siblings.get(siblings.indexOf(l) + 1);
			}
		}
		return null;
	}

	private static void submit(TaskEditor editor) {
		click(button(editor.getShell(), "Submit"));
	}

	private static boolean submitted(final TaskEditor editor) throws Exception {
		// Polls until the editor message reads Submitted, with 10000 as spinUntil's limit.
		return spinUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Submitted".equals(editor.getMessage());
			}
		}, 10000);
	}

	/**
	 * An empty id marks a new task, whose kind then names the page.
	 */
	private static boolean accepts(TFSTaskEditorPageFactory factory, String kind, String id, String taskKind) {
		TaskTask task = new TaskTask(kind, repository.getRepositoryUrl(), id);
		task.setTaskKind(taskKind);
		return factory.canCreatePageFor(new TaskEditorInput(repository, task, null));
	}

	@Test
	public void factoryAcceptsTfsTasksAndNamesPageAfterKind() {
		TFSTaskEditorPageFactory factory = new TFSTaskEditorPageFactory();
		// The factory keeps state from its last check: a new Bug renames the page Bug, while a
		// task with an id brings back WorkItem.
		assertEquals("WorkItem", factory.getPageText());
		assertTrue(accepts(factory, KIND, "", "Bug"));
		assertEquals("Bug", factory.getPageText());
		assertTrue(accepts(factory, KIND, "12", null));
		assertEquals("WorkItem", factory.getPageText());
		// A task of another connector kind is refused.
		assertFalse(accepts(factory, "other", "", "Bug"));
	}

	@Test
	public void richHtmlPartsAndNewComment() throws Exception {
		TaskEditor editor = open("Bug");
		TFSTaskEditorPage page = page(editor);
		AbstractTaskEditorPart description = page.getPart(AbstractTaskEditorPage.ID_PART_DESCRIPTION);
		assertTrue(description instanceof TasktopRichHtmlDescriptionPart);
		assertTrue(description.getExpandVertically());
		// Each HTML attribute other than the description gets its own part, id prefix plus
		// attribute id, named after the field's label; the description has none, matching
		// TFSTaskDataUtil, which leaves it out.
		TasktopRichHtmlPart repro = (TasktopRichHtmlPart) page
				.getPart("com.selvovo.microsoft.tfs.part.Microsoft.VSTS.TCM.ReproSteps");
		assertEquals("Repro Steps", repro.getPartName());
		assertEquals("Microsoft.VSTS.TCM.ReproSteps", repro.getEditor().getTaskAttribute().getId());
		assertNull(page.getPart("com.selvovo.microsoft.tfs.part.task.common.description"));

		assertTrue(page.getPart(AbstractTaskEditorPage.ID_PART_NEW_COMMENT) instanceof TasktopNewRichHtmlCommentPart);
		// Each appended text becomes its own paragraph in the new comment attribute.
		page.appendTextToNewComment("one");
		page.appendTextToNewComment("two");
		assertEquals("<p>one</p><p>two</p>", value(editor, "task.common.comment.new"));
	}

	@Test
	public void submitRejectsNonNumbers() throws Exception {
		TaskEditor task = open("Task");
		Shell shell = task.getShell();
		field(shell, "Title").setText("Estimate");
		field(shell, "Priority").setText("high");
		submit(task);
		// A non-integer Priority stops the submit with a message before anything is sent.
		assertEquals("Priority must be a valid integer", task.getMessage());
		// stopped: not busy validating
		assertTrue(page(task).getEditorComposite().isEnabled());
		field(shell, "Priority").setText("2");
		field(shell, "Remaining Work").setText("a lot");
		submit(task);
		// Decimal fields are checked the same way; once both are fixed the submit goes through.
		assertEquals("Remaining Work must be a valid decimal number", task.getMessage());
		field(shell, "Remaining Work").setText("1.5");
		submit(task);
		assertTrue(submitted(task));
	}

	@Test
	public void submitWithMissingFieldsOpensWizardToFillThem() throws Exception {
		TaskEditor bug = open("Bug");
		final List<Object> seen = new ArrayList<>();
		// The wizard opens modally during submit, so a timer looks for its shell every 100 ms, up
		// to 100 retries, and then fills it.
		Display.getDefault().timerExec(100, new Runnable() {
			int tries;

			public void run() {
				Shell shell = shell("Submit Task");
				if (shell == null) {
					if (tries++ < 100) {
						Display.getDefault().timerExec(100, this);
					}
					return;
				}
				Button finish = button(shell, "Finish");
				// Finish is read three times: with fields empty, after Severity and Repro Steps
				// only, and after Title, which also counts as missing while it is empty.
				seen.add(finish.isEnabled());
				field(shell, "Severity").setText("2 - High");
				field(shell, "Repro Steps").setText("<p>open it</p>");
				seen.add(finish.isEnabled());
				field(shell, "Title").setText("Crash");
				seen.add(finish.isEnabled());
				click(finish);
			}
		});
		// submit starts the flow, and the timer above completes the wizard.
		submit(bug);
		assertTrue(submitted(bug));
		assertEquals(Arrays.asList(false, false, true), seen);
		// Values typed in the wizard end up in the editor's task data.
		assertEquals("Crash", value(bug, "task.common.summary"));
		assertEquals("2 - High", value(bug, "Microsoft.VSTS.Common.Severity"));
		assertEquals("<p>open it</p>", value(bug, "Microsoft.VSTS.TCM.ReproSteps"));
	}

	@Test
	public void wizardListsFieldsWithoutAttributeReadOnly() throws Exception {
		TaskEditor task = open("Task");
		TFSTaskEditorPage page = page(task);
		// The fields come from validating a new Bug, but the wizard edits the Task editor's model,
		// so they are listed as labels only, with no text editors.
		Set<Field> invalid = new LinkedHashSet<>(Arrays.asList(TFSCorePlugin.getRepositoryConnector()
				.getClient(repository).newWorkItem(repository, "Phoenix", "Bug", new NullProgressMonitor())
				.validate()));
		AttributesInvalidWizard wizard = new AttributesInvalidWizard(invalid, page.getModel(), task.getToolkit(),
				page.getAttributeEditorFactory());
		WizardDialog dialog = new WizardDialog(task.getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Composite content = (Composite) dialog.getCurrentPage().getControl();
		// heading, all three fields (Title too), note; no editors
		assertEquals(5, find(content, Label.class).size());
		assertTrue(find(content, Text.class).isEmpty());
		// With nothing to edit the page counts as complete, yet canSubmit is false; Finish still
		// closes the dialog, leaving its shell null.
		assertTrue(dialog.getCurrentPage().isPageComplete());
		assertFalse(wizard.canSubmit());
		click(button(dialog.getShell(), "Finish"));
		assertNull(dialog.getShell());
	}
}
