/*
 * Holds the DRM initialization entries for one piece of content, with each entry sorted by UUID
 * when built through the public constructors. Because of that sort, equality and hashing do not
 * depend on the order in which entries with different UUIDs were passed in. SchemeData carries one
 * scheme's UUID, MIME type, optional license server URL and optional payload, and can match itself
 * against a queried UUID. Both classes round-trip through Parcel, so each writeToParcel and its
 * matching Parcel constructor must use the same field order. Hash codes are computed on first call
 * and cached in each instance.
 */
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
 * Immutable set of SchemeData entries plus an optional scheme type. The class is its own Comparator,
 * so the constructors can sort the entries array in place.
 */
public final class DrmInitData implements Parcelable, Comparator {
    /**
     * createFromParcel and newArray forward to the a overloads, which call the Parcel constructor
     * or allocate an array of the given length.
     */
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
     * Equals schemeDatas.length, so indexes valid for get run from 0 to schemeDataCount - 1.
     */
    public final int schemeDataCount;
    /**
     * Zero means not computed yet, so a real hash that happens to be 0 is recomputed on every
     * call.
     */
    private int cachedHashCode;

    /**
     * Sorted by compare in the non-Parcel constructors and possibly shared with another instance
     * through copyWithSchemeType, so it must not be modified after construction.
     */
    private final SchemeData[] schemeDatas;
    @Nullable
    public final String schemeType;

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
        public final byte[] data;
        /**
         * Follows the same lazy rule as the outer cachedHashCode: 0 means not computed yet.
         */
        private int cachedHashCode;
        @Nullable
        public final String licenseServerUrl;
        public final String mimeType;
        public final UUID uuid;

        public SchemeData(UUID uuid, String str, @Nullable byte[] bytes) {
            this(uuid, (String) null, str, bytes);
        }

