/*
 * Holds a fixed list of device model names and a codec list that covers all codecs. It answers two
 * static questions: whether this device's model is in the list, and whether some decoder can
 * handle a given media format.
 */
package codec;

import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public final class CodecBlacklist {

    public static ArrayList supportedModels;
    public static MediaCodecList decoderList;

    static {
        supportedModels = new ArrayList();
        // ALL_CODECS: the lookup covers every codec and not just the regular ones.
        decoderList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        supportedModels.add("Redmi K30 Pro");
        supportedModels.add("MI 8 SE");
        supportedModels.add("PDSM00");
    }

    public static boolean isBlacklistedDevice() {
        if (supportedModels == null) {
            return false;
        }
        String currentModelName = Build.MODEL;
        if (TextUtils.isEmpty(currentModelName)) {
            return false;
        } else {
            // The match is an exact, case-sensitive comparison with Build.MODEL.
            return supportedModels.contains(currentModelName);
        }
    }

    public static boolean isFormatSupported(MediaFormat mediaFormat) {
        // findDecoderForFormat yields null when no decoder fits, so a null or empty name counts as
        // unsupported.
        String decoder = decoderList.findDecoderForFormat(mediaFormat);
        Log.e("CodecXModeBlack", "isSupportMediaFormat: " + decoder);
        return !TextUtils.isEmpty(decoder);
    }


}
