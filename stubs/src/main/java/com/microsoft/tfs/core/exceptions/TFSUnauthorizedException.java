// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.exceptions;

public class TFSUnauthorizedException extends TECoreException {

	public TFSUnauthorizedException(String message) {
		super(message);
	}
}
