/*
 * Team Explorer navigation link that, when clicked, resolves the task repository for the connected
 * server and shows a warning if that fails. Both click variants share one path. The link is
 * enabled and visible only while the context reports a connection.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import com.microsoft.tfs.client.common.server.TFSServer;
import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerContext;
import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerNavigator;
import com.microsoft.tfs.client.common.ui.teamexplorer.internal.TeamExplorerNavigationItemConfig;
import com.microsoft.tfs.client.common.ui.teamexplorer.link.ITeamExplorerNavigationLink;
import com.selvovo.commons.core.util.TasktopStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.mylyn.commons.workbench.WorkbenchUtil;
import org.eclipse.swt.widgets.Shell;

/**
 * Navigation link that adds the server of the current Team Explorer connection as a TFS task repository.
 */
public class CreateRepositoryNavigationLink extends AbstractNavigationLink implements ITeamExplorerNavigationLink {

	@Override
	public void clicked(Shell shell, TeamExplorerContext context) {
		final TFSServer server = context.getServer();
		// Without a server there is nothing to resolve, so the click does nothing.
		if (server == null)
			return;

		try {
			// Called only for its effect; the returned repository is discarded.
			TFSUiUtil.getTaskRepositoryFromTFSConnection(server.getConnection());
		} catch (CoreException e) {
			TasktopStatusHandler.log(new Status(IStatus.ERROR, "com.selvovo.microsoft.tfs.core", e.getMessage(), e)); //$NON-NLS-1$
			// The warning opens on the workbench shell rather than on the shell passed in.
			MessageDialog.openWarning(WorkbenchUtil.getShell(), Messages.CreateAction_add_to_repositories, e
					.getStatus().getMessage());
		}
	}

	@Override
	public void clicked(Shell shell, TeamExplorerContext context, TeamExplorerNavigator navigator,
			TeamExplorerNavigationItemConfig itemConfig) {
		// The navigator and item configuration are not needed, so this variant delegates to the
		// two-argument handler.
		clicked(shell, context);
	}

	public boolean isEnabled(TeamExplorerContext context) {
		return context.isConnected();
	}

	public boolean isVisible(TeamExplorerContext context) {
		return context.isConnected();
	}

}
