/*
 * A wizard page that shows an editor for each invalid field so the user can correct the value in
 * the shared TaskDataModel. The page first looks up each field's task attribute with
 * getTaskAttribute. If any field has no matching attribute, it shows only labels that list the
 * fields and tell the user to close the wizard. Otherwise it builds editors and registers model
 * listeners that refresh the wizard buttons. isPageComplete and canSubmit read cantBeDisplayed,
 * which is only assigned in createContent, so both depend on createControl having run.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import com.microsoft.tfs.core.clients.workitem.fields.Field;
import com.microsoft.tfs.core.clients.workitem.fields.FieldStatus;
import com.selvovo.internal.microsoft.tfs.core.client.TFSTaskSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.mylyn.internal.tasks.ui.editors.EditorUtil;
import org.eclipse.mylyn.internal.tasks.ui.notifications.TaskDiffUtil;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.mylyn.tasks.core.data.TaskDataModelEvent;
import org.eclipse.mylyn.tasks.core.data.TaskDataModelListener;
import org.eclipse.mylyn.tasks.ui.editors.AbstractAttributeEditor;
import org.eclipse.mylyn.tasks.ui.editors.AttributeEditorFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AttributesInvalidWizardPage extends WizardPage {

	private final TaskDataModel taskDataModel;
	private final Set<Field> invalidFields;
	private final FormToolkit toolkit;
	private final AttributeEditorFactory attributeEditorFactory;
	private List<Field> cantBeDisplayed;

	protected AttributesInvalidWizardPage(String pageName, Set<Field> invalidFields, TaskDataModel taskDataModel,
			FormToolkit toolkit, AttributeEditorFactory attributeEditorFactory) {
		super(pageName);
		setTitle(pageName);
		// The Finish label is placed into the description with its '&' mnemonic marker removed, so
		// the text matches what the button shows.
		setDescription(NLS.bind(Messages.AttributesInvalidWizardPage_tasks_invalid_description,
				IDialogConstants.FINISH_LABEL.replace("&", ""))); //$NON-NLS-1$ //$NON-NLS-2$
		this.invalidFields = invalidFields;
		this.taskDataModel = taskDataModel;
		this.toolkit = toolkit;
		this.attributeEditorFactory = attributeEditorFactory;
	}

	@Override
	public void createControl(Composite parent) {
		Control content = createContent(toolkit, parent);
		content.setBackground(parent.getBackground());
		content.setFont(parent.getFont());
		content.setForeground(parent.getForeground());
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).applyTo(content);
		setControl(content);
	}

	/**
	 * Builds a two-column grid: a label in the first column and an editor in the second, or one
	 * control spanning both columns.
	 */
	private Control createContent(FormToolkit toolkit, Composite parent) {
		final Composite attributesComposite = toolkit.createComposite(parent);
		attributesComposite.setBackground(parent.getBackground());
		attributesComposite.setFont(parent.getFont());
		attributesComposite.setForeground(parent.getForeground());

		GridLayout attributesLayout = EditorUtil.createSectionClientLayout();
		attributesLayout.numColumns = 2;
		attributesLayout.horizontalSpacing = 7;
		attributesLayout.verticalSpacing = 6;
		attributesComposite.setLayout(attributesLayout);

		GridData attributesData = new GridData(GridData.FILL_BOTH);
		attributesData.horizontalSpan = 1;
		attributesData.grabExcessVerticalSpace = false;
		attributesComposite.setLayoutData(attributesData);
		// Any field whose reference name maps to no attribute in the task data is collected here,
		// and a single such field switches the page to the label-only view.
		cantBeDisplayed = new ArrayList<Field>();
		for (Field field : invalidFields) {
			TaskAttribute attribute = getTaskAttribute(field);
			if (attribute == null) {
				cantBeDisplayed.add(field);
			}
		}
		if (cantBeDisplayed.size() != 0) {
			Label label = createLabel(attributesComposite, Messages.AttributesInvalidWizardPage_tasks_invalid_fields);
			GridDataFactory.fillDefaults().span(2, 1).applyTo(label);
			// This loop lists every entry of invalidFields as "- name (referenceName)", indented
			// by 10 pixels.
			for (Field field : invalidFields) {
				label = createLabel(attributesComposite, "- " + field.getName() + " (" + field.getReferenceName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				GridDataFactory.fillDefaults().span(2, 1).indent(10, -1).applyTo(label);
			}
			label = createLabel(attributesComposite, Messages.AttributesInvalidWizardPage_close_wizard);
			GridDataFactory.fillDefaults().span(2, 1).applyTo(label);
		} else {
			for (Field field : invalidFields) {
				TaskAttribute attribute = getTaskAttribute(field);
				if (attribute != null) {
					// The attribute's metadata is made writable before the editor is created, so
					// the control comes up editable.
					attribute.getMetaData().setReadOnly(false);
					final AbstractAttributeEditor attributeEditor = attributeEditorFactory.createEditor(
							attribute.getMetaData().getType(), attribute);
					if (attributeEditor.hasLabel()) {
						attributeEditor.createLabelControl(attributesComposite, toolkit);
						Label label = attributeEditor.getLabelControl();
						label.setBackground(parent.getBackground());
						label.setFont(parent.getFont());
						label.setForeground(parent.getForeground());
						String text = label.getText();
						// Labels are shortened to 110, the same value as the width hint below.
						// When text is cut, the full text is kept as the tooltip.
						String shortenText = TaskDiffUtil.shortenText(label, text, 110);
						label.setText(shortenText);
						if (!text.equals(shortenText)) {
							label.setToolTipText(text);
						}
						GridData gd = GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.CENTER).hint(110, -1).create();
						label.setLayoutData(gd);
					}
					attributeEditor.createControl(attributesComposite, toolkit);
					attributeEditor.getControl().setFont(parent.getFont());
					attributeEditor.getControl().setForeground(parent.getForeground());
					GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
					// Editors without a label take both columns, so the next field still starts in
					// the first column.
					if (!attributeEditor.hasLabel()) {
						gd.horizontalSpan = 2;
					}

					attributeEditor.getControl().setLayoutData(gd);
					// refresh the wizard buttons when this attribute changes
					taskDataModel.addModelListener(new TaskDataModelListener() {
						@Override
						public void attributeChanged(TaskDataModelEvent event) {
							// Events for other attributes are left to their own listeners; once the
							// page is disposed the listener removes itself.
							if (getControl().isDisposed()) {
								taskDataModel.removeModelListener(this);
							} else if (event.getTaskAttribute().equals(attribute)) {
								getContainer().updateButtons();
							}
						}
					});
				}
			}
		}
		toolkit.paintBordersFor(attributesComposite);
		return attributesComposite;
	}

	private Label createLabel(Composite parent, String text) {
		Label label = toolkit.createLabel(parent, text);
		label.setBackground(parent.getBackground());
		label.setFont(parent.getFont());
		label.setForeground(parent.getForeground());
		return label;
	}

	/**
	 * Turns a TFS reference name into the key of a task data attribute. Four names are aliased:
	 * for example "System.State" becomes the STATUS key, and both "System.Description" and
	 * "task.tfs.description.refname" become TaskAttribute.DESCRIPTION. Every other reference name
	 * is used as the key unchanged. The result is null when the root has no attribute mapped to
	 * that key.
	 */
	public TaskAttribute getTaskAttribute(Field field) {
		String taskAttributeId = field.getReferenceName();
		if ("System.Title".equals(taskAttributeId)) { //$NON-NLS-1$
			taskAttributeId = TFSTaskSchema.getDefault().SUMMARY.getKey();
		} else if ("System.Description".equals(taskAttributeId) //$NON-NLS-1$
				|| "task.tfs.description.refname".equals(taskAttributeId)) { //$NON-NLS-1$
			taskAttributeId = TaskAttribute.DESCRIPTION;
		} else if ("System.AssignedTo".equals(taskAttributeId)) { //$NON-NLS-1$
			taskAttributeId = TFSTaskSchema.getDefault().USER_ASSIGNED.getKey();
		} else if ("System.State".equals(taskAttributeId)) { //$NON-NLS-1$
			taskAttributeId = TFSTaskSchema.getDefault().STATUS.getKey();
		}

		return taskDataModel.getTaskData().getRoot().getMappedAttribute(taskAttributeId);
	}

	@Override
	public boolean isPageComplete() {
		// In the label-only view nothing can be edited, so the page is complete at once and Finish
		// can close the wizard.
		if (cantBeDisplayed.size() != 0) {
			return true;
		}

		// every field reported as empty must have a value now
		for (Field field : invalidFields) {
			if (field.getStatus().equals(FieldStatus.INVALID_EMPTY)) {
				// Looked up with the same aliasing as the editors, so System.Title is checked too.
				TaskAttribute attribute = getTaskAttribute(field);
				// Only fields with status INVALID_EMPTY are checked. A blank or whitespace-only
				// value keeps the page incomplete.
				if (attribute != null && StringUtils.isBlank(attribute.getValue())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True only when createControl has run and every invalid field received an editor.
	 */
	public boolean canSubmit() {
		if (cantBeDisplayed != null && cantBeDisplayed.size() == 0) {
			return true;
		}
		return false;
	}

}
