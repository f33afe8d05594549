// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.commons.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public final class TasktopCommonsImages {

	// a blank 16x16 placeholder
	public static final ImageDescriptor WEB_FOLDER = ImageDescriptor.createFromImageData(new ImageData(16, 16, 1,
			new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) })));
}
