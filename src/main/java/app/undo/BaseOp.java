/*
 * Root of the undo operation types. Jackson writes the subtype name in opTypeName, and CounterOp
 * is registered under the name CompositeOp.
 */
package app.undo;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "opTypeName")
@JsonSubTypes({
  @JsonSubTypes.Type(value = CounterOp.class, name = "CompositeOp")
})
public abstract class BaseOp {

}
