package editor;

import java.util.ArrayList;

/**
 * A composite-edit project's state, saved with its Project: the enhance types (1 enhance, 2
 * colorize, 3 de-scratch, 4 toon) in the orders the screen keeps them, the layer images and the
 * server results, as file paths.
 */
public class ProjectComposite {
    /** The composite's items; the first is the original and is never removed. */
    public ArrayList<Integer> items = new ArrayList<>();
    /** Types already paid for. */
    public ArrayList<Integer> chargedTypes = new ArrayList<>();
    /** Types applied, in order. */
    public ArrayList<Integer> appliedTypes = new ArrayList<>();
    /** The path of applied types the history follows. */
    public ArrayList<Integer> historyPath = new ArrayList<>();
    /** Types selected on the screen, in order. */
    public ArrayList<Integer> indexes = new ArrayList<>();
    /** Types done as steps. */
    public ArrayList<Integer> stepIds = new ArrayList<>();
    public ArrayList<Integer> undoSteps = new ArrayList<>();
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
