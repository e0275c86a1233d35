/*
 * Selects the icon MessageDialog draws: NONE shows no icon, and ERROR also adds a support button.
 */
package local.loader.message;

public enum MessageType {
    NONE,
    QUESTION_MARK,
    ERROR,
    INFORMATION;
}
