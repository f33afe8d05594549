// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.query;

import java.util.Iterator;
import java.util.List;

import com.microsoft.tfs.util.GUID;

public class StoredQueryCollection implements Iterable<StoredQuery> {

	private final List<StoredQuery> items;

	public StoredQueryCollection(List<StoredQuery> items) {
		this.items = items;
	}

	public Iterator<StoredQuery> iterator() {
		return items.iterator();
	}

	public StoredQuery getByGUID(GUID guid) {
		for (StoredQuery query : items) {
			if (query.getQueryGUID().equals(guid)) {
				return query;
			}
		}
		return null;
	}
}
