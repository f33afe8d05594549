/*
 * Decides when the TFS work item page is offered in a task editor and supplies its title, icon,
 * priority and the page it conflicts with. canCreatePageFor stores its input and getPageText reads
 * that stored input, so the title reflects the last input checked.
 */
package com.selvovo.microsoft.tfs.ui.editor;

import com.selvovo.internal.microsoft.tfs.ui.TFSImages;

import org.eclipse.mylyn.commons.ui.CommonImages;
import org.eclipse.mylyn.tasks.ui.TasksUiUtil;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPageFactory;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.editor.IFormPage;

public class TFSTaskEditorPageFactory extends AbstractTaskEditorPageFactory {

	private TaskEditorInput input;

	@Override
	public boolean canCreatePageFor(TaskEditorInput input) {
		// Stored before the check, so getPageText sees this input even when the method returns
		// false.
		this.input = input;
		if (input.getTask().getConnectorKind().equals("com.selvovo.microsoft.tfs") //$NON-NLS-1$
				|| TasksUiUtil.isOutgoingNewTask(input.getTask(), "com.selvovo.microsoft.tfs")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	@Override
	public IFormPage createPage(TaskEditor parentEditor) {
		return new TFSTaskEditorPage(parentEditor, "com.selvovo.microsoft.tfs"); //$NON-NLS-1$
	}

	@Override
	public String[] getConflictingIds(TaskEditorInput input) {
		return new String[] { "org.eclipse.mylyn.tasks.ui.pageFactory.Planning" }; //$NON-NLS-1$
	}

	@Override
	public Image getPageImage() {
		return CommonImages.getImage(TFSImages.ICON_TFS_8x8);
	}

	@Override
	public String getPageText() {
		// Any missing input, task or task kind yields the default title "WorkItem".
		if (input == null || input.getTask() == null || input.getTask().getTaskKind() == null) {
			return "WorkItem"; //$NON-NLS-1$
		}
		return input.getTask().getTaskKind();
	}

	@Override
	public int getPriority() {
		return 30;
	}

}
