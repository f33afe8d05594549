// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.workbench;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class WorkbenchUtil {

	// the active shell, else null (the callers' dialogs then have no parent)
	public static Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
