/*
 * Captures List<ResultTemplate> so AssetConfigManager.getTemplates can parse templates.json with
 * JsonConverter.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.video.ResultTemplate;

import typeinfo.GenericType;

import java.util.List;

public final class TemplateListType extends GenericType<List<ResultTemplate>> {
}
