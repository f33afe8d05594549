/*
 * Tests the relation providers that the connector UI offers for a task, each looked up by its
 * category label. The tests add and remove relation keys, check which provider lists each key,
 * check the status severity of a refused change, and check that the editor's relations part adds a
 * typed link. Before each test the host is started, a new Bug editor for project Phoenix is
 * opened, and the label-to-provider map is built from that editor's task data. After each test the
 * editor shell is disposed and the superuser property is cleared, so a test that sets it does not
 * affect the next one.
 */
package com.selvovo.microsoft.tfs.ui.editor.relation;

import static host.TestSupport.*;
import static org.junit.Assert.*;

import com.selvovo.client.associations.core.*;
import com.selvovo.client.associations.ui.*;
import com.selvovo.internal.microsoft.tfs.core.TFSCorePlugin;
import com.selvovo.internal.microsoft.tfs.core.client.TFSCustomAssociation.AssociationType;

import host.ConnectorHost;

import java.util.*;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.editors.*;
import org.eclipse.swt.widgets.*;
import org.junit.*;

public class TFSRelationProvidersTest {

	private static final String KIND = "com.selvovo.microsoft.tfs";
	private TaskEditor editor;
	private AbstractTaskEditorPage page;
	private TaskData data;
	private String url;
	/**
	 * Maps each singular category label (getRelationCategoryLabel(false)) to its provider. It is
	 * rebuilt after the superuser property is set, because the provider set changes: "Proxy" is
	 * absent before and present after.
	 */
	private Map<String, AbstractTFSCustomRelationsProvider> p;

	@Before
	public void openEditor() throws Exception {
		startHost();
		editor = ConnectorHost.openEditor(ConnectorHost.serverRepository(), "Phoenix", "Bug");
		page = (AbstractTaskEditorPage) editor.findPage(KIND);
		data = page.getModel().getTaskData();
		// Base for work-item keys; a key is this plus an id, for example url + "7".
		url = data.getRepositoryUrl() + "/_workitems/edit/";
		p = providers();
	}

	@After
	public void close() {
		editor.getShell().dispose();
		System.clearProperty("com.selvovo.superuser");
	}

	/**
	 * Gives every provider the current task data before storing it. If two providers share a
	 * label, the later one replaces the earlier in the map. The cast fails with ClassCastException
	 * for a provider outside the TFS subclass.
	 */
	private Map<String, AbstractTFSCustomRelationsProvider> providers() {
		Map<String, AbstractTFSCustomRelationsProvider> byLabel = new HashMap<>();
		for (AbstractCustomRelationsProvider provider : ((IRelationsConnectorUi) TasksUi
				.getRepositoryConnectorUi(KIND)).getRelationsProviders(data)) {
			provider.setTaskData(data);
			byLabel.put(provider.getRelationCategoryLabel(false), (AbstractTFSCustomRelationsProvider) provider);
		}
		return byLabel;
	}

	/**
	 * Collects the keys of the provider's current relations from getElements(null). It also
	 * asserts that hasChildren agrees with the list being non-empty, so every listing checks that
	 * rule too.
	 */
	private static List<String> keys(AbstractTFSCustomRelationsProvider provider) {
		List<String> keys = new ArrayList<>();
		for (Object element : provider.getElements(null)) {
			keys.add(((TaskRelation) element).getKey());
		}
		assertEquals(!keys.isEmpty(), provider.hasChildren(null));
		return keys;
	}

	// refusal severity or OK
	private static int refusal(AbstractTFSCustomRelationsProvider provider, String key,
			AbstractRepositoryConnector connector, boolean add) {
		// A false add removes the key; otherwise the key is added with or without a connector. A
		// thrown CoreException is turned into its severity, so callers can tell WARNING refusals
		// from CANCEL refusals, while OK means the call went through.
		try {
			if (!add) {
				provider.removeCustomRelation(key);
			} else if (connector == null) {
				provider.addCustomRelation(key);
			} else {
				provider.addCustomRelation(key, connector);
			}
		} catch (CoreException e) {
			return e.getStatus().getSeverity();
		}
		return IStatus.OK;
	}

