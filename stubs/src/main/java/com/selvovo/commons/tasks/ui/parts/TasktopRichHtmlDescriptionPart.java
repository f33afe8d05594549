// Stand-in for the maker's task editor library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.parts;

import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.ui.IEditorSite;

public class TasktopRichHtmlDescriptionPart extends TasktopRichHtmlPart {

	public TasktopRichHtmlDescriptionPart(IEditorSite site, AbstractTaskEditorPage page, String attributeId) {
		super(site, page, attributeId, false, "Description"); //$NON-NLS-1$
		setShouldExpand(true);
	}

}
