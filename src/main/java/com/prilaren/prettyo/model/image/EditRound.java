/*
 * One edit round: an id plus its edit data.
 */
package com.prilaren.prettyo.model.image;

public class EditRound<T extends RoundBaseInfo> {
    public int id;
    public T editInfo;

    @Deprecated
    public EditRound() {

    }

    public EditRound(int id) {
        this.id = id;
    }

    /**
     * Deep-copies editInfo through its own instanceCopy; a null editInfo throws
     * NullPointerException.
     */
    public EditRound<T> instanceCopy() {
        EditRound<T> instance = new EditRound<>(id);
        instance.editInfo = (T) editInfo.instanceCopy();
        return instance;
    }

}
