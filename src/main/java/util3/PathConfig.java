package util3;

import app.util3.MediaUtil;

public final class PathConfig {
    /** Holds one folder a project, named by the project's id. */
    public static final String projectDir = MediaUtil.projectsDir;
}
