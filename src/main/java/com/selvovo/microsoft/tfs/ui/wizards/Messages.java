/*
 * Holds the localized UI strings for the wizards. Each public static String field is filled from
 * the resource bundle named by BUNDLE_NAME, matching the field's name to a key, when the static
 * initializer calls NLS.initializeMessages on class load. Callers such as the wizard pages read
 * the fields directly, and the ones with placeholders go through NLS.bind. Renaming a field
 * requires renaming its key in the bundle, otherwise the field no longer receives its text.
 */
package com.selvovo.microsoft.tfs.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle. It is resolved relative to the class loader, so this
	 * constant must follow any package move.
	 */
	private static final String BUNDLE_NAME = "com.selvovo.microsoft.tfs.ui.wizards.messages"; //$NON-NLS-1$

	public static String AttributesInvalidWizard_invalid_fields;

	/**
	 * This text contains a binding placeholder that receives the Finish button label.
	 */
	public static String AttributesInvalidWizardPage_tasks_invalid_description;

	public static String AttributesInvalidWizardPage_tasks_invalid_fields;

	public static String AttributesInvalidWizardPage_close_wizard;

	public static String TFSNewTaskWizard_New_tfs_task;

	public static String TfsNewTaskWizardPage_Choose_team_project;

	public static String TfsNewTaskWizardPage_Could_not_retrieve_project_config;

	public static String TfsNewTaskWizardPage_Could_not_update_repo_config;

	public static String TfsNewTaskWizardPage_choose_item_type;

	public static String TfsNewTaskWizardPage_create_new_tfs_work_item;

	public static String TfsNewTaskWizardPage_failure_retrieving_project_config;

	public static String TfsNewTaskWizardPage_failure_updating_repo_config;

	public static String TfsNewTaskWizardPage_new_tfs_task;

	public static String TfsNewTaskWizardPage_project_config_update_cancelled;

	public static String TfsNewTaskWizardPage_refresh_from_repo;

	public static String TfsNewTaskWizardPage_retrieve_project_details;

	public static String TfsNewTaskWizardPage_select_team_project_and_workitem_type_update_if_stale;

	public static String TfsNewTaskWizardPage_update_configuration;

	public static String TFSRepositorySettingsPage_Add;

	public static String TFSRepositorySettingsPage_Add_dots;

	public static String TFSRepositorySettingsPage_Character_0_not_allowed;

	public static String TFSRepositorySettingsPage_Enable_this_option_for_domain_userID_form;

	public static String TFSRepositorySettingsPage_enter_connection_details;

	public static String TFSRepositorySettingsPage_enter_state_which_is_closed;

	public static String TFSRepositorySettingsPage_Include_domain_in_user_ID_values;

	public static String TFSRepositorySettingsPage_invalid_repository_url;

	public static String TFSRepositorySettingsPage_list_of_states_which_are_closed;

	public static String TFSRepositorySettingsPage_remove;

	public static String TFSRepositorySettingsPage_restore_defaults;

	public static String TFSRepositorySettingsPage_TFS_repository_settings;

	public static String TFSServerStoredQueryPage_Could_not_update_list;

	/**
	 * Field names containing _0_ take one argument through NLS.bind.
	 */
	public static String TFSServerStoredQueryPage_edit_0_query;

	public static String TFSServerStoredQueryPage_my_queries;

	public static String TFSServerStoredQueryPage_new_0_query;

	public static String TFSServerStoredQueryPage_no_query_in_project;

	public static String TFSServerStoredQueryPage_Project_0_not_found_in_configuration_Try_refreshing;

	public static String TFSServerStoredQueryPage_Project_not_found_in_configuration;

	public static String TfsServerStoredQueryPage_Project_area_label;

	public static String TfsServerStoredQueryPage_Query_label;

	public static String TfsServerStoredQueryPage_Query_update_cancelled;

	public static String TFSServerStoredQueryPage_Retrieving_projects;

	public static String TFSServerStoredQueryPage_Select_query;

	public static String TFSServerStoredQueryPage_team_queries;

	public static String TFSServerStoredQueryPage_unknown_project;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated. It only carries static strings.
	 */
	private Messages() {
	}
}
