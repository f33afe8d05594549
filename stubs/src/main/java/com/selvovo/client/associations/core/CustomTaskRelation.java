// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.client.associations.core;

public class CustomTaskRelation {

	private final TaskRelation relation;
	private final String customKind;

	public CustomTaskRelation(TaskRelation relation, String customKind) {
		this.relation = relation;
		this.customKind = customKind;
	}

	public TaskRelation getRelation() {
		return relation;
	}

	public String getCustomKind() {
		return customKind;
	}
}
