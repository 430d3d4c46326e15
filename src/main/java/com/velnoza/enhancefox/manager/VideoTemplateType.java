/*
 * Carries the VideoTemplate type so VideoExportManager.loadTemplate can parse template JSON.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.video.VideoTemplate;

import typeinfo.GenericType;

public final class VideoTemplateType extends GenericType<VideoTemplate> {
}
