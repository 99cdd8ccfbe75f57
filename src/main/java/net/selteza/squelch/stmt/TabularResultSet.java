/*
 * Adapts a JDBC ResultSet to Tabular by turning result metadata into Column descriptors, with each
 * getNext call yielding one Row of getObject values. getCols stores its array for getNext to
 * reuse.
 */
package net.selteza.squelch.stmt;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import net.selteza.squelch.sql.Column;
import net.selteza.squelch.sql.Row;

public class TabularResultSet extends Tabular {

	private ResultSet m_resultSet;
	private Column[] m_cols;

	public TabularResultSet(ResultSet resultSet) {
		m_resultSet = resultSet;
		m_cols = null;
	}

	@Override
	Column[] getCols() throws SQLException {
		ResultSetMetaData metaData = m_resultSet.getMetaData();
		int colCount = metaData.getColumnCount();

		Column[] cols = new Column[colCount];

		// JDBC columns count from 1 while the array counts from 0, hence idx-1.
		for (int idx = 1; idx <= colCount; idx++) {
			String label = metaData.getColumnLabel(idx);
			Class<?> clazz = classForSqlType(metaData.getColumnType(idx));
			int width = metaData.getColumnDisplaySize(idx);
			cols[idx-1] = new Column(label, clazz, width);
		}

		m_cols = cols;

		return m_cols;
	}

	@Override
	Row getNext() throws SQLException {
		// Fetches metadata if rows are read before getCols has run.
		if (null == m_cols)
			m_cols = getCols();

		if (!m_resultSet.next()) {
			return null;
		}

		Row row = new Row(m_cols.length);
		for (int idx=0; idx < m_cols.length; idx++) {
			row.setValue(idx+1, m_resultSet.getObject(idx+1));
		}
		return row;
	}
}
