// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.mylyn.internal.tasks.core.RepositoryQuery;
import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.IRepositoryManager;
import org.eclipse.mylyn.tasks.core.IRepositoryModel;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;

public final class TasksUi {

	private static final TaskRepositoryManager manager = new TaskRepositoryManager();
	private static final Map<String, AbstractRepositoryConnectorUi> connectorUis = new ConcurrentHashMap<String, AbstractRepositoryConnectorUi>();

	private static final IRepositoryModel model = new IRepositoryModel() {
		public IRepositoryQuery createRepositoryQuery(TaskRepository repository) {
			RepositoryQuery query = new RepositoryQuery(repository.getConnectorKind(), repository.getRepositoryUrl());
			query.setRepositoryUrl(repository.getRepositoryUrl());
			return query;
		}
	};

	// host hook: registers a connector and its UI
	public static void addConnector(AbstractRepositoryConnector connector, AbstractRepositoryConnectorUi connectorUi) {
		manager.addRepositoryConnector(connector);
		connectorUis.put(connectorUi.getConnectorKind(), connectorUi);
	}

	public static IRepositoryManager getRepositoryManager() {
		return manager;
	}

	public static IRepositoryModel getRepositoryModel() {
		return model;
	}

	public static AbstractRepositoryConnector getRepositoryConnector(String connectorKind) {
		return manager.getRepositoryConnector(connectorKind);
	}

	public static AbstractRepositoryConnectorUi getRepositoryConnectorUi(String connectorKind) {
		return connectorUis.get(connectorKind);
	}
}
