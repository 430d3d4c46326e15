package app.undo;

import j4.b0_2;
import j4.z_2;

@b0_2(use = b0_2.b_2.NAME, include = b0_2.a_2.PROPERTY, property = "opTypeName")
@z_2({
  // CounterOp is registered under the name "CompositeOp", not its class name.
  @z_2.a_2(value = CounterOp.class, name = "CompositeOp")
})
public abstract class BaseOp {

}
