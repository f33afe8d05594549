// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.editors;

public abstract class TaskEditorPartDescriptor {

	private final String id;
	private String path;

	public TaskEditorPartDescriptor(String id) {
		this.id = id;
	}

	public abstract AbstractTaskEditorPart createPart();

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
