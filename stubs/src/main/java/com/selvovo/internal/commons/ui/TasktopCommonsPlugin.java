// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.internal.commons.ui;

// A plain singleton here, not an OSGi bundle.
public final class TasktopCommonsPlugin {

	private static final TasktopCommonsPlugin INSTANCE = new TasktopCommonsPlugin();

	private TasktopCommonsPlugin() {
	}

	public static TasktopCommonsPlugin getDefault() {
		return INSTANCE;
	}
}
