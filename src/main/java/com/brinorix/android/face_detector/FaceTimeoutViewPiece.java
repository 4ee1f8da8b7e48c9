/*
 * A view piece with two buttons, recollect and return, bound through the generated binding class
 * that getBindingClass names. Both click handlers are wired once in onCreateView, after the base
 * class has done its own setup. Each handler calls the matching method on an optional
 * OnTimeoutDialogClickListener and then removes the piece, so callers decide what each choice
 * means while the piece handles its own dismissal.
 */
package com.brinorix.android.face_detector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.face_detector.databinding.FaceDetectManagerTimeoutViewPieceBinding;

class FaceTimeoutViewPiece extends ViewPiece<FaceDetectManagerTimeoutViewPieceBinding> {
    /**
     * Read only when a button is clicked, so it can be set or replaced at any time before then;
     * null is allowed.
     */
    private OnTimeoutDialogClickListener listener;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
    }

    private void initView() {
        binding.btnDialogRecollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the callback is skipped but remove() is still called, so
                // either button dismisses the piece.
                if (listener != null) {
                    listener.onRecollect();
                }
                remove();
            }
        });

        binding.btnDialogReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReturn();
                }
                remove();
            }
        });
    }

    public void setListener(OnTimeoutDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Class<FaceDetectManagerTimeoutViewPieceBinding> getBindingClass() {
        return FaceDetectManagerTimeoutViewPieceBinding.class;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    public interface OnTimeoutDialogClickListener {
        void onRecollect();
        void onReturn();
    }
}
