/*
 * Fixed column positions for task mapping CSV rows: task at 0, component at 1, event at 2.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.generator;

public enum CsvColumn {
   TASK_NAME(0),
   COMPONENT_NAME(1),
   EVENT(2);

   private int columnIndex;

   CsvColumn(int columnIndex) {
      this.columnIndex = columnIndex;
   }

   public int getColumnIndex() {
      return columnIndex;
   }

}
