/*
 * Keeps the timeline's edit segments in two separate lists, one for face beauty and one for body
 * reshaping, behind a single instance created through the holder class. Each public method picks
 * its list and delegates to a shared generic helper, so both kinds get the same operations: lookup
 * by id, lookup by time point for one target, the next start after a time, lookup by target index,
 * and collecting the records active at a time. Most methods synchronize on the instance. The list
 * getters return the pool's own lists, so changes made through them show up here. List order is
 * insertion order, and the time-based collectors treat later entries as newer.
 */
package com.prilaren.prettyo.model.video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @desc : 操作互斥，类型分离，单独为这两个泛型集合进行设置
 */
public class SegmentPool {
    /**
     * add appends, so the last element is always the most recently added segment; the backward
     * loops rely on this.
     */
    private final List<EditSegment<BeautyEditInfo>> beautyEditSegmentList;
    private final List<EditSegment<BeautyBodyEditInfo>> beautyBodyEditSegmentList;

    private SegmentPool() {
        beautyEditSegmentList = new LinkedList<>();
        beautyBodyEditSegmentList = new LinkedList<>();
    }

    /**
     * The JVM creates the instance once, thread-safely, when this holder is first initialized,
     * which happens on the first getInstance call.
     */
    public static class InstanceHolder {
        private final static SegmentPool instance = new SegmentPool();

        private InstanceHolder() {
        }
    }

    public static SegmentPool getInstance() {
        return InstanceHolder.instance;
    }

    // ---------------------Beauty-------------------------
    public synchronized void addBeautySegment(EditSegment<BeautyEditInfo> speedSegment) {
        beautyEditSegmentList.add(speedSegment);
    }

    public boolean beautySegmentsEmpty() {
        return beautyEditSegmentList.isEmpty();
    }

    public synchronized EditSegment<BeautyEditInfo> deleteBeautySegment(int id) {
        return deleteSegmentById(beautyEditSegmentList, id);
    }

    public synchronized EditSegment<BeautyEditInfo> findBeautySegment(int id) {
        return findSegmentById(beautyEditSegmentList, id);
    }

    /**
     * target is compared with editInfo.targetIndex; segments without an editInfo never match.
     */
    public synchronized EditSegment<BeautyEditInfo> findContainTimeBeautySegment(long time, int target) {
        return findContainTimeSegment(beautyEditSegmentList, time, target);
    }

    public synchronized EditSegment<BeautyEditInfo> findNextBeautySegment(long time, int target) {
        return findNextSegment(beautyEditSegmentList, time, target);
    }

    public synchronized List<EditSegment<BeautyEditInfo>> getBeautySegmentList() {
        return beautyEditSegmentList;
    }

    /**
     * Replaces the content with the given segments in their order while keeping the same list
     * object, so lists already returned by getBeautySegmentList stay in step.
     */
    public synchronized void recoverBeautySegments(List<EditSegment<BeautyEditInfo>> segments) {
        beautyEditSegmentList.clear();
        beautyEditSegmentList.addAll(segments);
    }

    /**
     * Fills infos with at most one record per target: the newest segment covering time.
     */
    public synchronized void getBeautyEditInfo(List<BeautyEditInfo> infos, long time) {
        getEditInfo(beautyEditSegmentList, infos, time);
    }

    /**
     * Unlike getBeautyEditInfo, this keeps every covering record, newest first, so a target can
     * appear more than once.
     */
    public synchronized void getAllBeautyEditInfo(List<BeautyEditInfo> infos, long time) {
        getAllEditInfo(beautyEditSegmentList, infos, time);
    }

    public synchronized List<Integer> findBeautySegmentsId(int targetIndex) {
        return findTargetSegmentsId(beautyEditSegmentList, targetIndex);
    }

    /**
     * Passing -1 makes the helper return the id of every segment, including those without an
     * editInfo.
     */
    public synchronized List<Integer> findBeautySegmentsId() {
        return findTargetSegmentsId(beautyEditSegmentList, -1);
    }

    /**
     * Any segment whose range covers time counts, whatever its target and even if its editInfo is
     * null.
     */
    public synchronized boolean hasBeautySegments(long time) {
        return hasSegment(beautyEditSegmentList, time);
    }

    // --------------------Body-------------------------
    public synchronized void addBeautyBodySegment(EditSegment<BeautyBodyEditInfo> segment) {
        beautyBodyEditSegmentList.add(segment);
    }

    public synchronized boolean beautyBodySegmentListEmpty() {
        return beautyBodyEditSegmentList.isEmpty();
    }

    public synchronized EditSegment<BeautyBodyEditInfo> deleteBeautyBodySegment(int id) {
        return deleteSegmentById(beautyBodyEditSegmentList, id);
    }

