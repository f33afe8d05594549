// Stand-in for the maker's task editor library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.parts;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.ui.IEditorSite;

/** Edits the new comment attribute, which the connector's task data holds. */
public class TasktopNewRichHtmlCommentPart extends TasktopRichHtmlPart {

	public TasktopNewRichHtmlCommentPart(IEditorSite site, AbstractTaskEditorPage page) {
		super(site, page, TaskAttribute.COMMENT_NEW, false, "New Comment"); //$NON-NLS-1$
		setShouldExpand(true);
	}

}
