/*
 * Provider for external dependencies, which link this TFS task to tasks in other repositories
 * through that repository's connector. Because needsConnector is true, the one-argument
 * addCustomRelation cancels, and callers must pass a connector. Each dependency is stored as a
 * hyperlink under the other task's repository URL, with the string form of a DEPENDENCY
 * TaskRelation. It is shown one way only.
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

public class ExternalDependencyRelationProvider extends AbstractTFSCustomRelationsProvider {

	@Override
	public boolean canAddRelation(String url, AbstractRepositoryConnector connector)  {
		// True exactly when the connector can derive a repository URL from the task URL, which is
		// the same test createNewCustomAssociation repeats.
		if(connector.getRepositoryUrlFromTaskUrl(url) != null){
			return true;
		}
		return false;
	}
	
	@Override
	protected TFSCustomAssociation createNewCustomAssociation(String key, AbstractRepositoryConnector connector)
			throws CoreException {
		String repoUrl = connector.getRepositoryUrlFromTaskUrl(key);
		
		if (repoUrl == null) {
			throw new CoreException(new Status(IStatus.WARNING, "com.selvovo.microsoft.tfs",
					Messages.ExternalDependencyRelationProvider_could_not_get_repo_url));
		}
		
		// The relation is built only so that its string form, holding the kind, the connector kind
		// and the key, can be passed with the key to newHyperlink.
		TaskRelation relation = new TaskRelation(TaskRelationKind.DEPENDENCY, connector.getConnectorKind(), key);
			
		return TFSCustomAssociation.createCustomAssociation(repoUrl,
					LinkFactory.newHyperlink(key, relation.toString(), false), true);
	}

	@Override
	public AssociationType getRelationKind() {
		return AssociationType.EXTERNAL_DEPENDENCY;
	}

	@Override
	public boolean needsConnector() {
		return true;
	}

	@Override
	public String getRelationCategoryLabel(boolean plural) {
		if(plural){
			return Messages.ExternalDependencyRelationProvider_External_Dependencies;
		}
		return Messages.ExternalDependencyRelationProvider_External_Dependency;
	}
	
	@Override
	public boolean isBidirectional() {
		return false;
	}

}
