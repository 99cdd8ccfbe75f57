/*
 * Each test writes config.properties and starts the console in a child JVM against PostgreSQL,
 * then checks what it printed. The item table is rebuilt once, before all tests, and only read
 * afterwards.
 */
package net.selteza.squelch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console's jobs against PostgreSQL, each through the started program.
 */
class SquelchTest {

  @TempDir
  Path m_dir;

  @BeforeAll
  static void createItemTable() throws Exception {
    try (Connection conn = ConsoleRun.connectToPostgres(); Statement stmt = conn.createStatement()) {
      // The drop lets the create succeed when an earlier run left the table behind.
      stmt.execute("drop table if exists item");
      stmt.execute("create table item (id serial primary key, name varchar(40) not null,"
          + " price numeric(10,2))");
      // This column comment comes back as "(each)" in the Modifiers column of the describe output.
      stmt.execute("comment on column item.price is 'each'");
      stmt.execute("insert into item (name, price) values ('pen', 1.50), ('ink', null)");
    }
  }

  @Test
  void selectPrintsTableAndRowCountOverSeveralBatches() throws Exception {
    String out = ConsoleRun.runOnPostgres(m_dir, "select n from generate_series(1, 120) as n;\n");
    // Column width is not fixed once for all 120 rows. The opening border has two dashes and the
    // closing one has three, so the widths are worked out again as later rows arrive.
    assertTrue(out.contains("+--+\n|n |\n+--+\n|1 |\n|2 |\n"), out);
    assertTrue(out.contains("|120|\n+---+\n120 row(s) returned.\n"), out);
  }

  @Test
  void selectOfNoRows() throws Exception {
    // The statement has no trailing semicolon, yet it still runs.
    String out = ConsoleRun.runOnPostgres(m_dir, "select name from item where id < 0\n");
    assertTrue(out.contains("\nNo rows returned.\n"), out);
    // With no rows, no border is drawn at all.
    assertFalse(out.contains("+"), out);
  }

  @Test
  void failingQueryIsReportedAndConsoleGoesOn() throws Exception {
    // The first line fails, and the second must still run and print its table.
    String out = ConsoleRun.runOnPostgres(m_dir, "select * from nosuch\nselect 7 as x\n");
    assertTrue(out.contains("relation \"nosuch\" does not exist"), out);
    assertTrue(out.contains("|7|\n+-+\n1 row(s) returned."), out);
  }

  @Test
  void describeAloneListsEveryTable() throws Exception {
    String out = ConsoleRun.runOnPostgres(m_dir, "\\d\n");
    assertTrue(out.contains("|TABLE_CAT|TABLE_SCHEM|"), out);
    // The padded cells show that every column is widened to its longest value.
    assertTrue(out.matches("(?s).*\\|public +\\|item +\\|TABLE +\\|.*"), out);
  }

  /** The type column joins size and decimal digits as SQL writes them. */
  @Test
  void describeEachMatchingTableOrNone() throws Exception {
    String table = "public.item\n"
        + "+------+-------------+----------------------+\n"
        + "|Column|    Type     |      Modifiers       |\n"
        + "+------+-------------+----------------------+\n"
        + "|id    |serial(10)   |NOT NULL AUTOINCREMENT|\n"
        + "|name  |varchar(40)  |NOT NULL              |\n"
        + "|price |numeric(10,2)|NULL (each)           |\n"
        + "+------+-------------+----------------------+\n"
        + "3 row(s) returned.\n";
    // The word "describe" with two spaces acts like \d, so the same table is expected twice.
    String out = ConsoleRun.runOnPostgres(m_dir, "\\d item\ndescribe  item\n\\d nosuch\n");
    // A limit of -1 keeps empty trailing pieces, so two matches give exactly three pieces: "a T b
    // T" splits into "a", "b", "".
    assertEquals(3, out.split(Pattern.quote(table), -1).length, out);
    assertTrue(out.contains("??? nosuch\n"), out);
  }

  @Test
  void quitStopsReadingLines() throws Exception {
    // Lines after exit are never run.
    String out = ConsoleRun.runOnPostgres(m_dir, "exit\nselect 1 as x\n");
    assertFalse(out.contains("row(s) returned"), out);
  }

  @Test
  void quitWords() {
    Squelch squelch = new Squelch();
    // Case and surrounding spaces are ignored, and so is one trailing semicolon. A null line, as
    // at end of input, also quits, but "\Q" and extra words do not.
    assertTrue(squelch.isQuit("exit"));
    assertTrue(squelch.isQuit(" QUIT ; "));
    assertTrue(squelch.isQuit("\\q;"));
    assertTrue(squelch.isQuit(null));
    assertFalse(squelch.isQuit("\\Q"));
    assertFalse(squelch.isQuit("exit now"));
  }

  @Test
  void unknownLineIsAnswered() throws Exception {
    String out = ConsoleRun.runOnPostgres(m_dir, "show tables\n");
    // An unrecognised line is echoed back in quotes after "???".
    assertTrue(out.contains("??? \"show tables\"\n"), out);
  }

  @Test
  void urlNoDriverClaimsIsAnError() {
    assertThrows(SquelchException.class, () -> new Squelch().getDriverFor("jdbc:nobody:x"));
  }
}
