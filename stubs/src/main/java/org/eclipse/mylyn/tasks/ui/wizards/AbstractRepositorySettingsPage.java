// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.wizards;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Extends WizardPage directly, while in Mylyn this class extends AbstractTaskRepositoryPage, which
 * is the one implementing ITaskRepositoryPage.
 */
public abstract class AbstractRepositorySettingsPage extends WizardPage implements ITaskRepositoryPage {

	private static final String ID = "org.eclipse.mylyn.tasks.ui"; //$NON-NLS-1$

	/** The repository being edited; null for a new one. */
	protected TaskRepository repository;

	/**
	 * The server URL is a plain text field here, where Mylyn's page uses a combo.
	 */
	private Text urlText, labelText, userText, passwordText;

	private boolean needsValidateOnFinish;

	/** Runs the connector's check on a repository built from the typed settings. */
	public static abstract class Validator {

		private IStatus status;

		public Validator(AbstractRepositorySettingsPage page) {
			// the page is the caller's; nothing here needs it
		}

		public abstract void run(IProgressMonitor monitor) throws CoreException;

		public IStatus getStatus() {
			return status;
		}

		public void setStatus(IStatus status) {
			this.status = status;
		}
	}

	public AbstractRepositorySettingsPage(String title, String description, TaskRepository taskRepository) {
		super(title);
		setTitle(title);
		setDescription(description);
		this.repository = taskRepository;
		setPageComplete(taskRepository != null);
	}

	public abstract String getConnectorKind();

	protected abstract void createAdditionalControls(Composite parent);

	protected abstract Validator getValidator(TaskRepository repository);

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		urlText = field(composite, "Server:", SWT.NONE); //$NON-NLS-1$
		labelText = field(composite, "Label:", SWT.NONE); //$NON-NLS-1$
		userText = field(composite, "User ID:", SWT.NONE); //$NON-NLS-1$
		passwordText = field(composite, "Password:", SWT.PASSWORD); //$NON-NLS-1$
		if (repository != null) {
			urlText.setText(repository.getRepositoryUrl());
			if (!repository.getRepositoryLabel().equals(repository.getRepositoryUrl())) {
				labelText.setText(repository.getRepositoryLabel());
			}
			AuthenticationCredentials credentials = repository.getCredentials(AuthenticationType.REPOSITORY);
			if (credentials != null) {
				userText.setText(nonNull(credentials.getUserName()));
				passwordText.setText(nonNull(credentials.getPassword()));
			}
		}
		Composite additional = new Composite(composite, SWT.NONE);
		additional.setLayout(new GridLayout());
		GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(additional);
		createAdditionalControls(additional);

		Button validateButton = new Button(composite, SWT.PUSH);
		validateButton.setText("Validate Settings"); //$NON-NLS-1$
		validateButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateSettings();
			}
		});
		urlText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateUrlStatus();
			}
		});
		updateUrlStatus();
		setControl(composite);
	}

	private static Text field(Composite parent, String label, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER | style);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(text);
		return text;
	}

	/** Checks the URL as it is typed: invalid keeps the page incomplete, a duplicate is an error. */
	private void updateUrlStatus() {
		String url = getRepositoryUrl();
		boolean valid = isValidUrl(url);
		String error = valid ? isUniqueUrl(url) : null;
		setErrorMessage(error);
		setMessage(valid ? null : "Enter a server URL starting with http:// or https://"); //$NON-NLS-1$
		setPageComplete(valid && error == null);
	}

	protected boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url.trim());
			return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) //$NON-NLS-1$ //$NON-NLS-2$
					&& uri.getHost() != null;
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/** An error message when another repository of this kind has the URL, else null. */
	public String isUniqueUrl(String url) {
		if ((repository == null || !url.equals(repository.getRepositoryUrl()))
				&& TasksUi.getRepositoryManager().getRepository(getConnectorKind(), url) != null) {
			return "A repository with this URL already exists."; //$NON-NLS-1$
		}
		return null;
	}

	public TaskRepository getRepository() {
		return repository;
	}

	public String getRepositoryUrl() {
		String url = text(urlText).trim();
		while (url.endsWith("/")) { //$NON-NLS-1$
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public String getUserName() {
		return text(userText).trim();
	}

	public String getPassword() {
		return text(passwordText);
	}

	public void setUserId(String userId) {
		if (userText != null && !userText.isDisposed()) {
			userText.setText(nonNull(userId));
		}
	}

	private static String text(Text text) {
		return text == null || text.isDisposed() ? "" : text.getText(); //$NON-NLS-1$
	}

	private static String nonNull(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}

	public void applyTo(TaskRepository repository) {
		repository.setRepositoryUrl(getRepositoryUrl());
		String label = text(labelText).trim();
		repository.setRepositoryLabel(label.length() > 0 ? label : getRepositoryUrl());
		// The password is always stored with the credentials here, since this page has no Save
		// Password check box such as Mylyn's, whose state sets that argument there.
		repository.setCredentials(AuthenticationType.REPOSITORY,
				new AuthenticationCredentials(getUserName(), getPassword()), true);
	}

	/** A repository holding the typed settings, for validation. */
	public TaskRepository createTaskRepository() {
		TaskRepository taskRepository = new TaskRepository(getConnectorKind(), getRepositoryUrl());
		applyTo(taskRepository);
		return taskRepository;
	}

	/** Validates the typed settings (not the given repository) when validate-on-finish is set. */
	public boolean preFinish(TaskRepository repository) {
		return !needsValidateOnFinish || validateSettings();
	}

	/** Runs the validator in the wizard's container; shows failure as the error message. */
	protected boolean validateSettings() {
		final Validator validator = getValidator(createTaskRepository());
		if (validator == null) {
			return true;
		}
		try {
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					try {
						validator.run(monitor);
						if (validator.getStatus() == null) {
							validator.setStatus(Status.OK_STATUS);
						}
					} catch (CoreException e) {
						validator.setStatus(e.getStatus());
					}
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			validator.setStatus(new Status(IStatus.ERROR, ID, String.valueOf(cause.getMessage()), cause));
		} catch (InterruptedException e) {
			validator.setStatus(new Status(IStatus.CANCEL, ID, "Validation was cancelled.")); //$NON-NLS-1$
		}
		IStatus status = validator.getStatus();
		if (status.isOK()) {
			setErrorMessage(null);
			setMessage("Repository settings are valid.", INFORMATION); //$NON-NLS-1$
			return true;
		}
		setErrorMessage(status.getMessage());
		return false;
	}

	// The page here has no anonymous login, encoding, time zone, proxy or advanced sections, so
	// these switches change nothing.
	public void setNeedsAnonymousLogin(boolean needsAnonymousLogin) {
	}

	public void setNeedsEncoding(boolean needsEncoding) {
	}

	public void setNeedsTimeZone(boolean needsTimeZone) {
	}

	public void setNeedsProxy(boolean needsProxy) {
	}

	public void setNeedsAdvanced(boolean needsAdvanced) {
	}

	public void setNeedsValidateOnFinish(boolean needsValidateOnFinish) {
		this.needsValidateOnFinish = needsValidateOnFinish;
	}
}
