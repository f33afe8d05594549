// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.commons.core.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.mylyn.commons.core.StatusHandler;

public final class TasktopStatusHandler {

	public static void log(IStatus status) {
		StatusHandler.log(status);
	}
}
