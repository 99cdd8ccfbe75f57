/*
 * Implements ConsoleInput with one JLine ConsoleReader, reused for every prompt.
 */
package net.selteza.squelch.util;

import java.io.IOException;

import jline.console.ConsoleReader;

public class ConsoleInputImpl implements ConsoleInput {

  private ConsoleReader m_reader;

  public ConsoleInputImpl() throws IOException {
    m_reader = new ConsoleReader();
  }

  public String readLine(final String prompt) throws IOException {
    // JLine prints the prompt, then waits for a line.
    return m_reader.readLine(prompt);
  }

}
