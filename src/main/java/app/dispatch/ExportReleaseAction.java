/*
 * Captures four values and serves either as the completion callback of a frame export or as a
 * function run against a SQLite database. As a frame callback it finishes the exporter's encoder
 * and releases its audio mixer under their locks, queues follow-up work on the texture view and
 * the handler, and then forwards the outcome to the wrapped callback. As a query function it runs
 * raw SQL with no bind arguments and maps the cursor into a QueryResult. The constructor's
 * argument order fixes which value each role reads.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.Map;

import model.QueryResult;
import query.CursorMapper;
import persistence.EventStore;
import store.SQLiteEventStore;

/**
 * Holds four captured values; used both to release the exporter once a frame is done and to run a query.
 */
public final class ExportReleaseAction implements FaceAnimExporter.FrameCallback, SQLiteEventStore.Function {
    public final Object callback;
    public final Object renderer;
    public final Object flowObj;
    public final Object sizePair;

    @Override // app.dispatch.FaceAnimExporter.FrameCallback
    public final void onFrameDrawn(boolean success, long sum) {
        FaceAnimExporter faceAnimExporter = (FaceAnimExporter) this.renderer;
        OpticalFlowObj opticalFlowObj = (OpticalFlowObj) this.flowObj;
        Pair pair = (Pair) this.sizePair;
        FaceAnimExporter.FrameCallback frameCallback = (FaceAnimExporter.FrameCallback) this.callback;
        // The encoder is finished and cleared under encoderLock, so code holding the same lock
        // never sees a finished encoder still assigned.
        synchronized (faceAnimExporter.encoderLock) {
            faceAnimExporter.encoder.finish(true);
            faceAnimExporter.encoder = null;
        }
        // The first check skips locking when there is no mixer. The check inside the lock is
        // repeated because the field may be cleared between the two checks.
        if (faceAnimExporter.audioMixer != null) {
            synchronized (faceAnimExporter.audioLock) {
                AudioMixer audioMixer = faceAnimExporter.audioMixer;
                if (audioMixer != null) {
                    audioMixer.release();
                    faceAnimExporter.audioMixer = null;
                }
            }
        }
        faceAnimExporter.textureView.enqueue(new androidx.core.app.a_2(faceAnimExporter, 3));
        faceAnimExporter.handler.post(new DispatchRunnable2(faceAnimExporter, opticalFlowObj, pair, 0));
        // The wrapped callback runs last, after teardown and posting, with the same success flag
        // and sum.
        frameCallback.onFrameDrawn(success, sum);
    }

    /**
     * Stored by position: renderer, flowObj, sizePair, callback. In apply these hold the
     * EventStore, the SQL text, the map and the builder.
     */
    public ExportReleaseAction(Object obj, Object obj2, Object obj3, Object obj4) {
        this.renderer = obj;
        this.flowObj = obj2;
        this.sizePair = obj3;
        this.callback = obj4;
    }

    @Override // store.SQLiteEventStore.Function
    public final Object apply(Object obj) {
        EventStore transformation2;
        CursorMapper cursorMapper;
        String str;
        Map map;
        QueryResult.Builder builder;
        transformation2 = (EventStore) this.renderer;
        str = (String) this.flowObj;
        map = (Map) this.sizePair;
        builder = (QueryResult.Builder) this.callback;
        // The SQL gets an empty argument array, so it must contain no ? placeholders.
        Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery(str, new String[0]);
        cursorMapper = new CursorMapper(transformation2, map, builder);
        // The cursor and mapper go to withCursor, and its result is cast to QueryResult.
        return (QueryResult) EventStore.withCursor(rawQuery, cursorMapper);
    }
}
