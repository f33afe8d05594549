// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.util;

import java.util.UUID;

public class GUID {

	private final String guid;

	/** Normalized to lower case, so GUIDs compare case-insensitively. */
	public GUID(String guid) {
		this.guid = UUID.fromString(guid.replaceAll("[{}\\s]", "")).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGUIDString() {
		return guid;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof GUID && guid.equals(((GUID) other).guid);
	}

	@Override
	public int hashCode() {
		return guid.hashCode();
	}
}
