// Stand-in for Team Explorer, written from this plug-in's calls.
package com.microsoft.tfs.client.common.ui.teamexplorer.link;

public interface ITeamExplorerNavigationLink {
}
