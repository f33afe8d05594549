// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.workbench;

import org.eclipse.ui.dialogs.PatternFilter;

// Matches the typed text anywhere in a label, not only at word starts.
public class SubstringPatternFilter extends PatternFilter {

	public SubstringPatternFilter() {
		setIncludeLeadingWildcard(true);
	}
}
