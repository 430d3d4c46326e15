/*
 * Keeps four server-controlled enhancement API switches and shows a notice dialog built from local
 * JSON config files. The constructor copies the picture and video config files from bundled assets
 * when they are missing, then restores the switches from MMKV with a default of 1. fetchApiFlags
 * asks the server for new switch values; through the NetCallback it updates the fields and saves
 * them for the next start. showNoticeForSwitches checks the non-CN picture and video switches and,
 * when one is 0, shows the matching notice through showNotice.
 */
package com.velnoza.enhancefox.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.velnoza.enhancefox.server.NoticeSwitchCallback;
import com.velnoza.enhancefox.server.response.NoticeConfigResponse;
import com.prilaren.utils.JsonUtil;

import dialog.NoticeDialog;

import java.io.File;

import app.util3.FileUtil;
import app.util3.MmkvPrefs;

public final class NoticeConfigManager {

    /**
     * volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    public static volatile NoticeConfigManager instance;

    // 全局开关：非中国区域
    public int enhanceApiSwitch = 1;
    // 全局视频开关：非中国区域
    public int videoEnhanceApiSwitch = 1;
    // 全局开关，中国地区
    public int cnVideoEnhanceApiSwitch = 1;
    public int cnEnhanceApiSwitch = 1;

    // 封禁弹窗是否展示过
    public boolean picNoticeShown = false;
    public boolean noticeShown = false;

    /**
     * The copy runs only when the file is missing, so a config file already on disk is kept rather
     * than replaced by the asset.
     */
    public NoticeConfigManager() {
        // 第一次启动时，从asset里面复制一份配置文件到本地
        if (!FileUtil.isRegularFile(getPicConfigPath())) {
            FileUtil.copyAsset("config/notice_pic_enhance_config.json", getPicConfigPath());
        }
        // 第一次启动时，从asset里面复制一份配置文件到本地
        if (!FileUtil.isRegularFile(getVideoConfigPath())) {
            FileUtil.copyAsset("config/notice_video_enhance_config.json", getVideoConfigPath());
        }

        enhanceApiSwitch = MmkvPrefs.getInt2("KEY_ENHANCE_API_SWITCH", 1);
        videoEnhanceApiSwitch = MmkvPrefs.getInt2("KEY_VIDEO_ENHANCE_API_SWITCH", 1);
        cnVideoEnhanceApiSwitch = MmkvPrefs.getInt2("KEY_CN_VIDEO_ENHANCE_API_SWITCH", 1);
        cnEnhanceApiSwitch = MmkvPrefs.getInt2("KEY_CN_ENHANCE_API_SWITCH", 1);
    }

    /**
     * The first call runs the constructor's file copying and preference reads, so it belongs off
     * the main thread, as the annotation marks.
     */
    @WorkerThread
    public static NoticeConfigManager getInstance() {
        if (instance == null) {
            synchronized (NoticeConfigManager.class) {
                if (instance == null) {
                    instance = new NoticeConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the config directory if it is absent before returning the path, so the asset copy
     * and later reads have an existing parent.
     */
    public String getPicConfigPath() {
        String savePath = BaseApplication.context.getFilesDir() + "config/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return savePath + "notice_pic_enhance_config.json";
    }

    /**
     * Uses the same directory as getPicConfigPath; only the file name differs.
     */
    public String getVideoConfigPath() {
        String savePath = BaseApplication.context.getFilesDir() + "config/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return savePath + "notice_video_enhance_config.json";
    }

    /**
     * 获取api的开关
     */
    @WorkerThread
    public void fetchApiFlags() {
        // Fields are updated first and then saved, so the running process sees the new values at
        // once and later starts read them in the constructor.
        NetCallback netCallback = new NetCallback() {

            @Override
            public void onGetFlagSuccess(int enhanceSwitch, int enhanceVideoSwitch, int cnEnhanceVideoSwitch, int cnEnhanceSwitch) {

                enhanceApiSwitch = enhanceSwitch;

                videoEnhanceApiSwitch = enhanceVideoSwitch;

                cnVideoEnhanceApiSwitch = cnEnhanceVideoSwitch;

                cnEnhanceApiSwitch = cnEnhanceSwitch;

                MmkvPrefs.putInt2("KEY_ENHANCE_API_SWITCH", enhanceApiSwitch);
                MmkvPrefs.putInt2("KEY_VIDEO_ENHANCE_API_SWITCH", videoEnhanceApiSwitch);
                MmkvPrefs.putInt2("KEY_CN_VIDEO_ENHANCE_API_SWITCH", cnVideoEnhanceApiSwitch);
                MmkvPrefs.putInt2("KEY_CN_ENHANCE_API_SWITCH", cnEnhanceApiSwitch);
            }
        };
        // NetCallback declares only a success method, so the switches change only when
        // onGetFlagSuccess is invoked.
        HttpClientHelper.Holder.INSTANCE.get2("https://flags.example/", "enhancefox/apiflag/2",
                new NoticeSwitchCallback(netCallback));
    }

    /**
     * 检查是否有封禁提示
     */
    public boolean showNotice(Context context, int enhanceType) {
        String configStr = null;
        // enhanceType 1 selects the picture config and 2 the video config; any other value leaves
        // configStr null, and the method returns false.
        if (enhanceType == 1) {
            configStr = FileUtil.readFileString(getPicConfigPath());
        } else if (enhanceType == 2) {
            configStr = FileUtil.readFileString(getVideoConfigPath());
        }

        if (!TextUtils.isEmpty(configStr)) {
            NoticeConfigResponse response = JsonUtil.deserialize(configStr, NoticeConfigResponse.class);
            // Without locale data, no dialog is shown and the method returns false.
            NoticeConfigResponse.LocaleData localData = response.getLocalData();
            if (localData != null) {
                String title = localData.getTitle();
                String content = "";
                if (localData.getContent() != null) {
                    StringBuilder contentBuilder = new StringBuilder();
                    // Each content item is followed by a blank line, so ["a","b"] becomes
                    // a\n\nb\n\n.
                    for (String item : localData.getContent()) {
                        contentBuilder.append(item).append("\n\n");
                    }
                    content = contentBuilder.toString();
                }
                String btnText = localData.getBtnText();
                NoticeDialog dialog = new NoticeDialog(context, title, content, btnText);
                dialog.listener = null;
                dialog.show();
                // Records that the dialog was shown before reporting true.
                noticeShown = true;
                return true;
            }
        }
        return false;
    }

    public void showNoticeForSwitches(Context context) {
        int enhanceType = -1;

        // The picture switch is checked first, so with both switches at 0 only the picture notice
        // (type 1) is shown; the CN switches are not consulted here.
        if (enhanceApiSwitch == 0) {
            enhanceType = 1;
        } else if (videoEnhanceApiSwitch == 0) {
            enhanceType = 2;
        }

        if (enhanceType != -1) {
            showNotice(context, enhanceType);
        }
    }

    /** Told the API switches the server returned (1 on, 0 off). */
    public interface NetCallback {
        void onGetFlagSuccess(int enhanceSwitch, int enhanceVideoSwitch, int cnEnhanceVideoSwitch, int cnEnhanceSwitch);
    }
}
