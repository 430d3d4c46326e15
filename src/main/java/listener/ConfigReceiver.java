package listener;

/** Receives a loaded remote config (n_2 is one: NoticeConfigManager's switch config). */
public interface ConfigReceiver {
}
