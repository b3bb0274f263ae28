package unnamed;

import android.graphics.Point;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

/**
 * Hooks long click events on a View and converts them to a drag event if triggered by a mouse.
 *
 * <p>Usage: Pass your View and Callback to the constructor. Call {@link #bind()} to hook the View.
 */
public class MouseDragHelper {
    public interface DragCallback {
        /**
         * Callback invoked if the View initiates a drag when long-pressed or via a mouse.
         */
        boolean onDrag(@NonNull View view, @NonNull MouseDragHelper helper);
    }

    private final View view;
    private final DragCallback callback;
    private int downX, downY;
    private boolean dragging;

    public MouseDragHelper(@NonNull View view, @NonNull DragCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    private final View.OnTouchListener touchListener = this::handleTouch;

    public boolean handleTouch(@NonNull View v, @NonNull MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag starts only on a move with the primary button held, away from the last
                // down point, while no drag is running. Later moves are ignored until UP or
                // CANCEL.
                if (MotionEventCompat.isFromSource(event, InputDevice.SOURCE_MOUSE)
                        && (event.getButtonState() & MotionEvent.BUTTON_PRIMARY)
                                != 0
                        && !dragging
                        && (downX != x || downY != y)) {
                    // Moves the stored point to where the drag began, which getDownPosition then
                    // reports.
                    downX = x;
                    downY = y;
                    // If the callback refuses, dragging stays false, so a later move can try
                    // again. The result also tells the view whether the event was consumed.
                    return (dragging = callback.onDrag(v, this));
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing here lets the next gesture start a new drag.
                dragging = false;
                break;
        }
        // Returning false leaves the event to the view, so long clicks still fire.
        return false;
    }

    private final View.OnLongClickListener longClickListener = this::handleLongClick;

    public boolean handleLongClick(@NonNull View v) {
        return callback.onDrag(v, this);
    }

    /**
     * Gets a Point containing the last mouse down location relative to the
     * View this MouseDragHelper was constructed with. Meaningful only if
     * drag is initiated by a mouse.
     */
    public void getDownPosition(@NonNull Point out) {
        out.set(downX, downY);
    }

    /** Stops listening to View events. */
    public void unbind() {
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
    }

    /** Binds to View events. */
    public void bind() {
        view.setOnLongClickListener(longClickListener);
        view.setOnTouchListener(touchListener);
    }
}
