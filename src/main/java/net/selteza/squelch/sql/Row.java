package net.selteza.squelch.sql;

public class Row {

  private Object [] m_args;

  public Row(int numCols) {
    m_args = new Object[numCols];
  }

  /**
   * The array is cloned, so later changes to the caller's array leave the row alone.
   */
  public Row(Object[] m_args) {
    this.m_args = m_args.clone();
  }

  /**
   * Indices are 1-based, as in JDBC, so idx 1 maps to element 0.
   */
  public void setValue(int idx, Object value) {
    m_args[idx-1] = value;
  }

  public Object getValue(int idx) {
    return m_args[idx-1];
  }

}
