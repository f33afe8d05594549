/*
 * Holds the localized strings for the task editor page. The static initializer fills each public
 * static field from the messages bundle by matching field names to keys, so a field and its key
 * must keep the same name.
 */
package com.selvovo.microsoft.tfs.ui.editor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.selvovo.microsoft.tfs.ui.editor.messages"; //$NON-NLS-1$
	public static String TFSTaskEditorPage_0_must_be_valid_double;
	public static String TFSTaskEditorPage_0_must_be_valid_int;
	public static String TFSTaskEditorPage_0_must_be_valid_long;
	public static String TFSTaskEditorPage_could_not_establish_connection;
	public static String TFSTaskEditorPage_establish_connection;
	public static String TFSTaskEditorPage_problem_during_task_submission;
	public static String TFSTaskEditorPage_submit_Task;
	public static String TFSTaskEditorPage_validate_task_data;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class only holds static message fields and is never instantiated.
	 */
	private Messages() {
	}
}
