// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

public interface ITask {

	String getConnectorKind();
	String getTaskId();
	String getTaskKey();
	String getTaskKind();
}
