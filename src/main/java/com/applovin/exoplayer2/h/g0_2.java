package com.applovin.exoplayer2.h;


import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h0_2;
import com.android.billingclient.api.l_2;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.billing.BillingManager;
import app.billing.ProductDetailsCallback;
import app.billing.ProductInfo;
import app.editor.ShareCode;
import app.util3.FileUtil;
import app.util3.MediaUtil;

/**
 * Runs one of several unrelated tasks chosen by kind, with a target and three values cast to the
 * types that case expects; a wrong combination throws ClassCastException when run.
 */
public final class g0_2 implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public g0_2(Object target, Object first, Object second, Object third, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // On the main thread when a guide video's download ends: once it succeeded, the
                // page's video plays the downloaded file.
                GuideActivity activity = (GuideActivity) target;
                Boolean success = (Boolean) first;
                MutedVideoView videoView = (MutedVideoView) second;
                Guide guide = (Guide) third;
                if (Boolean.TRUE.equals(success) && !activity.isFinishing() && !activity.isDestroyed()) {
                    videoView.setVideoPath(guide.getFilePath());
                }
                return;
            }
            case 2: {
                // In the background, one of a share code's preview photos: it is copied under the
                // share code's own folder, so the saved code keeps it when the album changes, and
                // the copy's path is collected. The copy is named by the photo's whole path, so
                // photos of the same file name in different albums keep a copy each. The latch
                // counts down whatever happens.
                String photoPath = (String) target;
                ShareCode shareCode = (ShareCode) first;
                List<String> paths = (List<String>) second;
                CountDownLatch latch = (CountDownLatch) third;
                try {
                    File source = new File(photoPath);
                    String copyPath = MediaUtil.externalFilesDir + File.separator + "shareCode" + File.separator
                            + shareCode.getCode() + File.separator + photoPath.replace(File.separatorChar, '_');
                    if (source.exists() && FileUtil.copyFile(photoPath, copyPath)) {
                        synchronized (paths) {
                            paths.add(copyPath);
                        }
                    }
                } finally {
                    latch.countDown();
                }
                return;
            }
            default: {
                // The product query, once the billing service is connected: each product id of
                // the type is looked up and the callback gets them all.
                BillingManager manager = (BillingManager) target;
                String type = (String) first;
                List<String> productIds = (List<String>) second;
                ProductDetailsCallback callback = (ProductDetailsCallback) third;
                List<ProductInfo> products = new ArrayList<>();
                BillingClientImpl client = manager.billingClient;
                if (client == null) {
                    callback.onProductDetailsResponse(h0_2.k, products);
                    return;
                }
                if (manager.areProductDetailsSupported2()) {
                    for (l_2 details : client.queryProductDetails(type, productIds)) {
                        products.add(new ProductInfo(details));
                    }
                } else {
                    for (SkuDetails details : client.querySkuDetails(type, productIds)) {
                        products.add(new ProductInfo(details));
                    }
                }
                callback.onProductDetailsResponse(h0_2.j, products);
                return;
            }
        }
    }
}
