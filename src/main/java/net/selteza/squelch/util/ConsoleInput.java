/*
 * Reads one prompted line of console input, possibly throwing IOException.
 */
package net.selteza.squelch.util;

import java.io.IOException;

public interface ConsoleInput {
	
	public String readLine(String prompt) throws IOException;
	
}
