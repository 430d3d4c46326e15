package persistence;

import transport.Encoding;

/** The store of events waiting to be sent. */
public interface EventStore {
    /** The format stored report payloads are written in (ReportJsonParser's JSON). */
    Encoding ENCODING = Encoding.of("json");

    /** Maps a query's cursor (android.database.Cursor) to a value. */
    interface CursorFunction {
        Object apply(Object cursor);
    }
}
