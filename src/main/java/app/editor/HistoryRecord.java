/*
 * Holds step id lists and four strings for one edit history entry. The constructor seeds stepIds
 * and undoSteps with a single 0 each and leaves redoSteps empty, so a new record starts with one
 * step and nothing to redo.
 */
package app.editor;

/**
 * 编辑历史记录。
 */
public final class HistoryRecord {

    /** 步骤 ID 列表。 */
    public java.util.ArrayList stepIds;

    /** 撤销栈（Integer 列表）。 */
    public java.util.ArrayList undoSteps;

    /** 重做栈（Integer 列表）。 */
    public java.util.ArrayList redoSteps;

    /** 步骤标题字符串。 */
    public String title;

    /** 步骤副标题字符串。 */
    public String subtitle;

    /** 步骤内容字符串。 */
    public String content;

    /** 步骤来源字符串。 */
    public String source;

    public HistoryRecord() {
        stepIds = new java.util.ArrayList();
        stepIds.add(0);
        undoSteps = new java.util.ArrayList();
        undoSteps.add(0);
        redoSteps = new java.util.ArrayList();
    }
}
