// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import org.eclipse.mylyn.tasks.core.TaskRepositoryLocationFactory;

public class TaskRepositoryLocationUiFactory extends TaskRepositoryLocationFactory {
}
