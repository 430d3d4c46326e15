/*
 * Contract for objects that expose an AbstractOid, which Oid.equals uses for comparison.
 */
package oid;

public interface OidProvider {
    AbstractOid getOid();
}
