/*
 * Empty implementation of GlSFContrastView.Callback2 that declares no members.
 */
package app.listeners;

import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

public final class ContrastViewListener implements GlSFContrastView.Callback2 {
}
