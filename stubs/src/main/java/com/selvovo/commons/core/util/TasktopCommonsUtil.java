// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.commons.core.util;

import org.eclipse.mylyn.tasks.core.IRepositoryManager;
import org.eclipse.mylyn.tasks.ui.TasksUi;

public final class TasktopCommonsUtil {

	public static IRepositoryManager getRepositoryManager() {
		return TasksUi.getRepositoryManager();
	}
}
