// Stand-in for the maker's associations library (com.selvovo.client.associations), written from this plug-in's calls.
package com.selvovo.client.associations.ui;

import java.util.List;

import org.eclipse.mylyn.tasks.core.data.TaskData;

public interface IRelationsConnectorUi {

	List<AbstractCustomRelationsProvider> getRelationsProviders(TaskData taskData);

}
