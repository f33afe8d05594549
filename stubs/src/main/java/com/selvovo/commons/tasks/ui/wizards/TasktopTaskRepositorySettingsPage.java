// Stand-in for the maker's shared tasks UI library (com.selvovo.commons.tasks.ui), written from this plug-in's calls.
package com.selvovo.commons.tasks.ui.wizards;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.wizards.AbstractRepositorySettingsPage;

public abstract class TasktopTaskRepositorySettingsPage extends AbstractRepositorySettingsPage {

	public TasktopTaskRepositorySettingsPage(String title, String description, TaskRepository taskRepository) {
		super(title, description, taskRepository);
	}

	/** Whether the connector targets an enterprise server; connectors that do say so. */
	public boolean isEnterprise() {
		return false;
	}
}
