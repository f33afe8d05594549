// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.client.associations.core;

public class CustomTaskRelation {

	private final TaskRelation relation;

	public CustomTaskRelation(TaskRelation relation, String customKind) {
		this.relation = relation;
	}

	public TaskRelation getRelation() {
		return relation;
	}
}
