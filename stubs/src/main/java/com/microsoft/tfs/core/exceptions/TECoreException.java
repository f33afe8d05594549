// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.exceptions;

public class TECoreException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TECoreException(String message) {
		super(message);
	}
}
