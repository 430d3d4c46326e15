// Stand-in for org.litepal.crud.ClusterQuery of LitePal (not served here): a query built by
// DataSupport.where, run by find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
  private final String[] conditions;

  ClusterQuery(String[] conditions) {
    this.conditions = conditions;
  }

  public <T> List<T> find(Class<T> modelClass) {
    return DataSupport.find(modelClass, conditions);
  }
}
