package com.selvovo.internal.microsoft.tfs.core.exceptions;

import com.microsoft.tfs.core.clients.workitem.fields.Field;

import java.util.Set;

/**
 * Carries the fields that the server found invalid in a work item.
 */
public class TFSInvalidWorkItemException extends Exception {

	private final Set<Field> invalidFields;

	public TFSInvalidWorkItemException(Set<Field> invalidFields) {
		// The set is kept as given, not copied, and no message is set.
		this.invalidFields = invalidFields;
	}

	public Set<Field> getInvalidFields() {
		return invalidFields;
	}
}
