package fbo.pool;

/** The GL-thread state a player's effects render with; TexFboPool lends them offscreen frames. */
public abstract class PlayerSession {
}
