package com.selvovo.internal.microsoft.tfs.core.client;

import com.microsoft.tfs.core.clients.workitem.link.Hyperlink;
import com.selvovo.client.associations.core.TaskRelation;
import com.selvovo.client.associations.core.TaskRelationKind;
import com.selvovo.internal.microsoft.tfs.core.TFSCoreConstants;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;

/**
 * One link of a work item: a link to another work item (by link type) or a hyperlink. It is kept
 * in the task data as an attribute whose value is the link's target.
 */
public class TFSCustomAssociation {

	/**
	 * PARENT, CHILD and RELATED come from work item link ids; the others come from hyperlinks.
	 */
	public enum AssociationType {
		CHILD, PARENT, RELATED, EXTERNAL_DEPENDENCY, VSTFS, WEBLINK, PROXY, REQUIREMENT
	}

	// children of a link attribute
	private static final String LINK_TYPE_ID = "link.type.id"; //$NON-NLS-1$

	private static final String LINK_TYPE_NAME = "link.type.name"; //$NON-NLS-1$

	private static final String HYPERLINK = "link.hyperlink"; //$NON-NLS-1$

	private static final String COMMENT = "link.comment"; //$NON-NLS-1$

	private static final String REPOSITORY_URL = "link.repository"; //$NON-NLS-1$

	private static final String READ_ONLY = "link.readonly"; //$NON-NLS-1$

	private static final String NEW = "link.new"; //$NON-NLS-1$

	private static final String DELETED = "link.deleted"; //$NON-NLS-1$

	private final AssociationType type;
	private final String linkTypeName;
	private final int linkTypeId;
	private final String key;
	private final boolean readOnly;
	private final boolean newLink;
	private final String comment;
	/**
	 * These four are set only by the factories and setToBeDeleted; the constructor leaves them at
	 * their defaults.
	 */
	private boolean hyperlink;
	private String repositoryUrl;
	private boolean toBeDeleted;
	// id of the attribute this association was read from or written to
	private String attributeId;

	/**
	 * A link to another work item; the key is the linked work item's URL.
	 */
	public TFSCustomAssociation(AssociationType type, String linkTypeName, int linkTypeId, String key,
			boolean readOnly, boolean newLink, String comment) {
		this.type = type;
		this.linkTypeName = linkTypeName;
		this.linkTypeId = linkTypeId;
		this.key = key;
		this.readOnly = readOnly;
		this.newLink = newLink;
		this.comment = comment;
	}

	/**
	 * A hyperlink to the repository's item at the link's location; the kind comes from the
	 * location and from the relation the comment may hold.
	 */
	public static TFSCustomAssociation createCustomAssociation(String repositoryUrl, Hyperlink link, boolean newLink) {
		// A hyperlink gets link type id 0 and no type name; its location is the key.
		TFSCustomAssociation association = new TFSCustomAssociation(getHyperlinkType(link.getLocation(),
				link.getComment()), null, 0, link.getLocation(), link.isReadOnly(), newLink, link.getComment());
		association.hyperlink = true;
		association.repositoryUrl = repositoryUrl;
		return association;
	}

	private static AssociationType getHyperlinkType(String location, String comment) {
		// A vstfs: location wins over any relation in the comment.
		if (location != null && location.startsWith("vstfs:")) { //$NON-NLS-1$
			return AssociationType.VSTFS;
		}
		// A comment holding no relation, or a relation of another kind, makes a plain WEBLINK.
		TaskRelation relation = TaskRelation.fromString(comment);
		if (relation != null) {
			if (relation.getKind() == TaskRelationKind.DEPENDENCY) {
				return AssociationType.EXTERNAL_DEPENDENCY;
			} else if (relation.getKind() == TaskRelationKind.PROXY) {
				return AssociationType.PROXY;
			} else if (relation.getKind() == TaskRelationKind.REQUIREMENT) {
				return AssociationType.REQUIREMENT;
			}
		}
		return AssociationType.WEBLINK;
	}

	private static AssociationType getWorkItemLinkType(int linkTypeId) {
		// Only 2 and -2 are told apart; every other id, 0 included, counts as RELATED.
		if (linkTypeId == 2) {
			return AssociationType.CHILD;
		} else if (linkTypeId == -2) {
			return AssociationType.PARENT;
		}
		return AssociationType.RELATED;
	}

