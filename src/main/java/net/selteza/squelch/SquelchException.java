/*
 * Checked exception for application errors, such as a JDBC URL no driver handles.
 */
package net.selteza.squelch;

public class SquelchException extends Exception {

  private static final long serialVersionUID = 1L;

  public SquelchException(String msg) {
    super(msg);
  }

}
