// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.ui.editors;

import org.eclipse.swt.layout.GridLayout;

public class EditorUtil {

	/** Layout for a section's client: no side margins, a little room above and below. */
	public static GridLayout createSectionClientLayout() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 5;
		layout.marginBottom = 5;
		return layout;
	}

}
