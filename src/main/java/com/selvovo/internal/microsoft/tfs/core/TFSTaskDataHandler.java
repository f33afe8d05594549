/*
 * Turns a server work item type into Mylyn task data and checks edited task data against the
 * server's rules. initializeTaskData fetches the type through the connector's client and creates
 * one attribute per field definition, with team project and type as read-only attributes.
 * initializeSubTaskData reuses it once the provider has picked a type, then adds a parent link.
 * validateTaskData goes the other way: it copies attribute values into a new unsaved work item and
 * lets that item report its invalid fields. The subtask type provider, set after construction, is
 * the only mutable state.
 */
package com.selvovo.internal.microsoft.tfs.core;

import com.microsoft.tfs.core.clients.workitem.WorkItem;
import com.microsoft.tfs.core.clients.workitem.fields.Field;
import com.microsoft.tfs.core.clients.workitem.fields.FieldDefinition;
import com.microsoft.tfs.core.clients.workitem.fields.FieldType;
import com.microsoft.tfs.core.clients.workitem.wittype.WorkItemType;
import com.selvovo.internal.microsoft.tfs.core.client.TFSClient;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;
import com.selvovo.internal.microsoft.tfs.core.client.TFSTaskSchema;
import com.selvovo.internal.microsoft.tfs.core.exceptions.TFSInvalidWorkItemException;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.TaskInitializationData;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskDataHandler;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.osgi.util.NLS;

/**
 * Builds work item task data from the server's work item types and checks it against the
 * server's rules.
 */
public class TFSTaskDataHandler extends AbstractTaskDataHandler {

	private final TFSRepositoryConnector connector;

	/**
	 * initializeSubTaskData returns false while this is null.
	 */
	private ITFSSubTaskTypeProvider subTaskTypeProvider;

	public TFSTaskDataHandler(TFSRepositoryConnector connector) {
		this.connector = connector;
	}

	public void setTFSSubTaskTypeProvider(ITFSSubTaskTypeProvider subTaskTypeProvider) {
		this.subTaskTypeProvider = subTaskTypeProvider;
	}

	/**
	 * One attribute per field of the work item type named by the mapping's task kind, in the team
	 * project named by its product.
	 */
	@Override
	public boolean initializeTaskData(TaskRepository repository, TaskData data, ITaskMapping initializationData,
			IProgressMonitor monitor) throws CoreException {
		// Unless the mapping names both a team project and a type, nothing is created and false is
		// returned.
		if (initializationData == null || initializationData.getProduct() == null
				|| initializationData.getTaskKind() == null) {
			return false;
		}
		TFSTaskSchema schema = TFSTaskSchema.getDefault();
		String project = initializationData.getProduct();
		// Throws a CoreException when the project or the type is not found on the server.
		WorkItemType type = connector.getClient(repository).getWorkItemType(repository, project,
				initializationData.getTaskKind(), monitor);
		TaskAttribute root = data.getRoot();
		// These two are created first. A field definition mapping to the same id is then skipped
		// by the check below rather than created twice.
		createAttribute(root, schema.TEAM_PROJECT.getKey(), Messages.TFSTaskDataHandler_team_project,
				TaskAttribute.TYPE_SHORT_TEXT).setValue(project);
		createAttribute(root, schema.TASK_KIND.getKey(), Messages.TFSTaskDataHandler_work_item_type,
				TaskAttribute.TYPE_SHORT_TEXT).setValue(type.getName());
		for (FieldDefinition definition : type.getFieldDefinitions()) {
			String id = schema.getAttributeId(definition.getReferenceName());
			// Definitions whose id already exists, either one of the two above or an earlier
			// definition, are skipped, so the first one wins.
			if (root.getAttribute(id) == null) {
				TaskAttribute attribute = createAttribute(root, id, definition.getName(), getAttributeType(
						definition.getFieldType(), id));
				// the summary and description have parts of their own
				if (id.equals(TaskAttribute.SUMMARY) || id.equals(TaskAttribute.DESCRIPTION)) {
					attribute.getMetaData().setKind(null);
				}
			}
		}
		// Both attributes surely exist here because they were created above.
		root.getAttribute(schema.TEAM_PROJECT.getKey()).getMetaData().setReadOnly(true);
		root.getAttribute(schema.TASK_KIND.getKey()).getMetaData().setReadOnly(true);
		createAttribute(root, TaskAttribute.COMMENT_NEW, Messages.TFSTaskDataHandler_new_comment,
				TaskAttribute.TYPE_LONG_TEXT).getMetaData().setKind(null);
		// Summary and description are filled only when the mapping has a value and the type
		// produced those attributes.
		setValue(root, TaskAttribute.SUMMARY, initializationData.getSummary());
		setValue(root, TaskAttribute.DESCRIPTION, initializationData.getDescription());
		return true;
	}

	private static TaskAttribute createAttribute(TaskAttribute root, String id, String label, String type) {
		TaskAttribute attribute = root.createAttribute(id);
		// Label, type and the default kind are set as defaults; callers override the kind
		// afterwards where needed.
		attribute.getMetaData().defaults().setLabel(label).setType(type).setKind(TaskAttribute.KIND_DEFAULT);
		return attribute;
	}

