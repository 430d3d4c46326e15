/*
 * Captures List<Guide> at runtime so JsonConverter can parse a JSON array of guides.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.Guide;

import typeinfo.GenericType;

import java.util.List;

public final class GuideListType extends GenericType<List<Guide>> {
}
