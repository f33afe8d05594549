// Stand-in for the maker's task editor library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.parts;

import com.selvovo.commons.tasks.ui.editors.TasktopRichHtmlAttributeEditor;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/** A section with the label, holding a rich HTML editor for one attribute. */
public class TasktopRichHtmlPart extends AbstractTaskEditorPart {

	private final IEditorSite site;
	private final String attributeId;
	private boolean shouldExpand;
	private TasktopRichHtmlAttributeEditor editor;

	public TasktopRichHtmlPart(IEditorSite site, AbstractTaskEditorPage page, String attributeId,
			boolean expandVertically, String label) {
		this.site = site;
		this.attributeId = attributeId;
		initialize(page);
		setExpandVertically(expandVertically);
		setPartName(label);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	@Override
	public void createControl(Composite parent, FormToolkit toolkit) {
		Section section = createSection(parent, toolkit, shouldExpand);
		Composite client = toolkit.createComposite(section);
		client.setLayout(new GridLayout());
		TaskAttribute attribute = getTaskData().getRoot().getMappedAttribute(attributeId);
		if (attribute != null) {
			editor = new TasktopRichHtmlAttributeEditor(getModel(), attribute, site, getTaskEditorPage());
			editor.createControl(client, toolkit);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 80;
			editor.getControl().setLayoutData(gd);
		}
		toolkit.paintBordersFor(client);
		section.setClient(client);
		setControl(section);
	}

	public TasktopRichHtmlAttributeEditor getEditor() {
		return editor;
	}

	@Override
	public void setFocus() {
		if (editor != null && !editor.getControl().isDisposed()) {
			((Section) getControl()).setExpanded(true);
			editor.getControl().setFocus();
		}
	}

}
