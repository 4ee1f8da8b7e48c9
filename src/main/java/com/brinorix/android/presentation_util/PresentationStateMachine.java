package com.brinorix.android.presentation_util;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Moves between PresentationStates by a transition table. A transition first sets the new state,
 * then runs its steps in order. Steps report outcomes by raising events themselves; an event raised
 * while a transition runs is queued and handled after it, in the state it left. An event with no
 * transition from the current state is ignored.
 */
class PresentationStateMachine<A> {

    /**
     * One step of a transition, run on the wrapper.
     */
    interface Step<A> {
        void run(A action);
    }

    /**
     * From a state, on an event, to a state, running the steps.
     */
    static final class Transition<A> {
        final PresentationState from;
        final PresentationEvent event;
        final PresentationState to;
        final List<Step<? super A>> steps;

        @SafeVarargs
        Transition(PresentationState from, PresentationEvent event, PresentationState to, Step<? super A>... steps) {
            this.from = from;
            this.event = event;
            this.to = to;
            this.steps = Arrays.asList(steps);
        }
    }

    private final A action;
    private final Queue<PresentationEvent> events = new ArrayDeque<>();
    private List<Transition<A>> transitions = new ArrayList<>();
    private PresentationState state;
    private boolean handling;

    PresentationStateMachine(PresentationState initial, A action) {
        this.state = initial;
        this.action = action;
    }

    void setTransitions(List<Transition<A>> transitions) {
        this.transitions = transitions;
    }

    PresentationState getState() {
        return state;
    }

    void handleEvent(PresentationEvent event) {
        synchronized (events) {
            events.add(event);
            if (handling) {
                return;
            }
            handling = true;
        }
        PresentationEvent next = null;
        try {
            while ((next = poll()) != null) {
                Transition<A> transition = find(next);
                if (transition != null) {
                    state = transition.to;
                    for (Step<? super A> step : transition.steps) {
                        step.run(action);
                    }
                }
            }
        } finally {
            if (next != null) {
                synchronized (events) {
                    handling = false;
                }
            }
        }
    }

    private PresentationEvent poll() {
        synchronized (events) {
            PresentationEvent next = events.poll();
            if (next == null) {
                handling = false;
            }
            return next;
        }
    }

    private Transition<A> find(PresentationEvent event) {
        for (Transition<A> transition : transitions) {
            if (transition.from == state && transition.event == event) {
                return transition;
            }
        }
        return null;
    }
}
