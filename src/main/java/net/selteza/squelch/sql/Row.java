/*
 * Holds one row's values, addressed with 1-based indexes like JDBC columns.
 */
package net.selteza.squelch.sql;

public class Row {

  private Object [] m_values;

  public Row(int numCols) {
    m_values = new Object[numCols];
  }

  public Row(Object[] values) {
    // The row keeps its own copy, so later changes to the caller's array don't affect it.
    m_values = values.clone();
  }

  public void setValue(int idx, Object value) {
    // idx 1 maps to slot 0; idx 0 throws ArrayIndexOutOfBoundsException.
    m_values[idx-1] = value;
  }

  public Object getValue(int idx) {
    return m_values[idx-1];
  }

}
