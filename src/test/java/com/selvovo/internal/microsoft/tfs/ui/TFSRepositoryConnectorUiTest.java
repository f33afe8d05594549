/*
 * Runs the connector UI on a started host, with one repository and task 77 shared by all tests. It
 * checks which spans of text become task hyperlinks, the header of a reply, and the overlay and
 * label shown for each task kind.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import static com.selvovo.internal.microsoft.tfs.ui.TFSImages.*;
import static org.junit.Assert.*;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.mylyn.internal.tasks.core.*;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.*;
import org.eclipse.mylyn.tasks.ui.*;
import org.junit.*;

public class TFSRepositoryConnectorUiTest {

	private static final String KIND = "com.selvovo.microsoft.tfs", URL = "http://ui-test:8080/tfs";

	private static TFSRepositoryConnectorUi ui;

	private static TaskRepository repo = new TaskRepository(KIND, URL);

	private static TaskTask task = new TaskTask(KIND, URL, "77");

	@BeforeClass
	public static void setUp() throws Exception {
		host.TestSupport.startHost();
		ui = (TFSRepositoryConnectorUi) TasksUi.getRepositoryConnectorUi(KIND);
	}

	/**
	 * Region offsets are 100 plus the position in the text: "bug 12" starts at 4, giving 104 with
	 * length 6. The result prints count, task id, selected comment attribute, offset and length as
	 * one string.
	 */
	private static void assertLink(String text, int index, String expected) {
		IHyperlink[] links = ui.findHyperlinks(repo, task, text, index, 100);
		TaskHyperlink link = (TaskHyperlink) links[0];
		assertEquals(expected, links.length + " " + link.getTaskId() + " " + link.getSelection() + " "
				+ link.getHyperlinkRegion().getOffset() + " " + link.getHyperlinkRegion().getLength());
	}

	@Test
	public void findHyperlinks() {
		String text = "see bug 12 and task 3 comment 4; comment 5";
		// Index -1 asks for every link in the text, three here.
		assertEquals(3, ui.findHyperlinks(repo, task, text, -1, 0).length);
		assertLink(text, 10, "1 12 null 104 6");
		assertLink(text, 17, "1 3 task.common.comment-4 115 16");
		// A bare comment reference points at the current task, 77.
		assertLink(text, 36, "1 77 task.common.comment-5 133 9");
		// Without a task a bare comment gives no link, and an index inside "and" gives null rather
		// than an empty array.
		assertNull(ui.findHyperlinks(repo, null, "comment 5", -1, 0));
		assertNull(ui.findHyperlinks(repo, task, text, 12, 0));
	}

	@Test
	public void replyText() {
		task.setTaskKey("T-77");
		// A null comment with true quotes the description, named after the task key.
		assertEquals("(In reply to T-77 description)", ui.getReplyText(repo, task, null, true));
		TaskAttribute attribute = new TaskData(KIND, URL, "77").getRoot().createAttribute("task.common.comment-2");
		TaskComment comment = new TaskComment(repo, task, attribute);
		comment.setNumber(2);
		assertEquals("(In reply to comment #2)", ui.getReplyText(repo, task, comment, false));
		// With true and the comment's revision attribute set, the text names the task key and
		// revision and ends in </br>; with false it gave only the comment number.
		attribute.createAttribute("task.tfs.revision.id").setValue("7");
		assertEquals("(In reply to T-77 comment #2 (Rev. 7))</br>", ui.getReplyText(repo, task, comment, true));
	}

	@Test
	public void taskKindOverlayAndLabel() {
		// Matching ignores case, three backlog kinds share one overlay, and an unknown kind or
		// null has none; the label is the kind itself, or Task for null.
		String[] kinds = { "bug", "Product Backlog Item", "User Story", "REQUIREMENT", "Task", "impediment",
				"Shared Steps", "Issue", "Review", "change request", "Epic", null };
		ImageDescriptor[] overlays = { OVERLAY_BUG, OVERLAY_BACKLOGITEM, OVERLAY_BACKLOGITEM, OVERLAY_BACKLOGITEM,
				OVERLAY_TASK, OVERLAY_IMPEDIMENT, OVERLAY_SHARED_STEPS, OVERLAY_ISSUE, OVERLAY_REVIEW,
				OVERLAY_CHANGE_REQUEST, null, null };
		for (int i = 0; i < kinds.length; i++) {
			task.setTaskKind(kinds[i]);
			assertSame(kinds[i], overlays[i], ui.getTaskKindOverlay(task));
			assertEquals(kinds[i] == null ? "Task" : kinds[i], ui.getTaskKindLabel(task));
		}
	}
}
