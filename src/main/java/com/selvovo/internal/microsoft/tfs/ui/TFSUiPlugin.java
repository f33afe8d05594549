/*
 * Activator for the TFS UI bundle. start loads the commons UI plug-in, publishes the shared
 * instance and registers the core connector's client manager as a repository listener; stop
 * removes that listener and clears the instance. It also reads this bundle's instance-scope
 * preference node and flushes it.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import com.selvovo.commons.core.util.TasktopStatusHandler;
import com.selvovo.internal.commons.ui.TasktopCommonsPlugin;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The TFS UI plugin class
 * 
 */
public class TFSUiPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static TFSUiPlugin plugin;

	/**
	 * The plug-in id
	 */
	public static final String PLUGIN_ID = "com.selvovo.microsoft.tfs"; //$NON-NLS-1$

	/**
	 * Returns the shared instance.
	 */
	public static TFSUiPlugin getDefault() {
		// Null before start finishes and after stop, so code such as TFSImages' static fields
		// depends on the bundle being active.
		return plugin;
	}

	/**
	 * The constructor.
	 */
	public TFSUiPlugin() {
	}

	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		ensureTasktopCommonsUiLoaded();
		// The instance is published only after super.start and the commons load succeed; an
		// exception in either leaves getDefault null.
		plugin = this;
		// Both services are checked, so registration is skipped if either is unavailable; once
		// registered, the client manager receives repository events.
		if (TasksUi.getRepositoryManager() != null && TFSCorePlugin.getRepositoryConnector() != null) {
			TasksUi.getRepositoryManager().addListener(TFSCorePlugin.getRepositoryConnector().getClientManager());
		}
	}

	private void ensureTasktopCommonsUiLoaded() {
		/* calling the tasktop ui plugin start method */
		TasktopCommonsPlugin.getDefault();

	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		if (TasksUi.getRepositoryManager() != null && TFSCorePlugin.getRepositoryConnector() != null) {
			TasksUi.getRepositoryManager().removeListener(TFSCorePlugin.getRepositoryConnector().getClientManager());
		}
		// Cleared before super.stop, so getDefault returns null from this point on.
		plugin = null;
		super.stop(context);
	}

	public IEclipsePreferences getPreferenceNodeInstanceScope() {
		// Each call creates a new InstanceScope; the node is keyed by PLUGIN_ID, which equals the
		// connector kind string returned by the connector UI.
		InstanceScope pluginInstanceScope = new InstanceScope();
		return pluginInstanceScope.getNode(PLUGIN_ID);
	}

	public void savePreferenceNodeInstanceScope() {
		try {
			InstanceScope pluginInstanceScope = new InstanceScope();
			IEclipsePreferences eclipsePreferences = pluginInstanceScope.getNode(PLUGIN_ID);
			// Writes the node's pending changes to its backing store; a failure is only logged as
			// a warning, so callers cannot tell that it failed.
			eclipsePreferences.flush();
		} catch (BackingStoreException e) {
			TasktopStatusHandler.log(new Status(IStatus.WARNING, PLUGIN_ID,
					com.selvovo.internal.microsoft.tfs.core.Messages.TFSCorePlugin_could_not_store_preferences, e));
		}
	}
}
