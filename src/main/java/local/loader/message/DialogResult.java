/*
 * The outcome handed to dialog consumers: OK from the Ok or Yes button, CANCEL from the No button
 * and from window closing.
 */
package local.loader.message;

public enum DialogResult {
    OK,
    CANCEL;
}
