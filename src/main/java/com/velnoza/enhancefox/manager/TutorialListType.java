/*
 * Captures List<Tutorial> at runtime so JsonConverter can parse a JSON array of tutorials.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.Tutorial;

import typeinfo.GenericType;

import java.util.List;

public final class TutorialListType extends GenericType<List<Tutorial>> {
}
