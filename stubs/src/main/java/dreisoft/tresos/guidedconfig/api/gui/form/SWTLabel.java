package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.widgets.Label;

/**
 * Stand-in for the host's label widget: an SWT label.
 */
public class SWTLabel {
    private final Label control;

    public SWTLabel(Label control) {
        this.control = control;
    }

    public void setToolTipText(String text) {
        control.setToolTipText(text);
    }
}
