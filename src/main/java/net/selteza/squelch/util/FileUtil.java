/*
 * Lazily creates one shared FileUtil that wraps File creation and opening files as input streams.
 */
package net.selteza.squelch.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUtil {
	
	static volatile FileUtil m_inst = null;
	
	FileUtil() {
	}
	
	public static FileUtil getInst() {
		FileUtil result = FileUtil.m_inst;
		
		if (null == result) {
			synchronized (FileUtil.class) {
				result = m_inst;
				// Rechecked under the lock so only one instance is created.
				if (null == result) {
					m_inst = result = new FileUtil();
				}
			}
		}
		
		return result;
	}

  public File newFile(final String filename) {
    return new File(filename);
  }

  public InputStream openStream(File file) throws FileNotFoundException {
    // Throws FileNotFoundException for a missing or unreadable file; the caller must close the
    // stream.
    return new FileInputStream(file);
  }

}
