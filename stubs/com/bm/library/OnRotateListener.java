// Stand-in for the rotate callback of the com.bm.library image viewer, which is not served here:
// only the method that RotateGestureDetector calls.
package com.bm.library;

public interface OnRotateListener {
    void onRotate(float degrees, float focusX, float focusY);
}
