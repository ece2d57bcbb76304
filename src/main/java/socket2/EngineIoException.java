/*
 * Checked exception for Engine.IO failures. Besides the four usual constructors, it has public
 * context and code fields that stay null until a caller sets them.
 */
package socket2;

/**
 * Represents a generic Engine.IO-related exception.
 */
public class EngineIoException extends Exception {

    public EngineIoException() {
        super();
    }

    public EngineIoException(String message) {
        super(message);
    }

    public EngineIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public EngineIoException(Throwable cause) {
        super(cause);
    }

    public Object context;
    public String code;
}
