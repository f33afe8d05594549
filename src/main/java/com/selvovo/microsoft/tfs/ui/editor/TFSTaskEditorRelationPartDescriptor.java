/*
 * Builds the relations editor part for a work item from an ordered list of relation providers
 * chosen per repository. Custom link types from the repository configuration come first. They are
 * followed by the external link, hyperlink and external dependency providers, an optional proxy
 * provider, and the requirement provider last.
 */
package com.selvovo.microsoft.tfs.ui.editor;

import com.selvovo.client.associations.ui.AbstractCustomRelationsProvider;
import com.selvovo.client.associations.ui.TaskRelationsEditorPart;
import com.selvovo.client.core.TasktopCoreUtil;
import com.selvovo.commons.core.util.TasktopCommonsUtil;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.client.configuration.TFSRepositoryConfiguration;
import com.selvovo.microsoft.tfs.ui.editor.relation.CustomTFSRelationProvider;
import com.selvovo.microsoft.tfs.ui.editor.relation.ExternalDependencyRelationProvider;
import com.selvovo.microsoft.tfs.ui.editor.relation.ExternalLinkRelationProvider;
import com.selvovo.microsoft.tfs.ui.editor.relation.HyperlinkRelationProvider;
import com.selvovo.microsoft.tfs.ui.editor.relation.ProxyRelationProvider;
import com.selvovo.microsoft.tfs.ui.editor.relation.RequirementRelationProvider;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPart;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorPartDescriptor;

public class TFSTaskEditorRelationPartDescriptor extends TaskEditorPartDescriptor {

	/**
	 * Task data whose repository decides the providers; it is read again each time createPart
	 * runs.
	 */
	private final TaskData taskData;

	public TFSTaskEditorRelationPartDescriptor(String id, String path, TaskData taskData) {
		super(id);
		this.taskData = taskData;
		// Sets the path at construction; createPartDescriptors later sets the same path again.
		setPath(path);
	}

	@Override
	public AbstractTaskEditorPart createPart() {
		return new TaskRelationsEditorPart(getCustomRelationsContentProviders(taskData));
	}

	/**
	 * Finds the task's repository by connector kind and URL, then gets its configuration through
	 * the connector's client; the list is rebuilt on every call.
	 */
	public static List<AbstractCustomRelationsProvider> getCustomRelationsContentProviders(TaskData taskData) {
		TaskRepository taskRepository = TasktopCommonsUtil.getRepositoryManager().getRepository(
				taskData.getConnectorKind(), taskData.getRepositoryUrl());
		TFSRepositoryConfiguration tfsRepositoryConfiguration = TFSCorePlugin.getRepositoryConnector()
				.getClient(taskRepository).getRepositoryConfiguration();
		List<AbstractCustomRelationsProvider> providers = new LinkedList<AbstractCustomRelationsProvider>();
		// Custom providers are added only when a repository configuration is loaded, one per
		// available link type in its order; otherwise the list starts with the fixed providers.
		if (tfsRepositoryConfiguration.hasRepositoryConfiguration()) {
			for (String customRelation : tfsRepositoryConfiguration.getAvailableLinkTypes()) {
				providers.add(new CustomTFSRelationProvider(customRelation, tfsRepositoryConfiguration));
			}
		}

		providers.add(new ExternalLinkRelationProvider());
		providers.add(new HyperlinkRelationProvider());
		providers.add(new ExternalDependencyRelationProvider());
		// The proxy provider is included only in super-user mode, so otherwise the list holds the
		// four fixed providers plus any custom ones.
		if (TasktopCoreUtil.isSuperUserModeEnabled()) {
			providers.add(new ProxyRelationProvider());
		}
		providers.add(new RequirementRelationProvider());
		return providers;
	}
}
