// Host example: does the part of Eclipse with Mylyn and Team Explorer that loads this plug-in, and no more.
package host;

import com.microsoft.tfs.client.common.server.TFSServer;
import com.microsoft.tfs.client.common.ui.teamexplorer.TeamExplorerContext;
import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.clients.workitem.project.Project;
import com.microsoft.tfs.core.clients.workitem.query.StoredQuery;
import com.microsoft.tfs.core.clients.workitem.queryhierarchy.QueryItem;
import com.microsoft.tfs.core.httpclient.UsernamePasswordCredentials;
import com.microsoft.tfs.core.server.TFSServerData;
import com.selvovo.internal.microsoft.tfs.core.TFSCoreConstants;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.ui.CreateQueryAction;
import com.selvovo.internal.microsoft.tfs.ui.CreateRepositoryNavigationLink;
import com.selvovo.internal.microsoft.tfs.ui.TFSRepositoryConnectorUi;
import com.selvovo.microsoft.tfs.ui.editor.TFSTaskEditorPageFactory;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.internal.tasks.ui.util.TasksUiInternal;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskInitializationData;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditor;
import org.eclipse.mylyn.tasks.ui.editors.TaskEditorInput;
import org.eclipse.mylyn.tasks.ui.wizards.ITaskRepositoryPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.util.PrefUtil;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Starts the OSGi framework (which starts TFSUiPlugin), registers the connector with Mylyn and opens
 * one screen: settings, new-task, query, editor [project type] or team-explorer.
 */
public class ConnectorHost {

	private static final String KIND = TFSCoreConstants.CONNECTOR_KIND;

	private static Framework framework;

	private static TFSRepositoryConnectorUi connectorUi;

	public static void main(String[] args) throws Exception {
		String screen = args.length > 0 ? args[0] : "settings"; //$NON-NLS-1$
		start(System.getProperty("host.instance", "target/host-instance")); //$NON-NLS-1$ //$NON-NLS-2$
		Display display = Display.getDefault();
		if ("settings".equals(screen)) { //$NON-NLS-1$
			openSettings();
		} else if ("new-task".equals(screen)) { //$NON-NLS-1$
			TaskRepository repository = serverRepository();
			// the host's synchronization brings the repository's configuration up to date at start
			TFSCorePlugin.getRepositoryConnector().updateRepositoryConfiguration(repository, new NullProgressMonitor());
			new WizardDialog(null, connectorUi.getNewTaskWizard(repository, null)).open();
		} else if ("query".equals(screen)) { //$NON-NLS-1$
			new WizardDialog(null, connectorUi.getQueryWizard(serverRepository(), null)).open();
		} else if ("editor".equals(screen)) { //$NON-NLS-1$
			openEditor(serverRepository(), args.length > 1 ? args[1] : "Phoenix", args.length > 2 ? args[2] : "Bug"); //$NON-NLS-1$ //$NON-NLS-2$
		} else if ("team-explorer".equals(screen)) { //$NON-NLS-1$
			openTeamExplorer();
		} else {
			System.err.println("Unknown screen " + screen); //$NON-NLS-1$
		}
		while (display.getShells().length > 0) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		print();
		display.dispose();
		framework.stop();
		framework.waitForStop(5000);
	}

	/** Starts the framework once, with its instance area in the given folder, and registers the connector. */
	public static synchronized void start(String instanceArea) throws Exception {
		if (framework != null) {
			return;
		}
		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.instance.area", new File(instanceArea).getAbsoluteFile().toURI().toString()); //$NON-NLS-1$
		config.put(Constants.FRAMEWORK_STORAGE, new File(instanceArea, "osgi").getAbsolutePath()); //$NON-NLS-1$
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		framework = Atomos.newAtomos().newFramework(config);
		framework.start();
		// the workbench's part: the UI preference store that FilteredTree reads
		PrefUtil.setUICallback(new PrefUtil.ICallback() {
			// An in-memory store with no file behind it, where the workbench hands out its own UI
			// preference store, so nothing set here outlives the run.
			private final IPreferenceStore store = new PreferenceStore();
			{
				// the workbench's default: filtered trees show their filter text
				store.setDefault("SHOW_FILTERED_TEXTS", true); //$NON-NLS-1$
			}

			public IPreferenceStore getPreferenceStore() {
				return store;
			}

			// Does nothing here, whereas the workbench's callback saves that store.
			public void savePreferences() {
			}
		});
		connectorUi = new TFSRepositoryConnectorUi();
		TasksUi.addConnector(TFSCorePlugin.getRepositoryConnector(), connectorUi);
		TaskEditor.addPageFactory(new TFSTaskEditorPageFactory());
	}

