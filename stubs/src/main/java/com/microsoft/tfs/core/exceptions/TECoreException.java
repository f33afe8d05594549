// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.exceptions;

public class TECoreException extends RuntimeException {

	public TECoreException(String message) {
		super(message);
	}
}
