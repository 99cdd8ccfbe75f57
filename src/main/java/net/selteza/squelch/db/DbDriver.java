package net.selteza.squelch.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Per-vendor support: recognising JDBC URLs, loading the driver class and adjusting identifier
 * case.
 */
public abstract class DbDriver {

  public abstract boolean handles(String jdbcUrl);

  /**
   * Subclasses must implement.
   * @return The name of the class to be loaded to support this
   *    DB-specific JDBC driver.
   */
  abstract String getJdbcDriverClassName();

  public Connection connect(String jdbcUrl, String userName, String password)
      throws ClassNotFoundException, SQLException {
    // Loading the class registers the JDBC driver before DriverManager is asked. A missing driver
    // jar gives ClassNotFoundException.
    Class.forName(getJdbcDriverClassName());
    return DriverManager.getConnection(jdbcUrl, userName, password);
  }

  /**
   * Folds to upper case by default. Null becomes "".
   */
  public String adjustCase(String input) {
    return null == input ? "" : input.toUpperCase(Locale.CANADA);
  }

}
