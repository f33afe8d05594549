// Stand-in for the maker's task editor library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.editors;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.mylyn.tasks.ui.editors.AbstractAttributeEditor;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** Edits an HTML attribute as source text (no browser here). */
public class TasktopRichHtmlAttributeEditor extends AbstractAttributeEditor {

	private Text text;

	public TasktopRichHtmlAttributeEditor(TaskDataModel model, TaskAttribute taskAttribute, IEditorSite site,
			AbstractTaskEditorPage page) {
		super(model, taskAttribute);
	}

	public void setNoBrowserUrlHandler(RichTextNoBrowserHandler handler) {
		// links are not opened from source text
	}

	@Override
	public void createControl(Composite parent, FormToolkit toolkit) {
		text = createText(parent, toolkit, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
	}

	public String getEditorText() {
		return getTaskAttribute().getValue();
	}

	public void setEditorText(String value) {
		if (text != null && !text.isDisposed()) {
			text.setText(value); // the field writes it back
		} else {
			getTaskAttribute().setValue(value);
			attributeChanged();
		}
	}

}
