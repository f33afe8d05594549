// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractAttributeEditor {

	private final TaskDataModel model;
	private final TaskAttribute taskAttribute;
	private Control control;
	private Label labelControl;

	public AbstractAttributeEditor(TaskDataModel model, TaskAttribute taskAttribute) {
		this.model = model;
		this.taskAttribute = taskAttribute;
	}

	public abstract void createControl(Composite parent, FormToolkit toolkit);

	public void createLabelControl(Composite parent, FormToolkit toolkit) {
		labelControl = toolkit.createLabel(parent, getLabel());
	}

	public String getLabel() {
		return taskAttribute.getMetaData().getLabel();
	}

	public boolean hasLabel() {
		return getLabel() != null;
	}

	public Label getLabelControl() {
		return labelControl;
	}

	public Control getControl() {
		return control;
	}

	protected void setControl(Control control) {
		this.control = control;
	}

	public TaskAttribute getTaskAttribute() {
		return taskAttribute;
	}

	public boolean isReadOnly() {
		return taskAttribute.getMetaData().isReadOnly();
	}

	protected void attributeChanged() {
		model.attributeChanged(taskAttribute);
	}

	/** A text field showing the attribute's value; typing writes it back and tells the model. */
	protected Text createText(Composite parent, FormToolkit toolkit, int style) {
		final Text text = toolkit.createText(parent, taskAttribute.getValue(), style
				| (isReadOnly() ? SWT.READ_ONLY : SWT.NONE));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!text.getText().equals(taskAttribute.getValue())) {
					taskAttribute.setValue(text.getText());
					attributeChanged();
				}
			}
		});
		setControl(text);
		return text;
	}

}
