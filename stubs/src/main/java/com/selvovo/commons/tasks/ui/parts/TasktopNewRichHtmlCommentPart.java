// Stand-in for the maker's task editor library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.parts;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.ui.IEditorSite;

/** Edits the new comment, creating its attribute when the task data has none yet. */
public class TasktopNewRichHtmlCommentPart extends TasktopRichHtmlPart {

	public TasktopNewRichHtmlCommentPart(IEditorSite site, AbstractTaskEditorPage page) {
		super(site, page, TaskAttribute.COMMENT_NEW, false, "New Comment"); //$NON-NLS-1$
		setShouldExpand(true);
	}

	@Override
	protected TaskAttribute getAttribute(String id) {
		TaskAttribute attribute = super.getAttribute(id);
		if (attribute == null) {
			attribute = getTaskData().getRoot().createMappedAttribute(id);
			attribute.getMetaData().setType(TaskAttribute.TYPE_LONG_TEXT);
		}
		return attribute;
	}

}
