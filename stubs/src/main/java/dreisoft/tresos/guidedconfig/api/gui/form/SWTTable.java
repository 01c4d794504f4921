package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.widgets.Table;

/**
 * Stand-in for the host's table widget: an SWT table.
 */
public class SWTTable {
    private final Table control;

    public SWTTable(Table control) {
        this.control = control;
    }

    public void setToolTipText(String text) {
        control.setToolTipText(text);
    }
}
