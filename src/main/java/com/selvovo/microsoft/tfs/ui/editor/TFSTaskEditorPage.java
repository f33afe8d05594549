/*
 * Task editor page for TFS work items that replaces Mylyn's standard description, new-comment and
 * relations parts, and adds one rich HTML part for each rich HTML attribute. Submission runs in
 * stages: doSubmit checks numeric attributes locally, then validate saves the editor and runs
 * repository validation in a background job. The job's done listener moves back to the UI thread.
 * A successful result calls the inherited submit. A TFSInvalidWorkItemException instead opens a
 * wizard over the invalid fields and, if the user completes it, restarts submission from the
 * beginning. Attribute editors built by the lazily created factory are recorded in a map keyed by
 * attribute.
 */
package com.selvovo.microsoft.tfs.ui.editor;

import com.selvovo.commons.core.util.TasktopStatusHandler;
import com.selvovo.commons.tasks.ui.editors.RichTextNoBrowserHandler;
import com.selvovo.commons.tasks.ui.editors.TasktopRichHtmlAttributeEditor;
import com.selvovo.commons.tasks.ui.parts.TasktopNewRichHtmlCommentPart;
import com.selvovo.commons.tasks.ui.parts.TasktopRichHtmlDescriptionPart;
import com.selvovo.commons.tasks.ui.parts.TasktopRichHtmlPart;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.TFSTaskDataHandler;
import com.selvovo.internal.microsoft.tfs.core.client.TFSTaskDataUtil;
import com.selvovo.internal.microsoft.tfs.core.exceptions.TFSInvalidWorkItemException;
import com.selvovo.microsoft.tfs.ui.wizards.AttributesInvalidWizard;

