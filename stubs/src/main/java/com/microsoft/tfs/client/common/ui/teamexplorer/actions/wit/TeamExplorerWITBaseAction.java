// Stand-in for Team Explorer, written from this plug-in's calls.
package com.microsoft.tfs.client.common.ui.teamexplorer.actions.wit;

import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerContext;
import com.microsoft.tfs.core.clients.workitem.queryhierarchy.QueryItem;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

public abstract class TeamExplorerWITBaseAction {

	protected QueryItem selectedQueryItem;
	private Shell shell;
	private TeamExplorerContext context;

	/** Host hook: what Team Explorer sets before running the action. */
	public void init(Shell shell, TeamExplorerContext context, QueryItem selected) {
		this.shell = shell;
		this.context = context;
		this.selectedQueryItem = selected;
	}

	public TeamExplorerContext getContext() {
		return context;
	}

	public Shell getShell() {
		return shell;
	}

	public void run(IAction action) {
		doRun(action);
	}

	protected abstract void doRun(IAction action);
}
