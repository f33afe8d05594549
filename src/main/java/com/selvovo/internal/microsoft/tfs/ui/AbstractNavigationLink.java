/*
 * Abstract base for Team Explorer navigation links. It declares two click handlers: one taking
 * only the shell and context, and one that also receives the navigator and the item configuration.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerContext;
import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerNavigator;
import com.microsoft.tfs.client.common.ui.teamexplorer.internal.TeamExplorerNavigationItemConfig;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractNavigationLink {

	public abstract void clicked(Shell shell, TeamExplorerContext context);

	public abstract void clicked(Shell shell, TeamExplorerContext context, TeamExplorerNavigator navigator,
			TeamExplorerNavigationItemConfig itemConfig);
}
