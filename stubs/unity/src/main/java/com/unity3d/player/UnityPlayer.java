// Stand-in for the Unity engine's player view, which is not rebuilt here: only the type and the
// constructor that ToastHandler's view lookup needs.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }
}
