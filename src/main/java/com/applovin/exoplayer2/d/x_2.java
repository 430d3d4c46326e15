/*
 * Bundles many unrelated callback interfaces into one class whose instances are the shared static
 * constants, built with kinds 0 to 18 and none for 12. Only parse, onPrepared, fromBundle and the
 * two createExtractors methods read kind; every other method acts the same for every instance. The
 * kind-16 parser builds a FileEntry from JSON filename and Base64 contents, and the cursor
 * function reads a single long. The billing, media and consent callbacks forward to
 * PurchaseManager, to the MediaHolder or to the log.
 */
package com.applovin.exoplayer2.d;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import app.ads.FailureListener;
import app.ads.FormError;
import app.dispatch4.CustomVideoSurfaceView;
import app.runtime.ErrorHandlers;

import com.applovin.exoplayer2.e.i.TsExtractor;
import com.applovin.exoplayer2.h.TrackGroupArray;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import inject.LazyValue;
import inject.ValueProvider;
import crashreport.ReportJsonParser;
import encoding.DataEncoder;
import errors.ErrorListener;
import media.MediaHolder;
import model.FileEntry;
import persistence.EventStore;
import transport.Encoding;
import transport.TransportCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements many callback interfaces. Methods that switch on kind pick their behaviour by the type
 * given at construction; the others ignore it.
 */
