// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;

public interface ITaskComment {

	int getNumber();
	TaskAttribute getTaskAttribute();
}
