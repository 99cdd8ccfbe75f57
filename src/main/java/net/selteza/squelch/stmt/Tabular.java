package net.selteza.squelch.stmt;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import net.selteza.squelch.sql.Column;
import net.selteza.squelch.sql.Row;

/**
 * Handles output of ResultSet via delegation.
 */
public abstract class Tabular {

	/**
	 * Holds up to 50 rows at a time, so column widths are measured on a batch before that batch is
	 * written.
	 */
	private static class RowBuffer {

		private final int ROW_BUF_SIZE = 50;
		private Row[] m_rowBuf = new Row[ROW_BUF_SIZE];
		private int m_pending = 0;

		public RowBuffer() {
			// Nothing to do here.
		}

		public void addRow(Row row) {
			// Callers must check isFull() first, as bufferRows does.
			assert m_pending < m_rowBuf.length;
			m_rowBuf[m_pending] = row;
			m_pending++;
		}

		public int getPending() {
			return m_pending;
		}

		public Row getRow(int idx) {
			assert (idx >= 0) && (idx < m_pending);
			return m_rowBuf[idx];
		}

		public boolean isFull() {
			return m_pending >= m_rowBuf.length;
		}
	}

	abstract Column[] getCols() throws SQLException;

	abstract Row getNext() throws SQLException;

	/**
	 * Attempts to pretty-print the given column metadata and input row iterator.
	 * This is more complex than it would otherwise be, to support larger result
	 * sets, because each column is sized to be the minimum width required to
	 * display all of the values returned.
	 */
	public int printTable(PrintWriter pw, String noRowsMessage) throws SQLException {
		int rowCount = 0;

		// Get a list of the columns required.
		Column[] cols = getCols();

		// Initialize the column widths based on the label widths
		int[] colWidths = initColWidthsFromColNames(cols);

		// Fill the row buffer - and also expand column widths as required.
		RowBuffer rowBuf = bufferRows(colWidths);

		// With no rows, no header or divider is written, only noRowsMessage.
		int pending = rowBuf.getPending();
		if (pending > 0) {
			writeHeader(pw, cols, colWidths);
			writeRowBuffer(pw, rowBuf, colWidths);
			rowCount = rowBuf.getPending();
		}

		// Continue until no more rows in buffer.
        while (pending > 0) {
			rowBuf = bufferRows(colWidths);
			writeRowBuffer(pw, rowBuf, colWidths);
			pending = rowBuf.getPending();
			rowCount += pending;
		}

		if (rowCount > 0) {
			writeDivider(pw, colWidths);
			// Example output: "3 row(s) returned."
			pw.println("" + rowCount + " row(s) returned.");
		}
		else {
			pw.println(noRowsMessage);
		}

		pw.flush();
		return rowCount;
	}

	/**
	 * Writes values as-is. A null value prints as "null", and no header is written when there are
	 * no rows.
	 */
	public int printCsv(PrintWriter pw) throws SQLException {
		int rowCount = 0;
		Column[] cols = getCols();
		Row row = null;

		StringBuilder sb = new StringBuilder();
		boolean firstCol = true;
		for (int idx = 1; idx <= cols.length; idx++) {
			if (firstCol)
				firstCol = false;
			else
				sb.append(",");
			sb.append("" + cols[idx-1].getLabel());
		}
		sb.append("\n");

		String header = sb.toString();

		// The header is printed just before the first row, then cleared so it appears only once.
		while (null != (row = getNext())) {
			if (null != header) {
				pw.print(header);
				header = null;
			}
			firstCol = true;

			for (int idx = 1; idx <= cols.length; idx++) {
				if (firstCol)
					firstCol = false;
				else
					pw.print(",");
				pw.print("" + row.getValue(idx));
			}
			pw.println("");
			rowCount++;
		}

		pw.flush();

		return rowCount;
	}

