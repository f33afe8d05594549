package host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Test helper: starts the host once per JVM, spins the event loop and finds widgets.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the OSGi framework (and so TFSUiPlugin) and registers the connector, once. */
	public static void startHost() throws Exception {
		// Makes this thread the UI thread if no Display exists yet, before the host starts.
		Display.getDefault();
		ConnectorHost.start("target/test-instance"); //$NON-NLS-1$
	}

	/** Runs the event loop until the condition holds; false when it did not within the time. */
	public static boolean spinUntil(Callable<Boolean> condition, long millis) throws Exception {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before any event runs, so one that already holds returns at
		// once; the deadline is only checked while it is false.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			if (!display.readAndDispatch()) {
				// Sleeps only when no event was waiting, to avoid a busy loop.
				Thread.sleep(10);
			}
		}
		return true;
	}

	/** Every control of the given type below the root, in creation order. */
	public static <T extends Control> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				// Depth first: a composite's descendants come right after it, which is why tests
				// can pick controls by index.
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/** The button below the root whose text, without mnemonics, is the given text; null if none. */
	public static Button button(Composite root, String text) {
		for (Button button : find(root, Button.class)) {
			// "&" marks a mnemonic, so "&Finish" matches "Finish".
			if (button.getText().replace("&", "").equals(text)) { //$NON-NLS-1$ //$NON-NLS-2$
				return button;
			}
		}
		return null;
	}

	/** Clicks the button as a user would. */
	public static void click(Button button) {
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			// Check and radio buttons are toggled first, because notifying alone would leave their
			// state unchanged.
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, null);
	}

	/** The open, visible shell whose text is the given text; null if none. */
	public static Shell shell(String text) {
		for (Shell shell : Display.getDefault().getShells()) {
			// Disposed and hidden shells are skipped.
			if (!shell.isDisposed() && shell.isVisible() && text.equals(shell.getText())) {
				return shell;
			}
		}
		return null;
	}
}
