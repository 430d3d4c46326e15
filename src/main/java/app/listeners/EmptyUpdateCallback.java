/*
 * Implements the animation update callback interface without declaring any member.
 */
package app.listeners;

import app.anim.AnimHelper;

public final class EmptyUpdateCallback implements AnimHelper.UpdateCallback {
}
