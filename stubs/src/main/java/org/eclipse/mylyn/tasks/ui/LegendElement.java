// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public class LegendElement {

	private LegendElement() {
	}

	/**
	 * Label and overlay are dropped here.
	 */
	public static LegendElement createTask(String label, ImageDescriptor overlay) {
		return new LegendElement();
	}
}
