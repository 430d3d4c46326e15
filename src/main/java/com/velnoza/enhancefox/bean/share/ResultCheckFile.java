/*
 * Holds the picture paths reported as not existing; the list is null until it is set.
 */
package com.velnoza.enhancefox.bean.share;

import java.util.List;

public class ResultCheckFile {
    public List<String> notExistPicPaths;
}
