package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;

/**
 * Stand-in for the host's table column description: the memento ID of its cells, its header,
 * format, width and the text of an empty cell.
 */
public class SWTColumnDescription {
    private final String mementoId;
    private final String label;
    private final int width;
    private final String defaultValue;

    public SWTColumnDescription(String mementoId, String label, WidgetFactory.TextFormat format, int width, String defaultValue) {
        this.mementoId = mementoId;
        this.label = label;
        this.width = width;
        this.defaultValue = defaultValue;
    }

    public String getMementoId() {
        return mementoId;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
