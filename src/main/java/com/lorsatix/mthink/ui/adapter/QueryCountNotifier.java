/*
 * Runnable that RecipientAdapter posts to the UI thread to hand a filter's result count to the
 * adapter's binder, under the binder's lock.
 */
package com.lorsatix.mthink.ui.adapter;

class QueryCountNotifier implements Runnable {
    final RecipientAdapter adapter;
    private final int count;

    QueryCountNotifier(final RecipientAdapter adapter, final int count) {
        this.adapter = adapter;
        this.count = count;
    }

    @Override
    public void run() {
        synchronized (adapter.binder) {
            adapter.binder.onQueryResult(adapter, count);
            return;
        }
    }
}
