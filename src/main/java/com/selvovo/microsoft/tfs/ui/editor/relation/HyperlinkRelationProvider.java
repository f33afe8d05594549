/*
 * Provider for plain web links stored as WEBLINK associations. Any string is accepted as a URL and
 * stored as a hyperlink under the current task's own repository URL. For that reason no connector
 * is needed and the one-argument addCustomRelation works. Links are shown one way only and are
 * grouped under a web folder image.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import com.microsoft.tfs.core.clients.workitem.link.LinkFactory;
import com.selvovo.commons.ui.TasktopCommonsImages;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

@SuppressWarnings("restriction")
public class HyperlinkRelationProvider extends AbstractTFSCustomRelationsProvider {

	@Override
	protected TFSCustomAssociation createNewCustomAssociation(String keyOrUrl, AbstractRepositoryConnector connector)
			throws CoreException {
		// Passes null where the dependency, proxy and requirement providers pass a TaskRelation
		// string, so the hyperlink carries only the URL.
		return TFSCustomAssociation.createCustomAssociation(getTaskData().getRepositoryUrl(),
				LinkFactory.newHyperlink(keyOrUrl, null, false), true);
	}

	@Override
	public AssociationType getRelationKind() {
		return AssociationType.WEBLINK;
	}

	@Override
	public boolean needsConnector() {
		return false;
	}

	@Override
	public String getRelationCategoryLabel(boolean plural) {
		if (plural) {
			return Messages.HyperlinkRelationProvider_Hyperlinks;
		}
		return Messages.HyperlinkRelationProvider_Hyperlink;
	}
	
    public ImageDescriptor getFolderImage(){
    	return TasktopCommonsImages.WEB_FOLDER;
    }
    
	@Override
	public boolean canAddRelation(String url, AbstractRepositoryConnector connector) {
		// All URLs conform to the hyperlink association type
		return true;
	}
	
	@Override
	public boolean isBidirectional() {
		return false;
	}

}
