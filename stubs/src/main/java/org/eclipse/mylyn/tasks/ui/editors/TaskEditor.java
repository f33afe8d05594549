// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Without a workbench site the multi-page machinery is unused: the editor is one shell showing the
 * page of the highest-priority factory that accepts the input.
 */
public class TaskEditor extends FormEditor {

	private static final List<AbstractTaskEditorPageFactory> pageFactories = new ArrayList<AbstractTaskEditorPageFactory>();

	private TaskEditorInput input;
	private Shell shell;
	private FormToolkit toolkit;
	private Label messageLabel;
	private String message;

	/** Host hook: what the page factory extension point registers in Eclipse. */
	public static void addPageFactory(AbstractTaskEditorPageFactory factory) {
		pageFactories.add(factory);
	}

	/** Host hook: opens the input in a new shell. */
	public static TaskEditor open(TaskEditorInput input) {
		// Mylyn's editor adds a page for every accepting factory and drops conflicting IDs. Here
		// only one page is shown, and on equal priority the first registered factory wins.
		AbstractTaskEditorPageFactory factory = null;
		for (AbstractTaskEditorPageFactory candidate : pageFactories) {
			if (candidate.canCreatePageFor(input) && (factory == null || candidate.getPriority() > factory.getPriority())) {
				factory = candidate;
			}
		}
		final TaskEditor editor = new TaskEditor();
		editor.input = input;
		editor.shell = new Shell(Display.getDefault());
		editor.shell.setLayout(new GridLayout());
		editor.toolkit = editor.createToolkit(editor.shell.getDisplay());
		editor.shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				editor.toolkit.dispose();
			}
		});
		editor.messageLabel = new Label(editor.shell, SWT.WRAP);
		editor.messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		if (factory != null) {
			editor.shell.setText(factory.getPageText());
			IFormPage page = factory.createPage(editor);
			editor.pages.add(page); // findPage(id) finds it
			page.createPartControl(editor.shell);
			page.getPartControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		editor.shell.setSize(800, 900);
		editor.shell.open();
		return editor;
	}

	@Override
	protected void addPages() {
		// the page is created by open(..)
	}

	@Override
	public FormToolkit getToolkit() {
		return toolkit;
	}

	public TaskEditorInput getTaskEditorInput() {
		return input;
	}

	public Shell getShell() {
		return shell;
	}

	/** Shows the message above the page; null clears it. */
	public void setMessage(String message, int type) {
		this.message = message;
		if (messageLabel != null && !messageLabel.isDisposed()) {
			messageLabel.setText(message != null ? message : ""); //$NON-NLS-1$
			shell.layout(true, true);
		}
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// nothing to save to
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

}
