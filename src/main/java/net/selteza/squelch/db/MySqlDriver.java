package net.selteza.squelch.db;

public class MySqlDriver extends DbDriver {

  @Override
  public boolean handles(String jdbcUrl) {
    if (null == jdbcUrl) {
      return false;
    }
    // Surrounding whitespace is ignored, and the prefix match is case-sensitive.
    return jdbcUrl.trim().startsWith("jdbc:mysql:");
  }

  @Override
  String getJdbcDriverClassName() {
    return "com.mysql.jdbc.Driver";
  }

  /**
   * Keeps identifiers in their given case, as MySQL table names are case-sensitive on Linux.
   * Null still becomes "".
   */
  @Override
  public String adjustCase(String input) {
    return null == input ? "" : input;  // case left unchanged
  }

}
