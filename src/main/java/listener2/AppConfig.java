package listener2;

/** The home view's delegate, handed in by its host (MainActivity passes TaggedLogger.shared()). */
public interface AppConfig {
}
