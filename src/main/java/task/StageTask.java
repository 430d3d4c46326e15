package task;

import app.render.RenderStage;

/** A step run on a render stage's GL thread, chosen by kind: 11 records the detection run id. */
public final class StageTask implements Runnable {
    public final RenderStage stage;
    public final int value;
    public final int kind;

    public StageTask(RenderStage stage, int value, int kind) {
        this.stage = stage;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                stage.detectRunId = value;
                break;
        }
    }
}
