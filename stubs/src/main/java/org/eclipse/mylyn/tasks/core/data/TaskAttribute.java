// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaskAttribute {

	public static final String SUMMARY = "task.common.summary"; //$NON-NLS-1$
	public static final String DESCRIPTION = "task.common.description"; //$NON-NLS-1$
	public static final String USER_ASSIGNED = "task.common.user.assigned"; //$NON-NLS-1$
	public static final String STATUS = "task.common.status"; //$NON-NLS-1$
	public static final String PRODUCT = "task.common.product"; //$NON-NLS-1$
	public static final String TASK_KIND = "task.common.kind"; //$NON-NLS-1$
	public static final String COMMENT_NEW = "task.common.comment.new"; //$NON-NLS-1$
	public static final String TYPE_SHORT_TEXT = "shortText"; //$NON-NLS-1$
	public static final String TYPE_LONG_TEXT = "longText"; //$NON-NLS-1$
	public static final String TYPE_HTML = "html"; //$NON-NLS-1$
	public static final String TYPE_DOUBLE = "double"; //$NON-NLS-1$
	public static final String TYPE_INTEGER = "integer"; //$NON-NLS-1$
	public static final String TYPE_LONG = "long"; //$NON-NLS-1$
	public static final String KIND_DEFAULT = "task.common.kind.default"; //$NON-NLS-1$

	private final String id;
	private final TaskAttribute parent;
	private final List<String> values = new ArrayList<String>();
	private final Map<String, TaskAttribute> attributes = new LinkedHashMap<String, TaskAttribute>();
	private final TaskAttributeMetaData metaData = new TaskAttributeMetaData();

	// the root of a TaskData
	TaskAttribute() {
		this.id = "root"; //$NON-NLS-1$
		this.parent = null;
	}

	// adds itself to the parent, replacing a child with the same id
	public TaskAttribute(TaskAttribute parent, String id) {
		this.id = id;
		this.parent = parent;
		parent.attributes.put(id, this);
	}

	public String getId() {
		return id;
	}

	public TaskAttribute getParentAttribute() {
		return parent;
	}

	public TaskAttributeMetaData getMetaData() {
		return metaData;
	}

	public String getValue() {
		return values.isEmpty() ? "" : values.get(0); //$NON-NLS-1$
	}

	public void setValue(String value) {
		values.clear();
		values.add(value);
	}

	public TaskAttribute getAttribute(String attributeId) {
		return attributes.get(attributeId);
	}

	// a copy, in insertion order
	public Map<String, TaskAttribute> getAttributes() {
		return new LinkedHashMap<String, TaskAttribute>(attributes);
	}

	public TaskAttribute createAttribute(String attributeId) {
		return new TaskAttribute(this, attributeId);
	}

	/**
	 * No key mapping here: Mylyn's version first maps the id through the task data's attribute
	 * mapper.
	 */
	public TaskAttribute getMappedAttribute(String attributeId) {
		return getAttribute(attributeId);
	}

	// Adds a copy of source (values, meta data, children) as a child of this attribute.
	TaskAttribute deepAddCopy(TaskAttribute source) {
		TaskAttribute copy = createAttribute(source.id);
		copy.values.addAll(source.values);
		copy.metaData.copyFrom(source.metaData);
		for (TaskAttribute child : source.attributes.values()) {
			copy.deepAddCopy(child);
		}
		return copy;
	}
}
