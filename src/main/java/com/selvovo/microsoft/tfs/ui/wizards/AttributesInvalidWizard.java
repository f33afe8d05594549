/*
 * A one-page wizard for filling in work item fields that were reported invalid. addPages creates
 * the page and hands it the fields, task data model, toolkit and editor factory. Finishing returns
 * true without doing anything else. canSubmit reports false until addPages has run, and after that
 * it defers to the page.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import com.microsoft.tfs.core.clients.workitem.fields.Field;

import java.util.Set;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.mylyn.tasks.ui.editors.AttributeEditorFactory;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AttributesInvalidWizard extends Wizard {

	private final TaskDataModel taskDataModel;
	private final AttributeEditorFactory attributeEditorFactory;
	private final Set<Field> invalidFields;
	private AttributesInvalidWizardPage page;
	private final FormToolkit toolkit;

	public AttributesInvalidWizard(Set<Field> invalidFields, TaskDataModel taskDataModel, FormToolkit toolkit,
			AttributeEditorFactory attributeEditorFactory) {
		this.invalidFields = invalidFields;
		this.taskDataModel = taskDataModel;
		this.toolkit = toolkit;
		this.attributeEditorFactory = attributeEditorFactory;
	}

	@Override
	public boolean performFinish() {
		return true;
	}

	@Override
	public boolean needsProgressMonitor() {
		return true;
	}

	@Override
	public void addPages() {
		page = new AttributesInvalidWizardPage(Messages.AttributesInvalidWizard_invalid_fields, invalidFields,
				taskDataModel, toolkit, attributeEditorFactory);
		addPage(page);
	}

	/**
	 * The page is null until addPages runs, so a call made before then answers false instead of
	 * failing.
	 */
	public boolean canSubmit() {
		if (page == null) {
			return false;
		}
		return page.canSubmit();
	}

}
