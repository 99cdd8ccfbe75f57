/*
 * Abstract Stmt subtype with no members of its own; Select extends it.
 */
package net.selteza.squelch.stmt;

public abstract class Query extends Stmt {
}
