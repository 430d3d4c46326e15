// Stand-in for Firebase Installations' ID fetcher (the installations backend is not in this build):
// it keeps the stored installation entry and its listeners; registering and refreshing fail as unavailable.
package app.install;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.firebase.AppInstance;
import app.listeners.ActionRunnable;
import app.util3.ThreadUtil;
import app.install.entry.InstallationEntry;
import app.install.entry.StoredEntry;
import app.install.listener.InstallationIdListener;

/**
 * Keeps the app's Firebase installation ID: the stored entry, the listeners of ID changes and the
 * callers waiting for the ID. The registration step (ActionRunnable kind 7) runs on a background
 * thread. The Firebase installations backend is not part of this build, so register and refresh
 * fail as unavailable.
 */
public final class InstallationIdFetcher {
    /** Guards the stored entry within this process (ProcessLock guards it across processes). */
    public static final Object lock = new Object();

    public final AppInstance firebaseApp;
    public final Store persistence;
    public final Validator validator = new Validator();
    public final HashSet<InstallationIdListener> listeners = new HashSet<>();
    /** The last registered ID (guarded by this). */
    public String installationId;
    private final List<TaskCompletionSource<String>> pendingIds = new ArrayList<>();

    public InstallationIdFetcher(AppInstance firebaseApp) {
        this.firebaseApp = firebaseApp;
        this.persistence = new Store(firebaseApp.context);
    }

    /** The stored entry, kept in the app's preferences. */
    public static final class Store {
        private final SharedPreferences prefs;

        Store(Context context) {
            prefs = context.getSharedPreferences("PersistedInstallation", Context.MODE_PRIVATE);
        }

        public StoredEntry read() {
            return new InstallationEntry(prefs.getString("Fid", null),
                    prefs.getInt("Status", InstallationEntry.NOT_GENERATED), prefs.getLong("ExpiresAt", 0L));
        }

        public void write(StoredEntry entry) {
            InstallationEntry e = (InstallationEntry) entry;
            prefs.edit().putString("Fid", e.firebaseInstallationId).putInt("Status", e.registrationStatus)
                    .putLong("ExpiresAt", e.tokenExpiresAt).apply();
        }
    }

    /** Decides whether a stored entry has to be checked with the server again. */
    public static final class Validator {
        /** True when the entry is not registered yet or its auth token expires within the hour. */
        public boolean isValid(StoredEntry entry) {
            InstallationEntry e = (InstallationEntry) entry;
            return !e.isRegistered() || System.currentTimeMillis() >= e.tokenExpiresAt - 3_600_000L;
        }
    }

    /** Checks the stored ID with the backend off the main thread (ActionRunnable kind 7). */
    public void requestId(boolean forceRefresh) {
        ThreadUtil.runInBackground(new ActionRunnable(this, forceRefresh, 7));
    }

    /** Registers the entry's ID with the installations backend. */
    public StoredEntry register(StoredEntry entry) throws InstallationException {
        throw new InstallationException(InstallationException.Status.UNAVAILABLE);
    }

    /** Gets a new auth token for a registered entry from the installations backend. */
    public StoredEntry refresh(StoredEntry entry) throws InstallationException {
        throw new InstallationException(InstallationException.Status.UNAVAILABLE);
    }

    /** Hands the registered ID to the callers waiting for it. */
    public void handleEntry(StoredEntry entry) {
        String id = ((InstallationEntry) entry).firebaseInstallationId;
        List<TaskCompletionSource<String>> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(pendingIds);
            pendingIds.clear();
        }
        for (TaskCompletionSource<String> task : waiting) {
            task.trySetResult(id);
        }
    }

    /** Fails the callers waiting for the ID. */
    public void notifyError(Exception error) {
        List<TaskCompletionSource<String>> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(pendingIds);
            pendingIds.clear();
        }
        for (TaskCompletionSource<String> task : waiting) {
            task.trySetException(error);
        }
    }
}
