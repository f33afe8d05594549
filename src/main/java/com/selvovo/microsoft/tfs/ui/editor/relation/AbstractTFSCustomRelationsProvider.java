/*
 * Base for the task-editor providers that list, add and remove one kind of TFS custom association
 * held in the task data. Listing reads the associations of the subclass's getRelationKind from
 * getTaskData and turns them into TaskRelation objects. Adding asks the subclass to build a
 * TFSCustomAssociation, writes it into the task data and wraps it as a CustomTaskRelation.
 * Removing marks the matching association as to be deleted and applies that to its stored
 * attribute. Subclasses supply the kind, whether a connector is needed, the labels and how a key
 * becomes an association.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import com.selvovo.client.associations.core.CustomTaskRelation;
import com.selvovo.client.associations.core.TaskRelation;
import com.selvovo.client.associations.ui.AbstractCustomRelationsProvider;
import com.selvovo.internal.microsoft.tfs.core.TFSTaskRelationUtil;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;

@SuppressWarnings("restriction")
public abstract class AbstractTFSCustomRelationsProvider extends AbstractCustomRelationsProvider {
	@Override
	public Object[] getElements(Object inputElement) {
		// Filters by kind only, so every association of this kind is listed.
		List<TFSCustomAssociation> associations = TFSTaskRelationUtil.getTFSCustomAssociations(getTaskData(),
				getRelationKind());

		List<TaskRelation> taskRelationsFromAssociations = TFSTaskRelationUtil
				.getTaskRelationsFromAssociations(associations);

		return taskRelationsFromAssociations.toArray(new TaskRelation[taskRelationsFromAssociations.size()]);
	}

	@Override
	public Object getParent(Object element) {
		// Every element's parent is the relation kind itself, whatever element is passed.
		return getRelationKind();
	}

	@Override
	public boolean hasChildren(Object element) {
		// Counted through getElements, so a subclass that filters further (one custom link type
		// among several of the same kind) reports only its own relations.
		if (getElements(element).length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Create the custom association for this type of relation.
	 * 
	 * @param key
	 *            Could be a URL or other string such as a changeset etc.
	 */
	protected abstract TFSCustomAssociation createNewCustomAssociation(String key, AbstractRepositoryConnector connector)
			throws CoreException;

	@Override
	public CustomTaskRelation addCustomRelation(String key) throws CoreException {
		// The one-argument form passes a null connector, so providers that need one are cancelled
		// here with CANCEL_STATUS before their createNewCustomAssociation runs.
		if (needsConnector()) {
			throw new CoreException(Status.CANCEL_STATUS);
		}
		return addCustomRelation(key, null);
	}

	@Override
	public CustomTaskRelation addCustomRelation(String key, AbstractRepositoryConnector connector)
			throws CoreException {
		// A CoreException from the subclass ends the call before addAssociationToTaskData, so the
		// task data is left unchanged. The returned relation is built from the association that
		// was stored.
		TFSCustomAssociation customAssociation = createNewCustomAssociation(key, connector);
		TFSTaskRelationUtil.addAssociationToTaskData(customAssociation, getTaskData());

		return new CustomTaskRelation(TFSTaskRelationUtil.getTaskRelationFromAssociation(customAssociation),
				getRelationKind().name());
	}

	@Override
	public void removeCustomRelation(String key) throws CoreException {
		TFSCustomAssociation association = TFSTaskRelationUtil
				.findCustomAssociation(getTaskData(), key, getRelationKind());

		TaskAttribute attribute = TFSTaskRelationUtil.findAttributeForCustomAssociation(getTaskData(), association);
		// A null attribute means no stored attribute backs this key for this kind, which is
		// reported as a WARNING CoreException.
		if (attribute != null) {
			association.setToBeDeleted(true);
			association.applyTo(attribute);
		} else {
			throw new CoreException(new Status(IStatus.WARNING, "com.selvovo.microsoft.tfs",
					Messages.AbstractTFSCustomRelationsProvider_cannot_remove));
		}

	}

	public abstract AssociationType getRelationKind();

	public abstract boolean needsConnector();

	@Override
	public boolean canHandleRelationKind(String relationKind) {
		// Accepts, ignoring case, the enum name of the kind or either the singular or plural
		// label. For example, with kind WEBLINK the string "weblink" is accepted.
		if (!getRelationKind().name().equalsIgnoreCase(relationKind)
				&& !getRelationCategoryLabel(true).equalsIgnoreCase(relationKind)
				&& !getRelationCategoryLabel(false).equalsIgnoreCase(relationKind)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isBidirectional() {
		return true;
	}
}
