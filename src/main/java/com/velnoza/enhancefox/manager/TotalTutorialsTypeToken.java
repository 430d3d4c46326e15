/*
 * Same generic type as TotalTutorialListType, List<TotalTutorial>, for JsonConverter parsing.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.TotalTutorial;

import typeinfo.GenericType;

import java.util.List;

public final class TotalTutorialsTypeToken extends GenericType<List<TotalTutorial>> {
}