	RowBuffer bufferRows(int[] colWidths) throws SQLException {
		RowBuffer rowBuf = new RowBuffer();

		while (!rowBuf.isFull()) {
			Row row = getNext();
			if (null == row)
				break;

			rowBuf.addRow(row);

			for (int colIdx=0; colIdx < colWidths.length; colIdx++) {
				// Measured with the same "" + value text that writeRowBuffer prints, so a null
				// counts as 4 characters.
				int width = ("" + row.getValue(colIdx+1)).length();
				if (width > colWidths[colIdx])
					colWidths[colIdx] = width;
			}
		}

		return rowBuf;
	}

	/**
	 * Attempt to centre a string in a field of width n. Example: centrePad("dogcat", 20)
	 * returns '       dogcat       '.
	 */
	String centrePad(String value, int desiredWidth) {
		// if we've got a null value, use 'NULL' as the displayed text
		if (null == value)
			return centrePad("NULL", desiredWidth);

		// if current value is wider than we want, just return what we've got:
		if (value.length() >= desiredWidth)
			return value;

		// otherwise try to pad out as required.
		int left = (desiredWidth - value.length()) / 2;
		// right takes the odd leftover space. Example: "abc" in 6 gives 1 space on the left and 2
		// on the right.
		int right = desiredWidth - value.length() - left;

		return repChar(' ', left) + value + repChar(' ', right);
	}

	/**
	 * Initialize the column widths based on the label widths
	 */
	int[] initColWidthsFromColNames(Column[] cols) {
		int[] colWidths = new int[cols.length];
		for (int idx = 0; idx < cols.length; idx++)
			colWidths[idx] = cols[idx].getLabel().length();

		return colWidths;
	}

	/**
	 * SQL types not listed below map to Object.class.
	 */
	Class<?> classForSqlType(int sqlType) {
		switch (sqlType) {
			// All of these types get read as Strings
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
				return String.class;
			case Types.ROWID:
			case Types.SMALLINT:
				return Integer.class;
			case Types.TINYINT:
				return Short.class;
			case Types.CHAR:
				return Character.class;
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				return Double.class;
			case Types.INTEGER:
				return Long.class;
			case Types.BOOLEAN:
				return Boolean.class;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return Date.class;
			default:
				return Object.class;
		}
	}

	/**
	 * A zero or negative count yields an empty string.
	 */
	String repChar(char chr, int times) {
		StringBuffer sb = new StringBuffer();
		for (int idx=0; idx<times; idx++)
			sb.append(chr);
		return sb.toString();
	}

	/**
	 * Example: widths {3, 5} give "+---+-----+".
	 */
	void writeDivider(PrintWriter pw, int[] colWidths) {
		for (int idx = 0; idx < colWidths.length; idx++)
			pw.print("+" + repChar('-', colWidths[idx]));
		pw.println("+");
	}

	void writeHeader(PrintWriter pw, Column[] cols, int[] colWidths) {
		writeDivider(pw, colWidths);

		for (int idx = 0; idx < cols.length; idx++) {
			Column col = cols[idx];
			pw.print("|" + centrePad(col.getLabel(), colWidths[idx]));
		}
		pw.println("|");
		writeDivider(pw, colWidths);
	}

	void writeRowBuffer(PrintWriter pw, RowBuffer rowBuf, int[] colWidths) {
		for (int rowIdx = 0; rowIdx < rowBuf.getPending(); rowIdx++) {
			Row row = rowBuf.getRow(rowIdx);
			for (int colIdx = 0; colIdx < colWidths.length; colIdx++) {
				// Nulls print as "null" here, while centrePad shows a null label as "NULL".
				String value = "" + row.getValue(colIdx+1);
				// Never negative here, because bufferRows widened colWidths for every value in
				// this batch before it was written.
				String padding = repChar(' ', colWidths[colIdx] - value.length());
				pw.print("|" + value + padding);
			}
			pw.println("|");
		}
	}
}
