// Stand-in for Team Explorer, written from this plug-in's calls.
package com.microsoft.tfs.client.common.ui.teamexplorer.link;

import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerContext;
import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerNavigator;
import com.microsoft.tfs.client.common.ui.teamexplorer.internal.TeamExplorerNavigationItemConfig;

import org.eclipse.swt.widgets.Shell;

public interface ITeamExplorerNavigationLink {

	void clicked(Shell shell, TeamExplorerContext context, TeamExplorerNavigator navigator,
			TeamExplorerNavigationItemConfig itemConfig);

	boolean isEnabled(TeamExplorerContext context);

	boolean isVisible(TeamExplorerContext context);
}
