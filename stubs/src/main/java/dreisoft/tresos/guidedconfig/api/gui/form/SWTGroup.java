package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Stand-in for the host's group widget: an SWT group that holds the widgets made in it.
 */
public class SWTGroup {
    private final Group group;

    public SWTGroup(Group group) {
        this.group = group;
    }

    public Composite getComposite() {
        return group;
    }
}
