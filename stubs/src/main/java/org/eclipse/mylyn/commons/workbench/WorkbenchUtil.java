// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.workbench;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class WorkbenchUtil {

	// the active shell, else a new one
	public static Shell getShell() {
		Display display = Display.getDefault();
		Shell shell = display.getActiveShell();
		return shell != null ? shell : new Shell(display);
	}
}
