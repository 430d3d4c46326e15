package com.applovin.exoplayer2.d;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.sort.PoseUtils;

import com.applovin.exoplayer2.l.Util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Immutable set of SchemeData entries plus an optional string a. The class is its own Comparator,
 * so the constructors can sort the entries array in place.
 */
public final class DrmInitData implements Parcelable, Comparator {
    public static final android.os.Parcelable.Creator<DrmInitData> CREATOR = new android.os.Parcelable.Creator<DrmInitData>() {
        public DrmInitData a(Parcel parcel) {
            return new DrmInitData(parcel);
        }

        public DrmInitData[] a(int i) {
            return new DrmInitData[i];
        }

        @Override
        public DrmInitData createFromParcel(Parcel parcel) {
            return a(parcel);
        }

        @Override
        public DrmInitData[] newArray(int i) {
            return a(i);
        }
    };

    /**
     * Entry count, fixed at construction as the array length.
     */
    public final int b;
    /**
     * Cached hash. 0 means not yet computed, so a real hash of 0 is recomputed on every call.
     */
    private int d;

    private final SchemeData[] c;
    @Nullable
    public final String a;

    public static final class SchemeData implements Parcelable {
        public static final android.os.Parcelable.Creator<SchemeData> CREATOR = new android.os.Parcelable.Creator<SchemeData>() {
            public SchemeData a(Parcel parcel) {
                return new SchemeData(parcel);
            }

            public SchemeData[] a(int i) {
                return new SchemeData[i];
            }

            @Override
            public SchemeData createFromParcel(Parcel parcel) {
                return a(parcel);
            }

            @Override
            public SchemeData[] newArray(int i) {
                return a(i);
            }
        };
        @Nullable
        public final byte[] d;
        private int e;
        @Nullable
        public final String b;
        public final String c;
        public final UUID a;

        public SchemeData(UUID uuid, String str, @Nullable byte[] bytes) {
            this(uuid, (String) null, str, bytes);
        }

        /**
         * An entry whose UUID equals MediaConstants.UUID_NIL matches any query. Otherwise only an equal UUID
         * matches.
         */
        public boolean a(UUID uuid2) {
            return com.applovin.exoplayer2.MediaConstants.UUID_NIL.equals(this.a) || uuid2.equals(this.a);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof SchemeData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            SchemeData other = (SchemeData) obj;
            if (Util.areEqual((Object) this.b, (Object) other.b) && Util.areEqual((Object) this.c, (Object) other.c) && Util.areEqual(this.a, other.a) && Arrays.equals(this.d, other.d)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same lazy scheme as the outer hash. Byte data is hashed by content, to match
            // Arrays.equals in equals.
            if (this.e == 0) {
                int hashCode = ((this.a.hashCode() * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31;
                this.e = PoseUtils.hashCombine(this.c, hashCode, 31) + Arrays.hashCode(this.d);
            }
            return this.e;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Order must match the Parcel constructor: UUID most then least significant bits, then
            // b, c and d.
            parcel.writeLong(this.a.getMostSignificantBits());
            parcel.writeLong(this.a.getLeastSignificantBits());
            parcel.writeString(this.b);
            parcel.writeString(this.c);
            parcel.writeByteArray(this.d);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public SchemeData(UUID uuid, @Nullable String str, String str2, @Nullable byte[] bytes) {
            this.a = (UUID) com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) uuid);
            this.b = str;
            this.c = (String) com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) str2);
            this.d = bytes;
        }

        /**
         * Returns a copy with new data. UUID, b and c carry over, and this entry is unchanged.
         */
        public SchemeData a(@Nullable byte[] bytes) {
            return new SchemeData(this.a, this.b, this.c, bytes);
        }

        public SchemeData(Parcel parcel) {
            this.a = new UUID(parcel.readLong(), parcel.readLong());
            this.b = parcel.readString();
            this.c = (String) Util.castNonNull((Object) parcel.readString());
            this.d = parcel.createByteArray();
        }
    }

    public SchemeData a(int i) {
        return this.c[i];
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DrmInitData other = (DrmInitData) obj;
        // Entry order matters here. Every constructor that takes loose entries sorts them first.
        if (!Util.areEqual((Object) this.a, (Object) other.a) || !Arrays.equals(this.c, other.c)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this.d == 0) {
            this.d = ((this.a == null ? 0 : this.a.hashCode()) * 31) + Arrays.hashCode(this.c);
        }
        return this.d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.a);
        parcel.writeTypedArray(this.c, 0);
    }

    /**
     * toArray yields a new array, so no clone is requested.
     */
    public DrmInitData(List<SchemeData> list) {
        this((String) null, false, list.toArray(new SchemeData[0]));
    }

    public DrmInitData(SchemeData... entries) {
        this((String) null, entries);
    }

    /**
     * Returns this when a already equals str. Otherwise the new instance shares the sorted array.
     */
    public DrmInitData a(@Nullable String str) {
        return Util.areEqual((Object) this.a, (Object) str) ? this : new DrmInitData(str, false, this.c);
    }

    public DrmInitData(@Nullable String str, SchemeData... entries) {
        this(str, true, entries);
    }

    private DrmInitData(@Nullable String str, boolean z, SchemeData... entries) {
        this.a = str;
        // Varargs arrays belong to the caller, so they are cloned when z is true. Without the
        // clone, the in-place sort would reorder the caller's array.
        entries = z ? entries.clone() : entries;
        this.c = entries;
        this.b = entries.length;
        // Sorting gives the same entries the same order, so equals and hashCode ignore the order
        // they were passed in.
        Arrays.sort(entries, this);
    }

    public int a(SchemeData first, SchemeData second) {
        UUID uuid = com.applovin.exoplayer2.MediaConstants.UUID_NIL;
        // When first carries the MediaConstants.UUID_NIL UUID, it ranks after a second that lacks it and equal to
        // one that has it.
        if (uuid.equals(first.a)) {
            return uuid.equals(second.a) ? 0 : 1;
        }
        return first.a.compareTo(second.a);
    }

    @Override
    public int compare(Object o, Object o1) {
        return a((SchemeData) o, (SchemeData) o1);
    }

    public DrmInitData(Parcel parcel) {
        this.a = parcel.readString();
        // No re-sort: writeToParcel wrote the array in already-sorted order.
        this.c = (SchemeData[]) Util.castNonNull((Object) parcel.createTypedArray(SchemeData.CREATOR));
        this.b = this.c.length;
    }
}
