package app.sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The 17 body parts of the pose model and the 16 edges that join them into a tree rooted at the
 * nose, with the step that follows one edge from a found part to its neighbour. The model's grids
 * are 16 input pixels apart on a 337-pixel input; positions in the keypoint maps are fractions of
 * 337.
 */
public final class PartGraph {
    public static final int OUTPUT_STRIDE = 16;
    public static final float INPUT_SIZE = 337.0F;
    /** How many times a followed point is pulled onto the offset of the cell it lands in. */
    public static final int OFFSET_REFINE_STEPS = 2;

    public final String[] partNames = {
            "nose", "leftEye", "rightEye", "leftEar", "rightEar", "leftShoulder", "rightShoulder",
            "leftElbow", "rightElbow", "leftWrist", "rightWrist", "leftHip", "rightHip", "leftKnee",
            "rightKnee", "leftAnkle", "rightAnkle"};

    /** Each edge as {parent, child}. */
    public final String[][] partChain = {
            {"nose", "leftEye"}, {"leftEye", "leftEar"}, {"nose", "rightEye"}, {"rightEye", "rightEar"},
            {"nose", "leftShoulder"}, {"leftShoulder", "leftElbow"}, {"leftElbow", "leftWrist"},
            {"leftShoulder", "leftHip"}, {"leftHip", "leftKnee"}, {"leftKnee", "leftAnkle"},
            {"nose", "rightShoulder"}, {"rightShoulder", "rightElbow"}, {"rightElbow", "rightWrist"},
            {"rightShoulder", "rightHip"}, {"rightHip", "rightKnee"}, {"rightKnee", "rightAnkle"}};

    public final Map<String, Integer> partIds = new HashMap<>();
    /** The child part id of each edge, filled by the caller in partChain order. */
    public final ArrayList<Integer> parentToChildEdges = new ArrayList<>();
    /** The parent part id of each edge, filled by the caller in partChain order. */
    public final ArrayList<Integer> childToParentEdges = new ArrayList<>();

    public float sigmoid(float x) {
        return (float) (1.0 / (1.0 + Math.exp(-x)));
    }

    /**
     * Follows edge from the source keypoint (a map of score, part, y and x as fractions of 337) to
     * part targetId: the source moves by the edge's displacement at its cell, then is pulled onto
     * the target part's offset. Returns the target keypoint in the same form, its score the target
     * heatmap's at the cell it lands in.
     */
    public Map<String, Object> traverseToTarget(int edge, Map<String, Object> source, int targetId,
                                                float[][][] heatmaps, float[][][] offsets, float[][][] displacements) {
        int height = heatmaps.length;
        int width = heatmaps[0].length;
        int numParts = heatmaps[0][0].length;
        int numEdges = displacements[0][0].length / 2;

        float sourceY = (Float) source.get("y") * INPUT_SIZE;
        float sourceX = (Float) source.get("x") * INPUT_SIZE;
        int cellY = toCell(sourceY, height);
        int cellX = toCell(sourceX, width);

        float targetY = sourceY + displacements[cellY][cellX][edge];
        float targetX = sourceX + displacements[cellY][cellX][edge + numEdges];
        for (int i = 0; i < OFFSET_REFINE_STEPS; i++) {
            cellY = toCell(targetY, height);
            cellX = toCell(targetX, width);
            targetY = cellY * OUTPUT_STRIDE + offsets[cellY][cellX][targetId];
            targetX = cellX * OUTPUT_STRIDE + offsets[cellY][cellX][targetId + numParts];
        }
        cellY = toCell(targetY, height);
        cellX = toCell(targetX, width);

        Map<String, Object> target = new HashMap<>();
        target.put("score", sigmoid(heatmaps[cellY][cellX][targetId]));
        target.put("part", partNames[targetId]);
        target.put("y", targetY / INPUT_SIZE);
        target.put("x", targetX / INPUT_SIZE);
        return target;
    }

    /** The grid cell nearest position, kept inside the grid. */
    private static int toCell(float position, int cells) {
        int cell = Math.round(position / OUTPUT_STRIDE);
        return Math.max(0, Math.min(cells - 1, cell));
    }
}