    public synchronized EditSegment<BeautyBodyEditInfo> findBeautyBodySegment(int id) {
        return findSegmentById(beautyBodyEditSegmentList, id);
    }

    public synchronized EditSegment<BeautyBodyEditInfo> findContainTimeBeautyBodySegment(long time, int target) {
        return findContainTimeSegment(beautyBodyEditSegmentList, time, target);
    }

    public synchronized EditSegment<BeautyBodyEditInfo> findNextBeautyBodySegment(long time, int target) {
        return findNextSegment(beautyBodyEditSegmentList, time, target);
    }

    public synchronized void getBeautyBodyEditInfo(List<BeautyBodyEditInfo> infos, long time) {
        getEditInfo(beautyBodyEditSegmentList, infos, time);
    }

    public synchronized List<EditSegment<BeautyBodyEditInfo>> getBeautyBodySegmentList() {
        return beautyBodyEditSegmentList;
    }

    public synchronized void recoverBeautyBodySegments(List<EditSegment<BeautyBodyEditInfo>> segments) {
        beautyBodyEditSegmentList.clear();
        beautyBodyEditSegmentList.addAll(segments);
    }

    public synchronized List<Integer> findBeautyBodySegmentsId(int targetIndex) {
        return findTargetSegmentsId(beautyBodyEditSegmentList, targetIndex);
    }

    public synchronized List<Integer> findBeautyBodySegmentsId() {
        return findTargetSegmentsId(beautyBodyEditSegmentList, -1);
    }

    // --------------------ALL---------------------------
    private synchronized <T extends BaseEditInfo> EditSegment<T> deleteSegmentById(List<EditSegment<T>> list, int id) {
        Iterator<EditSegment<T>> iterator = list.iterator();
        while (iterator.hasNext()) {
            EditSegment<T> segment = iterator.next();
            if (id == segment.id) {
                iterator.remove();
                return segment;
            }
        }
        return null;
    }

    /**
     * 返回存在（包含边界点）时间time的segment segment
     */
    private synchronized <T extends BaseEditInfo> EditSegment<T> findContainTimeSegment(List<EditSegment<T>> list, long time, int target) {
        // Scans the whole list and keeps overwriting, so when several segments of the target cover
        // time, the last one in the list wins; with A and then B both covering 1500, B is
        // returned.
        EditSegment<T> segment = null;
        for (EditSegment<T> item : list) {
            if (item.editInfo != null && item.editInfo.targetIndex == target && item.timeWithin(time)) {
                segment = item;
            }
        }
        return segment;
    }

    /**
     * 返回时间time之后的第一个segment(指定目标)
     */
    private synchronized <T extends BaseEditInfo> EditSegment<T> findNextSegment(List<EditSegment<T>> list, long time, int target) {
        EditSegment<T> res = null;
        long earliestStartTime = -1;  //时间轴最靠前的起始时间
        for (EditSegment<T> segment : list) {
            if (segment.editInfo != null && segment.editInfo.targetIndex == target) {
                long start = segment.startTime;
                // Only starts strictly after time qualify, so a segment starting exactly at time
                // is skipped. The smallest start wins, and on a tie the earlier one in the list
                // stays because > is strict; after time 100, starts 300, 150 and 150 return the
                // first 150.
                if (start > time && (earliestStartTime > start || earliestStartTime == -1)) {
                    earliestStartTime = start;
                    res = segment;
                }
            }
        }
        return res;
    }

    /**
     * 返回指定id的segment
     */
    private synchronized <T extends BaseEditInfo> EditSegment<T> findSegmentById(List<EditSegment<T>> list, int id) {
        // Linear scan that returns the first segment with this id, or null.
        for (EditSegment<T> segment : list) {
            if (id == segment.id) {
                return segment;
            }
        }
        return null;
    }

    /**
     * 返回指定总信息索引的所有segment
     * index = -1 时，返回所有
     */
    private synchronized <T extends BaseEditInfo> List<EditSegment<T>> findTargetSegments(List<EditSegment<T>> list, int targetIndex) {
        // Builds a new list of the same segment objects; with -1 every segment is included even
        // when editInfo is null, otherwise such segments are skipped.
        List<EditSegment<T>> res = new ArrayList<>(list.size());
        Iterator<EditSegment<T>> iterator = list.iterator();
        while (iterator.hasNext()) {
            EditSegment<T> segment = iterator.next();
            if (targetIndex == -1 || (segment.editInfo != null && segment.editInfo.targetIndex == targetIndex)) {
                res.add(segment);
            }
        }
        return res;
    }

