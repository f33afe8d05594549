/*
 * Mylyn connector UI for the TFS task repository. It supplies the new-task, query and settings
 * wizards, the legend and per-kind overlay icons. It also turns task and comment references in
 * text into hyperlinks, formats reply headers and asks the user for a sub-task type. The
 * constructor registers the instance with the shared core connector, so creating it changes that
 * connector's state. It offers no search page, and relation providers come from the task editor
 * relation descriptor.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import com.selvovo.client.associations.ui.AbstractCustomRelationsProvider;
import com.selvovo.client.associations.ui.IRelationsConnectorUi;
import com.selvovo.commons.core.util.TasktopStatusHandler;
import com.selvovo.internal.microsoft.tfs.core.ITFSSubTaskTypeProvider;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.microsoft.tfs.ui.editor.TFSTaskEditorRelationPartDescriptor;
import com.selvovo.microsoft.tfs.ui.wizards.TFSNewTaskWizard;
import com.selvovo.microsoft.tfs.ui.wizards.TFSRepositorySettingsPage;
import com.selvovo.microsoft.tfs.ui.wizards.TFSServerStoredQueryPage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.mylyn.commons.core.ICoreRunnable;
import org.eclipse.mylyn.commons.ui.CommonUiUtil;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.ITaskComment;
import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.AbstractRepositoryConnectorUi;
import org.eclipse.mylyn.tasks.ui.LegendElement;
import org.eclipse.mylyn.tasks.ui.TaskHyperlink;
import org.eclipse.mylyn.tasks.ui.TaskRepositoryLocationUiFactory;
import org.eclipse.mylyn.tasks.ui.wizards.ITaskRepositoryPage;
import org.eclipse.mylyn.tasks.ui.wizards.ITaskSearchPage;
import org.eclipse.mylyn.tasks.ui.wizards.RepositoryQueryWizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

@SuppressWarnings("restriction")
public class TFSRepositoryConnectorUi extends AbstractRepositoryConnectorUi implements ITFSSubTaskTypeProvider,
		IRelationsConnectorUi {

	/**
	 * Matches a keyword such as bug, task or work item, in any case because of the pattern flag,
	 * followed by an optional # and the digits, which are captured as the task id.
	 */
	private static final String TASK = "(?:duplicate of|bug|task|workitem|work item)[ \t]*#?[ \t]*(\\d+)"; //$NON-NLS-1$

	private static final String COMMENT = "comment[ \t]*#?[ \t]*(\\d+)"; //$NON-NLS-1$

	/**
	 * Group 1 is a task reference with an optional trailing comment reference, group 2 is its task
	 * id and group 3 its comment number; group 4 is a standalone comment reference and group 5 its
	 * number. For "see bug #12 comment 3", group 1 is "bug #12 comment 3", group 2 is "12" and
	 * group 3 is "3"; for "comment 4" alone, group 4 is "comment 4" and group 5 is "4".
	 */
	private static final String REGEXP_TASK = "(?:\\W||^)(" + TASK + "(?:[ \t]*" + COMMENT + ")?)|(" + COMMENT + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final Pattern PATTERN_TASK = Pattern.compile(REGEXP_TASK, Pattern.CASE_INSENSITIVE);

	public TFSRepositoryConnectorUi() {
		// Gives the shared client manager a UI location factory and makes this object the source
		// of sub-task types for the task data handler; both steps need the core connector to
		// exist.
		TFSCorePlugin.getRepositoryConnector().getClientManager()
				.setLocationFactory(new TaskRepositoryLocationUiFactory());

		TFSCorePlugin.getRepositoryConnector().getTaskDataHandler().setTFSSubTaskTypeProvider(this);

	}

	@Override
	public String getConnectorKind() {
		return "com.selvovo.microsoft.tfs"; //$NON-NLS-1$
	}

	@Override
	public List<LegendElement> getLegendElements() {
		// Eight entries are added; "Backlog Item" stands for the three kinds that
		// getTaskKindOverlay maps to the backlog overlay.
		List<LegendElement> legendItems = new ArrayList<LegendElement>();
		legendItems.add(LegendElement.createTask("Task", TFSImages.OVERLAY_TASK));
		legendItems.add(LegendElement.createTask("Impediment", TFSImages.OVERLAY_IMPEDIMENT));
		legendItems.add(LegendElement.createTask("Shared Steps", TFSImages.OVERLAY_SHARED_STEPS));
		legendItems.add(LegendElement.createTask("Bug", TFSImages.OVERLAY_BUG));
		legendItems.add(LegendElement.createTask("Backlog Item", TFSImages.OVERLAY_BACKLOGITEM));
		legendItems.add(LegendElement.createTask("Issue", TFSImages.OVERLAY_ISSUE));
		legendItems.add(LegendElement.createTask("Review", TFSImages.OVERLAY_REVIEW));
		legendItems.add(LegendElement.createTask("Change Request", TFSImages.OVERLAY_CHANGE_REQUEST));
		return legendItems;
	}

	@Override
	public IWizard getNewTaskWizard(TaskRepository taskRepository, ITaskMapping selection) {
		// The selection mapping is ignored; the wizard starts from the repository alone.
		return new TFSNewTaskWizard(taskRepository);
	}

	@Override
	public IWizard getQueryWizard(TaskRepository taskRepository, IRepositoryQuery queryToEdit) {
		RepositoryQueryWizard wizard = new RepositoryQueryWizard(taskRepository);
		// Creating and editing a query both use this single stored-query page.
		wizard.addPage(new TFSServerStoredQueryPage(taskRepository, queryToEdit));
		return wizard;
	}

	@Override
	public ITaskSearchPage getSearchPage(TaskRepository repository, IStructuredSelection selection) {
		return null;
	}

	@Override
	public ITaskRepositoryPage getSettingsPage(TaskRepository taskRepository) {
		return new TFSRepositorySettingsPage(taskRepository);
	}

	@Override
	public String getTaskKindLabel(ITask task) {
		String kind = task.getTaskKind();
		if (kind == null) {
			// A task without a kind gets the base class's default label; otherwise the raw kind
			// string is the label.
			return super.getTaskKindLabel(task);
		}
		return kind;
	}

	@Override
	public ImageDescriptor getTaskKindOverlay(ITask task) {
		// Matches are case-insensitive. A null kind matches nothing here and falls through to the
		// base overlay, as does any kind not listed.
		if ("Bug".equalsIgnoreCase(task.getTaskKind())) { //$NON-NLS-1$
			return TFSImages.OVERLAY_BUG;
		}

		// Three kind names share the backlog overlay.
		if ("Product Backlog Item".equalsIgnoreCase(task.getTaskKind()) || "User Story".equalsIgnoreCase(task.getTaskKind()) //$NON-NLS-1$ //$NON-NLS-2$
				|| "Requirement".equalsIgnoreCase(task.getTaskKind())) { //$NON-NLS-1$
			return TFSImages.OVERLAY_BACKLOGITEM;
		}

		if ("Task".equalsIgnoreCase(task.getTaskKind())) {
			return TFSImages.OVERLAY_TASK;
		}
		if ("Impediment".equalsIgnoreCase(task.getTaskKind())) {
			return TFSImages.OVERLAY_IMPEDIMENT;
		}
		if ("Shared Steps".equalsIgnoreCase(task.getTaskKind())) {
			return TFSImages.OVERLAY_SHARED_STEPS;
		}
		if ("Issue".equalsIgnoreCase(task.getTaskKind())) {
			return TFSImages.OVERLAY_ISSUE;
		}
		if ("Review".equalsIgnoreCase(task.getTaskKind())) {
			return TFSImages.OVERLAY_REVIEW;
		}
		if ("Change Request".equalsIgnoreCase(task.getTaskKind())) {
			return TFSImages.OVERLAY_CHANGE_REQUEST;
		} else {
			return super.getTaskKindOverlay(task);
		}
	}

	@Override
	public boolean hasSearchPage() {
		return false;
	}

	@SuppressWarnings("null")
	@Override
	public IHyperlink[] findHyperlinks(TaskRepository repository, ITask task, String text, int index, int textOffset) {
		// Stays null when nothing matches, so the method returns null rather than an empty array.
		List<IHyperlink> hyperlinksFound = null;
		Matcher mb = PATTERN_TASK.matcher(text);
		TaskHyperlink link = null;
		while (mb.find()) {
			// An index of -1 accepts every match; otherwise only matches whose span, from start
			// through end inclusive, contains the index are kept.
			if (index != -1 && (index < mb.start() || index > mb.end())) {
				continue;
			}
			link = null;

			if (mb.group(1) != null) {
				// Offsets are shifted by textOffset. For "fixed in task 42" with textOffset 100,
				// group 1 starts at 9 and is 7 long, giving Region(109, 7) with task id "42".
				Region region = new Region(textOffset + mb.start(1), mb.end(1) - mb.start(1));
				link = new TaskHyperlink(region, repository, mb.group(2));
				if (mb.group(3) != null) {
					// A trailing comment number becomes the link's selection, for example
					// task.common.comment-3 for comment 3.
					link.setSelection("task.common.comment-" + mb.group(3));
				}
			} else if (task != null && mb.group(4) != null) {
				Region region = new Region(textOffset + mb.start(4), mb.end(4) - mb.start(4));
				link = new TaskHyperlink(region, repository, task.getTaskId());
				link.setSelection("task.common.comment-" + mb.group(5));
			}

			if (link != null) {
				if (hyperlinksFound == null) {
					hyperlinksFound = new ArrayList<IHyperlink>();
				}
				hyperlinksFound.add(link);
			}
		}
		return hyperlinksFound != null ? hyperlinksFound.toArray(new IHyperlink[hyperlinksFound.size()]) : null;
	}

	@Override
	public String getReplyText(TaskRepository taskRepository, ITask task, ITaskComment taskComment, boolean includeTask) {
		// Builds "(", the in-reply-to text, the task key when includeTask is set (task must then
		// be non-null), and then either the description label and ")" or the comment label with "
		// #n". For key 123 and comment 2 without a revision, this gives "(<in reply to> 123
		// <comment> #2)", where the bracketed parts are the localized messages.
		StringBuilder builder = new StringBuilder();
		builder.append("("); //$NON-NLS-1$
		builder.append(Messages.TFSRepositoryConnectorUi_in_reply_to);
		builder.append(" "); //$NON-NLS-1$
		if (includeTask) {
			builder.append(task.getTaskKey());
			builder.append(" "); //$NON-NLS-1$
		}
		if (taskComment == null) {
			builder.append(Messages.TFSRepositoryConnectorUi_description);
			builder.append(")"); //$NON-NLS-1$
		} else {
			builder.append(Messages.TFSRepositoryConnectorUi_comment);
			builder.append(NLS.bind(" #{0}", taskComment.getNumber())); //$NON-NLS-1$
			if (taskComment.getTaskAttribute().getAttribute("task.tfs.revision.id") != null) { //$NON-NLS-1$
				// With a revision id the text ends in "</br>"; the "))" closes both parentheses.
				builder.append(NLS.bind(" (Rev. {0}))</br>", taskComment.getTaskAttribute().getAttribute("task.tfs.revision.id").getValue())); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				builder.append(")"); //$NON-NLS-1$
			}
		}
		return builder.toString();
	}

	@Override
	public String getTaskTypeForSubTask(final TaskRepository taskRepository, final TaskData parentTaskData) {
		// A one-element array lets the anonymous runnable hand its result back, since a local
		// variable that it captures must be final.
		final String[] toReturn = { null };

		try {
			IProgressService service = PlatformUI.getWorkbench().getProgressService();
			CommonUiUtil.run(service, new ICoreRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					TFSNewTaskWizard newSubTaskWizard = new TFSNewTaskWizard(taskRepository, parentTaskData);
					// No parent shell is given; setBlockOnOpen makes open() wait until the dialog
					// closes.
					WizardDialog dialog = new WizardDialog(null, newSubTaskWizard);
					dialog.setBlockOnOpen(true);
					// create() builds the wizard's pages before any open, so canFinish below
					// reflects the wizard's initial state.
					dialog.create();

					// If the wizard can already finish, its type is taken and the created dialog
					// closed unopened; otherwise the user must confirm with OK, and cancel leaves null.
					if (newSubTaskWizard.canFinish()) {
						toReturn[0] = newSubTaskWizard.getTaskType();
						dialog.close();
					} else {
						int result = dialog.open();
						if (result == Window.OK) {
							toReturn[0] = newSubTaskWizard.getTaskType();
						}
					}
				}
			});
		} catch (CoreException ce) {
			TasktopStatusHandler.log(ce.getStatus());
		}

		// Null is returned when the dialog was cancelled or the runnable failed; a failure is logged.
		return toReturn[0];
	}

	@Override
	public boolean hasStrictSubtaskHierarchy() {
		return true;
	}

	@Override
	public List<AbstractCustomRelationsProvider> getRelationsProviders(TaskData taskData) {
		// Relation providers for the task come from the task editor's relation part descriptor,
		// built from the task data.
		return TFSTaskEditorRelationPartDescriptor.getCustomRelationsContentProviders(taskData);
	}

}
