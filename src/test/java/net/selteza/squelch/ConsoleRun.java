package net.selteza.squelch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the console as a user would: its main class in a child JVM, with the given lines piped to
 * its standard input. The test PostgreSQL login comes from SQUELCH_TEST_URL, SQUELCH_TEST_USER and
 * SQUELCH_TEST_PASSWORD, which default to what .ci/run sets up on this machine.
 */
public final class ConsoleRun {

  public static final String URL = setting("SQUELCH_TEST_URL", "jdbc:postgresql://localhost/squelch");
  public static final String USER = setting("SQUELCH_TEST_USER", "squelch");
  public static final String PASSWORD = setting("SQUELCH_TEST_PASSWORD", "squelch");

  private ConsoleRun() {
  }

  private static String setting(String name, String fallback) {
    String value = System.getenv(name);
    return null == value ? fallback : value;
  }

  public static Connection connectToPostgres() throws SQLException {
    return DriverManager.getConnection(URL, USER, PASSWORD);
  }

  /**
   * Runs the console in workDir against the test PostgreSQL, its login in workDir's
   * config.properties, and returns what it wrote.
   */
  public static String runOnPostgres(Path workDir, String input) throws IOException, InterruptedException {
    Files.writeString(workDir.resolve("config.properties"),
        "db.url=" + URL + "\ndb.user=" + USER + "\ndb.password=" + PASSWORD + "\n");
    return run(workDir, input);
  }

  /**
   * Returns the console's standard output and error together, once it has ended.
   */
  public static String run(Path workDir, String input, String... args) throws IOException, InterruptedException {
    List<String> command = new ArrayList<>(List.of(
        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), Squelch.class.getName()));
    command.addAll(List.of(args));
    File output = workDir.resolve("console.out").toFile();
    Process process = new ProcessBuilder(command).directory(workDir.toFile())
        .redirectErrorStream(true).redirectOutput(output).start();
    process.getOutputStream().write(input.getBytes());
    process.getOutputStream().close();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    process.destroyForcibly();
    assertTrue(ended, "the console did not end");
    return Files.readString(output.toPath());
  }
}
