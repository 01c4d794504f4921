/*
 * Builds the single wizard page: one group holding the BSW data provider checkbox, the
 * period-in-task-name checkbox and the input files table. The widget ids reuse the backend's
 * memento ids, so what the user enters lands under the keys that doCalculate and the file
 * collection read.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTTable;
import dreisoft.tresos.guidedconfig.api.gui.page.AbstractPage;

import org.eclipse.swt.widgets.Composite;

public class Page extends AbstractPage {

    private static final String WIDGETID_GROUP = "WidgetGroup";

    // these widgets don't have an access id for the model
    private static final String NOT_USED = "not used";

    /**
     * Labels get ids formed from this prefix and the checkbox key, e.g.
     * "Label_UsePeriodInTaskName", so they never clash with the checkbox ids.
     */
    private static final String LABEL_PREFIX = "Label_";

    /**
     * Memento ID of period in task name checkbox label.
     */
    private static final String MEMENTOID_LABEL_PERIOD_IN_TASK_NAME = LABEL_PREFIX + EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME;

    /**
     * Widget ID of period in task name checkbox label.
     */
    private static final String WIDGETID_LABEL_PERIOD_IN_TASK_NAME = LABEL_PREFIX + EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME;

    /**
     * Widget ID of period in task name checkbox.
     */
    private static final String WIDGETID_CHECKBOX_PERIOD_IN_TASK_NAME = EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME;

    /**
     * Widget ID of the input file path table.
     */
    private static final String WIDGETID_TABLE_INPUT_FILES = EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES;

    /**
     * Empty String.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Memento ID of BswSchMMainFunctionDataProvider checkbox label.
     */
    private static final String MEMENTOID_LABEL_ENABLE_BSW_DATAPROVIDER = LABEL_PREFIX + EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER;

    /**
     * Widget ID of BswSchMMainFunctionDataProvider checkbox label.
     */
    private static final String WIDGETID_LABEL_ENABLE_BSW_DATAPROVIDER = LABEL_PREFIX + EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER;

    /**
     * Widget ID of BswSchMMainFunctionDataProvider checkbox.
     */
    private static final String WIDGETID_CHECKBOX_ENABLE_BSW_DATAPROVIDER = EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER;

    /**
     * The canonical class name gives the page a unique id.
     */
    @Override
    public String doGetId() {

        return Page.class.getCanonicalName();
    }

    @Override
    public String doGetTitle() {

        return "Map Rte events to Os tasks";
    }

    @Override
    public String doGetDescription() {

        return "Maps Rte events to Os tasks";
    }

    /**
     * Widgets are added to a vertical group in creation order, so the order of the calls below is
     * the order shown on the page.
     */
    @Override
    protected void doCreateControls(Composite parent) {
        WidgetFactory factory = getWidgetFactory();

        SWTGroup group = factory.createGroup(parent, WIDGETID_GROUP, WidgetFactory.GroupDecoration.NONE,
                WidgetFactory.GroupLayout.VERTICAL, NOT_USED);

        // Enable/Disable data provider from BSW modules
        SWTLabel labelEnableBswDataProvider = factory.createLabel(group, MEMENTOID_LABEL_ENABLE_BSW_DATAPROVIDER,
            WIDGETID_LABEL_ENABLE_BSW_DATAPROVIDER, "Read dependencies from BSW modules");
        // Both id arguments are the backend's memento key, so the checked state is exactly what
        // doCalculate tests to enable the BSW provider.
        SWTCheckBox checkboxEnableBswDataProvider = factory.createCheckBox(group, WIDGETID_CHECKBOX_ENABLE_BSW_DATAPROVIDER, WIDGETID_CHECKBOX_ENABLE_BSW_DATAPROVIDER);
        // One tooltip text is set on both the label and the checkbox, so hovering either shows it.
        String tooltipEnableBswDataProvider = "Basic software modules can provide information on their main functions such as the preferred task they shall be mapped to and their call order relative to other main functions. Consider this information for automatic mapping of events to tasks.";
        labelEnableBswDataProvider.setToolTipText(tooltipEnableBswDataProvider);
        checkboxEnableBswDataProvider.setToolTipText(tooltipEnableBswDataProvider);

		// Use period in task name flag
		SWTLabel labelPeriodInTaskName = factory.createLabel(group, MEMENTOID_LABEL_PERIOD_IN_TASK_NAME, WIDGETID_LABEL_PERIOD_IN_TASK_NAME, "Use period in the task name");
		// Bound to the same key the backend reads; its value is only used when the BSW checkbox is
		// also checked.
		SWTCheckBox checkboxPeriodInTaskName = factory.createCheckBox(group, WIDGETID_CHECKBOX_PERIOD_IN_TASK_NAME,
				WIDGETID_CHECKBOX_PERIOD_IN_TASK_NAME);
		String tooltipPeriodInTaskName = "Set if period shall be used in the task name. Default is false and "
				+ "recommended, period is not used in the task name.";
		labelPeriodInTaskName.setToolTipText(tooltipPeriodInTaskName);
		checkboxPeriodInTaskName.setToolTipText(tooltipPeriodInTaskName);

        //Input files path table
        SWTColumnDescription descs[] = new SWTColumnDescription[1];
        // The single column is keyed by the same id the backend reads from each row, so every
        // row's cell becomes one input path that may hold a glob pattern.
        descs[0] = new SWTColumnDescription(EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE,
                    EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE,
                    dreisoft.tresos.guidedconfig.api.gui.WidgetFactory.TextFormat.TEXT, 350, EMPTY_STRING);

	    // Stored under the backend's table memento id; each table row becomes a child memento that
	    // the backend iterates over.
	    SWTTable tableInputFiles = factory.createTable(group, EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES,
	        WIDGETID_TABLE_INPUT_FILES, "Input files", 10, descs);
        tableInputFiles.setToolTipText("Input files are provided as a path in each row of table. Use of glob patterns is supported for the input file path.");

        // Layout runs once after all widgets exist so the group is sized with its full content.
        factory.layout(parent);
    }

}
