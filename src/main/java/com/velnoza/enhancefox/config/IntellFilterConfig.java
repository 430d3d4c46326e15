/*
 * Builds the filter panel's data. It loads the filter kinds once, from downloaded JSON or the
 * asset, into a static cache and computes where each kind starts in the flattened filter list. It
 * then fills a static flattened list of every filter. Results are stored on the panel owned by the
 * PanelCallbackImpl and posted through ThreadUtil in two steps, kinds first and then the filter
 * list. The callback must be a PanelCallbackImpl because it is cast without a check.
 */
package com.velnoza.enhancefox.config;

import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.bean.IntellFilterKind;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.ConfigCallback;

import app.click.FilterKindsSetup;
import app.click.FilterListSetup;
import app.click.IntellFilterPanel;
import app.click.PanelCallbackImpl;

import app.util3.MediaUtil;
import app.util3.ThreadUtil;

/**
 * 智能滤镜配置
 */
public final class IntellFilterConfig {
    /**
     * Flattened list of every filter across kinds, built on the first call and reused by later
     * calls.
     */
    public static ArrayList filters;

    /**
     * Cached once loaded; reloading is attempted only while it is still null.
     */
    public static List<IntellFilterKind> intellFilterKinds;

    public static void loadIntellFilters(ConfigCallback callback) {
        if (intellFilterKinds == null) {
            intellFilterKinds = ConfigUtil.getEntityOrAsset(MediaUtil.externalFilesDir + File.separator, "intellFilter/filter.json", new TypeReference<List<IntellFilterKind>>() {
            });
        }
        List<IntellFilterKind> kinds = intellFilterKinds;
        // Any other ConfigCallback type makes this cast throw ClassCastException.
        PanelCallbackImpl panelCallback = (PanelCallbackImpl) callback;
        IntellFilterPanel panel = panelCallback.owner;
        panel.filterKinds = kinds;
        panel.filterIndexes = new int[kinds.size()];
        // 每个分类在全部滤镜中的起始下标
        int start = 0;
        // Running sum over filterCount: counts 3, 5 and 2 give start indexes 0, 3 and 8.
        for (int j = 0; j < kinds.size(); j++) {
            panelCallback.owner.filterIndexes[j] = start;
            start += kinds.get(j).filterCount;
        }
        // Posted only after filterIndexes has been filled for every kind.
        ThreadUtil.post(new FilterKindsSetup(panelCallback));

        // Flattened in kind order. filterIndexes match positions here only if each kind's
        // filterCount equals its res size.
        if (filters == null) {
            // Built only once; later calls skip this loop and reuse the list.
            filters = new ArrayList<>();
            for (int j = 0; j < intellFilterKinds.size(); j++) {
                for (int i = 0; i < intellFilterKinds.get(j).res.size(); i++) {
                    IntellFilter intellFilter = intellFilterKinds.get(j).res.get(i);
                    filters.add(intellFilter);
                }
            }
        }
        ArrayList allFilters = filters;
        // The panel receives the shared static list itself, not a copy.
        panelCallback.owner.filters = allFilters;
        ThreadUtil.post(new FilterListSetup(panelCallback, allFilters));
    }
}
