/*
 * Creates the page's widgets in a shell on the default display from a memento prepared as the
 * backend provides it, then finds each widget by the ID stored as its data. It checks labels,
 * tooltips, default checkbox states and the input-file table's row taken from the memento. It then
 * ticks a checkbox and sends a selection event to show that the widget writes its new state back
 * into the same memento.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Creates the page's controls as the host does, on the backend's memento. Needs a display (run
 * under xvfb-run).
 */
class PageTest {
    /**
     * Display.getDefault creates the display on first use, which needs a running display server.
     */
    private final Display display = Display.getDefault();
    private final Shell shell = new Shell(display);

    /**
     * Disposes the shell and its widgets after each test, so no widgets remain for the next one.
     */
    @AfterEach
    void dispose() {
        shell.dispose();
    }

    /**
     * Depth-first walk in which each child is added before its own children, so the list follows
     * the widget tree.
     */
    private static List<Control> controls(Composite parent) {
        List<Control> controls = new ArrayList<>();
        for (Control control : parent.getChildren()) {
            controls.add(control);
            if (control instanceof Composite) {
                controls.addAll(controls((Composite) control));
            }
        }
        return controls;
    }

    /**
     * Matches on both the type and getData() equal to the ID; orElseThrow raises
     * NoSuchElementException when no widget matches.
     */
    private <T extends Control> T control(Class<T> type, String mementoId) {
        return controls(shell).stream().filter(c -> type.isInstance(c) && mementoId.equals(c.getData())).map(type::cast).findFirst()
                .orElseThrow();
    }

    @Test
    void widgetsShowTheBackendsMementoUnderItsIdsAndWriteCheckboxesBack() {
        Memento memento = new EventToTaskMappingBackend().getMemento();
        // A child memento named Row holding the input-file text becomes the table's single row.
        Memento table = memento.createMemento(EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES);
        table.createMemento("Row").setString(EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE, "mapping/*.csv");

        // The controls are created after the memento is filled, so they show its values.
        new Page().createControls(shell, memento);

        Label bswLabel = control(Label.class, "Label_EnableBswSchMMainFunctionDataProvider");
        assertEquals("Read dependencies from BSW modules", bswLabel.getText());
        Button bsw = control(Button.class, EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER);
        // Nothing sets this flag in the memento, so the tick is the page's default.
        assertTrue(bsw.getSelection(), "ticked by default");
        assertEquals(bswLabel.getToolTipText(), bsw.getToolTipText());
        assertTrue(bsw.getToolTipText().startsWith("Basic software modules can provide information"));

        assertEquals("Use period in the task name", control(Label.class, "Label_UsePeriodInTaskName").getText());
        Button period = control(Button.class, EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME);
        // The period checkbox starts unticked.
        assertFalse(period.getSelection());
        assertTrue(period.getToolTipText().startsWith("Set if period shall be used in the task name."));

        Table inputFiles = control(Table.class, EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES);
        assertEquals("InputFile", inputFiles.getColumn(0).getText());
        assertEquals(1, inputFiles.getItemCount());
        assertEquals("mapping/*.csv", inputFiles.getItem(0).getText(0));
        assertTrue(inputFiles.getToolTipText().startsWith("Input files are provided as a path in each row of table."));

        // SWT's setSelection fires no event, so notifyListeners sends the selection event from
        // which the listener writes the memento.
        period.setSelection(true);
        period.notifyListeners(SWT.Selection, null);
        assertTrue(memento.getBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME));
    }
}
