/*
 * Claims trimmed JDBC URLs that begin with jdbc:sqlserver:, and names the SQL Server driver class
 * to load before connecting.
 */
package net.selteza.squelch.db;

public class MsSqlDriver extends DbDriver {

  @Override
  public boolean handles(String jdbcUrl) {
    if (null == jdbcUrl) {
      return false;
    }
    return jdbcUrl.trim().startsWith("jdbc:sqlserver:");
  }

  @Override
  String getJdbcDriverClassName() {
    return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
  }

}
