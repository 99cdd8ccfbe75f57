package net.selteza.squelch.stmt;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.selteza.squelch.sql.Column;
import net.selteza.squelch.sql.Row;

/**
 * Turns DatabaseMetaData.getColumns rows into three cells: column name, type with size, and notes.
 * The result set belongs to the caller.
 */
public class TabularColumnInfo extends Tabular {

    /**
     * This order must match the setValue indexes 1 to 3 in getNext.
     */
    private static final Column[] COLUMNS =
        {
    		new Column("Column", String.class, 32),
    		new Column("Type", String.class, 16),
    		new Column("Modifiers", String.class, 16),
    	};
	private ResultSet m_rs;

	public TabularColumnInfo(ResultSet rs) {
        m_rs = rs;
    }

	@Override
    Column[] getCols() throws SQLException {
		return COLUMNS;
	}

	@Override
	Row getNext() throws SQLException {
		if (!m_rs.next())
			return null;

		Row row = new Row(COLUMNS.length);

		String columnName = m_rs.getString(4); // 4. COLUMN_NAME String => column name
		String typeName = m_rs.getString(6);	// 6. TYPE_NAME String => Data source dependent type name, for a UDT the type name is fully qualified
		int columnSize = m_rs.getInt(7); // 7. COLUMN_SIZE int => column size.
		// JDBC getInt returns 0 for SQL NULL, so a missing size adds no suffix and a missing digit
		// count adds no fraction. Examples: "VARCHAR(40)" and "DECIMAL(10,2)".
		if (columnSize > 0) {
		    //8. BUFFER_LENGTH is not used.
		    int decimalDigits = m_rs.getInt(9); // 9. DECIMAL_DIGITS int => the number of fractional digits. Null is returned for data types where DECIMAL_DIGITS is not applicable.
		    if (decimalDigits > 0)
		        typeName = typeName + "(" + columnSize + "," + decimalDigits + ")";
		    else
		    	typeName = typeName + "(" + columnSize + ")";
		}

		//10. NUM_PREC_RADIX int => Radix (typically either 10 or 2)
		// We ignore: NULLABLE int => is NULL allowed. columnNoNulls - might not allow NULL values; columnNullable - definitely allows NULL values; columnNullableUnknown - nullability unknown
		String remarks = m_rs.getString(12); // 12. REMARKS String => comment describing column (may be null)
		//13. COLUMN_DEF String => default value for the column, which should be interpreted as a string when the value is enclosed in single quotes (may be null)
		//14. SQL_DATA_TYPE int => unused
		//15. SQL_DATETIME_SUB int => unused
		//16. CHAR_OCTET_LENGTH int => for char types the maximum number of bytes in the column
		//17. ORDINAL_POSITION int => index of column in table (starting at 1)
		String isNullable = m_rs.getString(18); // 18. IS_NULLABLE String => ISO rules are used to determine the nullability for a column. YES - column can include NULLs; NO - column cannot include NULLs; empty string - nullability unknown
		//19. SCOPE_CATALOG String => catalog of table that is the scope of a reference attribute (null if DATA_TYPE isn't REF)
		//20. SCOPE_SCHEMA String => schema of table that is the scope of a reference attribute (null if the DATA_TYPE isn't REF)
		//21. SCOPE_TABLE String => table name that this the scope of a reference attribute (null if the DATA_TYPE isn't REF)
		//22. SOURCE_DATA_TYPE short => source type of a distinct type or user-generated Ref type, SQL type from java.sql.Types (null if DATA_TYPE isn't DISTINCT or user-generated REF)
		String isAutoIncrement = m_rs.getString(23); // 23. IS_AUTOINCREMENT String => Indicates whether this column is auto incremented YES - auto incremented; NO - not auto incremented; empty string - unknown
		//24. IS_GENERATEDCOLUMN String => Indicates whether this is a generated column YES - this a generated column; NO - this not a generated column; empty string - unknown

		String notes = "";
		// An empty or unexpected IS_NULLABLE adds nothing to the notes.
		if ("YES".equals(isNullable))
		    notes = notes + "NULL";
		else if ("NO".equals(isNullable))
		    notes = notes + "NOT NULL";

		// A space is added only between non-empty parts. Example: "NOT NULL AUTOINCREMENT (key)".
		if ("YES".equals(isAutoIncrement)) {
		    if (notes.length() > 0)
		        notes = notes + " ";
		    notes = notes + "AUTOINCREMENT";
		}

		if ((null != remarks) && (remarks.length() > 0)) {
		    if (notes.length() > 0)
		        notes = notes + " ";

		    notes = notes + "(" + remarks + ")";
		}

		// Row indexes are 1-based, like the JDBC columns they come from.
		row.setValue(1, columnName);
		row.setValue(2, typeName);
		row.setValue(3, notes);

		return row;
	}
}
