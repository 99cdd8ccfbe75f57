/*
 * Runs the console with SQL Server and Oracle URLs, which the driver in stubs/ maps onto an H2
 * file named demo in the working directory. Each test gets its own freshly built database.
 */
package net.selteza.squelch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SQL Server and Oracle through the stand-in in stubs/, which answers from an H2 database "demo"
 * in the working directory.
 */
class StandInTest {

  private static final String INPUT = "\\d item\nselect name from item order by id\n";

  @TempDir
  Path m_dir;

  @BeforeEach
  void createDemoDatabase() throws Exception {
    // The console runs in m_dir and the driver opens ./demo with IFEXISTS=TRUE, so the file must
    // already exist there.
    try (Connection conn = DriverManager.getConnection("jdbc:h2:" + m_dir.resolve("demo"), "sa", "");
        Statement stmt = conn.createStatement()) {
      stmt.execute("create table item (id int primary key, name varchar(40) not null)");
      stmt.execute("insert into item values (1, 'pen'), (2, 'ink')");
    }
  }

  private static void assertDescribedAndSelected(String out) {
    // H2 folds unquoted names to upper case, so the lower-case "item" typed in the input only
    // resolves because these drivers upper-case it.
    assertTrue(out.contains("PUBLIC.ITEM\n"), out);
    assertTrue(out.contains("|NAME  |CHARACTER VARYING(40)|NOT NULL |"), out);
    assertTrue(out.contains("|pen |\n|ink |\n+----+\n2 row(s) returned."), out);
  }

  @Test
  void sqlServer() throws Exception {
    assertDescribedAndSelected(
        ConsoleRun.run(m_dir, INPUT, "-r", "jdbc:sqlserver://localhost;databaseName=demo", "-u", "sa"));
  }

  @Test
  void oracle() throws Exception {
    assertDescribedAndSelected(
        ConsoleRun.run(m_dir, INPUT, "-r", "jdbc:oracle:thin:@localhost:1521/demo", "-u", "sa"));
  }
}
