// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICoreRunnable {

	void run(IProgressMonitor monitor) throws CoreException;
}
