/*
 * Provider for requirement relations to tasks in other repositories, built the same way as proxies
 * but shown one way only. The connector must be passed in, since needsConnector is true. Both
 * canAddRelation and createNewCustomAssociation depend on that connector turning the task URL into
 * a repository URL.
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
public class RequirementRelationProvider extends AbstractTFSCustomRelationsProvider {

	@Override
	public AssociationType getRelationKind() {
		return AssociationType.REQUIREMENT;
	}

	@Override
	public boolean needsConnector() {
		return true;
	}

	@Override
	public String getRelationCategoryLabel(boolean plural) {
		if(plural){
			return Messages.RequirementRelationProvider_Requirements;
		}
		return Messages.RequirementRelationProvider_Requirement;
	}
	
	@Override
	public boolean canAddRelation(String url, AbstractRepositoryConnector connector) {
		if(connector.getRepositoryUrlFromTaskUrl(url) != null){
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected TFSCustomAssociation createNewCustomAssociation(String key, AbstractRepositoryConnector connector)
			throws CoreException {
		// For example, a URL the connector cannot map yields null and then a WARNING
		// CoreException, so addCustomRelation stores nothing.
		String repoUrl = connector.getRepositoryUrlFromTaskUrl(key);
		if (repoUrl == null) {
			throw new CoreException(new Status(IStatus.WARNING, "com.selvovo.microsoft.tfs",
					Messages.ExternalDependencyRelationProvider_could_not_get_repo_url));
		}
		// The REQUIREMENT kind in this relation's string form is the only difference from the
		// hyperlinks built by the proxy and dependency providers.
		TaskRelation relation = new TaskRelation(TaskRelationKind.REQUIREMENT, connector.getConnectorKind(), key);
		return TFSCustomAssociation.createCustomAssociation(repoUrl,
					LinkFactory.newHyperlink(key, relation.toString(), false), true);
	}
	
	/**
	 * Overrides the base class's default of true.
	 */
	@Override
	public boolean isBidirectional() {
		return false;
	}

}
