// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public class LegendElement {

	private final String label;

	private LegendElement(String label) {
		this.label = label;
	}

	public static LegendElement createTask(String label, ImageDescriptor overlay) {
		return new LegendElement(label);
	}

	public String getLabel() {
		return label;
	}
}
