/*
 * Runs an interactive, read-only SQL console. doMain parses the arguments and stops there on help
 * or bad input. Otherwise pumpLines picks the first driver that accepts the URL and opens one
 * connection for the whole session. It then reads prompted lines and gives each to the first
 * statement handler that accepts it. Lines that no handler takes are checked for a quit command,
 * and anything else is echoed back as unknown.
 */
package net.selteza.squelch;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import net.selteza.squelch.db.DbDriver;
import net.selteza.squelch.db.MsSqlDriver;
import net.selteza.squelch.db.MySqlDriver;
import net.selteza.squelch.db.OracleDriver;
import net.selteza.squelch.db.PostgresqlDriver;
import net.selteza.squelch.stmt.Describe;
import net.selteza.squelch.stmt.Select;
import net.selteza.squelch.stmt.Stmt;
import net.selteza.squelch.util.ConsoleInput;
import net.selteza.squelch.util.ConsoleInputImpl;
import net.selteza.squelch.util.ConsoleUtil;

public class Squelch {

  static final String PROMPT = "> ";

  /**
   * Order matters: getDriverFor returns the first driver whose handles() accepts the URL.
   */
  private static final DbDriver[] DB_DRIVERS = new DbDriver[] {
      new MsSqlDriver(),
      new MySqlDriver(),
      new OracleDriver(),
      new PostgresqlDriver(),
  };

  /**
   * The only handlers in use; each line is offered to them in this order.
   */
  private static final Stmt[] READ_ONLY_STATEMENTS = new Stmt[] {
      new Describe(),
      new Select(),
  };

  private Args m_args;
  private Stmt[] m_statements;

  public Squelch() {
    m_args = new Args(getClass().getName());
    m_statements = READ_ONLY_STATEMENTS;
  }

  public void doMain(String[] params) {
    // Closing this writer when the try block ends also closes System.out.
    try (PrintWriter pw = new PrintWriter(System.out)) {
      if (m_args.parseArgs(pw, params) && !m_args.isHelp()) {
        ConsoleInputImpl ci = ConsoleUtil.getInst().getInput();
        pumpLines(pw, ci);
      }
    } catch (IOException | ClassNotFoundException | SQLException | SquelchException e) {
      e.printStackTrace();
    }
  }
  
  public static void main(String [] args) {
    new Squelch().doMain(args);
  }

  /**
   * Null, meaning no more input, counts as quit. One trailing semicolon is dropped, so " quit ; "
   * becomes "QUIT" and ends the session.
   */
  boolean isQuit(String line) {
    if (null == line) {
      return true;
    }
    String trimmed = line.trim();
    if (trimmed.endsWith(";")) {
      trimmed = trimmed.substring(0, trimmed.length()-1).trim();
    }
    // A fixed locale keeps the upper-casing independent of the default locale. The \q check uses
    // the trimmed text, so "\Q" is not a quit command.
    String upperCased = trimmed.toUpperCase(Locale.CANADA);
    if (("EXIT".equals(upperCased))
        || ("QUIT".equals(upperCased))
        // psql-style exit command
        || ("\\q".equals(trimmed))) {
      return true;
    }
    return false;
  }

  Connection getConnection(DbDriver driver, String jdbcUrl)
      throws ClassNotFoundException, SQLException, SquelchException {
    return driver.connect(jdbcUrl, m_args.getUser(), m_args.getPass());
  }

  /**
   * A URL that no driver claims, such as "jdbc:h2:mem", ends with SquelchException before any
   * connection is tried.
   */
  DbDriver getDriverFor(String jdbcUrl) throws SquelchException {
    for (DbDriver driver : DB_DRIVERS) {
      if (driver.handles(jdbcUrl)) {
        return driver;
      }
    }
    throw new SquelchException("Cannot determine DB Driver for JDBC URL:  \"" + jdbcUrl + "\".");
  }

  void pumpLines(PrintWriter pw, ConsoleInput ci)
      throws IOException, ClassNotFoundException, SQLException, SquelchException {
    
    String line = null;
    String jdbcUrl = m_args.getUrl();
    DbDriver driver = getDriverFor(jdbcUrl);
    // The connection is closed when the loop breaks or when an exception escapes it.
    try (Connection conn = getConnection(driver, jdbcUrl)) {
      while (true) {
        boolean processed = false;
        line = ci.readLine(PROMPT);
        for (Stmt statement : m_statements) {
          if (statement.handles(line)) {
            try {
              statement.exec(driver, conn, pw, line);
            } catch (SQLException exc) {
              exc.printStackTrace(pw);
            }
            processed = true;
            break;
          }
        }
        // The quit check runs only for lines that no handler claimed.
        if (!processed) {
          if (isQuit(line)) {
            break;
          }
          pw.println("??? \"" + line + "\"");
        }
        // Flushing on each pass makes the output appear before the next prompt.
        pw.flush();
      }
    }
  }

}
