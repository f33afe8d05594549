// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.client.core;

public final class TasktopCoreUtil {

	// off unless -Dcom.selvovo.superuser=true
	public static boolean isSuperUserModeEnabled() {
		return Boolean.getBoolean("com.selvovo.superuser"); //$NON-NLS-1$
	}
}
