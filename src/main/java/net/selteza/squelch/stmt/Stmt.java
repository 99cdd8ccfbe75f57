package net.selteza.squelch.stmt;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import net.selteza.squelch.db.DbDriver;

/**
 * A console command. handles() decides whether a line belongs to this class, and exec() then runs
 * that same line.
 */
public abstract class Stmt {

	/**
	 * Returns true iff this class handles the provided query string. Does
	 * not alter any state.
	 */
	public abstract boolean handles(String commandStr);

	/**
	 * Attempts to execute the query, and returns the number of affected
	 * or selected rows, if available.
	 *
	 * Note, the row count that we return may NOT correspond to the number of
	 * rows that we print to the console, because for select statements we
	 * only buffer up to ~50 rows at a time before outputting..
	 */
	public abstract int exec(DbDriver driver, Connection conn, PrintWriter pw, String commandStr) throws IOException, SQLException;
}
