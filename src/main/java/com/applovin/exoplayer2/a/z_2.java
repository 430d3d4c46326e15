/*
 * Provides a stateless callback object whose integer kind selects the branch a method takes.
 * Shared instances are kept in static fields, so callers reuse an INSTANCE constant instead of
 * building new ones. Each caller uses only the method of the interface it registered for. Together
 * the methods cover parsing crash report JSON, reading a number from an event store cursor,
 * finding the installer package, restarting videos, building extractors, rebuilding objects from
 * bundles, restoring purchases and posting progress on EventBus. No state exists beyond the final
 * kind field.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import org.greenrobot.eventbus.EventBus;

import media.codec.MediaDecoder;

import com.android.billingclient.api.m_2;
import com.applovin.exoplayer2.MediaMetadata;
import com.applovin.exoplayer2.PlaybackParameters;
import com.applovin.exoplayer2.Timeline;
import com.applovin.exoplayer2.e.i.AdtsExtractor;
import com.applovin.exoplayer2.e.ExtractorsFactory;
import com.applovin.exoplayer2.Bundleable;
import com.applovin.exoplayer2.j.TrackSelectionOverride;
import com.applovin.exoplayer2.l.Consumer;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.main.MainHomeView3;
import com.google.firebase.FirebaseCommonRegistrar;

import crash.BinaryImage;
import crashreport.CrashReport;

import encoding.DataEncoder;

import transport.Encoding;

import app.event.model.IndexHolder;

import app.render2.VideoFilter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import media.MediaHolder;

import crashreport.ReportJsonParser;

import persistence.EventStore;

import app.libversion.LibraryVersionComponents;

import app.dispatch4.CustomVideoSurfaceView;

// Shared stateless callback; kind selects the branch used.
public final class z_2 implements com.applovin.exoplayer2.l.ListenerSet.IterationFinishedEvent, Bundleable.Creator, Consumer, ExtractorsFactory,
        com.applovin.exoplayer2.g.e.Id3Decoder.FramePredicate, VideoFilter.Listener, m_2, MediaDecoder.FrameListener, CustomVideoSurfaceView.PreparedListener,
        CustomVideoSurfaceView.CompletionListener, EventStore.CursorFunction, LibraryVersionComponents.VersionProvider,
        ReportJsonParser.ObjectParser {
    /**
     * Each instance holds only a final kind, so one shared object per kind serves every caller.
     */
    public static final z_2 INSTANCE_0 = new z_2(0);
    public static final z_2 INSTANCE_1 = new z_2(1);
    public static final z_2 INSTANCE_2 = new z_2(2);
    public static final z_2 INSTANCE_3 = new z_2(3);
    public static final z_2 INSTANCE_4 = new z_2(4);
    public static final z_2 INSTANCE_5 = new z_2(5);
    public static final z_2 INSTANCE_6 = new z_2(6);
    public static final z_2 INSTANCE_7 = new z_2(7);
    public static final z_2 INSTANCE_8 = new z_2(8);
    public static final z_2 INSTANCE_9 = new z_2(9);
    public static final z_2 INSTANCE_10 = new z_2(10);
    public static final z_2 INSTANCE_11 = new z_2(11);
    public static final z_2 INSTANCE_12 = new z_2(12);
    public static final z_2 INSTANCE_13 = new z_2(13);
    public static final z_2 INSTANCE_14 = new z_2(14);
    public static final z_2 INSTANCE_15 = new z_2(15);
    public static final z_2 INSTANCE_16 = new z_2(16);
    public static final z_2 INSTANCE_17 = new z_2(17);
    public static final z_2 INSTANCE_18 = new z_2(18);
    public static final z_2 INSTANCE_20 = new z_2(20);
    public static final z_2 INSTANCE_21 = new z_2(21);
    public static final z_2 INSTANCE_22 = new z_2(22);
    /** The billing setup's listener (m_2) and the template decoders' frame listener: their methods read no kind. */
    public static final z_2 r = INSTANCE_0;
    public static final z_2 s = INSTANCE_0;
    /**
     * Read by parse, onCompletion, both createExtractors methods and fromBundle. The other methods
     * behave the same for every kind.
     */
    public final int kind;

    @Override
    public final Object parse(JsonReader reader) throws IOException {
        // Kind 21 parses a report entry. Any other kind reads one binary image object field by
        // field.
        switch (kind) {
            case 21:
                return ReportJsonParser.parseEntry(reader);
            default:
                {
                    DataEncoder encoder = ReportJsonParser.ENCODER;
                    BinaryImage.Builder builder = new BinaryImage.Builder();
                    reader.beginObject();
                    // Reads each name and value pair in turn. Unknown keys are skipped with
                    // skipValue so that extra fields do not break parsing, and an absent key
                    // leaves that builder field unassigned by this loop.
                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        Objects.requireNonNull(key);
                        switch (key) {
                            case "name":
                                {
                                    String name = reader.nextString();
                                    Objects.requireNonNull(name, "Null name");
                                    builder.name = name;
                                    continue;
                                }
                            case "size":
                                builder.size = reader.nextLong();
                                continue;
                            case "uuid":
                                {
                                    // The decoded bytes are turned into a string with
                                    // CrashReport.UTF_8.
                                    byte[] bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                                    builder.uuid = new String(bytes, CrashReport.UTF_8);
                                    continue;
                                }
                            case "baseAddress":
                                builder.baseAddress = reader.nextLong();
                                continue;
                            default:
                                reader.skipValue();
                                continue;
                        }
                    }
                    // endObject consumes the closing brace, leaving the reader at the next value
                    // for the caller.
                    reader.endObject();
                    return builder.build();
                }
        }
    }

    @Override
    public final Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        Encoding encoding = EventStore.ENCODING;
        // Returns the first column of the next row as a Long, or 0 when the cursor has no further
        // row. For example, a row holding 42 returns 42L.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
    }

    @Override
    public final String extractVersion(Object input) {
        Context context = (Context) input;
        // Looks up which package installed this app. When none is recorded the call returns null
        // and the result is empty; otherwise the name passes through FirebaseCommonRegistrar.b.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
    }

    @Override
    public final void onCompletion(MediaHolder holder) {
        // Both branches restart a finished video by starting the holder again, so playback loops.
        // A null holder is ignored.
        switch (kind) {
            case 17:
                {
                    int noValue = MainHomeView3.NO_VALUE;
                    if (holder != null) {
                        holder.start();
                    }
                    return;
                }
            default:
                {
                    int noValue = MainHomeView3.NO_VALUE;
                    if (holder != null) {
                        holder.start();
                    }
                    return;
                }
        }
    }

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final com.applovin.exoplayer2.e.Extractor[] createExtractors(Uri uri, Map map) {
        // Every kind delegates to the same default helper, passing this factory along with the uri
        // and the map.
        switch (kind) {
            case 5:
                return com.applovin.exoplayer2.e.ExtractorsFactoryDefaults.createExtractors(this, uri, map);
            case 6:
                return com.applovin.exoplayer2.e.ExtractorsFactoryDefaults.createExtractors(this, uri, map);
            default:
                return com.applovin.exoplayer2.e.ExtractorsFactoryDefaults.createExtractors(this, uri, map);
        }
    }

    /**
     * Each consumed value is cast to DrmSessionEventListener.EventDispatcher and c is called on
     * it. A value of any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object value) {
        ((com.applovin.exoplayer2.d.DrmSessionEventListener.EventDispatcher) value).c();
    }

    @Override
    public final void onPrepared(MediaHolder holder) {
        int defaultIndex = OneMorePanel.DEFAULT_INDEX;
        // Starts playback as soon as the surface view reports the video prepared.
        holder.start();
    }

    @Override
    public final com.applovin.exoplayer2.e.Extractor[] createExtractors() {
        // Kind 5 and kind 6 each pick their own extractor set; every other kind falls back to
        // AdtsExtractor.createExtractors().
        switch (kind) {
            case 5:
                return com.applovin.exoplayer2.e.a.AmrExtractor.createExtractors();
            case 6:
                return com.applovin.exoplayer2.e.f.Mp3Extractor.createExtractors();
            default:
                return AdtsExtractor.createExtractors();
        }
    }

    @Override
    public final void d(List list) {
        int defaultMode = PurchaseManager.DEFAULT_MODE;
        // A null purchase list is ignored; otherwise the purchase history is restored from it.
        if (list != null) {
            PurchaseManager.restorePurchaseHistory(list);
        }
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Every kind uses the same predicate, forwarding the ID3 major version and the four frame
        // id values to noFrames.
        return com.applovin.exoplayer2.g.e.Id3Decoder.noFrames(majorVersion, id0, id1, id2, id3);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // kind chooses which class rebuilds the object from the bundle. Any unlisted kind falls
        // back to Rating.fromBundle.
        switch (kind) {
            case 1:
                return MediaMetadata.fromBundle(bundle);
            case 2:
                return PlaybackParameters.fromBundle(bundle);
            case 3:
                return Timeline.Period.fromBundle(bundle);
            case 9:
                return com.applovin.exoplayer2.h.TrackGroup.fromBundle(bundle);
            case 10:
                return TrackSelectionOverride.fromBundle(bundle);
            case 11:
                return com.applovin.exoplayer2.ExoPlaybackException.fromBundle(bundle);
            default:
                return com.applovin.exoplayer2.Rating.fromBundle(bundle);
        }
    }

    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.FlagSet flags) {
        // Passes the listener and the flags gathered during this iteration to
        // AnalyticsCollector.i0.
        AnalyticsCollector.i0((AnalyticsListener) listener, flags);
    }

    /**
     * Subscribers for IndexHolder on the default EventBus receive each index according to their
     * own thread mode.
     */
    @Override
    public final void onProgress(int index) {
        // The new index is wrapped and posted on the shared EventBus.
        EventBus.getDefault().post(new IndexHolder(index));
    }
}
