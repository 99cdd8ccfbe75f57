/*
 * Holds a result column's label, its Java type and a display width that the caller supplies.
 */
package net.selteza.squelch.sql;

public class Column {
  private Class<?> m_clazz;
  private String m_label;
  private int m_width;

  public Column(String label, Class<?> clazz, int width) {
    m_label = label;
    m_clazz = clazz;
    m_width = width;
  }

  public String getLabel() {
    return m_label;
  }
  public Class<?> getType() {
    return m_clazz;
  }
  public int getWidth() {
    return m_width;
  }
}
