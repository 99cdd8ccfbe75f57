package net.selteza.squelch.stmt;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import net.selteza.squelch.db.DbDriver;

/**
 * Handles "\d" and "DESCRIBE", each optionally followed by a table pattern. With no pattern it
 * lists every table; otherwise it describes each matching table.
 */
public class Describe extends Stmt {

	@Override
	public boolean handles(String line) {
		if (null == line)
			return false;

		String trimmed = line.trim();

		if (trimmed.equals("\\d"))
			return true;

		// The trailing space is required, so a longer word such as "\dx" is not claimed by this
		// command.
		if (trimmed.startsWith("\\d "))
			return true;

		// A fixed locale keeps upper-casing independent of the default locale. The "\d" checks
		// above stay case-sensitive.
		String upper = trimmed.toUpperCase(Locale.CANADA);

	    if (upper.equals("DESCRIBE"))
	        return true;

	    // The trailing space keeps words that merely start with DESCRIBE from matching.
	    if (upper.startsWith("DESCRIBE "))
	        return true;

	    return false;
	}

	@Override
	public int exec(DbDriver driver, Connection conn, PrintWriter pw, String line) throws IOException, SQLException {
	    DatabaseMetaData metaData = conn.getMetaData();

	    String trimmed = line.trim();
	    String tablePattern;

	    if (trimmed.startsWith("\\d")) {
			tablePattern = trimmed.substring(2).trim();
		}
	    else {
	    	assert trimmed.toUpperCase(Locale.CANADA).startsWith("DESCRIBE");
			// Skips the 8 characters of "DESCRIBE", whatever their case. Example: "describe  foo"
			// gives "foo".
			tablePattern = trimmed.substring(8).trim();
		}

		// Only the pattern is case-adjusted, after the command word is removed. An empty result
		// falls through to describeAll.
		tablePattern = driver.adjustCase(tablePattern);

		if (tablePattern.length() < 1)
			return describeAll(pw, metaData);
		else
			return describeTable(pw, metaData, tablePattern);
	}

	int describeAll(PrintWriter pw, DatabaseMetaData metaData) throws SQLException {
		// "%" matches every table name. Null catalogue, schema and types leave the listing
		// unfiltered.
		try (ResultSet rs = metaData.getTables(null, null, "%", null)) {
			TabularResultSet tabular = new TabularResultSet(rs);
			tabular.printTable(pw, "???");
		}

	    return 0;
	}

	int describeTable(PrintWriter pw, DatabaseMetaData metaData, String tablePattern) throws SQLException {
		boolean found = false;
		tablePattern = tablePattern.trim();

		// The pattern goes to getTables as a pattern, so it can match several tables, and each is
		// described in turn.
		try (ResultSet rs = metaData.getTables(null, null, tablePattern, null)) {
			while (rs.next()) {
				found = true;
				describe(pw, metaData, rs);
			}
		}

		if (!found)
			pw.println("??? " + tablePattern);

	    return 0;
	}

	/**
	 * tableRs must be positioned on a row returned by getTables. This prints one title line, then
	 * that table's columns.
	 */
	void describe(PrintWriter pw, DatabaseMetaData metaData, ResultSet tableRs) throws SQLException {
		String catalogueName = tableRs.getString(1); // 1. TABLE_CAT String => table catalog (may be null)
		String schemaName = tableRs.getString(2); // 2. TABLE_SCHEM String => table schema (may be null)
		String tableName = tableRs.getString(3); // 3. TABLE_NAME String => table name
		String tableType = tableRs.getString(4); // 4. TABLE_TYPE String => table type. Typical types are "TABLE", "VIEW", "SYSTEM TABLE", "GLOBAL TEMPORARY", "LOCAL TEMPORARY", "ALIAS", "SYNONYM".
		String remarks = tableRs.getString(5); //5. REMARKS String => explanatory comment on the table
		//6. TYPE_CAT String => the types catalog (may be null)
		//7. TYPE_SCHEM String => the types schema (may be null)
		//8. TYPE_NAME String => type name (may be null)
		//9. SELF_REFERENCING_COL_NAME String => name of the designated "identifier" column of a typed table (may be null)
		//10. REF_GENERATION String => specifies how values in SELF_REFERENCING_COL_NAME are created. Values are "SYSTEM", "USER", "DERIVED". (may be null)

		pw.print("" + tableType + " ");
		// Null parts are left out. Example: "TABLE s.t" when only the schema is set, "TABLE t"
		// when neither is.
		if (null != catalogueName)
			pw.print(catalogueName + ".");
		if (null != schemaName)
			pw.print(schemaName + ".");
		pw.print("" + tableName);
		if ((null != remarks) && (remarks.length() > 0))
			pw.print(" (" + remarks + ")");
		pw.println("");

	    // The catalogue and schema come from the matched row rather than the user's pattern. A
	    // null column pattern lists all columns.
	    try (ResultSet colsRs = metaData.getColumns(catalogueName, schemaName, tableName, null)) {
	    	TabularColumnInfo tabular = new TabularColumnInfo(colsRs);
	    	tabular.printTable(pw, "???");
	    }
	}
}