	/** The stand-in server's first user: name and password. */
	private static UsernamePasswordCredentials firstUser() {
		TFSServerData server = TFSServerData.getDefault();
		String user = server.getList("users").get(0); //$NON-NLS-1$
		return new UsernamePasswordCredentials(user, server.getRecord("user." + user)[2]); //$NON-NLS-1$
	}

	/** A repository of the stand-in server, with its first user's credentials, added to Mylyn. */
	public static TaskRepository serverRepository() {
		UsernamePasswordCredentials user = firstUser();
		TaskRepository repository = new TaskRepository(KIND, TFSServerData.getDefault().getValue("collection.url")); //$NON-NLS-1$
		repository.setCredentials(AuthenticationType.REPOSITORY,
				new AuthenticationCredentials(user.getUsername(), user.getPassword()), true);
		TasksUi.getRepositoryManager().addRepository(repository);
		return repository;
	}

	/** The new repository wizard with the TFS settings page; finishing adds the repository. */
	public static WizardDialog openSettings() {
		final ITaskRepositoryPage page = connectorUi.getSettingsPage(null);
		Wizard wizard = new Wizard() {
			@Override
			public void addPages() {
				addPage(page);
			}

			@Override
			public boolean performFinish() {
				TaskRepository repository = new TaskRepository(KIND, page.getRepositoryUrl());
				if (!page.preFinish(repository)) {
					return false;
				}
				page.applyTo(repository);
				TasksUi.getRepositoryManager().addRepository(repository);
				return true;
			}
		};
		wizard.setNeedsProgressMonitor(true);
		WizardDialog dialog = new WizardDialog(null, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** A new work item of the given project and type, opened in the task editor. */
	public static TaskEditor openEditor(TaskRepository repository, String project, String type) throws Exception {
		TFSCorePlugin.getRepositoryConnector().updateRepositoryConfiguration(repository, new NullProgressMonitor());
		TaskInitializationData mapping = new TaskInitializationData();
		mapping.setProduct(project);
		mapping.setTaskKind(type);
		TaskData data = new TaskData(KIND, repository.getRepositoryUrl(), ""); //$NON-NLS-1$
		TFSCorePlugin.getRepositoryConnector().getTaskDataHandler().initializeTaskData(repository, data, mapping,
				new NullProgressMonitor());
		TaskTask task = new TaskTask(KIND, repository.getRepositoryUrl(), ""); //$NON-NLS-1$
		task.setTaskKind(type);
		return TaskEditor.open(new TaskEditorInput(repository, task, data));
	}

	/** Team Explorer connected to the stand-in server: its navigation link and its query action. */
	private static void openTeamExplorer() throws Exception {
		TFSServerData server = TFSServerData.getDefault();
		TFSTeamProjectCollection connection = new TFSTeamProjectCollection(new URI(server.getValue("collection.url")), //$NON-NLS-1$
				firstUser());
		final Project project = connection.getWorkItemClient().getProjects().get(server.getList("projects").get(0)); //$NON-NLS-1$
		final TeamExplorerContext context = new TeamExplorerContext(new TFSServer(connection), project);
		final Shell shell = new Shell();
		shell.setText("Team Explorer"); //$NON-NLS-1$
		shell.setLayout(new GridLayout());
		Button link = new Button(shell, SWT.PUSH);
		link.setText("Create task repository"); //$NON-NLS-1$
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				new CreateRepositoryNavigationLink().clicked(shell, context);
				print();
			}
		});
		final List queries = new List(shell, SWT.BORDER | SWT.SINGLE);
		final java.util.List<StoredQuery> stored = new java.util.ArrayList<StoredQuery>();
		for (StoredQuery query : project.getStoredQueries()) {
			stored.add(query);
			queries.add(query.getName());
		}
		Button add = new Button(shell, SWT.PUSH);
		add.setText("Add query to task list"); //$NON-NLS-1$
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (queries.getSelectionIndex() >= 0) {
					StoredQuery query = stored.get(queries.getSelectionIndex());
					CreateQueryAction action = new CreateQueryAction();
					action.init(shell, context, new QueryItem(query.getQueryGUID(), query.getName(), project));
					action.run(null);
					print();
				}
			}
		});
		shell.pack();
		shell.open();
	}

	private static void print() {
		for (TaskRepository repository : TasksUi.getRepositoryManager().getAllRepositories()) {
			System.out.println("Repository: " + repository.getRepositoryLabel() + " " + repository.getRepositoryUrl()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (IRepositoryQuery query : TasksUiInternal.getTaskList().getQueries()) {
			System.out.println("Query: " + query.getSummary() + " " + query.getUrl()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
