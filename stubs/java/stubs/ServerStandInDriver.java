/*
 * Stand-in for the SQL Server and Oracle servers, which cannot run on these machines; it is not
 * part of the console. It claims the URLs that MsSqlDriver and OracleDriver handle and opens the
 * H2 database file that the URL names (SQL Server: its databaseName property; Oracle: the service
 * name or SID at its end) in the working directory, in H2's MSSQLServer or Oracle mode. The vendor
 * driver that the console loads registers first, so DriverManager comes here only when no server
 * answers.
 */
package stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStandInDriver implements Driver {

  private static final Pattern SQL_SERVER =
      Pattern.compile("^jdbc:sqlserver:.*;databaseName=([^;]+)", Pattern.CASE_INSENSITIVE);
  private static final Pattern ORACLE = Pattern.compile("^jdbc:oracle:(thin|oci):@.*[/:]([^/:]+)$");

  static {
    try {
      DriverManager.registerDriver(new ServerStandInDriver());
    } catch (SQLException exc) {
      throw new ExceptionInInitializerError(exc);
    }
  }

  /**
   * Returns the H2 URL for a URL this stand-in claims, else null.
   */
  static String toH2Url(String url) {
    if (null == url) {
      return null;
    }
    Matcher sqlServer = SQL_SERVER.matcher(url.trim());
    if (sqlServer.find()) {
      return "jdbc:h2:./" + sqlServer.group(1) + ";MODE=MSSQLServer;IFEXISTS=TRUE";
    }
    Matcher oracle = ORACLE.matcher(url.trim());
    if (oracle.find()) {
      return "jdbc:h2:./" + oracle.group(2) + ";MODE=Oracle;IFEXISTS=TRUE";
    }
    return null;
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    String h2Url = toH2Url(url);
    return null == h2Url ? null : DriverManager.getConnection(h2Url, info);
  }

  @Override
  public boolean acceptsURL(String url) {
    return null != toH2Url(url);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
