// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.fields;

public enum FieldType {
	STRING, PLAINTEXT, HTML, INTEGER, DOUBLE, DATETIME
}