        /**
         * An entry whose UUID equals MediaConstants.UUID_NIL matches any query. Otherwise only an equal UUID
         * matches.
         */
        public boolean matches(UUID schemeUuid) {
            // For a UUID_NIL entry the query is never read, so a null schemeUuid returns true
            // there but throws NullPointerException for any other entry.
            return com.applovin.exoplayer2.MediaConstants.UUID_NIL.equals(this.uuid) || schemeUuid.equals(this.uuid);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // A null obj fails the instanceof test and returns false before any field is read.
            if (!(obj instanceof SchemeData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            SchemeData other = (SchemeData) obj;
            // These are the same four fields that hashCode mixes, which keeps the hashes of equal
            // objects equal. data is compared by content, so two distinct arrays holding the same
            // bytes are equal.
            if (Util.areEqual((Object) this.licenseServerUrl, (Object) other.licenseServerUrl) && Util.areEqual((Object) this.mimeType, (Object) other.mimeType) && Util.areEqual(this.uuid, other.uuid) && Arrays.equals(this.data, other.data)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (this.cachedHashCode == 0) {
                // uuid is non-null here because both constructors set it, while a null
                // licenseServerUrl contributes 0. The running value is multiplied by 31 before
                // mimeType is folded in through PoseUtils.hashCombine and the content hash of data
                // is added.
                int hashCode = ((this.uuid.hashCode() * 31) + (this.licenseServerUrl == null ? 0 : this.licenseServerUrl.hashCode())) * 31;
                this.cachedHashCode = PoseUtils.hashCombine(this.mimeType, hashCode, 31) + Arrays.hashCode(this.data);
            }
            return this.cachedHashCode;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Order must match the Parcel constructor: UUID most then least significant bits, then
            // licenseServerUrl, mimeType and data.
            parcel.writeLong(this.uuid.getMostSignificantBits());
            parcel.writeLong(this.uuid.getLeastSignificantBits());
            parcel.writeString(this.licenseServerUrl);
            parcel.writeString(this.mimeType);
            parcel.writeByteArray(this.data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public SchemeData(UUID uuid, @Nullable String str, String str2, @Nullable byte[] bytes) {
            // licenseServerUrl and data are stored as given and may be null. data is kept by
            // reference, so later changes to the caller's array show through this entry.
            this.uuid = (UUID) com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) uuid);
            this.licenseServerUrl = str;
            this.mimeType = (String) com.applovin.exoplayer2.l.Assertions.checkNotNull((Object) str2);
            this.data = bytes;
        }

        /**
         * Returns a copy with new data. UUID, licenseServerUrl and mimeType carry over, and this
         * entry is unchanged.
         */
        public SchemeData copyWithData(@Nullable byte[] bytes) {
            return new SchemeData(this.uuid, this.licenseServerUrl, this.mimeType, bytes);
        }

        public SchemeData(Parcel parcel) {
            // Java evaluates the two readLong calls left to right, so the first long read becomes
            // the most significant bits, matching writeToParcel.
            this.uuid = new UUID(parcel.readLong(), parcel.readLong());
            // The remaining fields are read in the exact order writeToParcel wrote them:
            // licenseServerUrl, mimeType, then data.
            this.licenseServerUrl = parcel.readString();
            this.mimeType = (String) Util.castNonNull((Object) parcel.readString());
            this.data = parcel.createByteArray();
        }
    }

    public SchemeData get(int i) {
        // Indexes follow the sorted order, not the order given to the constructor. An index
        // outside 0 to schemeDataCount - 1 throws ArrayIndexOutOfBoundsException.
        return this.schemeDatas[i];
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
        // Arrays.equals compares position by position using SchemeData.equals, so order matters.
        // Entries that share a UUID keep their input order, because Arrays.sort on objects is
        // stable, and two instances holding them in different orders are not equal.
        if (!Util.areEqual((Object) this.schemeType, (Object) other.schemeType) || !Arrays.equals(this.schemeDatas, other.schemeDatas)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this.cachedHashCode == 0) {
            // Example: with a null schemeType this is 0 * 31 + Arrays.hashCode(schemeDatas), which
            // is just the entries' combined hash.
            this.cachedHashCode = ((this.schemeType == null ? 0 : this.schemeType.hashCode()) * 31) + Arrays.hashCode(this.schemeDatas);
        }
        return this.cachedHashCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // schemeType is written first and the entries second, the order in which the Parcel
        // constructor reads them back.
        parcel.writeString(this.schemeType);
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    public DrmInitData(List<SchemeData> list) {
        // toArray hands back an array the list does not keep, so the clone step is skipped with
        // false.
        this((String) null, false, list.toArray(new SchemeData[0]));
    }

    public DrmInitData(SchemeData... entries) {
        this((String) null, entries);
    }

    /**
     * Returns this when schemeType already equals str. Otherwise the new instance shares the sorted array.
     */
    public DrmInitData copyWithSchemeType(@Nullable String str) {
        // Passing false shares this instance's array. It is already in order, so the stable sort
        // in the constructor leaves it unchanged.
        return Util.areEqual((Object) this.schemeType, (Object) str) ? this : new DrmInitData(str, false, this.schemeDatas);
    }

    public DrmInitData(@Nullable String str, SchemeData... entries) {
        // Passes true so the varargs array is cloned; otherwise Arrays.sort would reorder the
        // caller's own array.
        this(str, true, entries);
    }

    private DrmInitData(@Nullable String str, boolean z, SchemeData... entries) {
        this.schemeType = str;
        // The clone is taken before the sort, so only the copy gets reordered.
        entries = z ? entries.clone() : entries;
        this.schemeDatas = entries;
        this.schemeDataCount = entries.length;
        // this serves as the Comparator, and the raw compare dispatches to compare(SchemeData,
        // SchemeData).
        Arrays.sort(entries, this);
    }

    public int compare(SchemeData first, SchemeData second) {
        UUID uuid = com.applovin.exoplayer2.MediaConstants.UUID_NIL;
        // When first carries the MediaConstants.UUID_NIL UUID, it ranks after a second that lacks it and equal to
        // one that has it.
        if (uuid.equals(first.uuid)) {
            return uuid.equals(second.uuid) ? 0 : 1;
        }
        // Any first entry that is not UUID_NIL is ordered against second by UUID.compareTo.
        return first.uuid.compareTo(second.uuid);
    }

    @Override
    public int compare(Object o, Object o1) {
        // This raw bridge is what Arrays.sort calls; a non-SchemeData argument throws
        // ClassCastException.
        return compare((SchemeData) o, (SchemeData) o1);
    }

    public DrmInitData(Parcel parcel) {
        this.schemeType = parcel.readString();
        this.schemeDatas = (SchemeData[]) Util.castNonNull((Object) parcel.createTypedArray(SchemeData.CREATOR));
        // No sort happens here, so entries keep the order they were written in, which is the
        // sorted order of the instance that wrote them.
        this.schemeDataCount = this.schemeDatas.length;
    }
}
