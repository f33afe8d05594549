// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.wizards;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.mylyn.commons.workbench.forms.SectionComposite;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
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
 * Extends WizardPage directly, while in Mylyn this class extends AbstractRepositoryQueryPage,
 * which is the one implementing ITaskSearchPage.
 */
public abstract class AbstractRepositoryQueryPage2 extends WizardPage {

	private final TaskRepository taskRepository;

	private final IRepositoryQuery query;

	private boolean needsRefresh;

	private Text titleText;

	private String queryTitle = ""; //$NON-NLS-1$

	public AbstractRepositoryQueryPage2(String pageName, TaskRepository taskRepository, IRepositoryQuery query) {
		super(pageName);
		setTitle(pageName);
		this.taskRepository = taskRepository;
		this.query = query;
		if (query != null && query.getSummary() != null) {
			queryTitle = query.getSummary();
		}
	}

	protected abstract void createPageContent(SectionComposite parent);

	protected abstract void doRefreshControls();

	protected abstract boolean hasRepositoryConfiguration();

	protected abstract boolean restoreState(IRepositoryQuery query);

	protected abstract boolean updateRepositoryConfiguration();

	public abstract void applyTo(IRepositoryQuery query);

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Title:"); //$NON-NLS-1$
		titleText = new Text(composite, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(titleText);
		titleText.setText(queryTitle);
		titleText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				queryTitle = titleText.getText();
				if (isCurrentPage()) {
					getContainer().updateButtons();
				}
			}
		});

		SectionComposite section = new SectionComposite(composite, SWT.NONE);
		GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(section);
		createPageContent(section);

		if (needsRefresh) {
			Button refreshButton = new Button(composite, SWT.PUSH);
			refreshButton.setText("Refresh"); //$NON-NLS-1$
			refreshButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (updateRepositoryConfiguration()) {
						doRefreshControls();
					}
				}
			});
		}
		// the subclass may have set its content as the control; the page is the whole composite
		setControl(composite);

		// load the configuration once when it is missing, then fill the controls and restore the query
		if (needsRefresh && !hasRepositoryConfiguration()) {
			updateRepositoryConfiguration();
		}
		if (hasRepositoryConfiguration()) {
			doRefreshControls();
			if (query != null) {
				restoreState(query);
			}
		}
	}

	@Override
	public boolean isPageComplete() {
		return getQueryTitle().trim().length() > 0;
	}

	public String getQueryTitle() {
		return queryTitle;
	}

	public void setQueryTitle(String title) {
		queryTitle = title == null ? "" : title; //$NON-NLS-1$
		if (titleText != null && !titleText.isDisposed()) {
			titleText.setText(queryTitle);
		}
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	public TaskRepository getTaskRepository() {
		return taskRepository;
	}

	/** The query being edited; null for a new one. */
	public IRepositoryQuery getQuery() {
		return query;
	}
}
