/*
 * Provider for one user-named TFS link type, identified by its display name and resolved through
 * the repository configuration. The display name picks the association kind through its link id,
 * and it is also the only relation kind and label this provider answers to. Listing narrows the
 * kind's associations to those whose link type id maps back to the same display name. Because of
 * that, two names that both resolve to RELATED each list only their own links. New links are
 * accepted only for URLs the TFS connector recognises as task URLs, and they carry the display
 * name and its link id.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import com.selvovo.client.associations.core.TaskRelation;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.TFSTaskRelationUtil;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSRepositoryConfiguration;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

/**
 * {@link AbstractTFSCustomRelationsProvider} for custom TFS relation types.
 * 
 */
public class CustomTFSRelationProvider extends AbstractTFSCustomRelationsProvider {

    /**
     * Display name of the link type. It is matched exactly in getElements but ignoring case in
     * canHandleRelationKind.
     */
    private final String customRelationName;
    private final TFSRepositoryConfiguration tfsRepositoryConfiguration;

    public CustomTFSRelationProvider(String customRelationName,
            TFSRepositoryConfiguration tfsRepositoryConfiguration) {
        this.customRelationName = customRelationName;
        this.tfsRepositoryConfiguration = tfsRepositoryConfiguration;
    }

    @Override
    public AssociationType getRelationKind() {
    	// Link id 2 gives CHILD, -2 gives PARENT and any other id gives RELATED. For example, a
    	// name whose id is 5 is listed under RELATED.
    	if(tfsRepositoryConfiguration.getLinkIdForDisplayName(customRelationName) == 2){
    		return AssociationType.CHILD;
    	} else if(tfsRepositoryConfiguration.getLinkIdForDisplayName(customRelationName) == -2){
    		return AssociationType.PARENT;
    	} else {
            return AssociationType.RELATED;
    	}
    }

    @Override
    public boolean needsConnector() {
        // No connector is needed because canAddRelation fetches the TFS connector from the core
        // plugin itself, so the one-argument addCustomRelation works.
        return false;
    }

    @Override
    public String getRelationCategoryLabel(boolean plural) {
        return customRelationName;
    }

    @Override
    public boolean canHandleRelationKind(String relationKind) {
        // This one is only for custom names
        return customRelationName.equalsIgnoreCase(relationKind);
    }
    
    @Override
    public boolean canAddRelation(String url, AbstractRepositoryConnector connector) {
        // The connector argument is ignored, and createNewCustomAssociation calls this with null.
        if(TFSCorePlugin.getRepositoryConnector().getRepositoryUrlFromTaskUrl(url) != null){
        	return true;
        }
        return false;
    }

    @Override
    protected TFSCustomAssociation createNewCustomAssociation(String key, AbstractRepositoryConnector connector)
            throws CoreException {
        if (!canAddRelation(key, null)) {
            throw new CoreException(new Status(IStatus.WARNING, "com.selvovo.microsoft.tfs",
                    Messages.CustomTFSRelationProvider_only_tfs_tasks_allowed));
        } else {
            // The link id comes from the same lookup that getRelationKind uses, so the stored kind
            // and id agree.
            return new TFSCustomAssociation(getRelationKind(), customRelationName, tfsRepositoryConfiguration.getLinkIdForDisplayName(customRelationName), key,
            		false, true, null);
        }
    }

    @Override
    public Object[] getElements(Object inputElement) {
        List<TFSCustomAssociation> associations = TFSTaskRelationUtil.getTFSCustomAssociations(getTaskData(),
                getRelationKind());

        List<TFSCustomAssociation> associationsOfSameLinkType = new LinkedList<TFSCustomAssociation>();
        for (TFSCustomAssociation association : associations) {
            // Compared with equals, so the display name returned for the association's link type
            // id must match customRelationName exactly, including case.
            if (customRelationName.equals(tfsRepositoryConfiguration.getDisplayNameForLinkTypeId(association
                    .getLinkTypeId()))) {
                associationsOfSameLinkType.add(association);
            }
        }
        List<TaskRelation> taskRelationsFromAssociations = TFSTaskRelationUtil
                .getTaskRelationsFromAssociations(associationsOfSameLinkType);

        return taskRelationsFromAssociations.toArray(
                new TaskRelation[taskRelationsFromAssociations.size()]);

    }
}
