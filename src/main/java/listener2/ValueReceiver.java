/*
 * Generic callback that receives one value of type T.
 */
package listener2;

public interface ValueReceiver<T> {
    void receive(T t);
}