	/**
	 * Reads an association back from the attribute that applyTo wrote.
	 */
	public static TFSCustomAssociation createFromAttribute(TaskAttribute attribute) {
		boolean hyperlink = Boolean.parseBoolean(getValue(attribute, HYPERLINK));
		String comment = getValue(attribute, COMMENT);
		// Integer.parseInt also throws NumberFormatException on null, so a missing id child leaves
		// 0.
		int linkTypeId = 0;
		try {
			linkTypeId = Integer.parseInt(getValue(attribute, LINK_TYPE_ID));
		} catch (NumberFormatException e) {
			// no link type: a hyperlink
		}
		// The type is not stored. It is worked out again from the stored fields and value.
		AssociationType type = hyperlink ? getHyperlinkType(attribute.getValue(), comment)
				: getWorkItemLinkType(linkTypeId);
		TFSCustomAssociation association = new TFSCustomAssociation(type, getValue(attribute, LINK_TYPE_NAME),
				linkTypeId, attribute.getValue(), Boolean.parseBoolean(getValue(attribute, READ_ONLY)),
				Boolean.parseBoolean(getValue(attribute, NEW)), comment);
		association.hyperlink = hyperlink;
		association.repositoryUrl = getValue(attribute, REPOSITORY_URL);
		association.toBeDeleted = Boolean.parseBoolean(getValue(attribute, DELETED));
		association.attributeId = attribute.getId();
		return association;
	}

	// null when applyTo wrote no such child
	private static String getValue(TaskAttribute parent, String id) {
		TaskAttribute attribute = parent.getAttribute(id);
		return attribute == null ? null : attribute.getValue();
	}

	/**
	 * Writes this association into its attribute.
	 */
	public void applyTo(TaskAttribute attribute) {
		// The key is the attribute's own value, not a child.
		attribute.setValue(key);
		setValue(attribute, HYPERLINK, String.valueOf(hyperlink));
		// A hyperlink stores no link type id, which reads back as 0.
		if (!hyperlink) {
			setValue(attribute, LINK_TYPE_ID, String.valueOf(linkTypeId));
		}
		// A null field writes no child, so it reads back as null. A child left by an earlier write
		// keeps its old value.
		if (linkTypeName != null) {
			setValue(attribute, LINK_TYPE_NAME, linkTypeName);
		}
		if (comment != null) {
			setValue(attribute, COMMENT, comment);
		}
		if (repositoryUrl != null) {
			setValue(attribute, REPOSITORY_URL, repositoryUrl);
		}
		// The flags are always written. A missing flag child would parse as false.
		setValue(attribute, READ_ONLY, String.valueOf(readOnly));
		setValue(attribute, NEW, String.valueOf(newLink));
		setValue(attribute, DELETED, String.valueOf(toBeDeleted));
		// Recorded so findAttributeForCustomAssociation can locate this attribute.
		attributeId = attribute.getId();
	}

	private static void setValue(TaskAttribute parent, String id, String value) {
		TaskAttribute attribute = parent.getAttribute(id);
		if (attribute == null) {
			attribute = parent.createAttribute(id);
		}
		attribute.setValue(value);
	}

	public AssociationType getType() {
		return type;
	}

	public int getLinkTypeId() {
		return linkTypeId;
	}

	/**
	 * The link's target: the linked work item's URL or the hyperlink's location.
	 */
	public String getKey() {
		return key;
	}

	public boolean isToBeDeleted() {
		return toBeDeleted;
	}

	/**
	 * Changes only this object; applyTo must run again for the task data to hold the mark.
	 */
	public void setToBeDeleted(boolean toBeDeleted) {
		this.toBeDeleted = toBeDeleted;
	}

	public String getAttributeId() {
		return attributeId;
	}

	/**
	 * The relation shown for this link; hyperlinks that carry a relation keep its connector kind.
	 */
	public TaskRelation toTaskRelation() {
		TaskRelation relation = TaskRelation.fromString(comment);
		String connectorKind = relation != null ? relation.getConnectorKind() : TFSCoreConstants.CONNECTOR_KIND;
		return new TaskRelation(getRelationKind(), connectorKind, key);
	}

	private TaskRelationKind getRelationKind() {
		switch (type) {
		case CHILD:
			return TaskRelationKind.SUBTASK;
		case PARENT:
			return TaskRelationKind.PARENTTASK;
		case RELATED:
			return TaskRelationKind.RELATED;
		case EXTERNAL_DEPENDENCY:
			return TaskRelationKind.DEPENDENCY;
		case PROXY:
			return TaskRelationKind.PROXY;
		case REQUIREMENT:
			return TaskRelationKind.REQUIREMENT;
		case WEBLINK:
			return TaskRelationKind.WEBLINK;
		default:
			// VSTFS links fall here.
			return TaskRelationKind.EXTERNAL;
		}
	}
}
