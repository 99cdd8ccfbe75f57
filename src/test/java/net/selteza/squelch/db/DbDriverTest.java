/*
 * Checks that each database driver's JDBC class is on the build's class path, and how each driver
 * adjusts the case of a table name.
 */
package net.selteza.squelch.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DbDriverTest {

  private static final DbDriver[] DRIVERS =
      {new MsSqlDriver(), new MySqlDriver(), new OracleDriver(), new PostgresqlDriver()};

  @Test
  void eachJdbcDriverClassLoadsFromTheBuild() throws Exception {
    for (DbDriver driver : DRIVERS) {
      // Class.forName throws when the class is absent, which fails the test.
      Class.forName(driver.getJdbcDriverClassName());
    }
  }

  @Test
  void caseRuleOfEachDriver() {
    assertEquals("ITEM", new MsSqlDriver().adjustCase("item"));
    assertEquals("ITEM", new OracleDriver().adjustCase("item"));
    assertEquals("item", new MySqlDriver().adjustCase("item"));
    // Mixed case passes through unchanged here.
    assertEquals("Item", new PostgresqlDriver().adjustCase("Item"));
    // A null name gives an empty string rather than an error.
    assertEquals("", new OracleDriver().adjustCase(null));
  }
}
