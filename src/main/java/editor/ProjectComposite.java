package editor;

import java.util.ArrayList;

/**
 * A composite-edit project's state, saved with its Project: the enhance types (1 enhance, 2
 * colorize, 3 de-scratch, 4 toon) in the orders the screen keeps them, the layer images and the
 * server results, as file paths.
 */
public class ProjectComposite {
    /** Types applied, in order; like undoSteps it starts with 0, the original (as HistoryRecord). */
    public ArrayList<Integer> stepIds = new ArrayList<>(java.util.List.of(0));
    /** The path of applied types the history follows. */
    public ArrayList<Integer> undoSteps = new ArrayList<>(java.util.List.of(0));
    /** Types already paid for. */
    public ArrayList<Integer> redoSteps = new ArrayList<>();

    public String firstLayer;
    public String secondLayer;
    public String thirdLayer;
    public String fourthLayer;

    public String enhanceServerResult;
    public String colorizeServerResult;
    public String descratchServerResult;
    public String toonServerResult;
}