import java.lang.reflect.InvocationTargetException;
import java.nio.channels.NotYetConnectedException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.mylyn.commons.workbench.WorkbenchUtil;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.ui.editors.AbstractAttributeEditor;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPart;
import org.eclipse.mylyn.tasks.ui.editors.AttributeEditorFactory;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorPartDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class TFSTaskEditorPage extends AbstractTaskEditorPage {

	/**
	 * Every editor produced by the custom factory is put here keyed by its attribute; a later
	 * editor for the same attribute replaces the earlier entry.
	 */
	private final Map<TaskAttribute, AbstractAttributeEditor> attributeEditors;
	/**
	 * Null until the first call to getAttributeEditorFactory, then reused for the life of the
	 * page.
	 */
	private AttributeEditorFactory attributeEditorFactory;

	public TFSTaskEditorPage(TaskEditor editor, String connectorKind) {
		super(editor, connectorKind);
		setNeedsSubmitButton(true);
		setNeedsPrivateSection(true);
		attributeEditors = new HashMap<TaskAttribute, AbstractAttributeEditor>();
	}

	@Override
	protected Set<TaskEditorPartDescriptor> createPartDescriptors() {
		// Each inherited descriptor is swapped for a replacement where getNewPartDescriptor has
		// one; the LinkedHashSet keeps the inherited order and the original paths.
		Set<TaskEditorPartDescriptor> descriptors = super.createPartDescriptors();
		Set<TaskEditorPartDescriptor> necessaryDescriptors = new LinkedHashSet<TaskEditorPartDescriptor>();
		for (TaskEditorPartDescriptor descriptor : descriptors) {
			TaskEditorPartDescriptor newPartDescriptor = getNewPartDescriptor(descriptor);

			// keep the original path
			newPartDescriptor.setPath(descriptor.getPath());

			necessaryDescriptors.add(newPartDescriptor);
		}

		// Adds one part per rich HTML attribute of the task data. Its id and path both end with
		// the attribute id, which places it under the attributes part path.
		List<TaskAttribute> richHtmlAttributes = TFSTaskDataUtil.getRichHtmlTaskAttributes(getModel().getTaskData());
		for (final TaskAttribute richHtmlAttribute : richHtmlAttributes) {
			TaskEditorPartDescriptor taskEditorPartDescriptor = new TaskEditorPartDescriptor(
					"com.selvovo.microsoft.tfs.part." + richHtmlAttribute.getId()) { //$NON-NLS-1$

				@Override
				public AbstractTaskEditorPart createPart() {
					TasktopRichHtmlPart tasktopRichHtmlPart = new TasktopRichHtmlPart(getEditorSite(),
							TFSTaskEditorPage.this, richHtmlAttribute.getId(), true, richHtmlAttribute.getMetaData()
									.getLabel());
					// The part starts expanded only when the attribute has non-blank text, so
					// empty rich fields stay collapsed.
					if (StringUtils.isNotBlank(richHtmlAttribute.getValue())) {
						tasktopRichHtmlPart.setShouldExpand(true);
					}
					return tasktopRichHtmlPart;
				}
			};
			taskEditorPartDescriptor
					.setPath("org.eclipse.mylyn.tasks.ui.editors.parts.attributes/" + richHtmlAttribute.getId()); //$NON-NLS-1$
			necessaryDescriptors.add(taskEditorPartDescriptor);
		}
		return necessaryDescriptors;
	}

	/**
	 * Returns a replacement for three known ids (relations, description and new comment) and
	 * returns the given descriptor unchanged for every other id.
	 */
	private TaskEditorPartDescriptor getNewPartDescriptor(TaskEditorPartDescriptor descriptor) {
		if (descriptor.getId().equals("com.selvovo.client.associations")) { //$NON-NLS-1$
			return new TFSTaskEditorRelationPartDescriptor(descriptor.getId(), descriptor.getPath(), getModel()
					.getTaskData());
		} else if (descriptor.getId().equals(ID_PART_DESCRIPTION)) {
			return new TaskEditorPartDescriptor(ID_PART_DESCRIPTION) {
				@Override
				public AbstractTaskEditorPart createPart() {
					TasktopRichHtmlDescriptionPart part = new TasktopRichHtmlDescriptionPart(getEditorSite(),
							TFSTaskEditorPage.this, TaskAttribute.DESCRIPTION);
					// Only new, not yet submitted task data makes the description part expand
					// vertically.
					if (getModel().getTaskData().isNew()) {
						part.setExpandVertically(true);
					}
					return part;
				}
			};
		} else if (descriptor.getId().equals(ID_PART_NEW_COMMENT)) {
			return new TaskEditorPartDescriptor(ID_PART_NEW_COMMENT) {
				@Override
				public AbstractTaskEditorPart createPart() {
					return new TasktopNewRichHtmlCommentPart(getEditorSite(), TFSTaskEditorPage.this);
				}
			};
		}
		return descriptor;
	}

	@Override
	public void doSubmit() {
		// Clears any earlier error message before the checks run again.
		getTaskEditor().setMessage(null, IMessageProvider.ERROR);
		// Check numeric attribute values according to the type field of the task attribute
		for (TaskAttribute attribute : getModel().getTaskData().getRoot().getAttributes().values()) {
			String errorMessage = null;
			// Empty values are skipped, so an empty numeric field passes. For example, "3.5"
			// parses as a double, while "abc" produces an error naming the field's label.
			if (TaskAttribute.TYPE_DOUBLE.equals(attribute.getMetaData().getType())) {
				if (attribute.getValue().length() > 0) {
					try {
						Double.parseDouble(attribute.getValue());
					} catch (NumberFormatException e) {
						errorMessage = NLS.bind(Messages.TFSTaskEditorPage_0_must_be_valid_double, attribute
								.getMetaData().getLabel());
					}
				}
			} else if (TaskAttribute.TYPE_LONG.equals(attribute.getMetaData().getType())) {
				if (attribute.getValue().length() > 0) {
					try {
						Long.parseLong(attribute.getValue());
					} catch (NumberFormatException e) {
						errorMessage = NLS.bind(Messages.TFSTaskEditorPage_0_must_be_valid_long, attribute.getMetaData()
								.getLabel());
					}
				}
			} else if (TaskAttribute.TYPE_INTEGER.equals(attribute.getMetaData().getType())) {
				if (attribute.getValue().length() > 0) {
					try {
						// Integer.parseInt also rejects values outside the int range, such as
						// 3000000000, which the long branch would accept.
						Integer.parseInt(attribute.getValue());
					} catch (NumberFormatException e) {
						errorMessage = NLS.bind(Messages.TFSTaskEditorPage_0_must_be_valid_int, attribute.getMetaData()
								.getLabel());
					}
				}
			}

			// Stops at the first invalid attribute: the message names it, focus moves to the
			// attributes part, and nothing is saved or validated.
			if (errorMessage != null) {
				getTaskEditor().setMessage(errorMessage, IMessageProvider.ERROR);

				AbstractTaskEditorPart part = getPart(ID_PART_ATTRIBUTES);
				if (part != null) {
					part.setFocus();
				}
				return;
			}
		}
		try {
			// On success this validates and then submits. A NotYetConnectedException is handled by
			// connecting first and then calling validate again.
			validate(true);
		} catch (NotYetConnectedException e) {
			// Clears the busy state that validate set before the exception, so the editor is
			// usable while the connection dialog runs.
			showEditorBusy(false);

			ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(WorkbenchUtil.getShell());
			try {
				// Runs the connection check in a forked, non-cancelable operation. A CoreException
				// is wrapped so the dialog rethrows it as InvocationTargetException, and the catch
				// below unwraps its cause.
				monitorDialog.run(true, false, new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask(Messages.TFSTaskEditorPage_establish_connection, IProgressMonitor.UNKNOWN);
							TFSCorePlugin.getRepositoryConnector().validateConnection(getTaskRepository(), monitor);
						} catch (CoreException e) {
							throw new InvocationTargetException(e);
						} finally {
							monitor.done();
						}
					}
				});
			} catch (Exception e1) {

				IStatus status;
				// Uses the connector's own status when the cause is a CoreException; any other
				// failure, such as an InterruptedException, gets a generic error status that wraps
				// it.
				if (e1.getCause() instanceof CoreException) {
					status = ((CoreException) e1.getCause()).getStatus();
				} else {
					status = new Status(IStatus.ERROR, "com.selvovo.microsoft.tfs.core", //$NON-NLS-1$
							Messages.TFSTaskEditorPage_could_not_establish_connection, e1);
				}
				TasktopStatusHandler.log(status);
				// The error is logged and shown in the editor header, and submission stops without
				// validating again.
				getTaskEditor().setMessage(status.getMessage(), IMessageProvider.ERROR);
				return;
			}
			// The connection succeeded, so validation and submission are tried once more.
			validate(true);
		}
	}

	/**
	 * Saves the editor, then validates the task data against the repository in a job; andSubmit
	 * decides whether a successful result leads to the inherited submit.
	 */
	private void validate(final boolean andSubmit) {
		showEditorBusy(true);

		// The handler is fetched on the calling thread, so the job only uses a final local.
		final TFSTaskDataHandler taskDataHandler = TFSCorePlugin.getRepositoryConnector().getTaskDataHandler();

		// validation runs in a background job; the result is handled in the job's done listener
		doSave(new NullProgressMonitor());
		Job validationJob = new Job(Messages.TFSTaskEditorPage_validate_task_data) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// Passes the changed old attributes along with the task data; a CoreException
					// becomes the job's result status instead of propagating.
					taskDataHandler.validateTaskData(getTaskRepository(), getModel().getTaskData(),
							getModel().getChangedOldAttributes(), monitor);
				} catch (CoreException e) {
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}

		};

		validationJob.addJobChangeListener(new JobChangeAdapter() {

			@Override
			public void done(final IJobChangeEvent event) {
				// Job listeners do not run on the UI thread, so the result is handled through
				// asyncExec on the default display, and only while that display is alive.
				if (Display.getDefault() != null && !Display.getDefault().isDisposed()) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (getEditorComposite().isDisposed()) {
								// the page has been closed while validating
								TasktopStatusHandler.log(new Status(IStatus.WARNING, "com.selvovo.microsoft.tfs", //$NON-NLS-1$
										Messages.TFSTaskEditorPage_problem_during_task_submission));
								return;
							} else {
								showEditorBusy(false);
								// The wizard reuses this page's model and attribute editor
								// factory. Only OK together with wizard.canSubmit() restarts
								// doSubmit, which repeats the numeric checks and the validation.
								if (event.getResult().getException() instanceof TFSInvalidWorkItemException) {
									AttributesInvalidWizard wizard = new AttributesInvalidWizard(
											((TFSInvalidWorkItemException) event.getResult().getException())
													.getInvalidFields(), TFSTaskEditorPage.this.getModel(),
											getEditor().getToolkit(), getAttributeEditorFactory());
									WizardDialog dialog = new WizardDialog(WorkbenchUtil.getShell(), wizard);
									dialog.setTitle(Messages.TFSTaskEditorPage_submit_Task);
									wizard.setWindowTitle(Messages.TFSTaskEditorPage_submit_Task);
									if (dialog.open() == IDialogConstants.OK_ID && wizard.canSubmit()) {
										TFSTaskEditorPage.this.doSubmit();
									}
								} else if (event.getResult().equals(Status.OK_STATUS)) {
									if (andSubmit) {
										// Calls the inherited submit directly, bypassing this
										// class's doSubmit override so validation is not repeated.
										TFSTaskEditorPage.super.doSubmit();
									}

								}
							}

						}
					});
				}
			}
		});
		validationJob.schedule();
	}

	/**
	 * Builds one factory per page on first use. Double and integer attributes are edited as short
	 * text, HTML attributes get a rich HTML editor, and every other type goes to the default
	 * factory. Each result is recorded in attributeEditors.
	 */
	public AttributeEditorFactory getAttributeEditorFactory() {
		if (attributeEditorFactory == null) {
			attributeEditorFactory = new AttributeEditorFactory(getModel(), getTaskRepository(), getEditorSite()) {
				@Override
				public AbstractAttributeEditor createEditor(String type, TaskAttribute taskAttribute) {
					AbstractAttributeEditor attributeEditor = null;
					if (TaskAttribute.TYPE_DOUBLE.equals(type)) {
						// Treat the double field as short text input
						attributeEditor = super.createEditor(TaskAttribute.TYPE_SHORT_TEXT, taskAttribute);
					} else if (TaskAttribute.TYPE_HTML.equals(type)) {
						TasktopRichHtmlAttributeEditor htmlEditor = new TasktopRichHtmlAttributeEditor(
								TFSTaskEditorPage.this.getModel(), taskAttribute,
								TFSTaskEditorPage.this.getEditorSite(), TFSTaskEditorPage.this);
						htmlEditor.setNoBrowserUrlHandler(new RichTextNoBrowserHandler());
						attributeEditor = htmlEditor;
					} else if (TaskAttribute.TYPE_INTEGER.equals(type)) {
						// Treat the integer field as short text input
						attributeEditor = super.createEditor(TaskAttribute.TYPE_SHORT_TEXT, taskAttribute);
					} else {
						attributeEditor = super.createEditor(type, taskAttribute);
					}
					attributeEditors.put(taskAttribute, attributeEditor);
					return attributeEditor;
				}
			};
		}
		return attributeEditorFactory;
	}

	/**
	 * Appends text as a new paragraph to the new-comment editor, so existing "<p>a</p>" plus "b"
	 * gives "<p>a</p><p>b</p>". Nothing happens unless the part is the rich HTML comment part.
	 */
	public void appendTextToNewComment(String text) {
		AbstractTaskEditorPart newCommentPart = getPart(ID_PART_NEW_COMMENT);
		if (newCommentPart instanceof TasktopNewRichHtmlCommentPart) {
			String currentCommentText = ((TasktopNewRichHtmlCommentPart) newCommentPart).getEditor().getEditorText();
			((TasktopNewRichHtmlCommentPart) newCommentPart).getEditor().setEditorText(
					currentCommentText + "<p>" + text + "</p>"); //$NON-NLS-1$ //$NON-NLS-2$
			newCommentPart.setFocus();
		}
	}

}
