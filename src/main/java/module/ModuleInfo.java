/*
 * Describes a module through its parent, class type and media tracks.
 */
package module;

import media.MediaTrack;

public interface ModuleInfo {
    ModuleInfo getParent();
    Class<?> getType();
    MediaTrack[] getTracks();
}
