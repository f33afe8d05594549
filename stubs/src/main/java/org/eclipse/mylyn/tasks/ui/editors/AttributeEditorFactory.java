// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.services.IServiceLocator;

public class AttributeEditorFactory {

	private final TaskDataModel model;

	/**
	 * The repository and service locator are ignored here; Mylyn's factory uses them.
	 */
	public AttributeEditorFactory(TaskDataModel model, TaskRepository taskRepository, IServiceLocator serviceLocator) {
		this.model = model;
	}

	/** Every type is edited as text here; long text and HTML get several lines. */
	public AbstractAttributeEditor createEditor(String type, TaskAttribute taskAttribute) {
		final int style = TaskAttribute.TYPE_LONG_TEXT.equals(type) || TaskAttribute.TYPE_HTML.equals(type)
				? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL
				: SWT.SINGLE;
		return new AbstractAttributeEditor(model, taskAttribute) {
			@Override
			public void createControl(Composite parent, FormToolkit toolkit) {
				createText(parent, toolkit, style);
			}
		};
	}

}
