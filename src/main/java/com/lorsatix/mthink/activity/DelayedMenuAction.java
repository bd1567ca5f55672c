package com.lorsatix.mthink.activity;

/**
 * Runs an action picked from the scroll menu after its delay.
 */
class DelayedMenuAction implements Runnable {
    final ChattScrollListener listener;

    private final int action;

    DelayedMenuAction(ChattScrollListener listener, int action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void run() {
        // 10 picks photos, 12 takes a photo, 13 picks a video, 14 picks a file and 15 starts the
        // video call. Any other code, including 11, does nothing.
        switch (action) {
            case 10:{
                listener.activity.pickPhotoFromGallery();
            }
                break;
            case 12: {
                listener.activity.takePhoto();
            }
                break;
            case 13: {
                listener.activity.pickVideo();
            }
                break;
            case 14: {
                listener.activity.pickFile();
            }
                break;
            case 15: {
                listener.activity.launchTeleFace();
            }
                break;
            default:
                break;
        }
    }
}
