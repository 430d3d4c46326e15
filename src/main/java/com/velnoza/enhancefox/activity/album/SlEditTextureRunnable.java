/*
 * Forwards work to the given texture view by queueing an AlbumSLEditTask through its queueEvent,
 * so the task runs wherever that view processes queued events.
 */
package com.velnoza.enhancefox.activity.album;

import com.welnolix.perfectme.view.texture.EditTextureView;

public final class SlEditTextureRunnable 
implements Runnable {
    
    public SlEditTextureRunnable(AlbumSLEditActivity activity, EditTextureView editTextureView, int i) {
        this.type = i;
        
        this.activity = activity;
        this.textureView = editTextureView;
    }

    public  final int type;

    public  final AlbumSLEditActivity activity;

    public  final EditTextureView textureView;

    @Override
    public final void run() {
        // The mapping is inverted: type 0 queues task type 1, and any other value queues task type
        // 0.
        switch (this.type) {
            case 0:
                
                this.textureView.queueEvent(new AlbumSLEditTask(this.activity, this.textureView, 1));
                break;
            default:
                
                this.textureView.queueEvent(new AlbumSLEditTask(this.activity, this.textureView, 0));
                break;
        }
    }
}
