/*
 * Callback that receives any number of untyped event arguments.
 */
package socket;

public interface Listener {
    public void call(Object ... args);
}
