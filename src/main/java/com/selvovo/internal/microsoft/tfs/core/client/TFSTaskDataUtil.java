package com.selvovo.internal.microsoft.tfs.core.client;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;

public class TFSTaskDataUtil {

	private TFSTaskDataUtil() {
	}

	/**
	 * The root's HTML attributes other than the description, which has a part of its own.
	 */
	public static List<TaskAttribute> getRichHtmlTaskAttributes(TaskData taskData) {
		List<TaskAttribute> attributes = new ArrayList<TaskAttribute>();
		// Only direct children of the root are checked, so HTML attributes nested deeper are never
		// returned; the list is empty when none match.
		for (TaskAttribute attribute : taskData.getRoot().getAttributes().values()) {
			if (TaskAttribute.TYPE_HTML.equals(attribute.getMetaData().getType())
					&& !TaskAttribute.DESCRIPTION.equals(attribute.getId())) {
				attributes.add(attribute);
			}
		}
		return attributes;
	}
}
