// Stand-in for Mylyn Tasks (org.eclipse.mylyn), written from this plug-in's calls.
package org.eclipse.mylyn.tasks.ui.wizards;

/**
 * Declares no methods here, unlike Mylyn's interface.
 */
public interface ITaskSearchPage {
}
