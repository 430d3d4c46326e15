/*
 * One history entry in one of two shapes marked by kind: 2 for a titled list of circles, 1 for a
 * typed name and value pair; the other shape's fields stay unset.
 */
package app.core;

import com.velnoza.enhancefox.bean.Circle;

import java.util.List;

public final class HistoryItem {
   public String name;
   public String value;
   public int type;
   public String title;
   public List<Circle> circles;
   public int kind;

   public HistoryItem(String title, List<Circle> circles) {
      kind = 2;
      this.title = title;
      this.circles = circles;
   }

   public HistoryItem(int type, String name, String value) {
      this.type = type;
      kind = 1;
      this.name = name;
      this.value = value;
   }
}
