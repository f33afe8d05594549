/*
 * Provides image descriptors for the connector's icons, each resolved as a URL under the plug-in
 * bundle's /icons/ folder. It caches Images created from those descriptors in a lazily built
 * registry, so repeated requests return the same Image. All descriptors are built in static
 * initializers, so the first use of this class needs the UI plug-in to be started already.
 */
package com.selvovo.internal.microsoft.tfs.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class TFSImages {
	private static final String ROOT = ""; //$NON-NLS-1$
	/**
	 * TFSUiPlugin.getDefault() is null before the plug-in starts, which would fail this
	 * initializer; getEntry returns null when the folder is absent, and every descriptor then
	 * becomes the missing-image descriptor.
	 */
	private static final URL baseURL = TFSUiPlugin.getDefault().getBundle().getEntry("/icons/"); //$NON-NLS-1$

	//
	// Tasks icons
	//

	public static final ImageDescriptor ICON_TFS_8x8 = create(ROOT, "branding_8x8.png"); //$NON-NLS-1$

	private static ImageRegistry imageRegistry;

	public static final ImageDescriptor OVERLAY_BACKLOGITEM = create(ROOT, "backlog_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_BUG = create(ROOT, "bug_overlay_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_CHANGE_REQUEST = create(ROOT, "changerequest_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_REVIEW = create(ROOT, "review_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_ISSUE = create(ROOT, "issue_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_IMPEDIMENT = create(ROOT, "impediment_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_SHARED_STEPS = create(ROOT, "sharedsteps_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor OVERLAY_SPRINT = OVERLAY_IMPEDIMENT; // using the same icon for sprints
																				// as impediments

	public static final ImageDescriptor OVERLAY_TASK = create(ROOT, "task_7x8.png"); //$NON-NLS-1$

	public static final ImageDescriptor PROJECT = create(ROOT, "team_project.gif"); //$NON-NLS-1$

	public static final ImageDescriptor QUERY_MINE = create(ROOT, "query_group_my.gif"); //$NON-NLS-1$

	public static final ImageDescriptor QUERY_TEAM = create(ROOT, "query_group_team.gif"); //$NON-NLS-1$

	public static final ImageDescriptor QUERY_TYPE_FLAT = create(ROOT, "query_type_flat.gif"); //$NON-NLS-1$

	public static final ImageDescriptor QUERY_TYPE_ONEHOP = create(ROOT, "query_type_onehop.gif"); //$NON-NLS-1$

	public static final ImageDescriptor QUERY_TYPE_TREE = create(ROOT, "query_type_tree.gif"); //$NON-NLS-1$

	public static final ImageDescriptor WIZARD_BANNER = create(ROOT, "wiz_ban.png"); //$NON-NLS-1$

	/**
	 * A malformed or unresolvable URL falls back to the missing-image descriptor, so the
	 * descriptor fields are never null.
	 */
	private static ImageDescriptor create(String prefix, String name) {
		try {
			return ImageDescriptor.createFromURL(makeIconFileURL(prefix, name));
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	/**
	 * Returns an Image for the ImageDescriptor from the ImageRegistry - reduces need to dispose of Images allocated by
	 * ImageDescriptor.createImage()
	 */
	public static Image getImage(ImageDescriptor descriptor) {
		// Registry keys are the descriptor's hash code as a string, so descriptors with equal hash
		// codes share one cached Image; the first call for a key creates the Image and stores it.
		Image image = getImageRegistry().get(descriptor.hashCode() + ""); //$NON-NLS-1$
		if (image == null) {
			image = descriptor.createImage();
			getImageRegistry().put(descriptor.hashCode() + "", image); //$NON-NLS-1$
		}
		return image;
	}

	private static ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}

	/**
	 * Builds a path relative to baseURL. With the ROOT prefix the name is used alone, so
	 * bug_overlay_7x8.png resolves to .../icons/bug_overlay_7x8.png; any other prefix p gives
	 * p/name. A null baseURL throws here, which sends create to its fallback.
	 */
	private static URL makeIconFileURL(String prefix, String name) throws MalformedURLException {
		if (TFSImages.baseURL == null) {
			throw new MalformedURLException();
		}

		StringBuffer buffer = new StringBuffer(prefix);
		if (!ROOT.equals(prefix)) {
			buffer.append('/');
		}
		buffer.append(name);

		return new URL(TFSImages.baseURL, buffer.toString());
	}

	private TFSImages() {
	}

}
