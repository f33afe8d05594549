/*
 * Provider that lists VSTFS associations, labelled as versioned items and changesets, but never
 * creates them. canAddCustomRelation and canAddRelation return false, and
 * createNewCustomAssociation always cancels. Listing and removal come unchanged from the base
 * class, and opening is flagged as a custom action.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

/**
 * Link for changeset associations.
 * 
 */
@SuppressWarnings("restriction")
public class ExternalLinkRelationProvider extends AbstractTFSCustomRelationsProvider {

	@Override
	public AssociationType getRelationKind() {
		return AssociationType.VSTFS;
	}

	@Override
	public boolean needsConnector() {
		return false;
	}

	@Override
	public String getRelationCategoryLabel(boolean plural) {
		if (plural) {
			return Messages.ExternalLinkRelationProvider_Versioned_Items_Changesets;
		}
		return Messages.ExternalLinkRelationProvider_Versioned_Item_Changeset;
	}
	
	@Override
	public boolean canAddCustomRelation() {
		return false;
	}
	
	@Override
	public boolean canAddRelation(String url, AbstractRepositoryConnector connector) {
		return false;
	}

	@Override
	protected TFSCustomAssociation createNewCustomAssociation(String keyOrUrl, AbstractRepositoryConnector connector)
			throws CoreException {
        // Reached through either addCustomRelation form, since needsConnector is false, so every
        // add attempt ends with CANCEL_STATUS.
        throw new CoreException(Status.CANCEL_STATUS);
	}
	
	@Override
    public boolean hasCustomOpenAction() {
        return true;
    }
	
}
