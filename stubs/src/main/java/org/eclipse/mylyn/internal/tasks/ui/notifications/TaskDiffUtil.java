// Stand-in for Mylyn Tasks UI (org.eclipse.mylyn.tasks.ui), written from this plug-in's calls.
package org.eclipse.mylyn.internal.tasks.ui.notifications;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

public class TaskDiffUtil {

	/** Cuts the text, ending it with "...", until it fits maxWidth pixels in the control's font. */
	public static String shortenText(Control control, String text, int maxWidth) {
		GC gc = new GC(control);
		try {
			if (gc.textExtent(text).x <= maxWidth) {
				return text;
			}
			int length = text.length();
			while (length > 0 && gc.textExtent(text.substring(0, length) + "...").x > maxWidth) { //$NON-NLS-1$
				length--;
			}
			return text.substring(0, length) + "..."; //$NON-NLS-1$
		} finally {
			gc.dispose();
		}
	}

}
