// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.editor.IFormPage;

public abstract class AbstractTaskEditorPageFactory {

	public abstract boolean canCreatePageFor(TaskEditorInput input);

	public abstract IFormPage createPage(TaskEditor parentEditor);

	// pages this one hides; the one-page editor here shows a single page anyway
	public abstract String[] getConflictingIds(TaskEditorInput input);

	// the tab image; the one-shell editor shows none (the image needs the plug-in's bundle)
	public abstract Image getPageImage();

	public abstract String getPageText();

	public abstract int getPriority();

}