	private static String getAttributeType(FieldType type, String id) {
		// The description is always HTML, whatever its field type. Any field type not listed here
		// falls back to short text.
		if (type == FieldType.HTML || TaskAttribute.DESCRIPTION.equals(id)) {
			return TaskAttribute.TYPE_HTML;
		} else if (type == FieldType.INTEGER) {
			return TaskAttribute.TYPE_INTEGER;
		} else if (type == FieldType.DOUBLE) {
			return TaskAttribute.TYPE_DOUBLE;
		} else if (type == FieldType.PLAINTEXT) {
			return TaskAttribute.TYPE_LONG_TEXT;
		}
		return TaskAttribute.TYPE_SHORT_TEXT;
	}

	private static void setValue(TaskAttribute root, String id, String value) {
		if (value != null && root.getAttribute(id) != null) {
			root.getAttribute(id).setValue(value);
		}
	}

	/**
	 * Checks the task data's values against a work item of its type on the server; the invalid
	 * fields come back as the status's TFSInvalidWorkItemException.
	 */
	public void validateTaskData(TaskRepository repository, TaskData taskData,
			Set<TaskAttribute> changedOldAttributes, IProgressMonitor monitor) throws CoreException {
		TFSTaskSchema schema = TFSTaskSchema.getDefault();
		TaskAttribute root = taskData.getRoot();
		TFSClient client = connector.getClient(repository);
		// the client reports server failures as CoreExceptions; what follows is local
		WorkItem workItem = client.newWorkItem(repository, getValue(root, schema.TEAM_PROJECT.getKey()), getValue(
				root, schema.TASK_KIND.getKey()), monitor);
		for (Field field : workItem.getFields()) {
			// Fields without a matching attribute keep the values the new work item started with.
			TaskAttribute attribute = root.getMappedAttribute(schema.getAttributeId(field.getReferenceName()));
			if (attribute != null) {
				field.setValue(toFieldValue(attribute));
			}
		}
		Field[] invalid = workItem.validate();
		// For the message, the names are joined with commas, e.g. Title and State give "Title,
		// State". The fields themselves travel in the exception as an ordered set.
		if (invalid != null && invalid.length > 0) {
			StringBuilder names = new StringBuilder();
			for (Field field : invalid) {
				names.append(names.length() > 0 ? ", " : "").append(field.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw new CoreException(new Status(IStatus.ERROR, TFSCoreConstants.PLUGIN_ID, NLS.bind(
					Messages.TFSTaskDataHandler_invalid_fields_0, names), new TFSInvalidWorkItemException(
					new LinkedHashSet<Field>(Arrays.asList(invalid)))));
		}
	}

	private static String getValue(TaskAttribute root, String id) {
		TaskAttribute attribute = root.getMappedAttribute(id);
		return attribute == null ? null : attribute.getValue();
	}

	// blank is no value; numbers go in as numbers when they parse
	private static Object toFieldValue(TaskAttribute attribute) {
		// Worked example: an integer attribute holding " 12 " gives Integer 12. "12a" fails to
		// parse, so the text as stored is returned. Blank text gives null.
		String value = attribute.getValue().trim();
		if (value.length() == 0) {
			return null;
		}
		try {
			if (TaskAttribute.TYPE_INTEGER.equals(attribute.getMetaData().getType())) {
				return Integer.valueOf(value);
			} else if (TaskAttribute.TYPE_DOUBLE.equals(attribute.getMetaData().getType())) {
				return Double.valueOf(value);
			}
		} catch (NumberFormatException e) {
			// the server judges the text
		}
		return attribute.getValue();
	}

	/**
	 * A subtask gets the type the provider chooses, the parent's team project and a link to the
	 * parent.
	 */
	public boolean initializeSubTaskData(TaskRepository repository, TaskData taskData, TaskData parentTaskData,
			IProgressMonitor monitor) throws CoreException {
		if (subTaskTypeProvider == null) {
			return false;
		}
		// A null type means none was chosen, and initialization stops with false.
		String type = subTaskTypeProvider.getTaskTypeForSubTask(repository, parentTaskData);
		if (type == null) {
			return false;
		}
		TaskInitializationData mapping = new TaskInitializationData();
		// The team project is copied from the parent so that the subtask is created in the same
		// project.
		mapping.setProduct(getValue(parentTaskData.getRoot(), TFSTaskSchema.getDefault().TEAM_PROJECT.getKey()));
		mapping.setTaskKind(type);
		if (!initializeTaskData(repository, taskData, mapping, monitor)) {
			return false;
		}
		// A parent that has not been saved has no id to link to, so no parent link is added.
		if (!parentTaskData.isNew()) {
			// Link type id -2 is the id TFSCustomAssociation reads back as PARENT. Its display
			// name comes from the client's loaded configuration. The link is stored as not
			// read-only, as new, and without a comment.
			TFSTaskRelationUtil.addAssociationToTaskData(new TFSCustomAssociation(AssociationType.PARENT, connector
					.getClient(repository).getRepositoryConfiguration().getDisplayNameForLinkTypeId(-2), -2, connector
					.getTaskUrl(parentTaskData.getRepositoryUrl(), parentTaskData.getTaskId()), false, true, null),
					taskData);
		}
		return true;
	}
}
