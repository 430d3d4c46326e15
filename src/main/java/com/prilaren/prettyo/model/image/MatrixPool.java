/*
 * Keeps one shared list of EditMatrix objects, reached through getInstance, that callers add to,
 * look up in and remove from by object, by id or by round id. Lookups by id return the first match
 * in insertion order, while the round and id-list removals drop every match. Results of
 * getMatrixList(int) are new lists, but the matrices in them are the pooled objects themselves.
 */
package com.prilaren.prettyo.model.image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide store of EditMatrix objects. Every method except the no-argument getMatrixList is
 * synchronized on the pool.
 */
public class MatrixPool {

    /**
     * LinkedList keeps insertion order and makes removal through the iterator cheap.
     */
    private final List<EditMatrix> matrixList = new LinkedList<>();


    private MatrixPool() {

    }

    public static MatrixPool getInstance() {
        return MatrixPoolHolder.instance;
    }

    public synchronized void addMatrix(EditMatrix matrix) {
        matrixList.add(matrix);
    }

    /**
     * Skips a matrix already in the pool, including one added earlier from the same list;
     * EditMatrix has no equals of its own, so contains compares by identity and a different object
     * with the same id is still added.
     */
    public synchronized void addMatrices(List<EditMatrix> list) {
        if (list == null) {
            return;
        }
        for (EditMatrix matrix : list) {
            if (matrixList.contains(matrix)) {
                continue;
            }
            matrixList.add(matrix);
        }
    }

    public synchronized void removeMatrix(EditMatrix matrix) {
        matrixList.remove(matrix);
    }

    public synchronized void removeMatrixById(int id) {
        Iterator<EditMatrix> iterator = matrixList.iterator();
        while (iterator.hasNext()){
            EditMatrix next = iterator.next();
            if (next.id == id) {
                iterator.remove();
                break;
            }
        }
    }

    public synchronized void removeMatricesByRound(int roundId) {
        Iterator<EditMatrix> iterator = matrixList.iterator();
        while (iterator.hasNext()){
            EditMatrix next = iterator.next();
            if (next.roundId == roundId) {
                iterator.remove();
            }
        }
    }

    public synchronized void removeMatrixByIds(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        Iterator<EditMatrix> iterator = matrixList.iterator();
        while (iterator.hasNext()){
            EditMatrix next = iterator.next();
            if (ids.contains(next.id)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes by id rather than by identity: any pooled matrix whose id matches one in the list
     * goes, even if it is a different object.
     */
    public synchronized void removeMatrices(List<EditMatrix> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<Integer> ids = new ArrayList<>(list.size());
        for (EditMatrix matrix : list) {
            ids.add(matrix.id);
        }

        Iterator<EditMatrix> iterator = matrixList.iterator();
        while (iterator.hasNext()){
            EditMatrix next = iterator.next();
            if (ids.contains(next.id)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the backing list itself; changes made through it alter the pool directly.
     */
    public List<EditMatrix> getMatrixList() {
        return matrixList;
    }

    public synchronized List<EditMatrix> getMatrixList(int roundId) {
        List<EditMatrix> matrixList = new ArrayList<>();
        for (EditMatrix matrix : this.matrixList) {
            if (matrix.roundId == roundId) {
                matrixList.add(matrix);
            }
        }
        return matrixList;
    }

    public synchronized EditMatrix getMatrixById(int id) {
        for (EditMatrix matrix : matrixList) {
            if (matrix.id == id) return matrix;
        }
        return null;
    }

    public synchronized void clear() {

        matrixList.clear();
    }

    /**
     * The holder class creates the single pool when getInstance first touches it.
     */
    public static class MatrixPoolHolder {
        private static MatrixPool instance = new MatrixPool();

        private MatrixPoolHolder() {
        }
    }
}
