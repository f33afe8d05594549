// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.mylyn.tasks.core.TaskRepository;

public class TaskHyperlink implements IHyperlink {

	private final IRegion region;
	private final String taskId;
	private Object selection;

	/**
	 * The repository is dropped in this stub; Mylyn's TaskHyperlink keeps it so open() can find
	 * the task.
	 */
	public TaskHyperlink(IRegion region, TaskRepository repository, String taskId) {
		this.region = region;
		this.taskId = taskId;
	}

	public Object getSelection() {
		return selection;
	}

	public void setSelection(Object selection) {
		this.selection = selection;
	}

	public String getTaskId() {
		return taskId;
	}

	public IRegion getHyperlinkRegion() {
		return region;
	}

	public String getHyperlinkText() {
		return "Open Task " + taskId; //$NON-NLS-1$
	}

	public String getTypeLabel() {
		return null;
	}

	// host deed: opening the task editor
	public void open() {
	}
}