public final class x_2 implements com.applovin.exoplayer2.l.Consumer, com.applovin.exoplayer2.g.e.Id3Decoder.FramePredicate,
        com.applovin.exoplayer2.e.ExtractorsFactory, com.applovin.exoplayer2.Bundleable.Creator, FailureListener, com.android.billingclient.api.m_2,
        CustomVideoSurfaceView.PreparedListener, CustomVideoSurfaceView.CompletionListener, TransportCallback,
        EventStore.CursorFunction, LazyValue.Callback, ReportJsonParser.ObjectParser, ErrorListener {
    /**
     * Constants are named after the branch their kind selects where a method switches on it: 2 for
     * fragmented MP4 extractors, 4 for TrackGroupArray and 16 for FileEntry parsing.
     */
    public static final x_2 d = new x_2(0);
    public static final x_2 e = new x_2(1);
    public static final x_2 FRAGMENTED_MP4_EXTRACTORS = new x_2(2);
    public static final x_2 g = new x_2(3);
    public static final x_2 TRACK_GROUP_ARRAY_CREATOR = new x_2(4);
    public static final x_2 i = new x_2(5);
    public static final x_2 j = new x_2(6);
    public static final x_2 k = new x_2(7);
    public static final x_2 SUBS_SKU_DETAILS_LISTENER = new x_2(8);
    public static final x_2 PANEL_BANNER_PREPARED = new x_2(9);
    public static final x_2 PANEL_FRAME_COMPLETION = new x_2(10);
    public static final x_2 HOME_BANNER_PREPARED = new x_2(11);
    public static final x_2 p = new x_2(13);
    public static final x_2 q = new x_2(14);
    public static final x_2 r = new x_2(15);
    public static final x_2 FILE_ENTRY_PARSER = new x_2(16);
    public static final x_2 t = new x_2(17);
    public static final x_2 DEFAULT_ERROR_HANDLER = new x_2(18);

    /**
     * Fixed at construction; instances hold no other state.
     */
    public final int kind;

    public x_2(int type) {
        this.kind = type;
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        switch (kind) {
            // Reads one JSON object in which filename and contents may come in either order. Any
            // other name is passed over with skipValue; contents is Base64-decoded with the
            // NO_WRAP flag.
            case 16:
                DataEncoder gsonFactory = ReportJsonParser.ENCODER;
                FileEntry.Builder builder = new FileEntry.Builder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextRecord = jsonReader.nextName();
                    Objects.requireNonNull(nextRecord);
                    if (!nextRecord.equals("filename")) {
                        if (!nextRecord.equals("contents")) {
                            jsonReader.skipValue();
                        } else {
                            builder.setContents(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP));
                        }
                    } else {
                        builder.setFilename(jsonReader.nextString());
                    }
                }
                // endObject after the loop consumes the closing brace, leaving the reader just
                // past this object.
                jsonReader.endObject();
                return builder.build();
            default:
                return ReportJsonParser.parseEntry(jsonReader);
        }
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding schema = EventStore.ENCODING;
        // Reads only the first row's column 0 as a boxed Long, and an empty cursor yields null.
        // Closing the cursor is left to the caller.
        return !cursor.moveToNext() ? null : cursor.getLong(0);
    }


    /**
     * Expects a DrmSessionEventListener.EventDispatcher and fires its a() event to every registered
     * listener.
     */
    @Override
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).a();
    }

    @Override
    public final void b(Exception error) {
    }

    @Override
    public final void onPrepared(MediaHolder holder) {
        // Every kind starts the holder once it is prepared.
        switch (kind) {
            case 9:
                int integer = OneMorePanel.DEFAULT_INDEX;
                holder.start();
                return;
            default:
                int integer2 = MainHomeView3.NO_VALUE;
                holder.start();
                return;
        }
    }

    @Override
    public final com.applovin.exoplayer2.e.Extractor[] createExtractors() {
        // Type 2 uses the FragmentedMp4Extractor extractors; every other type uses TsExtractor.
        switch (kind) {
            case 2:
                return com.applovin.exoplayer2.e.h.FragmentedMp4Extractor.createExtractors();
            default:
                return TsExtractor.createExtractors();
        }
    }

    @Override
    public final void d(List list) {
        int i = PurchaseManager.faTemplateType;
        // A null list is ignored; otherwise the history is restored before the same purchases are
        // added to pendingPurchases.
        if (list != null) {
            PurchaseManager.restorePurchaseHistory(list);
            PurchaseManager.pendingPurchases.addAll(list);
        }
    }


    @Override
    public final boolean evaluate(int i, int i1, int i2, int i3, int i4) {
        // Decides for each ID3 frame by passing the five ints unchanged to
        // Mp3Extractor.isRequiredId3Frame.
        return com.applovin.exoplayer2.e.f.Mp3Extractor.isRequiredId3Frame(i, i1, i2, i3, i4);
    }

    @Override
    public final void onCompletion(MediaHolder holder) {
        int integer = OneMorePanel.DEFAULT_INDEX;
        // Calls start again on completion; a null holder is skipped.
        if (holder != null) {
            holder.start();
        }
    }

    @Override
    public final com.applovin.exoplayer2.Bundleable fromBundle(Bundle bundle) {
        // Type 4 restores through TrackGroupArray; other types through m.ColorInfo.
        switch (kind) {
            case 4:
                return TrackGroupArray.fromBundle(bundle);
            default:
                return com.applovin.exoplayer2.m.ColorInfo.fromBundle(bundle);
        }
    }

    @Override
    public final void onAvailable(ValueProvider provider) {
    }

    public final void g(Throwable th) {
        x_2 errorHandler = ErrorHandlers.defaultHandler;
    }

    @Override
    public final void onFailure(FormError formError) {
        // Logs a warning under the tag UserConsentManager in the form code: message.
        Log.w("UserConsentManager", String.format("%s: %s", formError.code, formError.message));
    }

    @Override
    public final com.applovin.exoplayer2.e.Extractor[] createExtractors(Uri uri, Map map) {
        // Both branches make the same call, passing this factory along with uri and map, so kind
        // does not change the result.
        switch (kind) {
            case 2:
                return com.applovin.exoplayer2.e.ExtractorsFactoryDefaults.createExtractors(this, uri, map);
            default:
                return com.applovin.exoplayer2.e.ExtractorsFactoryDefaults.createExtractors(this, uri, map);
        }
    }

}
