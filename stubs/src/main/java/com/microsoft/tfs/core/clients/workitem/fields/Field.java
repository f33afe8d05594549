// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.fields;

public class Field {

	private final FieldDefinition definition;
	private Object value;

	public Field(FieldDefinition definition) {
		this.definition = definition;
	}

	public String getName() {
		return definition.getName();
	}

	public String getReferenceName() {
		return definition.getReferenceName();
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** INVALID_EMPTY for a blank required value, INVALID_TYPE for a number field holding no number. */
	public FieldStatus getStatus() {
		String text = value == null ? "" : value.toString().trim(); //$NON-NLS-1$
		if (text.length() == 0) {
			return definition.isRequired() ? FieldStatus.INVALID_EMPTY : FieldStatus.VALID;
		}
		try {
			if (definition.getFieldType() == FieldType.INTEGER) {
				Integer.parseInt(text);
			} else if (definition.getFieldType() == FieldType.DOUBLE) {
				Double.parseDouble(text);
			}
		} catch (NumberFormatException e) {
			return FieldStatus.INVALID_TYPE;
		}
		return FieldStatus.VALID;
	}
}
