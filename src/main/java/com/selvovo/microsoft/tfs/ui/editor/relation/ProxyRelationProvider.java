/*
 * Provider for proxy relations to tasks in other repositories. It needs a connector from the
 * caller and accepts only URLs that connector maps to a repository. Each proxy is stored under
 * that repository's URL as a hyperlink carrying the string form of a PROXY TaskRelation. Unlike
 * the dependency and requirement providers, it keeps the base class's isBidirectional of true.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import com.microsoft.tfs.core.clients.workitem.link.LinkFactory;
import com.selvovo.client.associations.core.TaskRelation;
import com.selvovo.client.associations.core.TaskRelationKind;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

@SuppressWarnings("restriction")
public class ProxyRelationProvider extends AbstractTFSCustomRelationsProvider {

	@Override
	public AssociationType getRelationKind() {
		return AssociationType.PROXY;
	}

	@Override
	public boolean needsConnector() {
		return true;
	}

	@Override
	public String getRelationCategoryLabel(boolean plural) {
		if(plural){
			return Messages.ProxyRelationProvider_Proxies;
		}
		return Messages.ProxyRelationProvider_Proxy;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected TFSCustomAssociation createNewCustomAssociation(String key, AbstractRepositoryConnector connector)
			throws CoreException {
		// A null repository URL is reported as a WARNING CoreException with the
		// external-dependency message, before anything is stored.
		String repoUrl = connector.getRepositoryUrlFromTaskUrl(key);
		if (repoUrl == null) {
			throw new CoreException(new Status(IStatus.WARNING, "com.selvovo.microsoft.tfs",
					Messages.ExternalDependencyRelationProvider_could_not_get_repo_url));
		}
		TaskRelation relation = new TaskRelation(TaskRelationKind.PROXY, connector.getConnectorKind(), key);
		return TFSCustomAssociation.createCustomAssociation(repoUrl,
					LinkFactory.newHyperlink(key, relation.toString(), false), true);
	}
	
	@Override
	public boolean canAddRelation(String url, AbstractRepositoryConnector connector) {
		// Same test as in createNewCustomAssociation, so a URL accepted here also passes there for
		// the same connector.
		if(connector.getRepositoryUrlFromTaskUrl(url) != null){
			return true;
		}
		return false;
	}

}
