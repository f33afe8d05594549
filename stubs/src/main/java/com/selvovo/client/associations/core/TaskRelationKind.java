// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.client.associations.core;

public enum TaskRelationKind {
	PARENTTASK, SUBTASK, RELATED, DEPENDENCY, PROXY, REQUIREMENT, WEBLINK, EXTERNAL
}
