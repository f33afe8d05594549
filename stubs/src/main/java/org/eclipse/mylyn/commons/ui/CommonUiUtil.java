// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.mylyn.commons.core.ICoreRunnable;

public final class CommonUiUtil {

	// Runs in the calling (UI) thread, as callers open dialogs from the runnable.
	public static void run(IRunnableContext context, final ICoreRunnable runnable) throws CoreException {
		// With no context the runnable runs at once on a NullProgressMonitor, without the busy
		// cursor and progress service that Mylyn's version uses then.
		if (context == null) {
			runnable.run(new NullProgressMonitor());
			return;
		}
		try {
			context.run(false, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						runnable.run(monitor);
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					}
				}
			});
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof CoreException) {
				throw (CoreException) e.getCause();
			}
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.mylyn.commons.ui", //$NON-NLS-1$
					String.valueOf(e.getCause()), e.getCause()));
		} catch (InterruptedException e) {
			throw new OperationCanceledException();
		}
	}
}
