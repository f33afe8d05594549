package com.selvovo.internal.microsoft.tfs.core;

import com.selvovo.client.associations.core.TaskRelation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;

/**
 * Reads and writes a work item's links, kept under one attribute of the task data.
 */
public class TFSTaskRelationUtil {

	/** The root attribute holding one child attribute per link. */
	public static final String LINKS = "task.tfs.links"; //$NON-NLS-1$

	/**
	 * Link attributes are named link-0, link-1 and so on.
	 */
	private static final String LINK_PREFIX = "link-"; //$NON-NLS-1$

	private TFSTaskRelationUtil() {
	}

	/**
	 * The links of one type (all types for null), leaving out those marked to be deleted.
	 */
	public static List<TFSCustomAssociation> getTFSCustomAssociations(TaskData taskData, AssociationType type) {
		List<TFSCustomAssociation> associations = new ArrayList<TFSCustomAssociation>();
		// Null task data or a missing links attribute gives an empty list.
		TaskAttribute links = taskData == null ? null : taskData.getRoot().getAttribute(LINKS);
		if (links != null) {
			for (TaskAttribute attribute : links.getAttributes().values()) {
				TFSCustomAssociation association = TFSCustomAssociation.createFromAttribute(attribute);
				// Links marked deleted stay in the task data until saved; they are only hidden
				// here.
				if (!association.isToBeDeleted() && (type == null || association.getType() == type)) {
					associations.add(association);
				}
			}
		}
		return associations;
	}

	public static List<TaskRelation> getTaskRelationsFromAssociations(List<TFSCustomAssociation> associations) {
		List<TaskRelation> relations = new ArrayList<TaskRelation>();
		for (TFSCustomAssociation association : associations) {
			relations.add(getTaskRelationFromAssociation(association));
		}
		return relations;
	}

	public static TaskRelation getTaskRelationFromAssociation(TFSCustomAssociation association) {
		return association.toTaskRelation();
	}

	/**
	 * Writes the association into a new link attribute.
	 */
	public static void addAssociationToTaskData(TFSCustomAssociation association, TaskData taskData) {
		TaskAttribute links = taskData.getRoot().getAttribute(LINKS);
		if (links == null) {
			links = taskData.getRoot().createAttribute(LINKS);
		}
		// Starts at the child count and steps past taken names, so a gap cannot cause a clash.
		// With link-0 and link-2 present, link-2 is taken, so link-3 is used.
		int index = links.getAttributes().size();
		while (links.getAttribute(LINK_PREFIX + index) != null) {
			index++;
		}
		association.applyTo(links.createAttribute(LINK_PREFIX + index));
	}

	/**
	 * The listed link of that type whose key is the given one, or null.
	 */
	public static TFSCustomAssociation findCustomAssociation(TaskData taskData, String key, AssociationType type) {
		for (TFSCustomAssociation association : getTFSCustomAssociations(taskData, type)) {
			// A null key never matches, not even a null argument.
			if (association.getKey() != null && association.getKey().equals(key)) {
				return association;
			}
		}
		return null;
	}

	/**
	 * The attribute that holds the association, or null.
	 */
	public static TaskAttribute findAttributeForCustomAssociation(TaskData taskData, TFSCustomAssociation association) {
		TaskAttribute links = taskData.getRoot().getAttribute(LINKS);
		// An association never read from or written to an attribute has no attribute id.
		if (links == null || association == null || association.getAttributeId() == null) {
			return null;
		}
		return links.getAttribute(association.getAttributeId());
	}
}
