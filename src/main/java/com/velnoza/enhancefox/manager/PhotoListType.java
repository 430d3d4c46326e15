/*
 * Captures List<Photo> at runtime; AssetConfigManager.loadDemoPhotos parses demo photo JSON with
 * it.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.Photo;

import typeinfo.GenericType;

import java.util.List;

public final class PhotoListType extends GenericType<List<Photo>> {
}
