/*
 * An OID that can derive child OIDs from itself.
 */
package oid;

import app.util.AppUtils;

public final class ChildOid extends Oid {
    public ChildOid(String value) {
        super(value);
    }

    public final ChildOid child(String component) {
        // The new value is this value, a dot and the component, so the Oid constructor validates
        // the combined string. An empty or non-numeric component throws.
        return new ChildOid(AppUtils.appendThree(new StringBuilder(), this.value, ".", component));
    }
}
