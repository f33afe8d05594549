// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.core;

import org.eclipse.core.runtime.IStatus;

public final class StatusHandler {

	// The host's error log: stderr here.
	public static void log(IStatus status) {
		System.err.println(status);
		if (status.getException() != null) {
			status.getException().printStackTrace();
		}
	}
}
