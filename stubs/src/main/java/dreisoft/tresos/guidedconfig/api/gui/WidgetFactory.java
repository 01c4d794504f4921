package dreisoft.tresos.guidedconfig.api.gui;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTTable;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Stand-in for the host's widget factory: real SWT widgets, each showing the page's memento under
 * its memento ID, which it also carries as its data.
 */
public class WidgetFactory {
    public enum GroupDecoration { NONE }

    public enum GroupLayout { VERTICAL }

    public enum TextFormat { TEXT }

    private final Memento memento;

    public WidgetFactory(Memento memento) {
        this.memento = memento;
    }

    public SWTGroup createGroup(Composite parent, String widgetId, GroupDecoration decoration, GroupLayout layout, String mementoId) {
        Group group = new Group(parent, SWT.NONE);
        group.setLayout(new GridLayout(1, false));
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        group.setData(mementoId);
        return new SWTGroup(group);
    }

    public SWTLabel createLabel(SWTGroup parent, String mementoId, String widgetId, String text) {
        Label label = new Label(parent.getComposite(), SWT.NONE);
        label.setText(text);
        label.setData(mementoId);
        return new SWTLabel(label);
    }

    /** A check button showing the memento's boolean; ticking it writes the boolean back. */
    public SWTCheckBox createCheckBox(SWTGroup parent, String widgetId, String mementoId) {
        Button button = new Button(parent.getComposite(), SWT.CHECK);
        button.setSelection(memento.getBoolean(mementoId));
        button.setData(mementoId);
        button.addListener(SWT.Selection, event -> memento.setBoolean(mementoId, button.getSelection()));
        return new SWTCheckBox(button);
    }

    /**
     * A labelled table with a column per description and a row per child of the memento's table
     * memento, which is made when there is none.
     */
    public SWTTable createTable(SWTGroup parent, String mementoId, String widgetId, String text, int visibleRows,
            SWTColumnDescription[] columns) {
        new Label(parent.getComposite(), SWT.NONE).setText(text);
        Table table = new Table(parent.getComposite(), SWT.BORDER | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setData(mementoId);
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.heightHint = visibleRows * table.getItemHeight();
        table.setLayoutData(layoutData);
        for (SWTColumnDescription description : columns) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(description.getLabel());
            column.setWidth(description.getWidth());
        }
        Memento tableMemento = memento.getMemento(mementoId);
        if (tableMemento == null) {
            tableMemento = memento.createMemento(mementoId);
        }
        for (Memento row : tableMemento.getChildren()) {
            TableItem item = new TableItem(table, SWT.NONE);
            for (int i = 0; i < columns.length; i++) {
                String value = row.getString(columns[i].getMementoId());
                item.setText(i, value != null ? value : columns[i].getDefaultValue());
            }
        }
        return new SWTTable(table);
    }

    public void layout(Composite parent) {
        parent.layout(true, true);
    }
}
