// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.fields;

import java.util.Iterator;
import java.util.List;

public class FieldCollection implements Iterable<Field> {

	private final List<Field> items;

	public FieldCollection(List<Field> items) {
		this.items = items;
	}

	public Iterator<Field> iterator() {
		return items.iterator();
	}
}
