/*
 * Exposes MediaUtil's projects directory path under this class's name.
 */
package util;

import app.util3.MediaUtil;

public final class FileConfig {
    public static final String projectsDir = MediaUtil.projectsDir;
}
