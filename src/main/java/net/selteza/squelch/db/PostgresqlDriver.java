/*
 * Claims trimmed URLs starting with jdbc:postgresql:, which includes the default URL in Args, and
 * loads org.postgresql.Driver.
 */
package net.selteza.squelch.db;

public class PostgresqlDriver extends DbDriver {

  @Override
  public boolean handles(String jdbcUrl) {
    if (null == jdbcUrl) {
      return false;
    }
    return jdbcUrl.trim().startsWith("jdbc:postgresql:");
  }

  @Override
  public String getJdbcDriverClassName() {
    return "org.postgresql.Driver";
  }

  /**
   * Identifiers keep their case instead of being upper-cased; null still gives "".
   */
  @Override
  public String adjustCase(String input) {
    return null == input ? "" : input;  // case left unchanged
  }

}
