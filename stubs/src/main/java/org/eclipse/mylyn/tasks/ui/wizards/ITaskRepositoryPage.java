// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.mylyn.tasks.core.TaskRepository;

public interface ITaskRepositoryPage extends IWizardPage {

	/** Writes the page's settings into the repository. */
	void applyTo(TaskRepository repository);

	String getRepositoryUrl();

	/** Called by the host before it saves; false keeps the wizard open (e.g. failed validation). */
	boolean preFinish(TaskRepository repository);
}
