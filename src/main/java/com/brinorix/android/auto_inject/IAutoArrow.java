package com.brinorix.android.auto_inject;

/**
 * Marks a library part that the app gathers by hand: the gatherer calls {@link #get()} and hands
 * the result on, e.g. {@code executor.shoot(new LibraryApplicationObserver().get())}.
 */
public interface IAutoArrow<T> {
    T get();
}
