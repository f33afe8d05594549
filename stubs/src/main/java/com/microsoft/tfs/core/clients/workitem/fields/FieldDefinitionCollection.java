// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.fields;

import java.util.Iterator;
import java.util.List;

public class FieldDefinitionCollection implements Iterable<FieldDefinition> {

	private final List<FieldDefinition> items;

	public FieldDefinitionCollection(List<FieldDefinition> items) {
		this.items = items;
	}

	public Iterator<FieldDefinition> iterator() {
		return items.iterator();
	}
}
