/*
 * Collects the database URL, user and password, plus a help flag, from an optional properties file
 * and then the command line. parseArgs reads the config file first and applies the command-line
 * options after it, so a value given on the command line wins over the same setting in the file.
 * Settings that neither source provides keep the defaults set in the constructor. The getters are
 * meant to be read after parseArgs has run.
 */
package net.selteza.squelch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import net.selteza.squelch.util.FileUtil;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class Args {

  /**
   * Property keys looked up in the config file by readConfigFile.
   */
  private static final String DB_URL = "db.url";
  private static final String DB_PASSWORD = "db.password";
  private static final String DB_USER = "db.user";
  private static final String DEFAULT_CONFIG_FILENAME = "config.properties";
  /**
   * This default starts with jdbc:postgresql:, so unless it is overridden the PostgreSQL driver is
   * chosen.
   */
  public static final String DEFAULT_JDBC_URL = "jdbc:postgresql:postgres";

  /**
   * Name printed on the usage line.
   */
  private String m_className;
  private boolean m_help;
  private String m_url;
  private String m_pass;
  private String m_user;

  public Args(String className) {
    m_className = className;
    m_help = false;
    m_url = DEFAULT_JDBC_URL;
    m_pass = "";
    m_user = "";
  }

  public boolean isHelp() {
    return m_help;
  }

  public String getUrl() {
    return m_url;
  }
  public String getPass() {
    return m_pass;
  }
  public String getUser() {
    return m_user;
  }

  public Options createOptions() {
    Options opt = new Options();
    opt.addOption("c", "config", true, "Config file");
    opt.addOption("h", "help", false, "Show usage information");
    opt.addOption("r", "url", true, "DB JDBC URL");
    opt.addOption("p", "password", true, "DB password");
    opt.addOption("u", "user", true, "DB username");
    return opt;
  }

  /**
   * Returns false only when the arguments fail to parse, after printing usage. Any IOException
   * from reading the config file is passed on to the caller.
   */
  public boolean parseArgs(PrintWriter pw, String[] args) throws IOException {
    Options opt = createOptions();
    try {
      CommandLine line = new DefaultParser().parse(opt, args);
      String configFilename = line.hasOption("c")
          ? line.getOptionValue("c")
          : DEFAULT_CONFIG_FILENAME;
      File configFile = FileUtil.getInst().newFile(configFilename);
      // A file named with -c is passed to readConfigFile even if it cannot be read. The default
      // file is only read when canRead is true, so a missing config.properties is skipped without
      // error.
      if (line.hasOption("c") || configFile.canRead()) {
        readConfigFile(configFile);
      }
      // These options are applied after the file is read, so "-u bob" replaces a db.user value
      // from the file.
      m_help = line.hasOption("h");
      if (line.hasOption("p")) {
        m_pass = line.getOptionValue("p");
      }
      if (line.hasOption("r")) {
        m_url = line.getOptionValue("r");
      }
      if (line.hasOption("u")) {
        m_user = line.getOptionValue("u");
      }
    } catch (ParseException exc) {
      usage(pw, opt);
      return false;
    }
    // Help is printed and true is still returned; the caller checks isHelp() and stops there.
    if (m_help) {
      usage(pw, opt);
    }
    return true;
  }

  void readConfigFile(File configFile) throws IOException {
    Properties props = new Properties();
    try (InputStream is = FileUtil.getInst().openStream(configFile)) {
      props.load(is);
    }
    // A key missing from the file leaves that setting as it was. For example, a missing db.url
    // keeps DEFAULT_JDBC_URL.
    m_url = props.getProperty(DB_URL, m_url);
    m_pass = props.getProperty(DB_PASSWORD, m_pass);
    m_user = props.getProperty(DB_USER, m_user);
  }

  void usage(PrintWriter pw, Options opt) {
    HelpFormatter help = new HelpFormatter();
    // Width 80, empty header and footer, and zero padding; the final true builds the usage line
    // from the options.
    help.printHelp(pw, 80, m_className, "", opt, 0, 0, "", true);
  }

}
