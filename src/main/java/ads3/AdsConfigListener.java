/*
 * Runs when ads SDK initialization completes. It builds a request configuration whose list c holds
 * the entries of FaceUtils.hashTable, installs it in the SDK's shared zzej instance, and then
 * posts a TaskDispatcher carrying AdManager.instance and the shader holder to the main thread.
 */
package ads3;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.zzco;
import com.google.android.gms.ads.internal.client.zzej;
import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.internal.ads.zzcat;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.dispatch3.TaskDispatcher;
import app.shader.ShaderSourceHolder;
import app.vision.FaceUtils;

public final class AdsConfigListener implements OnInitializationCompleteListener {
    /**
     * Captured from the AdManager singleton at construction.
     */
    public final AdManager holder;
    public final ShaderSourceHolder callback;

    public AdsConfigListener(ShaderSourceHolder shaderSourceHolder) {
        this.holder = AdManager.instance;
        this.callback = shaderSourceHolder;
    }

    @Override
    public final void a() {
        AdManager adManager = this.holder;
        ShaderSourceHolder shaderSourceHolder = this.callback;
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        List asList = Arrays.asList(FaceUtils.hashTable);
        // The builder's list is cleared before the array is added, so it ends up holding exactly
        // the hashTable entries.
        builder.c.clear();
        if (asList != null) {
            builder.c.addAll(asList);
        }
        RequestConfiguration requestConfiguration = new RequestConfiguration(builder.a, builder.b, builder.c, builder.d);
        zzej mobileAds = zzej.c();
        Objects.requireNonNull(mobileAds);
        // The swap happens under the instance's lock e, so the stored configuration g and any push
        // to client f stay consistent. The client is told only when field a or b differs from the
        // previous configuration, so a change limited to the list is stored without a push. A
        // RemoteException from the push is logged, and the new configuration stays stored.
        synchronized (mobileAds.e) {
            RequestConfiguration requestConfiguration2 = mobileAds.g;
            mobileAds.g = requestConfiguration;
            zzco client = mobileAds.f;
            if (client != null) {
                if (requestConfiguration2.a != requestConfiguration.a || requestConfiguration2.b != requestConfiguration.b) {
                    try {
                        client.m4(new zzff(requestConfiguration));
                    } catch (RemoteException e) {
                        zzcat.e("Unable to set request configuration parcel.", e);
                    }
                }
            }
        }
        // Posting to the main looper makes the follow-up run on the UI thread, whatever thread
        // delivered this callback.
        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(adManager, shaderSourceHolder, 9));
    }
}
