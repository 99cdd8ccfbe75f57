/*
 * Trims the line, upper-cases it to recognise commands beginning with SELECT, strips one trailing
 * semicolon, then runs the text as a prepared query. It prints the rows through TabularResultSet
 * and returns the row count.
 */
package net.selteza.squelch.stmt;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import net.selteza.squelch.db.DbDriver;

public class Select extends Query {

	@Override
	public boolean handles(String line) {
		if (null == line)
			return false;

		// A bare "SELECT" with no following space is not handled.
		String s = line.trim().toUpperCase(Locale.CANADA);

	    if (s.startsWith("SELECT "))
	        return true;

	    return false;
	}

	@Override
	public int exec(DbDriver driver, Connection conn, PrintWriter pw, String line) throws IOException, SQLException {
		int rowCount = 0;

		// Remove trailing ;
		String trimmed = line.trim();
		// Only one semicolon is removed, so "SELECT 1;;" becomes "SELECT 1;".
		if (trimmed.endsWith(";"))
			trimmed = trimmed.substring(0,trimmed.length()-1);

		try (PreparedStatement ps = conn.prepareStatement(trimmed)) {
			// The result set closes before its statement, since try-with-resources closes inner
			// resources first.
			try (ResultSet rs = ps.executeQuery()) {
				rowCount = printFormatted(pw, rs);
			}
		}

		return rowCount;
	}

	private int printFormatted(PrintWriter pw, ResultSet rs) throws IOException, SQLException {
		TabularResultSet trs = new TabularResultSet(rs);
		int rowCount = trs.printTable(pw, "No rows returned.");
		pw.flush();
		return rowCount;
	}
}
