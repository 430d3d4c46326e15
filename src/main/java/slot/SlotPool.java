package slot;

import app.asset.TextureSlot;

/** A renderer's texture units: count slots on consecutive units from firstUnit. */
public final class SlotPool {
    public TextureSlot[] slots;

    public SlotPool(int count, int firstUnit) {
        slots = new TextureSlot[count];
        for (int i = 0; i < count; i++) {
            slots[i] = new TextureSlot(firstUnit + i);
        }
    }
}
