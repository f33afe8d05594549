// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.ITaskComment;
import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.wizards.ITaskRepositoryPage;
import org.eclipse.mylyn.tasks.ui.wizards.ITaskSearchPage;

public abstract class AbstractRepositoryConnectorUi {

	public abstract String getConnectorKind();

	public List<LegendElement> getLegendElements() {
		return Collections.emptyList();
	}

	public abstract IWizard getNewTaskWizard(TaskRepository taskRepository, ITaskMapping selection);
	public abstract IWizard getQueryWizard(TaskRepository taskRepository, IRepositoryQuery queryToEdit);

	public ITaskSearchPage getSearchPage(TaskRepository repository, IStructuredSelection selection) {
		return null;
	}

	public abstract ITaskRepositoryPage getSettingsPage(TaskRepository taskRepository);

	public String getTaskKindLabel(ITask task) {
		return "Task"; //$NON-NLS-1$
	}

	public ImageDescriptor getTaskKindOverlay(ITask task) {
		return null;
	}

	public abstract boolean hasSearchPage();

	public IHyperlink[] findHyperlinks(TaskRepository repository, ITask task, String text, int index, int textOffset) {
		return null;
	}

	/**
	 * Null in this stub; Mylyn's default builds an "In reply to" line for the comment.
	 */
	public String getReplyText(TaskRepository taskRepository, ITask task, ITaskComment taskComment, boolean includeTask) {
		return null;
	}

	public boolean hasStrictSubtaskHierarchy() {
		return false;
	}
}
