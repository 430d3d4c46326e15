/*
 * A history list row, either a TITLE header or a PROJECT row by its type, carrying a name, an icon
 * resource id and a project.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.model.Project;

public class HistoryListType {

    public static int TITLE = 0;

    public static int PROJECT = 1;
    public String name;

    public Project project;

    public int type;

    public int iconId;

    public HistoryListType(int type,String name, int iconId, Project project){
        this.type = type;
        this.name = name;
        this.iconId = iconId;
        this.project = project;
    }
}
