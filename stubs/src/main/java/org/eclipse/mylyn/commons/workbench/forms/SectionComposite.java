// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.workbench.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;

// A scrolled composite around one content composite.
public class SectionComposite extends ScrolledComposite {

	private final Composite content;

	public SectionComposite(Composite parent, int style) {
		super(parent, style | SWT.V_SCROLL | SWT.H_SCROLL);
		content = new Composite(this, SWT.NONE);
		setContent(content);
		setExpandHorizontal(true);
		setExpandVertical(true);
		addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});
	}

	@Override
	public Composite getContent() {
		return content;
	}
}
