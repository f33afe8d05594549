// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.fields;

public enum FieldStatus {
	VALID, INVALID_EMPTY, INVALID_TYPE
}
