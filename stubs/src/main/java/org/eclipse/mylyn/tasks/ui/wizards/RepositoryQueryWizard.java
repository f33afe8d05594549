// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.wizards;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.mylyn.internal.tasks.core.RepositoryQuery;
import org.eclipse.mylyn.internal.tasks.ui.util.TasksUiInternal;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;

public class RepositoryQueryWizard extends Wizard {

	private final TaskRepository repository;

	public RepositoryQueryWizard(TaskRepository repository) {
		this.repository = repository;
		setNeedsProgressMonitor(true);
	}

	/** Applies the page to the edited query, or to a new one that joins the task list. */
	@Override
	public boolean performFinish() {
		AbstractRepositoryQueryPage2 page = (AbstractRepositoryQueryPage2) getStartingPage();
		IRepositoryQuery query = page.getQuery();
		// Unlike Mylyn's wizard, the query is not synchronized after finishing.
		if (query != null) {
			page.applyTo(query);
		} else {
			query = TasksUi.getRepositoryModel().createRepositoryQuery(repository);
			page.applyTo(query);
			TasksUiInternal.getTaskList().addQuery((RepositoryQuery) query);
		}
		return true;
	}
}
