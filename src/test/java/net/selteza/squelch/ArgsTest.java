/*
 * Checks how Args merges a properties file with command-line options, and that help or an unknown
 * option ends the run with usage text before any database driver is looked up.
 */
package net.selteza.squelch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArgsTest {

  @TempDir
  Path m_dir;

  @Test
  void configFileOverridesWhatItNamesAndOptionsOverrideTheFile() throws Exception {
    // The file sets only user and password, so the URL keeps its built-in default.
    Path config = m_dir.resolve("some.properties");
    Files.writeString(config, "db.user=alice\ndb.password=fromfile\n");
    Args args = new Args("Squelch");
    // The -p given after -c replaces the file's password, while the file's user stays.
    assertTrue(args.parseArgs(new PrintWriter(new StringWriter()),
        new String[] {"-c", config.toString(), "-p", "secret"}));
    assertEquals(Args.DEFAULT_JDBC_URL, args.getUrl());
    assertEquals("alice", args.getUser());
    assertEquals("secret", args.getPass());
  }

  @Test
  void helpAndBadOptionPrintUsageWithoutConnecting() throws Exception {
    for (String option : new String[] {"-h", "-x"}) {
      // No driver claims this URL, so a run that went past the usage text would print the driver
      // error that the assertion below rejects.
      String out = ConsoleRun.run(m_dir, "", option, "-r", "jdbc:nobody:x");
      assertTrue(out.startsWith("usage: net.selteza.squelch.Squelch"), out);
      assertFalse(out.contains("Cannot determine DB Driver"), out);
    }
  }
}
