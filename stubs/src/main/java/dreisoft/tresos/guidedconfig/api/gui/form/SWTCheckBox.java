package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.widgets.Button;

/**
 * Stand-in for the host's check box widget: an SWT check button.
 */
public class SWTCheckBox {
    private final Button control;

    public SWTCheckBox(Button control) {
        this.control = control;
    }

    public void setToolTipText(String text) {
        control.setToolTipText(text);
    }
}