    /**
     * 返回指定总信息索引的所有segment id
     * index = -1 时，返回所有
     */
    private synchronized <T extends BaseEditInfo> List<Integer> findTargetSegmentsId(List<EditSegment<T>> list, int targetIndex) {
        // Same filter as findTargetSegments, but it collects ids in list order.
        List<Integer> res = new ArrayList<>(list.size());
        Iterator<EditSegment<T>> iterator = list.iterator();
        while (iterator.hasNext()) {
            EditSegment<T> segment = iterator.next();
            if (targetIndex == -1 || (segment.editInfo != null && segment.editInfo.targetIndex == targetIndex)) {
                res.add(segment.id);
            }
        }
        return res;
    }

    private synchronized <T extends BaseEditInfo> void findTimePeriodSegment(List<EditSegment<T>> segments,
                                                                             List<EditSegment<T>> found,
                                                                             long start, long end) {
        // found is cleared first; overlapping segments that have an editInfo are then added from
        // the end of the list backwards, so newer segments come first.
        found.clear();
        for (int i = segments.size() - 1; i >= 0; --i) {
            EditSegment<T> segment = segments.get(i);
            if (segment.withinPeriod(start, end) && segment.editInfo != null) {
                found.add(segment);
            }
        }
    }

    /**
     * 包含时间点的segment到info， 设置时间点后可以得到有序（时效性顺序）info
     */
    private synchronized <T extends BaseEditInfo> void getEditInfo(List<EditSegment<T>> list, List<T> infos, long time) {
        // infos is cleared even when the list is empty, so it never keeps results from an earlier
        // call.
        infos.clear();
        if (list.size() == 0) {
            return;
        }
        // 返回最后添加的segment.editInfo
        for (int i = list.size() - 1; i >= 0; --i) {
            EditSegment<T> segment = list.get(i);
            if (segment.timeWithin(time) && segment.editInfo != null) {
                boolean exists = false;
                // The linear check on targetIndex keeps only the first record met for each target,
                // and because the walk goes backwards that record is the newest. With [A target 0,
                // B target 1, C target 0] all covering time, infos becomes [C, B].
                for (int j = 0; j < infos.size(); j++) {
                    if (infos.get(j).targetIndex == segment.editInfo.targetIndex) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    infos.add(segment.editInfo);
                }
            }
        }
    }

    /**
     * 包含时间点的所有segment到info
     */
    private synchronized <T extends BaseEditInfo> void getAllEditInfo(List<EditSegment<T>> list, List<T> infos, long time) {
        // This form always clears infos before filling it.
        getAllEditInfo(list, infos, time, true);
    }

    /**
     * @param clear 可以用一个 beautyInfos 持续接收每个 beautyEditSegmentList
     */
    private synchronized <T extends BaseEditInfo> void getAllEditInfo(List<EditSegment<T>> list, List<T> infos, long time, boolean clear) {
        if (clear) {
            infos.clear();
        }
        if (list.size() == 0) {
            return;
        }
        // 从最后添加的segment开始倒序加入editInfo
        for (int i = list.size() - 1; i >= 0; --i) {
            EditSegment<T> segment = list.get(i);
            if (segment.timeWithin(time) && segment.editInfo != null) {
                infos.add(segment.editInfo);
            }
        }
    }

    /**
     * Same as the targeted version, but any target matches; the last covering segment in the list
     * is returned.
     */
    private synchronized <T extends BaseEditInfo> EditSegment<T> findContainTimeSegment(List<EditSegment<T>> list, long time) {
        EditSegment<T> segment = null;
        for (EditSegment<T> item : list) {
            if (item.editInfo != null && item.timeWithin(time)) {
                segment = item;
            }
        }
        return segment;
    }

    /**
     * Returns a new list with the face-beauty segments first and then the body segments; the
     * segment objects are the same ones the pool holds.
     */
    public synchronized List<EditSegment> getAllFaceSegments() {
        List<EditSegment> list = new ArrayList<>();
        list.addAll(beautyEditSegmentList);
        list.addAll(beautyBodyEditSegmentList);
        return list;
    }

    /**
     * Returns a new list holding the pool's body segment objects.
     */
    public synchronized List<EditSegment> getAllBodySegments() {
        List<EditSegment> list = new ArrayList<>();
        list.addAll(beautyBodyEditSegmentList);
        return list;
    }

    /**
     * Walks back from the newest segment and returns true at the first range that contains time.
     */
    private <T extends BaseEditInfo> boolean hasSegment(List<EditSegment<T>> list, long time) {
        if (list.size() == 0) {
            return false;
        }
        for (int i = list.size() - 1; i >= 0; --i) {
            EditSegment<T> segment = list.get(i);
            if (segment.timeWithin(time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties both lists in place, so lists already handed out by the getters become empty too.
     */
    public synchronized void clear() {
        beautyEditSegmentList.clear();
        beautyBodyEditSegmentList.clear();
    }
}
