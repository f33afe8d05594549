// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

import com.selvovo.client.associations.ui.AbstractCustomRelationsProvider;
import com.selvovo.client.associations.ui.IRelationsConnectorUi;
import com.selvovo.client.associations.ui.TaskRelationsEditorPart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.mylyn.tasks.ui.AbstractRepositoryConnectorUi;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractTaskEditorPage extends FormPage {

	public static final String ID_PART_ATTRIBUTES = "org.eclipse.mylyn.tasks.ui.editors.parts.attributes"; //$NON-NLS-1$
	public static final String ID_PART_COMMENTS = "org.eclipse.mylyn.tasks.ui.editors.parts.comments"; //$NON-NLS-1$
	public static final String ID_PART_DESCRIPTION = "org.eclipse.mylyn.tasks.ui.editors.parts.descriptionText"; //$NON-NLS-1$
	public static final String ID_PART_NEW_COMMENT = "org.eclipse.mylyn.tasks.ui.editors.parts.newComment"; //$NON-NLS-1$

	private final TaskDataModel model;
	private final Map<String, AbstractTaskEditorPart> parts = new LinkedHashMap<String, AbstractTaskEditorPart>();
	private Composite editorComposite;
	private boolean needsSubmitButton;
	private AttributeEditorFactory attributeEditorFactory;

	public AbstractTaskEditorPage(TaskEditor editor, String connectorKind) {
		super(editor, connectorKind, connectorKind);
		TaskEditorInput input = editor.getTaskEditorInput();
		model = new TaskDataModel(input.getTaskRepository(), input.getTask(), input.getTaskData());
	}

	/** Base parts: attributes, description, associations (at the comments' place), new comment. */
	protected Set<TaskEditorPartDescriptor> createPartDescriptors() {
		// Mylyn's page also builds summary, attachments, comments, people and actions parts, among
		// others; this stub offers only these four, in this order.
		Set<TaskEditorPartDescriptor> descriptors = new LinkedHashSet<TaskEditorPartDescriptor>();
		descriptors.add(descriptor(ID_PART_ATTRIBUTES, "Attributes", null)); //$NON-NLS-1$
		descriptors.add(descriptor(ID_PART_DESCRIPTION, "Description", TaskAttribute.DESCRIPTION)); //$NON-NLS-1$
		TaskEditorPartDescriptor associations = new TaskEditorPartDescriptor("com.selvovo.client.associations") { //$NON-NLS-1$
			@Override
			public AbstractTaskEditorPart createPart() {
				AbstractRepositoryConnectorUi ui = TasksUi.getRepositoryConnectorUi(getConnectorKind());
				return new TaskRelationsEditorPart(ui instanceof IRelationsConnectorUi
						? ((IRelationsConnectorUi) ui).getRelationsProviders(model.getTaskData())
						: new ArrayList<AbstractCustomRelationsProvider>());
			}
		};
		associations.setPath(ID_PART_COMMENTS);
		descriptors.add(associations);
		descriptors.add(descriptor(ID_PART_NEW_COMMENT, "New Comment", TaskAttribute.COMMENT_NEW)); //$NON-NLS-1$
		return descriptors;
	}

	private TaskEditorPartDescriptor descriptor(String id, final String name, final String attributeId) {
		TaskEditorPartDescriptor descriptor = new TaskEditorPartDescriptor(id) {
			@Override
			public AbstractTaskEditorPart createPart() {
				return new AttributesPart(name, attributeId);
			}
		};
		descriptor.setPath(id);
		return descriptor;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		editorComposite = managedForm.getForm().getBody();
		editorComposite.setLayout(new GridLayout());
		for (TaskEditorPartDescriptor descriptor : createPartDescriptors()) {
			AbstractTaskEditorPart part = descriptor.createPart();
			part.initialize(this);
			part.createControl(editorComposite, toolkit);
			if (part.getControl() != null) {
				part.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, part.getExpandVertically()));
			}
			parts.put(descriptor.getId(), part);
		}
		if (needsSubmitButton) {
			Button submit = toolkit.createButton(editorComposite, "Submit", SWT.PUSH); //$NON-NLS-1$
			submit.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					doSubmit();
				}
			});
		}
		managedForm.getForm().reflow(true);
	}

	/** Posting to the repository is the host's deed; here it only says so. */
	public void doSubmit() {
		getTaskEditor().setMessage("Submitted", IMessageProvider.INFORMATION); //$NON-NLS-1$
	}

	public AbstractTaskEditorPart getPart(String partId) {
		return parts.get(partId);
	}

	public TaskDataModel getModel() {
		return model;
	}

	public TaskRepository getTaskRepository() {
		return model.getTaskRepository();
	}

	// the page is registered under the connector kind
	public String getConnectorKind() {
		return getId();
	}

	public TaskEditor getTaskEditor() {
		return (TaskEditor) getEditor();
	}

	public Composite getEditorComposite() {
		return editorComposite;
	}

	public void showEditorBusy(boolean busy) {
		if (editorComposite != null && !editorComposite.isDisposed()) {
			editorComposite.setEnabled(!busy);
		}
	}

	public void setNeedsSubmitButton(boolean needsSubmitButton) {
		this.needsSubmitButton = needsSubmitButton;
	}

	public void setNeedsPrivateSection(boolean needsPrivateSection) {
		// no private (planning) section here
	}

	public AttributeEditorFactory getAttributeEditorFactory() {
		if (attributeEditorFactory == null) {
			attributeEditorFactory = new AttributeEditorFactory(model, getTaskRepository(), getEditorSite());
		}
		return attributeEditorFactory;
	}

	/** One editor per root attribute: the given one, or all but HTML, description and comments. */
	private class AttributesPart extends AbstractTaskEditorPart {

		private final String attributeId;

		AttributesPart(String name, String attributeId) {
			setPartName(name);
			this.attributeId = attributeId;
		}

		@Override
		public void createControl(Composite parent, FormToolkit toolkit) {
			Section section = createSection(parent, toolkit, true);
			Composite client = toolkit.createComposite(section);
			client.setLayout(new GridLayout(2, false));
			for (TaskAttribute attribute : getTaskData().getRoot().getAttributes().values()) {
				String id = attribute.getId();
				if (attributeId != null ? id.equals(attributeId) : !id.equals(TaskAttribute.DESCRIPTION)
						&& !id.startsWith("task.common.comment") //$NON-NLS-1$
						&& !TaskAttribute.TYPE_HTML.equals(attribute.getMetaData().getType())) {
					AbstractAttributeEditor editor = getAttributeEditorFactory().createEditor(
							attribute.getMetaData().getType(), attribute);
					if (editor.hasLabel()) {
						editor.createLabelControl(client, toolkit);
					}
					editor.createControl(client, toolkit);
					GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
					gd.horizontalSpan = editor.hasLabel() ? 1 : 2;
					editor.getControl().setLayoutData(gd);
				}
			}
			toolkit.paintBordersFor(client);
			section.setClient(client);
			setControl(section);
		}
	}

}
