// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem;

import java.util.ArrayList;
import java.util.List;

import com.microsoft.tfs.core.clients.workitem.fields.Field;
import com.microsoft.tfs.core.clients.workitem.fields.FieldCollection;
import com.microsoft.tfs.core.clients.workitem.fields.FieldDefinition;
import com.microsoft.tfs.core.clients.workitem.fields.FieldStatus;
import com.microsoft.tfs.core.clients.workitem.wittype.WorkItemType;

public class WorkItem {

	private final FieldCollection fields;

	public WorkItem(WorkItemType type) {
		List<Field> list = new ArrayList<Field>();
		for (FieldDefinition definition : type.getFieldDefinitions()) {
			list.add(new Field(definition));
		}
		fields = new FieldCollection(list);
	}

	public FieldCollection getFields() {
		return fields;
	}

	public Field[] validate() {
		List<Field> invalid = new ArrayList<Field>();
		for (Field field : fields) {
			if (field.getStatus() != FieldStatus.VALID) {
				invalid.add(field);
			}
		}
		return invalid.toArray(new Field[invalid.size()]);
	}
}
