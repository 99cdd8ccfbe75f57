/*
 * Accepts only thin and OCI Oracle URLs, and requires the @ straight after the subprotocol. Other
 * jdbc:oracle: forms are left unclaimed.
 */
package net.selteza.squelch.db;

public class OracleDriver extends DbDriver {

  @Override
  public boolean handles(String jdbcUrl) {
    if (null == jdbcUrl) {
      return false;
    }
    String trimmed = jdbcUrl.trim();
    return (trimmed.startsWith("jdbc:oracle:thin:@"))
        || (trimmed.startsWith("jdbc:oracle:oci:@"));
  }

  @Override
  String getJdbcDriverClassName() {
    return "oracle.jdbc.driver.OracleDriver";
  }

}
