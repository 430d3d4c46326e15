/*
 * Captures List<FAQ> at runtime so JsonConverter can parse a JSON array of FAQ entries.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.FAQ;

import typeinfo.GenericType;

import java.util.List;

public final class FaqListType extends GenericType<List<FAQ>> {
}
