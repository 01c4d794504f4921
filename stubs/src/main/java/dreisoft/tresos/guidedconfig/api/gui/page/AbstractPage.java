package dreisoft.tresos.guidedconfig.api.gui.page;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the host's wizard page. The host calls createControls with the wizard's memento,
 * which the page's widgets show and edit.
 */
public abstract class AbstractPage {
    private WidgetFactory widgetFactory;

    public abstract String doGetId();

    public abstract String doGetTitle();

    public abstract String doGetDescription();

    protected abstract void doCreateControls(Composite parent);

    protected WidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    public void createControls(Composite parent, Memento memento) {
        widgetFactory = new WidgetFactory(memento);
        doCreateControls(parent);
    }
}
