// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.fields;

public class FieldDefinition {

	private final String name;
	private final String referenceName;
	private final FieldType type;
	private final boolean required;

	public FieldDefinition(String name, String referenceName, FieldType type, boolean required) {
		this.name = name;
		this.referenceName = referenceName;
		this.type = type;
		this.required = required;
	}

	public String getName() {
		return name;
	}

	public String getReferenceName() {
		return referenceName;
	}

	public FieldType getFieldType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}
}
