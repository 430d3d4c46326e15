/*
 * Base for OID types, whose getOid returns the object itself.
 */
package oid;

public abstract class AbstractOid implements OidProvider {
    @Override
    public final AbstractOid getOid() {
        return this;
    }
}
