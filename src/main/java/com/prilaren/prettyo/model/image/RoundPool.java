/*
 * Keeps one shared, ordered list of beauty edit rounds, reached through getInstance, where rounds
 * are added, looked up and deleted by id. Lookups and deletion act on the first round whose id
 * matches, and getRoundBeautyInfo returns that round's edit data or null. Public methods other
 * than getBeautyRoundList lock on the pool, and the private helpers work generically over any list
 * of rounds.
 */
package com.prilaren.prettyo.model.image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RoundPool {
    private final List<EditRound<RoundBeautyInfo>> beautyEditRoundList = new LinkedList<>();

    private RoundPool() {
    }

    public static RoundPool getInstance() {
        return RoundPool.RoundPoolHolder.instance;
    }

    public synchronized void addBeautyRound(EditRound<RoundBeautyInfo> round) {
        beautyEditRoundList.add(round);
    }

    /**
     * Same effect as clear, since the pool holds only this list.
     */
    public synchronized void clearBeautyRound() {
        beautyEditRoundList.clear();
    }

    /**
     * Removes only the first round with this id and returns it, or null when none matches.
     */
    public synchronized EditRound<RoundBeautyInfo> deleteBeautyRound(int roundId) {
        return deleteRoundById(beautyEditRoundList, roundId);
    }

    public synchronized RoundBeautyInfo getRoundBeautyInfo(int roundId) {
        EditRound<RoundBeautyInfo> round = findRoundById(beautyEditRoundList, roundId);
        if (round != null) {
            return round.editInfo;
        }
        return null;
    }

    public synchronized void clear() {
        beautyEditRoundList.clear();
    }

    /**
     * Ids come back in insertion order, duplicates included.
     */
    private synchronized <T extends RoundBaseInfo> List<Integer> findAllRoundsId(List<EditRound<T>> list) {
        List<Integer> ids = new ArrayList<>(list.size());
        for (EditRound<T> round : list) {
            ids.add(round.id);
        }
        return ids;
    }

    public synchronized EditRound<RoundBeautyInfo> findBeautyRound(int roundId) {
        return findRoundById(beautyEditRoundList, roundId);
    }

    private synchronized <T extends RoundBaseInfo> EditRound<T> findRoundById(List<EditRound<T>> list, int roundId) {
        for (EditRound<T> editRound : list) {
            if (roundId == editRound.id) {
                return editRound;
            }
        }
        return null;
    }

    public synchronized List<Integer> findBeautyRoundsId() {
        return this.findAllRoundsId(this.beautyEditRoundList);
    }

    private synchronized <T extends RoundBaseInfo> EditRound<T> deleteRoundById(List<EditRound<T>> list, int id) {
        Iterator<EditRound<T>> iterator = list.iterator();
        EditRound<T> deleteRound = null;
        while (iterator.hasNext()) {
            EditRound<T> round = iterator.next();
            if (id == round.id) {
                deleteRound = round;
                iterator.remove();
                break;
            }
        }
        return deleteRound;
    }

    private synchronized <T extends RoundBaseInfo> void getAllRoundEditInfo(List<EditRound<T>> list, List<T> infoList) {
        getAllRoundEditInfo(list, infoList, true);
    }

    /**
     * Fills dest newest first by walking src from its end, so rounds A, B, C give C, B, A; rounds
     * whose editInfo is null are skipped, and with clearList false the results go after dest's
     * existing items.
     */
    private synchronized <T extends RoundBaseInfo> void getAllRoundEditInfo(
            List<EditRound<T>> src,
            List<T> dest,
            boolean clearList
    ) {
        if (clearList) dest.clear();
        if (src.size() == 0) return;
        for (int i = src.size() - 1; i >= 0; i--) {
            EditRound<T> round = src.get(i);
            T editInfo = round.editInfo;
            if (editInfo != null) {
                dest.add(editInfo);
            }
        }
    }

    /**
     * Returns the backing list itself, read and changed without the pool's lock.
     */
    public List<EditRound<RoundBeautyInfo>> getBeautyRoundList() {
        return beautyEditRoundList;
    }

    /**
     * The single pool is created when getInstance first uses this holder class.
     */
    public static class RoundPoolHolder {
        private static final RoundPool instance = new RoundPool();

        private RoundPoolHolder() {
        }
    }
}
