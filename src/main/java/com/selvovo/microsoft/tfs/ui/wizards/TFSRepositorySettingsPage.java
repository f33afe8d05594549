/*
 * Builds the Mylyn repository settings wizard page for a Team Foundation Server connection: it
 * turns off the anonymous login, encoding, time zone and proxy options, and adds a
 * domain-in-user-ID checkbox plus an editable list of closed states. applyTo copies both, along
 * with fixed category and credential properties, into the repository. Validation on finish checks
 * the URL, validates the connection through the connector, then asks the server for the user name
 * and writes it back into the page on the display thread. The URL uniqueness check runs only when
 * the URL differs from the stored one once the service path is appended to both.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import com.selvovo.commons.tasks.ui.wizards.TasktopTaskRepositorySettingsPage;
import com.selvovo.internal.microsoft.tfs.core.TFSCoreConstants;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.TFSUtil;
import com.selvovo.internal.microsoft.tfs.ui.TFSImages;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.wizards.AbstractRepositorySettingsPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TFSRepositorySettingsPage extends TasktopTaskRepositorySettingsPage {

	/**
	 * Enabled only while the table has a selection; the table's selection listener toggles it.
	 */
	private Button removeButton;
	/**
	 * Holds one closed state name per item, each stored as lowercase with a capital first letter;
	 * it stays null until createAdditionalControls runs, which is why applyTo checks it.
	 */
	private Table completionTable;
	/**
	 * Null until the controls are created; applyTo then records the domain flag as false.
	 */
	protected Button includeDomainInUserId;

	public TFSRepositorySettingsPage(TaskRepository taskRepository) {
		super(NLS.bind(Messages.TFSRepositorySettingsPage_TFS_repository_settings, "Microsoft Team Foundation Server"), //$NON-NLS-1$
				NLS.bind(Messages.TFSRepositorySettingsPage_enter_connection_details,
						"Microsoft Team Foundation Server"), taskRepository); //$NON-NLS-1$
		// Hides the generic sections this connector does not use and keeps the advanced section,
		// so createAdditionalControls has a place to add its widgets.
		setNeedsAnonymousLogin(false);
		setNeedsEncoding(false);
		setNeedsTimeZone(false);
		setNeedsProxy(false);
		setNeedsAdvanced(true);
		setNeedsValidateOnFinish(true);
		setImageDescriptor(TFSImages.WIZARD_BANNER);
	}

	@Override
	public void applyTo(TaskRepository repository) {
		// The superclass writes the standard settings first; the properties below are added on top
		// of them.
		super.applyTo(repository);
		repository.setProperty("category", "org.eclipse.mylyn.category.tasks"); //$NON-NLS-1$ //$NON-NLS-2$
		repository.setProperty("com.selvovo.microsoft.tfs.property.profile.use.default.credentials", //$NON-NLS-1$
				String.valueOf(false));
		repository.setProperty("com.selvovo.connector.certified", String.valueOf(true)); //$NON-NLS-1$
		repository.setProperty("com.selvovo.microsoft.tfs.property.includeDomainInUserId", //$NON-NLS-1$
				String.valueOf(includeDomainInUserId != null && includeDomainInUserId.getSelection()));

		List<String> states = new ArrayList<String>();

		// If the table was never created or is already disposed, an empty list is what gets saved.
		if (completionTable != null && !completionTable.isDisposed()) {
			for (final TableItem item : completionTable.getItems()) {
				states.add(item.getText());
			}
		}

		TFSUtil.saveClosedStates(repository, states);

	}

	@Override
	protected void createAdditionalControls(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(composite);

		includeDomainInUserId = new Button(composite, SWT.CHECK);
		includeDomainInUserId.setText(Messages.TFSRepositorySettingsPage_Include_domain_in_user_ID_values);
		includeDomainInUserId.setToolTipText(Messages.TFSRepositorySettingsPage_Enable_this_option_for_domain_userID_form);

		// The checkbox starts from the value already stored on the repository being edited.
		includeDomainInUserId.setSelection(TFSUtil.shouldIncludeDomainInUserId(repository));

		// -- Advanced Settings Section
		final Composite advancedComp = new Composite(composite, SWT.NONE);
		GridLayout advancedLayout = new GridLayout();
		advancedLayout.numColumns = 2;
		advancedLayout.verticalSpacing = 5;
		advancedLayout.marginWidth = 0;
		advancedComp.setLayout(advancedLayout);
		advancedComp.setBackground(composite.getBackground());

		Label closedStatesLabel = new Label(advancedComp, SWT.NONE);
		closedStatesLabel.setText(Messages.TFSRepositorySettingsPage_list_of_states_which_are_closed);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalSpan = 2;
		closedStatesLabel.setLayoutData(data);

		// Creates completion list
		completionTable = new Table(advancedComp, SWT.BORDER | SWT.MULTI);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(completionTable);

		completionTable.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex returns -1 when nothing is selected, so Remove is only usable
				// with at least one row selected.
				if (completionTable.getSelectionIndex() > -1) {
					removeButton.setEnabled(true);
				} else {
					removeButton.setEnabled(false);
				}
				super.widgetSelected(e);
			};
		});

		// Creates buttons container
		Composite buttons = new Composite(advancedComp, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttons.setLayout(layout);

		// Add new state button
		Button addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(Messages.TFSRepositorySettingsPage_Add_dots);
		addButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event e) {
				final InputDialog dialog = new InputDialog(
						getShell(),
						Messages.TFSRepositorySettingsPage_Add,
						Messages.TFSRepositorySettingsPage_enter_state_which_is_closed,
						"", new IInputValidator() { //$NON-NLS-1$
							@Override
							public String isValid(String newText) {
								// A non-null result shows this message and blocks OK, so any text
								// containing a comma is refused; the empty string still passes.
								if (newText.contains(",")) { //$NON-NLS-1$
									return NLS.bind(Messages.TFSRepositorySettingsPage_Character_0_not_allowed, ","); //$NON-NLS-1$
								}
								return null;
							}
						});
				if (dialog.open() == Window.OK) {
					String state = dialog.getValue();
					// The duplicate check ignores case: typing "resolved" while "Resolved" is
					// listed adds nothing.
					boolean contains = false;
					for (TableItem item : completionTable.getItems()) {
						// items are stored capitalized, so compare regardless of case
						if (item.getText().equalsIgnoreCase(state)) {
							contains = true;
							break;
						}
					}

					if (!contains) {
						TableItem item = new TableItem(completionTable, SWT.None);
						// Normalizes the entry, so "IN PROGRESS" becomes "In progress", matching
						// how fillTable and the defaults button store states.
						item.setText(StringUtils.capitalize(state.toLowerCase()));
					}
				}
			}
		});
		setButtonLayoutData(addButton);

		// Remove Button
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText(Messages.TFSRepositorySettingsPage_remove);
		// Starts disabled because the new table has no selection yet.
		removeButton.setEnabled(false);
		removeButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int[] selection = completionTable.getSelectionIndices();
				// Removes every selected row in one call; an empty selection removes nothing.
				completionTable.remove(selection);
			}
		});
		setButtonLayoutData(removeButton);

		// Reset default values
		Button defaultButton = new Button(buttons, SWT.PUSH);
		defaultButton.setText(Messages.TFSRepositorySettingsPage_restore_defaults);
		defaultButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Restore defaults replaces the whole list rather than merging it with the current
				// entries.
				completionTable.removeAll();

				for (final String state : TFSCoreConstants.DEFAULT_CLOSED_STATES) {
					TableItem item = new TableItem(completionTable, SWT.None);
					item.setText(StringUtils.capitalize(state.toLowerCase()));
				}

			}
		});
		setButtonLayoutData(defaultButton);

		// Runs last, after the table exists, to load the states already saved for the repository.
		fillTable();

	}

	/**
	 * Appends the saved states without clearing the table first, so it relies on being called
	 * once, on an empty table.
	 */
	private void fillTable() {
		for (String state : TFSUtil.getClosedStates(getRepository())) {
			TableItem item = new TableItem(completionTable, SWT.None);
			item.setText(StringUtils.capitalize(state.toLowerCase()));
		}

	}

	/**
	 * The width is the larger of the standard dialog button width in pixels and the width the
	 * label needs, so a long translated label is not clipped; for example 75 px against 90 px
	 * gives 90.
	 */
	protected GridData setButtonLayoutData(Button button) {
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		data.widthHint = Math.max(widthHint, minSize.x);
		button.setLayoutData(data);
		return data;
	}

	@Override
	public String getConnectorKind() {
		// Reuses the kind reported by the plug-in's connector, so the page matches that
		// connector's repositories.
		return TFSCorePlugin.getRepositoryConnector().getConnectorKind();
	}

	@Override
	protected AbstractRepositorySettingsPage.Validator getValidator(TaskRepository repository) {
		return new AbstractRepositorySettingsPage.Validator(this) {

			@Override
			public void run(IProgressMonitor monitor) throws CoreException {
				// A null repository or a URL that fails isValidUrl skips the server calls and goes
				// straight to the error status below.
				if (repository != null && isValidUrl(repository.getUrl())) {
					TFSCorePlugin.getRepositoryConnector().validateConnection(repository, monitor);
					// Runs only after validateConnection returns without throwing, so the user
					// name is requested from a connection already known to work.
					ensureUsernameIsComplete(repository, monitor);
					return;
				}
				throw new CoreException(new Status(Status.ERROR, "com.selvovo.microsoft.tfs.core", //$NON-NLS-1$
						Messages.TFSRepositorySettingsPage_invalid_repository_url));
			}
		};
	}

	@Override
	public boolean isEnterprise() {
		// Always reports true for this connector's page.
		return true;
	}

	@Override
	public String isUniqueUrl(String urlString) {
		// An unchanged URL is not tested against the repository manager, which avoids an edit
		// being flagged as duplicating its own existing entry.
		if (hasUrlChanged(urlString)) {
			return TFSUtil.isUniqueUrl(urlString, TasksUi.getRepositoryManager());
		} else {
			// URL has not changed, nothing to report
			return null;
		}
	}

	private void ensureUsernameIsComplete(TaskRepository taskRepository, IProgressMonitor monitor) throws CoreException {
		String userId = TFSCorePlugin.getRepositoryConnector().getClient(taskRepository)
				.getUsernameFromConnection(taskRepository, monitor);
		// setUserId updates the page, so it runs on the SWT display thread through syncExec, which
		// blocks this validator thread until the value is set.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				setUserId(userId);
			}
		});
	}

	private boolean hasUrlChanged(String newUrl) {
		// A page with no existing repository is creating a new one, so the URL always counts as
		// changed.
		if (getRepository() == null) {
			return true;
		}
		// Both URLs get the service path appended before comparing, so two forms that differ only
		// by that path compare equal.
		String newUrlWithService = TFSUtil.appendServicePath(newUrl);
		String oldUrlWithService = TFSUtil.appendServicePath(getRepository().getRepositoryUrl());
		return !newUrlWithService.equals(oldUrlWithService);
	}
}
