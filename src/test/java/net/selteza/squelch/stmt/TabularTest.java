/*
 * Runs queries on the test PostgreSQL and checks the exact CSV text that TabularResultSet.printCsv
 * produces.
 */
package net.selteza.squelch.stmt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.selteza.squelch.ConsoleRun;

import org.junit.jupiter.api.Test;

class TabularTest {

  /**
   * Closes the result set after printing and returns everything written.
   */
  private static String csv(Statement stmt, String query) throws Exception {
    StringWriter out = new StringWriter();
    try (ResultSet rs = stmt.executeQuery(query)) {
      new TabularResultSet(rs).printCsv(new PrintWriter(out));
    }
    return out.toString();
  }

  @Test
  void printCsvWritesHeaderAndRowsOnlyWhenThereAreRows() throws Exception {
    try (Connection conn = ConsoleRun.connectToPostgres(); Statement stmt = conn.createStatement()) {
      // chr(120) and chr(121) give x and y for n = 1 and 2, and SQL null is written as the text
      // null.
      assertEquals("a,b,c\n1,x,null\n2,y,null\n",
          csv(stmt, "select n as a, chr(119 + n) as b, null as c from generate_series(1, 2) as n"));
      // A query with no rows yields an empty string, without even a header line.
      assertEquals("", csv(stmt, "select 1 as a where false"));
    }
  }
}
