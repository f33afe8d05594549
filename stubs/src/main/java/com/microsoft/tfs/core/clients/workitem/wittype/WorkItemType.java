// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.wittype;

import com.microsoft.tfs.core.clients.workitem.fields.FieldDefinitionCollection;
import com.microsoft.tfs.core.clients.workitem.project.Project;

public class WorkItemType {

	private final String name;
	private final FieldDefinitionCollection fields;

	public WorkItemType(Project project, String name, FieldDefinitionCollection fields) {
		this.name = name;
		this.fields = fields;
	}

	public String getName() {
		return name;
	}

	public FieldDefinitionCollection getFieldDefinitions() {
		return fields;
	}
}
