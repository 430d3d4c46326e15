/*
 * Runnable that shows a "Decoder error" message only when built with success false.
 */
package video.edit;

import app.message.MessageUtils;

public final class DecoderErrorTask implements Runnable {

    public final boolean success;

    @Override
    public final void run() {
        if (!success) {
            MessageUtils.show("Decoder error");
        }
    }

    public DecoderErrorTask(boolean success) {
        this.success = success;
    }
}
