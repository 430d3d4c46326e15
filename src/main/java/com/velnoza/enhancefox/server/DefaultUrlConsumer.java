/*
 * Adapts one Consumer callback to two uses picked by kind. In kind 0 it forwards an address string
 * to a wrapped Consumer, putting a fixed default address in place of a null or empty string. In
 * any other kind it posts an EditActionRunnable for a VideoEditActivity through ThreadUtils.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.util2.ThreadUtils;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

import video.edit.EditActionRunnable;

public final class DefaultUrlConsumer implements Consumer {
    public final Object target;

    /** kind: 0=空地址时使用默认上传地址, 其他=视频编辑页回调 */
    public final int kind;

    public DefaultUrlConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                {
                    // The target type must match kind or the cast throws ClassCastException; kind
                    // 0 needs a Consumer target and a String value.
                    Consumer consumer = (Consumer) target;
                    String url = (String) value;
                    if (TextUtils.isEmpty(url)) {
                        url = "https://upload.example/";
                    }
                    consumer.accept(url);
                    return;
                }
            default:
                {
                    Boolean flag = (Boolean) value;
                    VideoEditActivity activity = (VideoEditActivity) target;
                    ThreadUtils.post(new EditActionRunnable(activity, 1));
                    return;
                }
        }
    }
}
