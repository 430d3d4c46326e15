/*
 * Runs one of two actions chosen by a type code, with four object slots cast per branch. Type 0
 * moves the selected album photos from the detail screen's project into another project on the
 * calling thread, saves or deletes both projects, and posts the result to the main thread. Any
 * other type passes an event through the transport backend registered for its context, persists it
 * through the scheduler's guard, and reports success or the failure to a callback.
 */
package com.velnoza.enhancefox.activity.album;

import app.backend.BackendTransformer;
import transport.TransportCallback;
import app.dialog2.AlbumFaResult;
import files.FileUtil;
import persist.PersistEventTask;
import scheduling.EventScheduler;
import events.TransportContext;
import events.Event;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.util.List;

public final class AlbumActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;
    /**
     * Holds the destination Project in type 0, but a TransportCallback in the other branch.
     */
    public final Object project;
    public final Object extra;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AlbumDetailActivity albumDetailActivity = (AlbumDetailActivity) this.target;
                List list = (List) this.data;
                // Destination project; the source is the detail activity's own project.
                Project project = (Project) this.project;
                AlbumFaResult albumFaResult = (AlbumFaResult) this.extra;
                // A photo moves only when its folder and its uncropped file both exist and both
                // moves succeed; otherwise it stays in the source album. Only the project's own
                // folder name in each path is swapped: with ids 12 and 34, "p/12/a12" becomes
                // "p/34/a12".
                String oldDir = File.separator + albumDetailActivity.project.id + File.separator;
                String newDir = File.separator + project.id + File.separator;
                for (AlbumPhoto photo : (List<AlbumPhoto>) list) {
                    String folderPath = photo.folderPath;
                    File file = new File(folderPath);
                    String newFolderPath = folderPath.replace(oldDir, newDir);
                    String unCropPath = photo.unCropPath;
                    File file2 = new File(unCropPath);
                    String newUnCropPath = unCropPath.replace(oldDir, newDir);
                    if (file.exists() && file2.exists()) {
                        boolean moveDir = FileUtil.moveDir(folderPath, newFolderPath);
                        boolean moveFile = FileUtil.moveFile(unCropPath, newUnCropPath);
                        if (moveDir && moveFile) {
                            // A photo changes albums only after both moves have succeeded, and its
                            // remaining paths are rewritten the same way.
                            albumDetailActivity.projectAlbum.remove(photo);
                            photo.folderPath = newFolderPath;
                            photo.unCropPath = newUnCropPath;
                            photo.editPath = photo.editPath.replace(oldDir, newDir);
                            photo.originalPath = photo.originalPath.replace(oldDir, newDir);
                            project.projectAlbum.add(photo);
                        } else if (moveDir) {
                            FileUtil.moveDir(newFolderPath, folderPath);
                        } else if (moveFile) {
                            FileUtil.moveFile(newUnCropPath, unCropPath);
                        }
                    }
                }
                // A source project left with no photos is deleted rather than saved; the
                // destination is queued for save in either case.
                if (albumDetailActivity.projectAlbum.albumPhotos.size() == 0) {
                    DataManager.getInstance().deleteProject(albumDetailActivity.project);
                } else {
                    DataManager.getInstance().queueProjectSave(albumDetailActivity.project);
                }
                DataManager.getInstance().queueProjectSave(project);
                // Screen updates are posted to the main thread along with the result and the
                // original selection.
                ThreadUtil.postToMain(new com.applovin.exoplayer2.b.a0_2(albumDetailActivity, albumFaResult, list, 3));
                break;
            default:
                EventScheduler scheduler = (EventScheduler) this.target;
                TransportContext transportContext = (TransportContext) this.data;
                TransportCallback callback = (TransportCallback) this.project;
                Event event = (Event) this.extra;
                try {
                    // The backend is looked up by the context's name; an unregistered name is
                    // logged and reported as IllegalArgumentException, and no event is persisted.
                    BackendTransformer backend = scheduler.backendRegistry.get(transportContext.getBackendName());
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                        EventScheduler.LOGGER.warning(format);
                        callback.b(new IllegalArgumentException(format));
                    } else {
                        Event preparedEvent = backend.transformEvent(event);
                        scheduler.guard.runGuarded(new PersistEventTask(scheduler, transportContext, preparedEvent));
                        // A null argument tells the callback that scheduling succeeded.
                        callback.b(null);
                    }
                } catch (Exception ex) {
                    EventScheduler.LOGGER.warning("Error scheduling event " + ex.getMessage());
                    callback.b(ex);
                }
                break;
        }
    }

    public AlbumActionRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.type = i;
        this.target = obj;
        this.data = obj2;
        this.project = obj3;
        this.extra = obj4;
    }
}