	@Test
	public void workItemLinkTypes() throws Exception {
		assertEquals(AssociationType.PARENT, p.get("Parent").getRelationKind());
		// The Parent provider reports the PARENT association type, but a relation added through
		// Child has the SUBTASK kind.
		assertEquals(TaskRelationKind.SUBTASK, p.get("Child").addCustomRelation(url + "7").getRelation().getKind());
		p.get("Related").addCustomRelation(url + "8");
		p.get("Successor").addCustomRelation(url + "9", TFSCorePlugin.getRepositoryConnector());
		// A key outside the repository's work-item URL is refused with WARNING, so Parent stays
		// empty below.
		assertEquals(IStatus.WARNING, refusal(p.get("Parent"), "http://example.com/7", null, true));
		assertEquals(Arrays.asList(url + "7"), keys(p.get("Child")));
		assertTrue(keys(p.get("Parent")).isEmpty());
		assertEquals(Arrays.asList(url + "8"), keys(p.get("Related")));
		assertEquals(Arrays.asList(url + "9"), keys(p.get("Successor")));

		p.get("Child").removeCustomRelation(url + "7");
		assertTrue(keys(p.get("Child")).isEmpty());
		// Removing a key that is no longer listed is refused with WARNING, not ignored.
		assertEquals(IStatus.WARNING, refusal(p.get("Child"), url + "7", null, false));
	}

	@Test
	public void hyperlinkAndExternalProviders() throws Exception {
		assertFalse(p.containsKey("Proxy"));
		System.setProperty("com.selvovo.superuser", "true");
		p = providers();
		AbstractRepositoryConnector tfs = TFSCorePlugin.getRepositoryConnector();

		AbstractTFSCustomRelationsProvider versioned = p.get("Versioned Item/Changeset");
		// The changeset provider refuses adding outright, and a plain add is cancelled rather than
		// warned.
		assertFalse(versioned.canAddCustomRelation());
		assertEquals(IStatus.CANCEL, refusal(versioned, "vstfs:///VersionControl/Changeset/3", null, true));

		// Hyperlink accepts arbitrary text as its key.
		assertEquals(TaskRelationKind.WEBLINK, p.get("Hyperlink").addCustomRelation("any text").getRelation()
				.getKind());
		// The post-increment gives each provider its own key: url + 20, url + 21 and url + 22.
		int id = 20;
		for (String label : new String[] { "External Dependency", "Requirement", "Proxy" }) {
			AbstractTFSCustomRelationsProvider provider = p.get(label);
			String key = url + id++;
			// Without a connector the add is cancelled; with the connector a foreign URL is
			// refused with WARNING, while the repository's own work-item URL is accepted.
			assertEquals(IStatus.CANCEL, refusal(provider, key, null, true));
			assertFalse(provider.canAddRelation("http://example.com/1", tfs));
			assertEquals(IStatus.WARNING, refusal(provider, "http://example.com/1", tfs, true));
			assertTrue(provider.canAddRelation(key, tfs));
			assertEquals(KIND, provider.addCustomRelation(key, tfs).getRelation().getConnectorKind());
			// Only the adding provider may list the key; for example, url + 20 appears under
			// External Dependency and nowhere else.
			for (AbstractTFSCustomRelationsProvider other : p.values()) {
				assertEquals(other == provider, keys(other).contains(key));
			}
			provider.removeCustomRelation(key);
			assertTrue(keys(provider).isEmpty());
			assertEquals(IStatus.WARNING, refusal(provider, key, tfs, false));
		}
		// The hyperlink added before the loop survives the other providers' adds and removes.
		assertEquals(Arrays.asList("any text"), keys(p.get("Hyperlink")));
		p.get("Hyperlink").removeCustomRelation("any text");
		assertTrue(keys(p.get("Hyperlink")).isEmpty());
	}

	@Test
	public void relationsPartAddsTypedLink() throws Exception {
		// Assumes the first Text and the first Combo in the part are the link input and the type
		// chooser.
		Composite part = (Composite) page.getPart("com.selvovo.client.associations").getControl();
		Text text = find(part, Text.class).get(0);
		Combo combo = find(part, Combo.class).get(0);
		text.setText("http://example.com/x");
		combo.select(combo.indexOf("Hyperlink"));
		click(button(part, "Add"));
		List<String> listed = new ArrayList<>();
		// Flattens the tree into "category: item" strings. The category row reads "Hyperlinks",
		// not the provider label "Hyperlink".
		for (TreeItem category : find(part, Tree.class).get(0).getItems()) {
			for (TreeItem item : category.getItems()) {
				listed.add(category.getText() + ": " + item.getText());
			}
		}
		assertEquals(Arrays.asList("Hyperlinks: http://example.com/x"), listed);
	}
}
