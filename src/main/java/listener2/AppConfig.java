package listener2;

/** The home view's delegate, handed in by its host (MainActivity passes the shared n0_2 instance). */
public interface AppConfig {
}
