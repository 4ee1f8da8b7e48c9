package com.brinorix.android.camera.state_machine;

import com.brinorix.android.camera.Log;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Table-driven state machine of one camera. Events are handled one at a time in arrival order, on
 * the thread that raised the first of them: an event raised while another is being handled (by an
 * action, or from another thread) waits in a queue until the current transition's actions are done.
 */
public class CameraStateMachine {
    private final int cameraIndex;
    private final CameraStateMachineAction actions;
    private final Queue<CameraStateMachineEvent> events = new ArrayDeque<>();
    private volatile CameraStateMachineState state;
    private CameraStateMachineTransitions transitions;
    private boolean dispatching;

    public CameraStateMachine(int cameraIndex, CameraStateMachineState initialState, CameraStateMachineAction actions) {
        this.cameraIndex = cameraIndex;
        this.state = initialState;
        this.actions = actions;
    }

    public void setTransitions(CameraStateMachineTransitions transitions) {
        this.transitions = transitions;
    }

    public void handleEvent(CameraStateMachineEvent event) {
        synchronized (this) {
            events.add(event);
            if (dispatching) {
                return;
            }
            dispatching = true;
        }
        try {
            CameraStateMachineEvent next;
            while ((next = nextEvent()) != null) {
                dispatch(next);
            }
        } catch (RuntimeException e) {
            synchronized (this) {
                dispatching = false;
            }
            throw e;
        }
    }

    private synchronized CameraStateMachineEvent nextEvent() {
        CameraStateMachineEvent event = events.poll();
        if (event == null) {
            dispatching = false;
        }
        return event;
    }

    private void dispatch(CameraStateMachineEvent event) {
        CameraStateMachineTransitions.Transition transition = transitions.get(state, event);
        if (transition == null) {
            Log.v(this + " ignores " + event);
            return;
        }
        Log.v(this + " on " + event + " goes to " + transition.getTarget());
        state = transition.getTarget();
        for (CameraStateMachineTransitions.Step step : transition.getSteps()) {
            step.run(actions);
        }
    }

    @Override
    public String toString() {
        return "CameraStateMachine{camera=" + cameraIndex + ", state=" + state + "}";
    }
}
