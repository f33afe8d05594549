// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core;

public interface ITaskMapping {

	String getProduct();
	String getTaskKind();
	String getSummary();
	String getDescription();
}
