/*
 * Lazily creates one shared ConsoleUtil that supplies console readers.
 */
package net.selteza.squelch.util;

import java.io.IOException;

public class ConsoleUtil {
	
	protected static volatile ConsoleUtil m_inst = null;
	
	ConsoleUtil() {
	}
	
	public static ConsoleUtil getInst() {
		// Reads the volatile field once, so callers skip the lock after creation.
		ConsoleUtil result = ConsoleUtil.m_inst;
		
		if (null == result) {
			synchronized (ConsoleUtil.class) {
				result = m_inst;
				// Rechecked under the lock so concurrent callers create one instance.
				if (null == result) {
					m_inst = result = new ConsoleUtil();
				}
			}
		}
		
		return result;
	}

  public ConsoleInputImpl getInput() throws IOException {
    return new ConsoleInputImpl();
  }

}
