// Stand-in for the maker's associations library (com.selvovo.client.associations), written from this plug-in's calls.
package com.selvovo.client.associations.ui;

import com.selvovo.client.associations.core.TaskRelation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Lists each provider's relations under its category label; adds a typed URL or key through the
 * chosen provider and removes the selected relation. Provider errors show in a status label.
 */
public class TaskRelationsEditorPart extends AbstractTaskEditorPart {

	private final List<AbstractCustomRelationsProvider> providers;
	private final List<AbstractCustomRelationsProvider> addableProviders = new ArrayList<AbstractCustomRelationsProvider>();
	private Tree tree;
	private Label statusLabel;

	public TaskRelationsEditorPart(List<AbstractCustomRelationsProvider> providers) {
		this.providers = providers;
		setPartName("Associations"); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent, FormToolkit toolkit) {
		Section section = createSection(parent, toolkit, true);
		Composite client = toolkit.createComposite(section);
		client.setLayout(new GridLayout(4, false));
		tree = toolkit.createTree(client, SWT.SINGLE);
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
		treeData.heightHint = 100;
		tree.setLayoutData(treeData);
		final Text keyText = toolkit.createText(client, "", SWT.SINGLE); //$NON-NLS-1$
		keyText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final Combo providerCombo = new Combo(client, SWT.READ_ONLY);
		for (AbstractCustomRelationsProvider provider : providers) {
			provider.setTaskData(getTaskData());
			if (provider.canAddCustomRelation()) {
				addableProviders.add(provider);
				providerCombo.add(provider.getRelationCategoryLabel(false));
			}
		}
		providerCombo.select(0);
		Button addButton = toolkit.createButton(client, "Add", SWT.PUSH); //$NON-NLS-1$
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String key = keyText.getText().trim();
				if (providerCombo.getSelectionIndex() >= 0 && key.length() > 0
						&& change(addableProviders.get(providerCombo.getSelectionIndex()), key, true)) {
					keyText.setText(""); //$NON-NLS-1$
				}
			}
		});
		Button removeButton = toolkit.createButton(client, "Remove", SWT.PUSH); //$NON-NLS-1$
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selection = tree.getSelection();
				// only relations, not category items, can be removed
				if (selection.length == 1 && selection[0].getParentItem() != null) {
					change((AbstractCustomRelationsProvider) selection[0].getParentItem().getData(),
							keyOf(selection[0].getData()), false);
				}
			}
		});
		statusLabel = toolkit.createLabel(client, "", SWT.WRAP); //$NON-NLS-1$
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		refresh();
		toolkit.paintBordersFor(client);
		section.setClient(client);
		setControl(section);
	}

	/** Adds or removes through the provider; false with the reason in the status label on failure. */
	private boolean change(AbstractCustomRelationsProvider provider, String key, boolean add) {
		String status = ""; //$NON-NLS-1$
		try {
			if (!add) {
				provider.removeCustomRelation(key);
			} else {
				AbstractRepositoryConnector connector = findConnector(key);
				if (connector != null && provider.canAddRelation(key, connector)) {
					provider.addCustomRelation(key, connector);
				} else {
					provider.addCustomRelation(key);
				}
			}
		} catch (CoreException e) {
			status = e.getStatus().getMessage();
			if (status == null || status.length() == 0) {
				status = NLS.bind("Could not change the relation {0}", key); //$NON-NLS-1$
			}
		}
		statusLabel.setText(status);
		refresh();
		return status.length() == 0;
	}

	/** The registered connector that recognizes the key as one of its task URLs, else null. */
	private AbstractRepositoryConnector findConnector(String key) {
		for (AbstractRepositoryConnector connector : TasksUi.getRepositoryManager().getRepositoryConnectors()) {
			if (connector.getRepositoryUrlFromTaskUrl(key) != null) {
				return connector;
			}
		}
		return null;
	}

	private void refresh() {
		tree.removeAll();
		for (AbstractCustomRelationsProvider provider : providers) {
			TreeItem category = new TreeItem(tree, SWT.NONE);
			category.setText(provider.getRelationCategoryLabel(true));
			category.setData(provider);
			for (Object element : provider.getElements(getTaskData())) {
				TreeItem item = new TreeItem(category, SWT.NONE);
				item.setText(keyOf(element));
				item.setData(element);
			}
			category.setExpanded(true);
		}
		tree.getParent().layout(true);
	}

	private static String keyOf(Object element) {
		return element instanceof TaskRelation ? ((TaskRelation) element).getKey() : String.valueOf(element);
	}

}
