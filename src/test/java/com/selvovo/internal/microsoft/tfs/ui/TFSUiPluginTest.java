/*
 * Starts the host and checks that the connector keeps one client per repository until the
 * repository is removed, and that every image descriptor in TFSImages loads real image data.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import static org.junit.Assert.*;

import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.client.TFSClient;

import java.lang.reflect.Field;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.junit.Test;

public class TFSUiPluginTest {

	@Test
	public void startRegistersClientManagerAndIconsResolve() throws Exception {
		host.TestSupport.startHost();
		assertNotNull(TFSUiPlugin.getDefault());
		TaskRepository repo = new TaskRepository("com.selvovo.microsoft.tfs", "http://plugin-test:8080/tfs");
		TasksUi.getRepositoryManager().addRepository(repo);
		TFSClient client = TFSCorePlugin.getRepositoryConnector().getClient(repo);
		assertSame(client, TFSCorePlugin.getRepositoryConnector().getClient(repo));
		TasksUi.getRepositoryManager().removeRepository(repo);
		// Removing the repository drops its cached client, so the next lookup builds a new one.
		assertNotSame(client, TFSCorePlugin.getRepositoryConnector().getClient(repo));

		// Pins the number of public fields, so adding an icon means updating this count.
		assertEquals(17, TFSImages.class.getFields().length);
		for (Field field : TFSImages.class.getFields()) {
			ImageDescriptor icon = (ImageDescriptor) field.get(null);
			assertNotSame(ImageDescriptor.getMissingImageDescriptor(), icon);
			// The field name is the failure message, naming the icon that fails to load.
			assertNotNull(field.getName(), icon.getImageData(100));
		}
	}
}
