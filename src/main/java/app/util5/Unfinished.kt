package app.util5

/** Marks a state or handler of work that has not completed yet. */
interface Unfinished
