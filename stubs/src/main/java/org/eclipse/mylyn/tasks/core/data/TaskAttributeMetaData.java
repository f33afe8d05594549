// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskAttributeMetaData {

	private static final String TYPE = "type", LABEL = "label", READ_ONLY = "readOnly", KIND = "kind"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	TaskAttributeMetaData() {
	}

	void copyFrom(TaskAttributeMetaData other) {
		values.putAll(other.values);
	}

	/**
	 * Only sets the type and clears the kind here; Mylyn's defaults() also clears the label.
	 */
	public TaskAttributeMetaData defaults() {
		setType(TaskAttribute.TYPE_SHORT_TEXT);
		return setKind(null);
	}

	public String getType() {
		return values.get(TYPE);
	}

	public TaskAttributeMetaData setType(String type) {
		return putValue(TYPE, type);
	}

	public String getLabel() {
		return values.get(LABEL);
	}

	public TaskAttributeMetaData setLabel(String label) {
		return putValue(LABEL, label);
	}

	public boolean isReadOnly() {
		return Boolean.parseBoolean(values.get(READ_ONLY));
	}

	public TaskAttributeMetaData setReadOnly(boolean readOnly) {
		return putValue(READ_ONLY, String.valueOf(readOnly));
	}

	public TaskAttributeMetaData setKind(String kind) {
		return putValue(KIND, kind);
	}

	public TaskAttributeMetaData putValue(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
		return this;
	}
}
