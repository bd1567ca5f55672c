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
        // 10 closes the counselling, 12 reports, 13 thumbs up, 14 adds a user and 15 toggles the
        // favorite. Any other code, including 11, does nothing.
        switch (action) {
            case 10:{
                listener.activity.closeCounselling();
            }
                break;
            case 12: {
                listener.activity.report();
            }
                break;
            case 13: {
                listener.activity.thumbUp();
            }
                break;
            case 14: {
                listener.activity.addUser();
            }
                break;
            case 15: {
                listener.activity.toggleFavorite();
            }
                break;
            default:
                break;
        }
    }
}
