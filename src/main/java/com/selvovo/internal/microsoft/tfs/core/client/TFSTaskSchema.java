package com.selvovo.internal.microsoft.tfs.core.client;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;

/**
 * The work item fields that map onto Mylyn's common task attributes. Any other field is a task
 * attribute whose id is the field's reference name.
 */
public class TFSTaskSchema {

	/**
	 * Pairs a Mylyn task attribute id, the key, with the reference name of the work item field it
	 * stands for.
	 */
	public static class Field {

		private final String key;
		private final String referenceName;

		Field(String key, String referenceName) {
			this.key = key;
			this.referenceName = referenceName;
		}

		public String getKey() {
			return key;
		}
	}

	private static final TFSTaskSchema instance = new TFSTaskSchema();

	public final Field SUMMARY = new Field(TaskAttribute.SUMMARY, "System.Title"); //$NON-NLS-1$

	public final Field DESCRIPTION = new Field(TaskAttribute.DESCRIPTION, "System.Description"); //$NON-NLS-1$

	public final Field USER_ASSIGNED = new Field(TaskAttribute.USER_ASSIGNED, "System.AssignedTo"); //$NON-NLS-1$

	public final Field STATUS = new Field(TaskAttribute.STATUS, "System.State"); //$NON-NLS-1$

	public final Field TEAM_PROJECT = new Field(TaskAttribute.PRODUCT, "System.TeamProject"); //$NON-NLS-1$

	public final Field TASK_KIND = new Field(TaskAttribute.TASK_KIND, "System.WorkItemType"); //$NON-NLS-1$

	/**
	 * getAttributeId maps only the fields listed here, so a new Field must be added to this array
	 * as well.
	 */
	private final Field[] mapped = { SUMMARY, DESCRIPTION, USER_ASSIGNED, STATUS, TEAM_PROJECT, TASK_KIND };

	public static TFSTaskSchema getDefault() {
		return instance;
	}

	/**
	 * The task attribute id of a work item field.
	 */
	public String getAttributeId(String referenceName) {
		// A name not listed, or null, comes back unchanged: "System.Title" gives
		// TaskAttribute.SUMMARY, while "Microsoft.VSTS.Common.Severity" stays as it is.
		for (Field field : mapped) {
			if (field.referenceName.equals(referenceName)) {
				return field.getKey();
			}
		}
		return referenceName;
	}
}
