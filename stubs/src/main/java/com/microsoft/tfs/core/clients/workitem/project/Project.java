// Stand-in for the TFS SDK for Java, written from this plug-in's calls.
package com.microsoft.tfs.core.clients.workitem.project;

import java.util.ArrayList;
import java.util.List;

import com.microsoft.tfs.core.clients.workitem.WorkItemClient;
import com.microsoft.tfs.core.clients.workitem.fields.FieldDefinition;
import com.microsoft.tfs.core.clients.workitem.fields.FieldDefinitionCollection;
import com.microsoft.tfs.core.clients.workitem.fields.FieldType;
import com.microsoft.tfs.core.clients.workitem.query.QueryScope;
import com.microsoft.tfs.core.clients.workitem.query.StoredQuery;
import com.microsoft.tfs.core.clients.workitem.query.StoredQueryCollection;
import com.microsoft.tfs.core.clients.workitem.wittype.WorkItemType;
import com.microsoft.tfs.core.clients.workitem.wittype.WorkItemTypeCollection;
import com.microsoft.tfs.core.server.TFSServerData;
import com.microsoft.tfs.util.GUID;

public class Project {

	private final WorkItemClient client;
	private final String name;
	private final String guid;

	public Project(WorkItemClient client, String name, String guid) {
		this.client = client;
		this.name = name;
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public String getGUID() {
		return guid;
	}

	public WorkItemClient getWorkItemClient() {
		return client;
	}

	/** Records: guid|team or private|name|description|query text. */
	public StoredQueryCollection getStoredQueries() {
		// Queries are read from the local server data file, not fetched from the server as the SDK
		// does.
		TFSServerData server = TFSServerData.getDefault();
		List<StoredQuery> queries = new ArrayList<StoredQuery>();
		for (String id : server.getList("project." + name + ".queries")) { //$NON-NLS-1$ //$NON-NLS-2$
			String[] q = server.getRecord("query." + id); //$NON-NLS-1$
			queries.add(new StoredQuery(this, new GUID(q[0]), q[2], "private".equalsIgnoreCase(q[1]) ? QueryScope.PRIVATE //$NON-NLS-1$
					: QueryScope.PUBLIC, q[3], q[4]));
		}
		return new StoredQueryCollection(queries);
	}

	/** A type lists its fields' reference names; a trailing ! marks a required one. */
	public WorkItemTypeCollection getWorkItemTypes() {
		// Types and their field definitions also come from the local data file; a field type name
		// that FieldType lacks makes valueOf throw.
		TFSServerData server = TFSServerData.getDefault();
		List<WorkItemType> types = new ArrayList<WorkItemType>();
		for (String type : server.getList("project." + name + ".types")) { //$NON-NLS-1$ //$NON-NLS-2$
			List<FieldDefinition> fields = new ArrayList<FieldDefinition>();
			for (String field : server.getList("type." + type)) { //$NON-NLS-1$
				String reference = field.replaceAll("!$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String[] definition = server.getRecord("field." + reference); //$NON-NLS-1$
				fields.add(new FieldDefinition(definition[0], reference, FieldType.valueOf(definition[1]), field
						.endsWith("!"))); //$NON-NLS-1$
			}
			types.add(new WorkItemType(this, type, new FieldDefinitionCollection(fields)));
		}
		return new WorkItemTypeCollection(types);
	}
}
